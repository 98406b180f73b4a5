// Stand-in for the legacy Facebook Android SDK (com.facebook.android): an error answered by the Graph API.
package com.facebook.android;

public class FacebookError extends RuntimeException
{
	private final String errorType;

	public FacebookError(String message)
	{
		this(message, null);
	}

	public FacebookError(String message, String errorType)
	{
		super(message);
		this.errorType = errorType;
	}

	public String getErrorType()
	{
		return errorType;
	}
}
