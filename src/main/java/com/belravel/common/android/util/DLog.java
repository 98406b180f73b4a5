package com.belravel.common.android.util;

import android.util.Log;

/**
 * Debug logging that can be switched off by the config (Logging@enabled, Logging@tag).
 */
public class DLog {

	public static boolean LOGGING = true;
	public static String TAG = "Yinz";

	public static void v(String msg) {
		v(TAG, msg);
	}

	public static void v(String tag, String msg) {
		if(LOGGING) {
			Log.v(tag, String.valueOf(msg));
		}
	}

	public static void e(String msg, Throwable t) {
		e(TAG, msg, t);
	}

	public static void e(String tag, String msg, Throwable t) {
		if(LOGGING) {
			Log.e(tag, String.valueOf(msg), t);
		}
	}
}
