package com.belravel.common.android.analytics;

import android.app.Activity;

import java.util.HashMap;
import java.util.Locale;

/**
 * Settings and base page variables for Tealium tagging, which YinzActivity does through a
 * TealiumTagger per screen.
 */
public class TealiumManager
{
	public static boolean TEALIUM_ENABLED = false;
	public static String ACCOUNT_ID = "";
	public static String PROFILE_ID = "";

	/**
	 * Screens that load their tag variables (as for Adobe, LoadingAdobeTracker) send their page view
	 * themselves, so the tagger does not send one on resume.
	 */
	public static boolean isVariableLoadingPageView(Activity a)
	{
		return AdobeManager.isVariableLoadingPageView(a);
	}

	/** Adds the page name (the screen's resource major, lower case) and the platform. */
	public static HashMap<String, String> getPageViewBaseVariables(HashMap<String, String> variables, String yc_res_major)
	{
		variables.put("page_name", (yc_res_major == null) ? "" : yc_res_major.toLowerCase(Locale.US));
		variables.put("platform", "android");
		return variables;
	}
}
