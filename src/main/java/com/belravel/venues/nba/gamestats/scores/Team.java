/*
 * Copies one team element's attributes into public string fields: tri-code, score, record, name,
 * full name, id, logo URL and recent results. ScoresGame may overwrite score afterwards from the
 * game element's own attributes.
 */
package com.belravel.venues.nba.gamestats.scores;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class Team implements Serializable {
	/** Version uid */
	private static final long serialVersionUID = 2244101259324906915L;
	public String name, fullName, id, triCode, record, score, logoUrl, lastResults;
	public boolean poss;
	
	private static final String ATTR_TRI = "TriCode";
	private static final String ATTR_SCORE = "Score";
	private static final String ATTR_REC = "Record";
	private static final String ATTR_POSS = "Poss";

	public Team(Node node) {
		triCode = node.getAttributeWithName(ATTR_TRI);		
		score = node.getAttributeWithName(ATTR_SCORE);	
		record = node.getAttributeWithName(ATTR_REC);	

		name = node.getAttributeWithName("Name");
		fullName = node.getAttributeWithName("FullName");
		id = node.getAttributeWithName("Id");
		logoUrl = node.getAttributeWithName("LogoUrl");
		lastResults = node.getAttributeWithName("LastResults");
	}
}
