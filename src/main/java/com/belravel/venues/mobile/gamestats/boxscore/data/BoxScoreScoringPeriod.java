/*
 * Holds the plays of one period as a list, with three heading attributes stored alongside. It is
 * built from a node that may contain both penalty and scoring plays.
 */
package com.belravel.venues.mobile.gamestats.boxscore.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

public class BoxScoreScoringPeriod extends ArrayList<BoxScoreScoringPlay> implements Serializable {
	private static final long serialVersionUID = 2434261062849278146L;
	
	private static final String NODE_PLAY_SCO = "ScoringPlay";
	private static final String NODE_PLAY_PEN = "PenaltyPlay";
	private static final String ATTR_NAME = "Heading";
	private static final String ATTR_MAINHEADING = "MainHeading";
	private static final String ATTR_SUBHEADING = "SubHeading";
	
	public String heading;
	public String mainHeading;
	public String subHeading;
	
	public BoxScoreScoringPeriod(Node node) {
		// The capacity is the total of both play kinds; for example, two PenaltyPlay and three
		// ScoringPlay children give five.
		super(node.countChildrenWithName(NODE_PLAY_SCO)+node.countChildrenWithName(NODE_PLAY_PEN));
		
		this.heading = node.getAttributeWithName(ATTR_NAME);
		this.mainHeading=node.getAttributeWithName(ATTR_MAINHEADING);
		this.subHeading=node.getAttributeWithName(ATTR_SUBHEADING);

		// Penalty plays are added first, so in a mixed node they fill the front of the list
		// (indices 0 and 1 in the example above) and scoring plays follow. No sorting by time is
		// done.
		for (Node playNode : node.getChildrenWithName(NODE_PLAY_PEN)) {
			super.add(new BoxScoreScoringPlay(playNode));
		}
		
		for (Node playNode : node.getChildrenWithName(NODE_PLAY_SCO)) {
			super.add(new BoxScoreScoringPlay(playNode));
		}
		
	}

}
