/*
 * Sets the titlebar's visibility from the current orientation, once in onCreate and again on every
 * configuration change. applyOrientation is static and package-private so that
 * LandscapeEligibleActivity, which extends a different base class, applies the same rule to its
 * own titlebar.
 */
package com.belravel.common.android.activity.landscape;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.belravel.common.android.loading.LoadingActivity;

/**
 * A loading screen that may turn to landscape; there the titlebar is hidden when
 * hideTitlebarInLandscape() says so.
 */
public abstract class LandscapeEligibleLoadingActivity extends LoadingActivity
{
	protected boolean hideTitlebarInLandscape()
	{
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		applyOrientation(this, titlebar, hideTitlebarInLandscape());
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		applyOrientation(this, titlebar, hideTitlebarInLandscape());
	}
	
	static void applyOrientation(Activity activity, View titlebar, boolean hideInLandscape)
	{
		if (titlebar != null)
		{
			boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
			// Any orientation other than landscape, or a subclass keeping the default false, gives
			// VISIBLE, so turning back to portrait undoes an earlier GONE.
			titlebar.setVisibility(landscape && hideInLandscape ? View.GONE : View.VISIBLE);
		}
	}
}
