// Stand-in for the Sobek device-telemetry agent (com.belravel.sobek.agent.android.SobekAgent). Plain, no
// network: each tracker, while tracking, samples its part of the device (battery, memory, network, wifi)
// through Android's own services, and startReporting appends the samples to a file in the agent's storage
// directory every period.
package com.belravel.sobek.agent.android;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class SobekAgent
{
	public abstract class Tracker
	{
		private volatile boolean tracking;

		public void startTracking()
		{
			tracking = true;
		}

		public void startTracking(int interval, TimeUnit unit)
		{
			tracking = true;
		}

		public void stopTracking()
		{
			tracking = false;
		}

		abstract String sample(Context c);
	}

	private final SobekAgentUserCallbacks callbacks;
	private final Tracker power = new Tracker() {
		String sample(Context c) {
			Intent battery = c.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			return "battery=" + (battery == null ? "" : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1));
		}
	};
	private final Tracker system = new Tracker() {
		String sample(Context c) {
			ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
			((ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
			return "memory_available=" + info.availMem;
		}
	};
	private final Tracker telephony = new Tracker() {
		String sample(Context c) {
			return "network_operator=" + ((TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
		}
	};
	private final Tracker wifi = new Tracker() {
		String sample(Context c) {
			return "wifi_enabled=" + ((WifiManager) c.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
		}
	};
	private ScheduledExecutorService reporter;
	private ScheduledFuture<?> reporting;

	SobekAgent(SobekAgentUserCallbacks callbacks)
	{
		this.callbacks = callbacks;
	}

	public Tracker getPowerTracker()
	{
		return power;
	}

	public Tracker getSystemTracker()
	{
		return system;
	}

	public Tracker getTelephonyTracker()
	{
		return telephony;
	}

	public Tracker getWifiTracker()
	{
		return wifi;
	}

	/** Starts (or restarts) writing the active trackers' samples every period. */
	public synchronized void startReporting(long period, TimeUnit unit)
	{
		if (reporter == null)
		{
			reporter = Executors.newSingleThreadScheduledExecutor();
		}
		if (reporting != null)
		{
			reporting.cancel(false);
		}
		reporting = reporter.scheduleAtFixedRate(new Runnable() {
			public void run() {
				report();
			}
		}, period, period, unit);
	}

	private void report()
	{
		Context c = callbacks.getApplicationContext();
		StringBuilder line = new StringBuilder();
		line.append(System.currentTimeMillis()).append(' ').append(callbacks.getApplicationIdentifier()).append(' ').append(callbacks.getApplicationVersion());
		for (Tracker t : new Tracker[] {power, system, telephony, wifi})
		{
			if (t.tracking)
			{
				try
				{
					line.append(' ').append(t.sample(c));
				}
				catch (RuntimeException e)
				{
					line.append(" error=").append(e.getClass().getSimpleName());
				}
			}
		}
		try
		{
			FileWriter out = new FileWriter(new File(callbacks.getStorageDirectoryPath(), "telemetry.log"), true);
			out.write(line.append('\n').toString());
			out.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
