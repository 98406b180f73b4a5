package com.belravel.venues.mobile.media.news;

import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.media.data.SocialShareData;

import java.io.Serializable;

/**
 * A news story or game blog post, read like RecapData: children Author, Date, Headline, Story,
 * ImageUrl and Social.
 */
public class NewsData implements Serializable {

	private static final long serialVersionUID = -6986224616785810862L;
	
	public String author;
	public String date;
	public String headline;
	public String story;
	public String imageUrl;
	public SocialShareData social;
	
	public NewsData(Node node) {
		this.author = node.getTextForChild("Author");
		this.date = node.getTextForChild("Date");
		this.headline = node.getTextForChild("Headline");
		this.story = node.getTextForChild("Story");
		this.imageUrl = node.getTextForChild("ImageUrl");
		this.social = new SocialShareData(node.getChildWithName("Social"));
	}
}
