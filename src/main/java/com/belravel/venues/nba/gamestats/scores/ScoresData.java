/*
 * Top of the scores document: the list is presized to the number of Day children and gets one
 * ScoresDay per Day, in document order.
 */
package com.belravel.venues.nba.gamestats.scores;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class ScoresData extends ArrayList<ScoresDay> {
	
	/** Version uid */
	private static final long serialVersionUID = 2526710597050652177L;
	
	private static final String NODE_DAY = "Day";
	
	public ScoresData(Node node) {
		super(node.countChildrenWithName(NODE_DAY));
		ArrayList<Node> children = node.getChildrenWithName(NODE_DAY);
		for (Node child : children) {
			super.add(new ScoresDay(child));
		}
	}
	
}
