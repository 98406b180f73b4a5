// Stand-in for Google Play services (com.google.android.gms.common.GooglePlayServicesUtil). The stand-in
// map renderer (com.google.android.gms.maps) is always present, so services are available.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil
{
	public static int isGooglePlayServicesAvailable(Context context)
	{
		return ConnectionResult.SUCCESS;
	}

	/** Never asked for, as services are always available: there is no error to show. */
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode)
	{
		return null;
	}
}
