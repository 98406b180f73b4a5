package com.belravel.venues.mobile.widget;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.belravel.common.android.util.DLog;

/**
 * Keeps the widget up to date while autoupdating is on: from its start until it is stopped,
 * it asks {@link NBAAppWidget} for an update every {@link #UPDATE_PERIOD_MILLIS}.
 * NBAAppWidget starts and stops it when its autoupdate action toggles.
 */
public class WidgetUpdateService extends Service {

	public static final long UPDATE_PERIOD_MILLIS = 60 * 1000;
	
	private Handler handler;
	
	private final Runnable requestUpdate = new Runnable() {
		public void run() {
			DLog.v("Widget update service requesting an update");
			Intent intent = new Intent(WidgetUpdateService.this, NBAAppWidget.class);
			intent.setAction(NBAAppWidget.ACTION_UPDATE);
			sendBroadcast(intent);
			handler.postDelayed(this, UPDATE_PERIOD_MILLIS);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The widget refreshes itself when autoupdating is turned on, so the first request waits
		// a period. A repeated start restarts the period rather than adding a second timer.
		handler.removeCallbacks(requestUpdate);
		handler.postDelayed(requestUpdate, UPDATE_PERIOD_MILLIS);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(requestUpdate);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
