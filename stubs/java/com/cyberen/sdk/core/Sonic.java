// Stand-in for the cyberen Sonic SDK (audio-code beacons; com.cyberen.sdk.core.Sonic). Plain: there is no
// microphone decoder, so starting it only reports the status changes to the client; no code is ever heard.
package com.cyberen.sdk.core;

import android.app.Activity;
import android.content.Context;

public final class Sonic
{
	private static Sonic instance;

	private SonicClient client;

	public static synchronized Sonic get()
	{
		if (instance == null)
		{
			instance = new Sonic();
		}
		return instance;
	}

	public void initialize(Context context, SonicClient client, String guid)
	{
		this.client = client;
		setStatus(SonicSdkStatus.INITIALIZED);
		client.didCompleteRegistration(guid != null && guid.length() > 0);
	}

	public void start()
	{
		if (client != null)
		{
			setStatus(SonicSdkStatus.LISTENING);
		}
	}

	public void onActivityResume(Activity activity)
	{
	}

	public void onActivityPause(Activity activity)
	{
	}

	public void shutdown()
	{
		if (client != null)
		{
			setStatus(SonicSdkStatus.STOPPED);
		}
		client = null;
	}

	private void setStatus(SonicSdkStatus status)
	{
		client.didStatusChange(status);
	}
}
