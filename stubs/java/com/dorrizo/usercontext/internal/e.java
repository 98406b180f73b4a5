// Stand-in for the Gimbal/qsl device-context SDK internals that CoreContextConnector (first commit) builds on:
// the status answer (obfuscated name internal.e): a for enabled, b for disabled. It is built with the caller's
// callback, of whichever callback type, which the subclass answers.
package com.dorrizo.usercontext.internal;

import com.dorrizo.usercontext.protocol.ContextConnectorPermissions;

public abstract class e
{
	public e(Object callback)
	{
	}

	public abstract void a(ContextConnectorPermissions permissions);
	public abstract void b(ContextConnectorPermissions permissions);
}
