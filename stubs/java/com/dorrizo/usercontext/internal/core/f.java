// Stand-in for the Gimbal/qsl device-context SDK internals that CoreContextConnector (first commit) builds on:
// the status handler (obfuscated name internal.core.f): a for a missing user, b for an unregistered one,
// c for enabled, d for disabled. Each answers the enable call.
package com.dorrizo.usercontext.internal.core;

import android.app.Activity;

import com.dorrizo.usercontext.Callback;

public class f
{
	public void a(Callback<Void> callback, Activity activity)
	{
		callback.failure(2, "User does not exist");
	}

	public void b(Callback<Void> callback, Activity activity)
	{
		callback.failure(3, "User not registered");
	}

	public void c(Callback<Void> callback, Activity activity)
	{
		callback.success(null);
	}

	public void d(Callback<Void> callback, Activity activity)
	{
		callback.failure(4, "Disabled");
	}
}
