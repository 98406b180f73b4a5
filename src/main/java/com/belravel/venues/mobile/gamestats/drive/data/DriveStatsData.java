package com.belravel.venues.mobile.gamestats.drive.data;

import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.gamestats.GameStatsData;

import java.util.ArrayList;

/**
 * The drives of an NFL game by quarter: Quarter@Label with Drive@{Id, Team, Home, Time, From, To,
 * StartYard, EndYard, Result, ResultType, Plays, Yards, Duration, FirstDowns} and a FinalPlay child.
 * StartYard and EndYard run 0 to 100 from the away end zone; ResultType is TD, FG, S (safety) or
 * empty (no score).
 */
public class DriveStatsData extends GameStatsData
{
	private static final long serialVersionUID = 3309417734524190152L;

	public static class Drive implements java.io.Serializable
	{
		private static final long serialVersionUID = -2424790219860549133L;
		
		public String id;
		public String team;
		public boolean home;
		public String time;
		public String from;
		public String to;
		public int startYard;
		public int endYard;
		public String result;
		public String resultType;
		public String finalPlay;
		public String plays;
		public String yards;
		public String duration;
		public String firsts;
		
		public Drive(Node node)
		{
			id = node.getAttributeWithName("Id");
			team = node.getAttributeWithName("Team");
			home = node.getBooleanAttributeWithName("Home");
			time = node.getAttributeWithName("Time");
			from = node.getAttributeWithName("From");
			to = node.getAttributeWithName("To");
			startYard = node.getIntAttributeWithName("StartYard", 0);
			endYard = node.getIntAttributeWithName("EndYard", 0);
			result = node.getAttributeWithName("Result");
			resultType = node.getAttributeWithName("ResultType");
			plays = node.getAttributeWithName("Plays");
			yards = node.getAttributeWithName("Yards");
			duration = node.getAttributeWithName("Duration");
			firsts = node.getAttributeWithName("FirstDowns");
			finalPlay = node.getTextForChild("FinalPlay");
		}
	}
	
	public static class Quarter extends ArrayList<Drive>
	{
		private static final long serialVersionUID = 5981602911340563125L;
		
		public String label;
		
		public Quarter(Node node)
		{
			label = node.getAttributeWithName("Label");
			for (Node driveNode : node.getChildrenWithName("Drive"))
				add(new Drive(driveNode));
		}
	}
	
	public ArrayList<Quarter> quarters;
	
	public DriveStatsData(Node node, String gameId)
	{
		super(gameId);
		
		quarters = new ArrayList<Quarter>();
		for (Node quarterNode : node.getChildrenWithName("Quarter"))
			quarters.add(new Quarter(quarterNode));
	}
}
