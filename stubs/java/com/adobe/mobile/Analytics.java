// Stand-in for Adobe Mobile Services (com.adobe.mobile.Analytics): states and actions with their context
// data. Plain, no network: each hit is written to the log under the tag "ADBMobile".
package com.adobe.mobile;

import android.util.Log;

import java.util.Map;

public final class Analytics
{
	public static void trackState(String state, Map<String, Object> contextData)
	{
		track("state", state, contextData);
	}

	public static void trackAction(String action, Map<String, Object> contextData)
	{
		track("action", action, contextData);
	}

	private static void track(String kind, String name, Map<String, Object> contextData)
	{
		if (Config.context == null)
		{
			Log.w("ADBMobile", "Analytics - context not set, " + kind + " not sent: " + name);
			return;
		}
		Log.i("ADBMobile", "Analytics - " + kind + " " + name + " " + contextData
				+ (Config.collectingLifecycle ? " (session " + Config.lifecycleStart + ")" : ""));
	}
}
