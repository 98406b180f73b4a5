package com.belravel.venues.mobile.twitter.tweet;

import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.twitter.data.Tweet;

/**
 * A Tweet to hand to TweetActivity in an intent: the same text fields, without the downloaded
 * image (a Bitmap does not serialize).
 */
public class TweetData extends Tweet
{
	private static final long serialVersionUID = 5214983096233390170L;

	public TweetData(Tweet tweet)
	{
		super(new Node());
		this.time = tweet.time;
		this.user = tweet.user;
		this.content = tweet.content;
		this.imageUrl = tweet.imageUrl;
	}
}
