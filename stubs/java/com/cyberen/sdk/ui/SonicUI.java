// Stand-in for the cyberen Sonic SDK's UI layer (com.cyberen.sdk.ui.SonicUI). Content cards come from heard
// codes, and the plain core stand-in hears none, so there is never a card to show, and no card activity for
// the UI client to decorate.
package com.cyberen.sdk.ui;

import android.app.Activity;
import android.content.Context;

public final class SonicUI
{
	private static SonicUI instance;

	public static synchronized SonicUI get()
	{
		if (instance == null)
		{
			instance = new SonicUI();
		}
		return instance;
	}

	public void initialize(Context context, SonicUIClient client, Class<?> resourceClass)
	{
	}

	/** The activity a card's Back returns to; with no cards there is nothing to return from. */
	public void setDefaultActivity(Activity activity)
	{
	}

	/** Shows waiting content cards; the stand-in never has any. */
	public void checkCardContent(Activity activity)
	{
	}
}
