/*
 * Copies a team's attributes from one node into plain fields, keeping the score as text.
 */
package com.belravel.venues.mobile.gamestats.boxscore.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class BoxScoreTeam implements Serializable {
	private static final long serialVersionUID = 7638727977162841511L;
	
	private static final String ATTR_NAME = "FullName";
	private static final String ATTR_MASCOT = "Name";
	private static final String ATTR_REC = "Record";
	private static final String ATTR_TRI = "TriCode";
	
	public String id;
	public String full_name;
	public String triCode;
	public String name;
	public String record;
	public String score;
	public String logoUrl;
	public int timeouts;

	public BoxScoreTeam(Node node) {
		this.id = node.getAttributeWithName("Id");
		this.full_name = node.getAttributeWithName(ATTR_NAME);
		this.triCode = node.getAttributeWithName(ATTR_TRI);
		// name comes from the "Name" attribute and full_name from "FullName". BoxScoreData passes
		// name, not full_name, to the score box.
		this.name = node.getAttributeWithName(ATTR_MASCOT);
		this.record = node.getAttributeWithName(ATTR_REC);
		this.score = node.getAttributeWithName("Score");
		this.logoUrl  = node.getAttributeWithName("LogoUrl");
		// Timeouts is the only field read as a number, with 0 given as the fallback value.
		this.timeouts = node.getIntAttributeWithName("Timeouts", 0);
	}
}
