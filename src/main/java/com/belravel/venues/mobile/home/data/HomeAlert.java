/*
 * Reads one home-screen alert from its XML node: id and the OneTime flag come from attributes, and
 * title, text and link come from child elements.
 */
package com.belravel.venues.mobile.home.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * A banner on the home screen: Alert@{Id, OneTime} with children Title, Text, Url.
 */
public class HomeAlert implements Serializable {

	private static final long serialVersionUID = -1460432874112307741L;
	
	public String id;
	public String title;
	public String text;
	public String url;
	public boolean hasUrl;
	public boolean one_time;
	
	public HomeAlert(Node node) {
		this.id = node.getAttributeWithName("Id");
		this.one_time = node.getBooleanAttributeWithName("OneTime");
		this.title = node.getTextForChild("Title");
		this.text = node.getTextForChild("Text");
		this.url = node.getTextForChild("Url");
		// An alert counts as linked only when its Url text is non-empty.
		this.hasUrl = this.url.length() > 0;
	}
}
