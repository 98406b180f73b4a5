package com.belravel.venues.mobile.twitter.list;

import com.belravel.venues.mobile.twitter.data.Tweet;

/**
 * One row of TwitterAdapter: a tweet.
 */
public class TwitterRow
{
	public Tweet tweet;
	
	public TwitterRow(Tweet tweet)
	{
		this.tweet = tweet;
	}
}
