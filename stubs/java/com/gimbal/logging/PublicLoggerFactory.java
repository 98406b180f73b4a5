// Stand-in for the Gimbal/qsl device-context SDK internals that CoreContextConnector (first commit) builds on:
// the factory of public loggers.
package com.gimbal.logging;

public final class PublicLoggerFactory
{
	public static PublicLogger getLogger(Class<?> type)
	{
		return new PublicLogger(type.getSimpleName());
	}
}
