package com.belravel.common.android.location;

import android.content.Context;

/**
 * The kinds of fix request that BetterGeoLocationManager takes.
 */
public class GeoDispatcher
{
	/** What a fix is for; it goes into the log. */
	public enum UseType
	{
		VENUE_CHECK, MARKET_CHECK, ADS
	}

	/**
	 * BEST_FIX listens to the providers until a fix is accurate enough or the request times out;
	 * SINGLE_FIX takes a fresh last-known fix, or asks for one update.
	 */
	public enum FixRequestType
	{
		BEST_FIX, SINGLE_FIX
	}

	/** Nothing to set up: BetterGeoLocationManager holds the context the requests use. */
	public static void init(Context c)
	{
	}
}
