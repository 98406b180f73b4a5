// Stand-in for the legacy Facebook Android SDK's resource class (com.facebook.android.R). Like the other
// library R classes of the first commit, it holds the app's ids: id.button is the app's R.id.button.
package com.facebook.android;

public final class R
{
	public static final class id
	{
		public static final int button = 2131623957;
	}
}
