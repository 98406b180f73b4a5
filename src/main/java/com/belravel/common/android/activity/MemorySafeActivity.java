package com.belravel.common.android.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of every screen. When the screen is destroyed its view tree lets go of its drawables, so
 * bitmaps held by a finished screen can be collected even while something still refers to it.
 */
public abstract class MemorySafeActivity extends Activity
{
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		if (getWindow() != null)
		{
			unbindDrawables(getWindow().getDecorView());
		}
	}
	
	private static void unbindDrawables(View view)
	{
		if (view == null)
		{
			return;
		}
		if (view.getBackground() != null)
		{
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
			{
				unbindDrawables(group.getChildAt(i));
			}
		}
	}
}
