package com.belravel.venues.nba.gamestats.gameflow.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The game flow feed: Title, ClientIsHome, HomeTeam/AwayTeam@{Name, TriCode, Score},
 * Sections/Section, ScaleLines/ScaleLine and Points/Point in game order.
 */
public class GameFlowData extends ArrayList<Point>
{
	private static final long serialVersionUID = 6093174417935305125L;

	public String title;
	public boolean client_is_home;
	public String home_team;
	public String away_team;
	public String home_score;
	public String away_score;
	public ArrayList<Section> sections;
	public ArrayList<ScaleLine> scaleLines;
	
	public GameFlowData(Node node)
	{
		title = node.getTextForChild("Title");
		client_is_home = node.getBooleanChildWithName("ClientIsHome");
		
		Node home = node.getChildWithName("HomeTeam");
		Node away = node.getChildWithName("AwayTeam");
		home_team = home.getAttributeWithName("Name");
		away_team = away.getAttributeWithName("Name");
		home_score = home.getAttributeWithName("Score");
		away_score = away.getAttributeWithName("Score");
		
		sections = new ArrayList<Section>();
		for (Node n : node.getChildWithName("Sections").getChildrenWithName("Section"))
			sections.add(new Section(n));
		
		scaleLines = new ArrayList<ScaleLine>();
		for (Node n : node.getChildWithName("ScaleLines").getChildrenWithName("ScaleLine"))
			scaleLines.add(new ScaleLine(n));
		
		String homeTri = home.getAttributeWithName("TriCode");
		String awayTri = away.getAttributeWithName("TriCode");
		for (Node n : node.getChildWithName("Points").getChildrenWithName("Point"))
			add(new Point(n, homeTri, awayTri));
	}
	
	/**
	 * The last point of the game so far, or null before the first play.
	 */
	public Point getLatestPoint()
	{
		return isEmpty() ? null : get(size() - 1);
	}
	
	public boolean isLatestPoint(Point p)
	{
		return p != null && p == getLatestPoint();
	}
	
	/**
	 * The point nearest to x, a fraction of the game.
	 */
	public Point getClosestPoint(float x)
	{
		Point closest = null;
		for (Point p : this)
		{
			if (closest == null || Math.abs(p.x - x) < Math.abs(closest.x - x))
				closest = p;
		}
		return closest;
	}
}
