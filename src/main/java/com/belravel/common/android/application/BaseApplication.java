package com.belravel.common.android.application;

import android.app.Application;

import com.belravel.common.android.analytics.AnalyticsManager;

/**
 * Counts the activities that are started (between onStart and onStop). YinzActivity reports
 * each start and stop, so a count of 0 means the app is in the background.
 */
public class BaseApplication extends Application
{
	private static int startedActivities = 0;
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		// Reports wait for this; the records made before it stay queued.
		AnalyticsManager.init(this);
	}
	
	public static synchronized void activityStarted()
	{
		startedActivities++;
	}
	
	public static synchronized void activityStopped()
	{
		if (startedActivities > 0)
		{
			startedActivities--;
		}
	}
	
	public static synchronized boolean isInForeground()
	{
		return startedActivities > 0;
	}
}
