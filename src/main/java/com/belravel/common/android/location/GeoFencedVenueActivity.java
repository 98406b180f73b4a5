package com.belravel.common.android.location;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.loading.YinzNodeHandler;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;

import java.util.Calendar;

/**
 * A screen whose content is only for users inside the venue. venueCheck sends the user's location
 * to LOC_CHECK_URL (through CheckLocationThread); the YinzNode in the answer says whether the user
 * is in the venue, which userIsInVenue() then reports to every screen.
 */
public abstract class GeoFencedVenueActivity extends LoadingActivity
{
	/** How long a cached location counts for a venue check; screens of live content shorten it. */
	public static long CACHE_EXPIRATION_MILLIS = 5 * 60 * 1000;
	
	private static final String PREFS_FILE = "Geo fenced venue activity prefs";
	private static final String PREF_LBS_DIALOG_CANCELED = "Geo fenced venue activity pref lbs dialog canceled";
	
	private static boolean userInVenue = false;
	
	public interface LocationUpdateListener
	{
		/**
		 * @param locationRequestMade false when no check could be made (location services off)
		 * @param success true when the server answered the check
		 */
		public void onLocationUpdated(boolean locationRequestMade, boolean success);
	}
	
	public interface CheckLocationCallback
	{
		/**
		 * Called on the checking thread. node is null when the request failed.
		 */
		public void onCheckLocationComplete(int responseCode, Node node, double latitude, double longitude, float accuracy, Calendar time);
	}
	
	/**
	 * The answer of the last venue check; always true in canned mode.
	 */
	public static boolean userIsInVenue()
	{
		return BaseConfig.CANNED || userInVenue;
	}
	
	/**
	 * True once the user has turned down the dialog asking to turn location services on.
	 */
	protected boolean userCanceledLbsDialog()
	{
		return getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).getBoolean(PREF_LBS_DIALOG_CANCELED, false);
	}
	
	/**
	 * Checks whether the user is in the venue. The location is the cached one while it is younger
	 * than CACHE_EXPIRATION_MILLIS, unless bypassCache, else the last known fix. With location
	 * services off, showPopup offers the settings and the listener hears (false, false). The
	 * listener is called off the UI thread.
	 */
	protected void venueCheck(boolean showPopup, final boolean showSpinner, final LocationUpdateListener listener, boolean bypassCache)
	{
		if (!lbsEnabled(this) && !LoadingActivity.DEBUG_4G)
		{
			if (showPopup)
			{
				showLbsDialog();
			}
			listener.onLocationUpdated(false, false);
			return;
		}
		
		Location cached = (bypassCache || LocationCache.isExpired(this, CACHE_EXPIRATION_MILLIS)) ? null : LocationCache.retrieve(this);
		final Location location = cached != null ? cached : lastKnownLocation(this);
		
		if (showSpinner)
		{
			showSpinner();
		}
		
		final Context context = getApplicationContext();
		new CheckLocationThread(LOC_CHECK_URL, location, new CheckLocationCallback()
		{
			@Override
			public void onCheckLocationComplete(int responseCode, Node node, double latitude, double longitude, float accuracy, Calendar time)
			{
				Node yinz = yinzNode(node);
				boolean success = yinz != null;
				if (success)
				{
					userInVenue = yinz.getBooleanAttributeWithName(YinzNodeHandler.ATTR_IN_VEN);
					if (yinz.hasAttributeWithName(YinzNodeHandler.ATTR_VEN_STATUS))
					{
						BaseConfig.setVenueStatus(yinz.getAttributeWithName(YinzNodeHandler.ATTR_VEN_STATUS));
					}
					BaseConfig.updateBestLocation(latitude, longitude, accuracy, time);
					LocationCache.store(context, location);
					DLog.v("GeoCheck", "Venue check: in venue " + userInVenue);
				}
				
				if (showSpinner)
				{
					postHideSpinner();
				}
				listener.onLocationUpdated(true, success);
			}
		}).start();
	}
	
	private void showLbsDialog()
	{
		Popup.actionPopup(this, "Location Services", "Turn on location services to use the features available inside the venue.",
				new Runnable()
				{
					@Override
					public void run()
					{
						startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				}, "Settings",
				new Runnable()
				{
					@Override
					public void run()
					{
						getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).edit().putBoolean(PREF_LBS_DIALOG_CANCELED, true).commit();
					}
				}, "Cancel");
	}
	
	/**
	 * The YinzNode of a check answer: the root itself or its YinzNode child; null when there is
	 * none.
	 */
	public static Node yinzNode(Node node)
	{
		if (node == null)
		{
			return null;
		}
		if (YinzNodeHandler.NODE_YINZ.equals(node.name))
		{
			return node;
		}
		return node.hasChildWithName(YinzNodeHandler.NODE_YINZ) ? node.getChildWithName(YinzNodeHandler.NODE_YINZ) : null;
	}
	
	private static boolean lbsEnabled(Context context)
	{
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
	}
	
	/**
	 * The most accurate last known fix of any provider, or null. With LoadingActivity.DEBUG_4G it
	 * is the configured venue center.
	 */
	public static Location lastKnownLocation(Context context)
	{
		if (LoadingActivity.DEBUG_4G)
		{
			Location debug = new Location("debug");
			debug.setLatitude(LoadingActivity.IN_VENUE_CENTER_LAT);
			debug.setLongitude(LoadingActivity.IN_VENUE_CENTER_LONG);
			debug.setAccuracy(10);
			debug.setTime(System.currentTimeMillis());
			return debug;
		}
		
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		if (lm != null)
		{
			for (String provider : lm.getProviders(true))
			{
				Location loc = lm.getLastKnownLocation(provider);
				if (loc != null && (best == null || loc.getAccuracy() < best.getAccuracy()))
				{
					best = loc;
				}
			}
		}
		return best;
	}
}
