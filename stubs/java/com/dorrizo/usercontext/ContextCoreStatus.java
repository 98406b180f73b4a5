// Stand-in for the Gimbal/qsl device-context SDK internals that CoreContextConnector (first commit) builds on:
// the core's status.
package com.dorrizo.usercontext;

public enum ContextCoreStatus
{
	ENABLED, DISABLED
}
