package com.belravel.venues.mobile.media.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * The share texts of an item: Social with children Twitter, Facebook, Text (email and SMS) and
 * Url. An empty node gives empty texts.
 */
public class SocialShareData implements Serializable {

	private static final long serialVersionUID = 6391705421968374140L;
	
	public String twitter;
	public String facebook;
	public String text;
	public String url;
	
	public SocialShareData(Node node) {
		this.twitter = node.getTextForChild("Twitter");
		this.facebook = node.getTextForChild("Facebook");
		this.text = node.getTextForChild("Text");
		this.url = node.getTextForChild("Url");
	}
}
