package com.belravel.common.android.location;

import android.content.Context;
import android.location.Location;

import com.belravel.common.android.util.DLog;

/**
 * Hands fix requests to BetterGeoLocationManager (which must be initialized) and the fixes back to
 * the requests' listeners. Every fix accepted is stored in LocationCache first.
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

	private static Context context;

	public static void init(Context c)
	{
		context = c.getApplicationContext();
	}

	/**
	 * Returns the record id, which cancel takes. The listener may be called on the calling thread,
	 * before this returns, when a known fix is good enough.
	 */
	public static String requestFix(final BetterGeoLocationManager.GeoFixRequest request)
	{
		final BetterGeoLocationManager.GeoPositionFixClientListener client = request.listener;
		request.listener = new BetterGeoLocationManager.GeoPositionFixClientListener()
		{
			public void onAcceptiblePositionFix(Location location, BetterGeoLocationManager.GeoFixRequest r)
			{
				DLog.v("GeoCheck", "Fix for " + r.useType + ": " + location);
				if (location != null)
				{
					LocationCache.store(context, location);
				}
				if (client != null)
				{
					client.onAcceptiblePositionFix(location, r);
				}
			}
		};
		BetterGeoLocationManager.GeoFixRecord rec = new BetterGeoLocationManager.GeoFixRecord(request, new BetterGeoLocationManager.GeoPositionFixDispatchListener()
		{
			public void onAcceptiblePositionFix(Location location, String recordId)
			{
				request.listener.onAcceptiblePositionFix(location, request);
			}
		});
		if (request.type == FixRequestType.SINGLE_FIX)
		{
			BetterGeoLocationManager.registerSingleFixRecord(rec);
		}
		else
		{
			BetterGeoLocationManager.registerRecord(rec);
		}
		return rec.id;
	}

	/** Cancels a SINGLE_FIX request that is still waiting; false when there is none. */
	public static boolean cancel(String recordId)
	{
		return BetterGeoLocationManager.cancelSingleFixRequest(recordId);
	}
}
