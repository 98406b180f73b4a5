package com.belravel.venues.mobile.gamestats.preview;

import android.graphics.Bitmap;

import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.gamestats.GameStatsData;
import com.belravel.venues.mobile.media.data.SocialShareData;

/**
 * Preview article of a game, read like RecapData: children Available, SocialUrl, Date, ImageUrl,
 * Headline, Story, Social.
 */
public class PreviewData extends GameStatsData
{
	private static final long serialVersionUID = -1264407417690352218L;

	public boolean available;
	public String socialUrl;
	public String date;
	public String imageUrl;
	public String headline;
	public String story;
	public SocialShareData social;
	
	/** Set once the image has been downloaded; not kept when serialized. */
	public transient Bitmap image;
	
	public PreviewData(Node baseNode, String gameId)
	{
		super(gameId);
		
		available = baseNode.getBooleanChildWithName("Available");
		socialUrl = baseNode.getTextForChild("SocialUrl");
		date = baseNode.getTextForChild("Date");
		imageUrl = baseNode.getTextForChild("ImageUrl");
		headline = baseNode.getTextForChild("Headline");
		story = baseNode.getTextForChild("Story");
		social = new SocialShareData(baseNode.getChildWithName("Social"));
	}
}
