/*
 * Shares one static state and stream name between the running service and every listener, so the
 * UI can read getState() without binding. play and stop only send intents. onStartCommand drops
 * any earlier player, reports BUFFERING and prepares asynchronously; onPrepared then reports
 * PLAYING. An open failure or player error calls stopSelf, whose onDestroy reports STOPPED, so
 * every exit path ends in that state.
 */
package com.belravel.common.android.radio;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.belravel.common.android.util.DLog;

import java.util.ArrayList;

/**
 * Plays one radio stream in the background. play starts it (a stream without a url plays the
 * radio_url setting, RESOURCE_ID_URL), stop ends it. The state goes to every StateListener, on the
 * main thread.
 */
public class RadioService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener
{
	public static int RESOURCE_ID_URL;

	private static final String EXTRA_URL = "Radio service extra url";
	private static final String EXTRA_NAME = "Radio service extra name";

	public enum State { STOPPED, BUFFERING, PLAYING }

	public interface StateListener
	{
		public void onRadioStateChanged(State state, String name);
	}

	private static State state = State.STOPPED;
	private static String currentName;
	private static final ArrayList<StateListener> listeners = new ArrayList<StateListener>();

	private MediaPlayer player;

	public static void play(Context context, Stream stream)
	{
		// A null stream, or one with a null or empty url, falls back to the RESOURCE_ID_URL
		// string.
		String url = (stream == null || stream.url == null || stream.url.length() == 0) ? context.getString(RESOURCE_ID_URL) : stream.url;
		Intent intent = new Intent(context, RadioService.class);
		intent.putExtra(EXTRA_URL, url);
		intent.putExtra(EXTRA_NAME, stream == null ? null : stream.name);
		context.startService(intent);
	}

	public static void stop(Context context)
	{
		context.stopService(new Intent(context, RadioService.class));
	}

	public static State getState()
	{
		return state;
	}

	public static String getCurrentName()
	{
		return currentName;
	}

	public static void addStateListener(StateListener l)
	{
		// Duplicates are skipped, so a listener hears each change once.
		if (!listeners.contains(l))
		{
			listeners.add(l);
		}
	}

	public static void removeStateListener(StateListener l)
	{
		listeners.remove(l);
	}

	private static void setState(State s, String name)
	{
		state = s;
		currentName = name;
		// Iterating over a copy lets a listener add or remove listeners inside its callback
		// without a ConcurrentModificationException.
		for (StateListener l : new ArrayList<StateListener>(listeners))
		{
			l.onRadioStateChanged(s, name);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if (intent == null)
		{
			// With no intent there is no url to play, so nothing starts.
			return START_NOT_STICKY;
		}
		// A new play replaces the running stream, so only one player exists at a time.
		release();
		String name = intent.getStringExtra(EXTRA_NAME);
		setState(State.BUFFERING, name);
		try
		{
			player = new MediaPlayer();
			player.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
			player.setOnPreparedListener(this);
			player.setOnErrorListener(this);
			player.setDataSource(intent.getStringExtra(EXTRA_URL));
			player.prepareAsync();
		}
		catch (Exception e)
		{
			DLog.e("Radio stream failed to open", e);
			stopSelf();
		}
		return START_NOT_STICKY;
	}

	public void onPrepared(MediaPlayer mp)
	{
		mp.start();
		// Keeps the name stored when BUFFERING was reported.
		setState(State.PLAYING, currentName);
	}

	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		DLog.v("Radio", "Radio stream error " + what + "/" + extra);
		stopSelf();
		// Returning true marks the error handled, so MediaPlayer does not also call a completion
		// listener.
		return true;
	}

	@Override
	public void onDestroy()
	{
		release();
		setState(State.STOPPED, null);
		super.onDestroy();
	}

	private void release()
	{
		if (player != null)
		{
			player.release();
			player = null;
		}
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		// Binding is not supported; callers use the static play and stop instead.
		return null;
	}
}
