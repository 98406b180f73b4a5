/*
 * Holds one tweet's time, user, text and image URL, copied either from an XML node or from a
 * social hub item; neither constructor sets the bitmap field.
 */
package com.belravel.venues.mobile.twitter.data;

import android.graphics.Bitmap;

import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.social.hub.SocialHubItem;

import java.io.Serializable;

public class Tweet implements Serializable 
{
	private static final long serialVersionUID = -2029212871647575462L;
	
	private static final String ATTR_TIME = "Time";
	private static final String ATTR_USER = "User";
	private static final String NODE_CONT = "Content";
	private static final String NODE_IMG = "ImageUrl";
	
	
	public String time;
	public String user;
	public String content;
	public String imageUrl;
	public Bitmap image;
	
	
	
	/**
	 * Time and user come from attributes of the node, while content and image URL come from the
	 * text of its Content and ImageUrl child elements.
	 */
	public Tweet (Node node) 
	{
		this.time = node.getAttributeWithName(ATTR_TIME);
		this.user = node.getAttributeWithName(ATTR_USER);
		this.content = node.getTextForChild(NODE_CONT);
		this.imageUrl = node.getTextForChild(NODE_IMG);
	}
	
	public Tweet(SocialHubItem shi) 
	{			
		// The hub item's already formatted date string is stored as the time.
		this.time = shi.date_formatted;
		this.user = shi.screenName;
		this.content = shi.text;
		this.imageUrl = shi.imageUrl;
	}
}
