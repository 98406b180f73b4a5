package com.belravel.venues.nhl.icetracker.data;

import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.gamestats.GameStatsData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The rink chart of an NHL game: HomeTeam/AwayTeam@TriCode; Events/Event@{Type (S shot,
 * H hit, P penalty), Team (H or A), Period (1, 2, 3 or OT), X, Y}, X and Y from 0 to 100 along and
 * across the rink.
 */
public class IcetrackerData extends GameStatsData
{
	private static final long serialVersionUID = 1137946215870305315L;
	
	public enum Type
	{
		SHOT,
		HIT,
		PENALTY;
		
		public static Type fromString(String s)
		{
			return s.equals("H") ? HIT : s.equals("P") ? PENALTY : SHOT;
		}
	}
	
	/** Period number 4 stands for overtime. */
	public static final int PERIOD_OT = 4;
	
	public static class IceEvent implements Serializable
	{
		private static final long serialVersionUID = -5032941962658338005L;
		
		public Type type;
		public boolean home;
		public int period;
		public float x;
		public float y;
		
		public IceEvent(Node node)
		{
			type = Type.fromString(node.getAttributeWithName("Type"));
			home = node.getAttributeWithName("Team").equals("H");
			String p = node.getAttributeWithName("Period");
			period = p.equals("OT") ? PERIOD_OT : node.getIntAttributeWithName("Period", 1);
			x = node.getFloatAttributeWithName("X");
			y = node.getFloatAttributeWithName("Y");
		}
	}
	
	public String homeTriCode;
	public String awayTriCode;
	public ArrayList<IceEvent> events;
	
	public IcetrackerData(Node node, String gameId)
	{
		super(gameId);
		
		homeTriCode = node.getChildWithName("HomeTeam").getAttributeWithName("TriCode");
		awayTriCode = node.getChildWithName("AwayTeam").getAttributeWithName("TriCode");
		
		events = new ArrayList<IceEvent>();
		for (Node eventNode : node.getChildWithName("Events").getChildrenWithName("Event"))
			events.add(new IceEvent(eventNode));
	}
	
	/**
	 * The number of events of a type by one team in a period (1, 2, 3 or PERIOD_OT).
	 */
	public int count(Type type, boolean home, int period)
	{
		int n = 0;
		for (IceEvent e : events)
		{
			if (e.type == type && e.home == home && e.period == period)
				n++;
		}
		return n;
	}
}
