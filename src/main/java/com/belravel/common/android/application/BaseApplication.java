package com.belravel.common.android.application;

import android.app.Application;

/**
 * Counts the activities that are started (between onStart and onStop). YinzActivity reports
 * each start and stop, so a count of 0 means the app is in the background.
 */
public class BaseApplication extends Application
{
	private static int startedActivities = 0;
	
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
