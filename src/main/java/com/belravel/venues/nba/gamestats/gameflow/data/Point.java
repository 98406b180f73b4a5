package com.belravel.venues.nba.gamestats.gameflow.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One play on the game flow graph: Point@{X, H, A, Time, HomeScore, AwayScore, Home} with children
 * Line1, Line2. X is the fraction of the game played, H and A each team's height on the graph (0
 * to 1); Home tells whose play it was.
 */
public class Point implements Serializable
{
	private static final long serialVersionUID = -8251467391802566011L;

	public double x;
	public double h;
	public double a;
	public String time;
	public String home_score;
	public String away_score;
	public String home_team;
	public String away_team;
	public String line1;
	public String line2;
	public boolean is_home;
	
	public Point(Node node, String home_team, String away_team)
	{
		this.x = node.getFloatAttributeWithName("X");
		this.h = node.getFloatAttributeWithName("H");
		this.a = node.getFloatAttributeWithName("A");
		this.time = node.getAttributeWithName("Time");
		this.home_score = node.getAttributeWithName("HomeScore");
		this.away_score = node.getAttributeWithName("AwayScore");
		this.is_home = node.getBooleanAttributeWithName("Home");
		this.line1 = node.getTextForChild("Line1");
		this.line2 = node.getTextForChild("Line2");
		this.home_team = home_team;
		this.away_team = away_team;
	}
}
