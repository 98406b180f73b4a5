package com.belravel.venues.mobile.home.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * What the home screen says out of season: Offseason with children Title, Text.
 */
public class OffseasonData implements Serializable {

	private static final long serialVersionUID = 2230517464361846573L;
	
	public String title;
	public String text;
	
	public OffseasonData(Node node) {
		this.title = node.getTextForChild("Title");
		this.text = node.getTextForChild("Text");
	}
}
