package com.belravel.common.android.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

/**
 * The last accepted location fix, kept in preferences so it outlives the process. GeoDispatcher
 * stores every fix it accepts.
 */
public class LocationCache
{
	private static final String PREFS_FILE_NAME = "Location cache prefs";
	private static final String PREF_LAT = "lat";
	private static final String PREF_LON = "lon";
	private static final String PREF_ACCURACY = "accuracy";
	private static final String PREF_TIME = "time";
	private static final String PREF_PROVIDER = "provider";

	public static void store(Context context, Location loc)
	{
		// A fix without a time counts from now.
		long time = (loc.getTime() > 0) ? loc.getTime() : System.currentTimeMillis();
		prefs(context).edit()
			.putString(PREF_LAT, Double.toString(loc.getLatitude()))
			.putString(PREF_LON, Double.toString(loc.getLongitude()))
			.putFloat(PREF_ACCURACY, loc.getAccuracy())
			.putLong(PREF_TIME, time)
			.putString(PREF_PROVIDER, loc.getProvider())
			.commit();
	}

	/** The cached fix, or null when there is none. */
	public static Location retrieve(Context context)
	{
		SharedPreferences p = prefs(context);
		if (!p.contains(PREF_TIME))
		{
			return null;
		}
		Location loc = new Location(p.getString(PREF_PROVIDER, "cache"));
		loc.setLatitude(Double.parseDouble(p.getString(PREF_LAT, "0")));
		loc.setLongitude(Double.parseDouble(p.getString(PREF_LON, "0")));
		loc.setAccuracy(p.getFloat(PREF_ACCURACY, 0));
		loc.setTime(p.getLong(PREF_TIME, 0));
		return loc;
	}

	/** True when there is no cached fix or it is older than max_age_millis. */
	public static boolean isExpired(Context context, long max_age_millis)
	{
		SharedPreferences p = prefs(context);
		return !p.contains(PREF_TIME) || (System.currentTimeMillis() - p.getLong(PREF_TIME, 0)) > max_age_millis;
	}

	public static void clear(Context context)
	{
		prefs(context).edit().clear().commit();
	}

	private static SharedPreferences prefs(Context context)
	{
		return context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
	}
}
