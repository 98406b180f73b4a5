// Stand-in for Google Play services (com.google.android.gms.common.GooglePlayServicesUtil). The stand-in
// map renderer (com.google.android.gms.maps) is always present, so services are available.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil
{
	public static int isGooglePlayServicesAvailable(Context context)
	{
		return ConnectionResult.SUCCESS;
	}

	/** null for SUCCESS, otherwise a dialog that says services are missing. */
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode)
	{
		if (errorCode == ConnectionResult.SUCCESS)
		{
			return null;
		}
		return new AlertDialog.Builder(activity).setTitle("Google Play services").setMessage("Google Play services are not available (code " + errorCode + ").").setPositiveButton("OK", null).create();
	}
}
