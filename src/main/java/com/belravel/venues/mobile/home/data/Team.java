/*
 * Reads one team's tri-code, record and score as raw attribute strings. The timeout count is read
 * as an int with 0 passed as the fallback, and ShowTO and Poss are read as booleans.
 */
package com.belravel.venues.mobile.home.data;

import com.belravel.common.android.xml.Node;

public class Team {

	private static final String ATTR_TRI = "TriCode";
	private static final String ATTR_REC = "Record";
	private static final String ATTR_SCORE = "Score";
	private static final String ATTR_TO = "Timeouts";
	private static final String ATTR_SHOW = "ShowTO";
	private static final String ATTR_POSS = "Poss";
	
	public String triCode;
	public String record;
	public String score;
	public int timeouts;
	public boolean show_to;
	public boolean poss;
	
	public Team(Node node) {
		this.triCode = node.getAttributeWithName(ATTR_TRI);
		this.record = node.getAttributeWithName(ATTR_REC);
		this.score = node.getAttributeWithName(ATTR_SCORE);
		this.timeouts = node.getIntAttributeWithName(ATTR_TO, 0);
		this.show_to = node.getBooleanAttributeWithName(ATTR_SHOW);
		this.poss = node.getBooleanAttributeWithName(ATTR_POSS);
	}
}
