/*
 * Copies the text of a coach page node's Name, Title and Bio children into public fields once, at
 * construction; nothing is parsed or checked after that.
 */
package com.belravel.venues.mobile.roster.coaches;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * A coach's page: children Name, Title, Bio.
 */
public class CoachBioData implements Serializable {

	private static final long serialVersionUID = 4100625395283012541L;
	
	public String name;
	public String title;
	public String bio;
	
	public CoachBioData(Node node) {
		this.name = node.getTextForChild("Name");
		this.title = node.getTextForChild("Title");
		this.bio = node.getTextForChild("Bio");
	}
}
