package com.belravel.venues.mobile.roster.coaches;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * A coach in a roster: Coach@{Id, Name, Title} with an ImageUrl child. Handed to CoachActivity
 * as an extra.
 */
public class Coach implements Serializable {

	private static final long serialVersionUID = -3169226780542196408L;
	
	public String id;
	public String name;
	public String title;
	public String imageUrl;
	
	public Coach(Node node) {
		this.id = node.getAttributeWithName("Id");
		this.name = node.getAttributeWithName("Name");
		this.title = node.getAttributeWithName("Title");
		this.imageUrl = node.getTextForChild("ImageUrl");
	}
}
