// Stand-in for the Gimbal/qsl device-context SDK internals that CoreContextConnector (first commit) builds on:
// the user's consent state.
package com.dorrizo.usercontext.privateapi.util;

import com.dorrizo.usercontext.ContextCoreStatus;

public class CorePermissionProcessor
{
	private boolean enabled;

	public boolean isEnabled()
	{
		return enabled;
	}

	public ContextCoreStatus getCoreStatus()
	{
		return enabled ? ContextCoreStatus.ENABLED : ContextCoreStatus.DISABLED;
	}
}
