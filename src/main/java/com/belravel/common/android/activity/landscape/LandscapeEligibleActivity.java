package com.belravel.common.android.activity.landscape;

import android.content.res.Configuration;
import android.os.Bundle;

import com.belravel.common.android.ui.menu.YinzMenuActivity;

/**
 * A screen that may turn to landscape; there the titlebar is hidden when
 * hideTitlebarInLandscape() says so.
 */
public abstract class LandscapeEligibleActivity extends YinzMenuActivity
{
	protected boolean hideTitlebarInLandscape()
	{
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		LandscapeEligibleLoadingActivity.applyOrientation(this, titlebar, hideTitlebarInLandscape());
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		LandscapeEligibleLoadingActivity.applyOrientation(this, titlebar, hideTitlebarInLandscape());
	}
}
