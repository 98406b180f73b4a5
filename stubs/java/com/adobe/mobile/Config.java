// Stand-in for Adobe Mobile Services (com.adobe.mobile.Config): the context and the lifecycle
// (launch/resume/pause) collection that Analytics reports with. Plain, no network.
package com.adobe.mobile;

import android.content.Context;

public final class Config
{
	static Context context;
	static boolean collectingLifecycle;
	static long lifecycleStart;

	public static void setContext(Context c)
	{
		context = c;
	}

	public static void collectLifecycleData()
	{
		if (!collectingLifecycle)
		{
			collectingLifecycle = true;
			lifecycleStart = System.currentTimeMillis();
		}
	}

	public static void pauseCollectingLifecycleData()
	{
		collectingLifecycle = false;
	}
}
