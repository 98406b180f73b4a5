package com.belravel.common.android.loading.autoupdate;

import android.os.Handler;
import android.os.Looper;

import com.belravel.common.android.loading.LoadingActivity;

/**
 * Calls autoupdate() on the resumed LoadingActivity every AUTOUPDATE_PERIOD milliseconds, for
 * screens whose shouldAutoupdate() is true. A period of 0 or less turns autoupdate off. The
 * period is a user setting (stored by the settings screen, read by Config).
 */
public class AutoupdateManager
{
	public static final long DEFAULT_PERIOD = 60000;
	public static long AUTOUPDATE_PERIOD = DEFAULT_PERIOD;
	
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static LoadingActivity current;
	
	private static final Runnable tick = new Runnable()
	{
		@Override
		public void run()
		{
			if (current != null && AUTOUPDATE_PERIOD > 0)
			{
				current.autoupdate();
				handler.postDelayed(this, AUTOUPDATE_PERIOD);
			}
		}
	};
	
	public static void start(LoadingActivity activity)
	{
		handler.removeCallbacks(tick);
		current = activity;
		if (AUTOUPDATE_PERIOD > 0 && activity.shouldAutoupdate())
		{
			handler.postDelayed(tick, AUTOUPDATE_PERIOD);
		}
	}
	
	public static void stop(LoadingActivity activity)
	{
		if (current == activity)
		{
			handler.removeCallbacks(tick);
			current = null;
		}
	}
	
	public static boolean isActive()
	{
		return AUTOUPDATE_PERIOD > 0;
	}
}
