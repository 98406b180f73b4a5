package com.belravel.venues.nba.gamestats.shottracker.data;

import com.belravel.common.android.util.TeamValue;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.gamestats.GameStatsData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The shot chart of an NBA game: HomeTeam/AwayTeam@TriCode; Shots/Shot@{X, Y, Made, Team
 * (H or A), Period, Player}, X and Y from 0 to 100 across and along the half court; Stats/Stat with
 * the team values TeamValue reads (e.g. FG%, 3P%).
 */
public class ShotTrackerData extends GameStatsData
{
	private static final long serialVersionUID = -7361380521437212474L;
	
	public static class Shot implements Serializable
	{
		private static final long serialVersionUID = 7010498437705101547L;
		
		public float x;
		public float y;
		public boolean made;
		public boolean home;
		public int period;
		public String player;
		
		public Shot(Node node)
		{
			x = node.getFloatAttributeWithName("X");
			y = node.getFloatAttributeWithName("Y");
			made = node.getBooleanAttributeWithName("Made");
			home = node.getAttributeWithName("Team").equals("H");
			period = node.getIntAttributeWithName("Period", 0);
			player = node.getAttributeWithName("Player");
		}
	}
	
	public String homeTriCode;
	public String awayTriCode;
	public ArrayList<Shot> shots;
	public ArrayList<TeamValue> stats;
	
	public ShotTrackerData(Node node, String gameId)
	{
		super(gameId);
		
		homeTriCode = node.getChildWithName("HomeTeam").getAttributeWithName("TriCode");
		awayTriCode = node.getChildWithName("AwayTeam").getAttributeWithName("TriCode");
		
		shots = new ArrayList<Shot>();
		for (Node shotNode : node.getChildWithName("Shots").getChildrenWithName("Shot"))
			shots.add(new Shot(shotNode));
		
		stats = new ArrayList<TeamValue>();
		for (Node statNode : node.getChildWithName("Stats").getChildrenWithName("Stat"))
			stats.add(new TeamValue(statNode));
	}
}
