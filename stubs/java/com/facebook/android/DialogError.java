// Stand-in for the legacy Facebook Android SDK (com.facebook.android): an error shown by a Facebook dialog.
package com.facebook.android;

public class DialogError extends Throwable
{
	public DialogError(String message)
	{
		super(message);
	}
}
