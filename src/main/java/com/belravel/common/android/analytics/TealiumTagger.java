package com.belravel.common.android.analytics;

import android.app.Activity;

import com.belravel.common.android.util.DLog;

import java.util.HashMap;

/**
 * Tags one screen for Tealium: a view with the screen's variables on each resume (when it tracks on
 * resume), and the time on screen on pause. Tags are dispatched to the log (tag "Tealium") with the
 * account, profile and environment; no Tealium library is part of the app.
 */
public class TealiumTagger
{
	private final String screen;
	private final String account;
	private final String profile;
	private final String environment;
	private final HashMap<String, String> variables;
	private final boolean trackOnResume;
	private long resumedAt;

	public TealiumTagger(Activity activity, String account, String profile, String environment, HashMap<String, String> variables, boolean trackOnResume)
	{
		this.screen = activity.getClass().getSimpleName();
		this.account = account;
		this.profile = profile;
		this.environment = environment;
		this.variables = variables;
		this.trackOnResume = trackOnResume;
	}

	public void onResume()
	{
		resumedAt = System.currentTimeMillis();
		if (trackOnResume)
		{
			dispatch("view", variables);
		}
	}

	public void onPause()
	{
		HashMap<String, String> data = new HashMap<String, String>(variables);
		data.put("time_on_screen_ms", String.valueOf(System.currentTimeMillis() - resumedAt));
		dispatch("link", data);
	}

	public void onDestroy()
	{
		variables.clear();
	}

	private void dispatch(String type, HashMap<String, String> data)
	{
		DLog.v("Tealium", account + "/" + profile + "/" + environment + " " + type + " " + screen + " " + data);
	}
}
