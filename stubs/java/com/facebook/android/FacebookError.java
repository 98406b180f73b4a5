// Stand-in for the legacy Facebook Android SDK (com.facebook.android): an error answered by the Graph API.
package com.facebook.android;

public class FacebookError extends RuntimeException
{
	public FacebookError(String message)
	{
		super(message);
	}
}
