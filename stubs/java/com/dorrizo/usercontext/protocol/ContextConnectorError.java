// Stand-in for the Gimbal/qsl device-context SDK internals that CoreContextConnector (first commit) builds on:
// the connector's error codes.
package com.dorrizo.usercontext.protocol;

public enum ContextConnectorError
{
	INVALID_ARGUMENTS(1, "Invalid arguments");

	private final int code;
	private final String message;

	ContextConnectorError(int code, String message)
	{
		this.code = code;
		this.message = message;
	}

	public int getErrorCode()
	{
		return code;
	}

	public String getErrorMessage()
	{
		return message;
	}
}
