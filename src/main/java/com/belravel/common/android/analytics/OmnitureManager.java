package com.belravel.common.android.analytics;

import android.app.Activity;

import com.adobe.mobile.Config;

/**
 * Omniture app measurement of the activity lifecycle (launches, resumes, time in app). It goes
 * through Adobe Mobile, the successor of Omniture's AppMeasurement library.
 */
public class OmnitureManager
{
	public static boolean OMNITURE_ENABLED = false;

	public static void configureAppMeasurement(Activity activity)
	{
		Config.setContext(activity.getApplicationContext());
	}

	public static void startActivity(Activity activity)
	{
		Config.collectLifecycleData();
	}

	public static void stopActivity()
	{
		Config.pauseCollectingLifecycleData();
	}
}
