/*
 * One day of scores: the Name attribute becomes the day's heading, and each Game child becomes a
 * ScoresGame in order, with the list presized to their count.
 */
package com.belravel.venues.nba.gamestats.scores;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class ScoresDay extends ArrayList<ScoresGame> {
	
	/** Version uid */	
	private static final long serialVersionUID = 4130267938084628565L;
	
	public String name;
	
	private static final String NODE_GAME = "Game";
	private static final String ATTR_NAME = "Name";
	
	public ScoresDay(Node node) {
		super(node.countChildrenWithName(NODE_GAME));
		name = node.getAttributeWithName(ATTR_NAME);
		ArrayList<Node> children = node.getChildrenWithName(NODE_GAME);
		for (Node child : children) {
			super.add(new ScoresGame(child));
		}
	}	
}
