package com.belravel.common.android.ads;

import android.content.Context;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.HashMap;

/**
 * Loads the app's dynamic ads from the ad server (AD_SERVER_BASE_URL, the ad_server_url setting) and
 * keeps the last answer. Config sets the URL, version and flags, then calls loadService. Screens read
 * the ads through getAdData or setOnAdsLoadedListener.
 */
public class AdService
{
	public static String AD_SERVER_BASE_URL;
	public static String AD_SERVER_VERSION;
	public static String PARAM_VALUE_APP_ID;
	public static String PARAM_VALUE_APP_VERSION;

	/** Static ads are built into the screens, so nothing is loaded. */
	public static boolean STATIC_ADS = false;

	/** Multiplies the inline ads' frequency. */
	public static int FREQUENCY_FACTOR = 1;

	/** The location goes with the request, so the server can answer in-venue ads. */
	public static boolean LOCATION_ADS_ENABLED = false;

	public interface AdMediaListener
	{
		/** An AUDIO, VIDEO or YOUTUBE ad was tapped. */
		public void onMediaAdClicked(DynamicAd ad);
	}

	public interface OnAdsLoadedListener
	{
		public void onAdsLoaded(AdData data);
	}

	private static AdData adData;
	private static OnAdsLoadedListener listener;

	/**
	 * Requests the ads on a worker thread, after delay_millis (0: now). A failed request keeps the
	 * ads loaded before.
	 */
	public static void loadService(Context context, final int delay_millis)
	{
		if (STATIC_ADS || AD_SERVER_BASE_URL == null || AD_SERVER_BASE_URL.length() == 0)
		{
			return;
		}
		new Thread()
		{
			public void run()
			{
				try
				{
					Thread.sleep(delay_millis);
				}
				catch (InterruptedException e)
				{
					return;
				}
				HashMap<String, String> params = new HashMap<String, String>();
				putParam(params, "app_id", PARAM_VALUE_APP_ID);
				putParam(params, "app_version", PARAM_VALUE_APP_VERSION);
				putParam(params, "ad_version", AD_SERVER_VERSION);
				Connection con = ConnectionFactory.getConnection(AD_SERVER_BASE_URL, ConnectionFactory.RequestMethod.GET, null, null, params, true, true, LOCATION_ADS_ENABLED);
				if (con.successfulResponse())
				{
					Node node = NodeFactory.nodeFromBytes(con.data);
					setAdData(new AdData(node));
				}
				else
				{
					DLog.v("ADS", "Ad service load failed: " + con.code);
				}
			}
		}.start();
	}

	/** A value not known (null) is left out. */
	private static void putParam(HashMap<String, String> params, String name, String value)
	{
		if (value != null)
		{
			params.put(name, value);
		}
	}

	/** The last ads loaded, or null before the first answer. */
	public static synchronized AdData getAdData()
	{
		return adData;
	}

	/** Called at once when ads are loaded, else on the worker thread when they arrive. */
	public static void setOnAdsLoadedListener(OnAdsLoadedListener l)
	{
		AdData data;
		synchronized (AdService.class)
		{
			listener = l;
			data = adData;
		}
		if (l != null && data != null)
		{
			l.onAdsLoaded(data);
		}
	}

	private static void setAdData(AdData data)
	{
		OnAdsLoadedListener l;
		synchronized (AdService.class)
		{
			adData = data;
			l = listener;
		}
		if (l != null)
		{
			l.onAdsLoaded(data);
		}
	}
}
