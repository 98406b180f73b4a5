// Stand-in for the Gimbal/qsl device-context SDK internals that CoreContextConnector (first commit) builds on:
// the SDK's public logger, writing to the Android log.
package com.gimbal.logging;

import android.util.Log;

public class PublicLogger
{
	private final String tag;

	PublicLogger(String tag)
	{
		this.tag = tag;
	}

	public void info(String message)
	{
		Log.i(tag, message);
	}
}
