/*
 * Parses an XML node into a list of tweets, one per Tweet child in document order, and keeps the
 * HashTags child text alongside them.
 */
package com.belravel.venues.mobile.twitter.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class TwitterData extends ArrayList<Tweet> 
{
	private static final long serialVersionUID = -124618430516009201L;

	private static final String NODE_TWEET = "Tweet";
	
	public String hashtags;
	
	
	public TwitterData (Node node) 
	{
		// Sizes the list to the Tweet child count so the adds below fit.
		super(node.countChildrenWithName(NODE_TWEET));
		
		this.hashtags = node.getTextForChild("HashTags");
		
		for (Node tweetNode : node.getChildrenWithName(NODE_TWEET))
		{
			super.add(new Tweet(tweetNode));
		}
	}
}
