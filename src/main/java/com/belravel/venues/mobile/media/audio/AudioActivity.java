/*
 * Plays one audio item from the launching intent through a MediaPlayer, with a play/pause button,
 * a seek bar, elapsed/remaining labels and share actions. onCreate wires the listeners and starts
 * asynchronous preparation. onPrepared then starts playback and a background thread that, every
 * 500 ms, maps the playback position onto the seek bar's 0–10000 range. User drags are recorded as
 * a target and applied as a seek when the finger lifts. The prepared, canSeek and userSeeking
 * flags coordinate the UI thread, the player callbacks and the update thread.
 */
package com.belravel.venues.mobile.media.audio;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.social.twitter.Shareable;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.venues.mobile.media.data.SerializableMediaItem;
import com.belravel.venues.mobile.media.data.SocialShareData;
import com.belravel.venues.mobile.social.facebook.FacebookManager;
import com.belravel.venues.mobile.twitter.post.TwitterPostActivity;
import com.belravel.venues.mobile.util.config.Config;
import com.belravel.venues.mobileapp.R;

import java.io.IOException;
import java.util.Formatter;

public class AudioActivity extends YinzMenuActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, Shareable
{

	public static final String EXTRA_ITEM = "Audio activity extra item";
	public static final String EXTRA_SOCIAL_DATA = "Audio activity extra social share data";
	public static final String EXTRA_ANALYTICS_RES_MAJOR = "audio activity res major";
	public static int RES_DRAWABLE_AUDIO_BACKGROUND;
	
	/**
	 * Seek bar scale: a position is stored as a fraction of the duration times this value.
	 */
	private static final double PROGRESS_MAX = 10000d;
	
	private MediaPlayer player;
	
	private ProgressUpdateThread updateThread;
	
	/**
	 * True while the finger is on the seek bar, so the update thread does not overwrite the drag.
	 */
	private boolean userSeeking = false;
	
	/**
	 * Set when the player is prepared or a seek completes; user drags are only honoured while it
	 * is true.
	 */
	private boolean canSeek = false;
	
	private boolean prepared = false;
	
	private TextView timeElapsed;
	private TextView timeRemaining;
	private SeekBar scrubber;
	private View buttonPlay;
	private View shareButton;
	
	public String analyticsMajor;
	private SerializableMediaItem item;
	private SocialShareData social;
	
	/**
	 * Last progress the user dragged to, applied as a seek in onStopTrackingTouch.
	 */
	private int targetProgress;
	
	private static MediaPlayer instance;
	
	/**
	 * Creation time, used only to log how long buffering and preparation took.
	 */
	private long start;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		Intent intent = getIntent();
		
		item = (SerializableMediaItem) intent.getSerializableExtra(EXTRA_ITEM);
		// social is dereferenced just below, so the intent must carry EXTRA_SOCIAL_DATA.
		social = (SocialShareData) intent.getSerializableExtra(EXTRA_SOCIAL_DATA);
		
		if(intent.hasExtra(EXTRA_ANALYTICS_RES_MAJOR)){
			analyticsMajor = intent.getStringExtra(EXTRA_ANALYTICS_RES_MAJOR);
		} else {
			analyticsMajor = getResources().getString(R.string.analytics_res_major_audio);
		}
		
		DLog.v("Social Node: FB: " + social.facebook + " T: " + social.twitter + " Text: " + social.text);
		
		player = new MediaPlayer();
		
		// Listeners are registered before initPlayer so that the prepare result reaches this
		// activity.
		player.setOnErrorListener(this);
		player.setOnPreparedListener(this);
		player.setOnSeekCompleteListener(this);
		
		start = System.currentTimeMillis();
		
		player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener(){

			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				
				DLog.v("OnBufferingUpdate(): " + mp.hashCode() + " : " + (System.currentTimeMillis()-start) + " : " + percent + " : " + Thread.currentThread());
			}
			
		});

		initPlayer();
		
		super.onCreate(savedInstanceState);
		
		// The spinner stays up until onPrepared or onError hides it.
		showSpinner();
	}
	
	@Override
	protected void onDestroy() {
		DLog.v("Calling onDestroy() in AudioActivity");
		releaseMediaPlayer();
		super.onDestroy();
	}
	
	private void releaseMediaPlayer(){
		if(this.player != null){
			player.release();
			// Nulling the field lets the update thread's null check end its loop and prevents a
			// second release.
			player = null;
		}
	}
	
	@Override
	protected void onResume() {
		
		// The prepared check keeps the player from being queried before preparation finishes.
		if(prepared && player.isPlaying()){
			startUpdateThread();
		}
		
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		
		// The update thread stops while paused, so no UI updates run off-screen.
		stopUpdateThread();
		
		super.onPause();
	}

	@Override
	protected void populateTitlebar() {
		
		titlebar.setCenterTitle(item.title);
		// Kept so onClick can recognise the share button.
		this.shareButton = titlebar.setLeftIconButton(R.drawable.icon_share_android, this, BaseConfig.RESOURCE_VERSION);
	}

	@Override
	protected void populateViews() {
		
		setContentView(R.layout.audio_activity);
		
		timeElapsed = format.formatTextView(this, R.id.audio_time_elapsed, "00:00");
		timeRemaining = format.formatTextView(this, R.id.audio_time_remaining, "-00:00");
		
		scrubber = (SeekBar) findViewById(R.id.audio_scrubber);
		scrubber.setOnSeekBarChangeListener(this);
		
		scrubber.setMax((int)PROGRESS_MAX);
		
		buttonPlay = findViewById(R.id.audio_button_play);
		buttonPlay.setOnClickListener(this);
	}
	
	private void initPlayer()
	{
		try
		{
			DLog.v("Trying url: " + item.url);
			
			// The player is reset first. CANNED mode uses the Context/Uri overload, so item.url
			// may be a Uri string. Otherwise it is a plain path or URL.
			if(Config.CANNED){
				// The reset is needed because onClick calls initPlayer again to retry after a
				// failure.
				player.reset();
				player.setDataSource(this, Uri.parse(item.url));
			} else {
				player.reset();
				player.setDataSource(item.url);
			}
			
			// Returns at once; the outcome arrives in onPrepared or onError.
			player.prepareAsync();
		} 
		catch (IllegalArgumentException e)
		{
			DLog.e("Error setting data source", e);
			// Setup failures go to onError with an unknown code, so the spinner hides and the user
			// sees the error popup.
			onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
		catch (IllegalStateException e)
		{
			DLog.e("Error setting data source", e);
			onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
		catch (IOException e)
		{
			DLog.e("Error setting data source", e);
			onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	@Override
	public void onClick(View v)
	{
		// Three states: playing pauses; prepared but paused resumes; not yet prepared (for example
		// after an error) shows the spinner and retries preparation.
		if(v.equals(buttonPlay))
		{
			if(player.isPlaying())
			{	
				buttonPlay.setBackgroundResource(R.drawable.audio_play_state);
				player.pause();
				stopUpdateThread();
			} 
			else if(prepared)
			{
				buttonPlay.setBackgroundResource(R.drawable.audio_pause_state);
				player.start();
				startUpdateThread();
			}
			else
			{
				postShowSpinner();
				initPlayer();
			}
		}
		else if (v.equals(shareButton)) {
			if(social != null){
				Popup.sharePopup(this, this);
			}
		}
		// Every click, including the handled ones, is passed on to the base menu activity.
		super.onClick(v);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		postHideSpinner();
		
		// The return value tells MediaPlayer whether the error was handled; it is true only for
		// the silent case.
		boolean p = false;
		
		if (what == -38){
			// Error -38 is handled silently, without a popup
			DLog.v("FOund error -38.  Not showing popup.");
			p = true;
		} else {
			Popup.popup(this, "Error Loading Audio", "There was a problem loading this audio file.  Please check your connection and try again.");
		}
		
		return p;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp)
	{
		DLog.v("Calling onPrepared():  : " + mp.hashCode() + " : " + (System.currentTimeMillis()-start) + " : " + Thread.currentThread());
		// Playback starts automatically as soon as preparation completes.
		prepared = true;
		canSeek = true;
		postHideSpinner();
		buttonPlay.setBackgroundResource(R.drawable.audio_pause_state);
		player.start();
		startUpdateThread();
	}

	@Override
	public void onSeekComplete(MediaPlayer mp)
	{
		canSeek = true;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		if(fromUser) {
			if(canSeek) {
				this.targetProgress = progress;
			} else {
				// A drag before seeking is allowed snaps back to the current position: 30000 ms of
				// 120000 gives 0.25 × 10000 = 2500.
				double targetProgress = (double)player.getCurrentPosition()/(double)player.getDuration();
				targetProgress *= PROGRESS_MAX;
				scrubber.setProgress((int)targetProgress);
			}
		}
		
		// Labels come from the bar's progress, not the player, so they follow the drag. Progress
		// 2500 on 120000 ms gives 30 s elapsed and 90000 ms remaining, shown as 00:30 and -01:30.
		double percent = progress / PROGRESS_MAX;
		int elapsed = (int) (player.getDuration() * percent);
		
		final int elapsedSeconds = elapsed / 1000;
		final int totalSeconds = player.getDuration() / 1000;
		
		final int remaining = (totalSeconds - elapsedSeconds) * 1000;
		// Both values are truncated to whole seconds, so elapsed plus remaining always equals the
		// total.
		final int elapsedCoarse = elapsedSeconds * 1000;
		
		this.runOnUiThread(new Runnable(){

			@Override
			public void run() 
			{
				timeElapsed.setText(timeText(elapsedCoarse));
				timeRemaining.setText("-" + timeText(remaining));
			}
			
		});
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) 
	{
		userSeeking = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) 
	{
		userSeeking = false;
		
		// If seeking is not allowed the drag is dropped; onProgressChanged has already snapped the
		// bar back.
		if(!canSeek) return;
		
		double percent = targetProgress / PROGRESS_MAX;
		double milliseconds = player.getDuration() * percent;
		
		// The seek is asynchronous, and its completion is reported to onSeekComplete.
		player.seekTo((int)milliseconds);
	}
	
	/**
	 * Minutes are not capped: 95000 ms gives 01:35, and 3600000 ms gives 60:00.
	 */
	private static String timeText(int milliseconds)
	{
		StringBuilder sb = new StringBuilder();
		Formatter f = new Formatter(sb);
		
		int min = milliseconds / 60000;
		milliseconds -= min * 60000;
		int sec = milliseconds / 1000;
		
		f.format("%02d:%02d", min, sec);
		
		return sb.toString();
		
	}
	
	private void startUpdateThread()
	{
		// Any existing thread is stopped first, so at most one thread updates the bar.
		if(updateThread != null) stopUpdateThread();
		updateThread = new ProgressUpdateThread();
		updateThread.start();
	}
	
	private void stopUpdateThread()
	{
		if(updateThread != null) 
		{
			// The interrupt makes the thread's sleep throw, which ends its loop.
			updateThread.interrupt();
			updateThread = null;
		}
	}

	private class ProgressUpdateThread extends Thread
	{
		static final long updatePeriodMillis = 500;
		
		@Override
		public void run() {
			
			while(true)
			{
			
				try
				{
					sleep(updatePeriodMillis);
				}
				catch(InterruptedException e)
				{
					return;
				}
				
				// The player is nulled by releaseMediaPlayer, and that ends the thread.
				if(player == null) return;
				
				double percent = (double)player.getCurrentPosition()/(double)player.getDuration();
				final int progress = (int)(PROGRESS_MAX * percent);
				
				runOnUiThread(new Runnable(){

					@Override
					public void run() {
						
						// Skipped while the user drags, before seeking is allowed, or before the
						// views exist.
						if(!userSeeking && canSeek && scrubber != null)
						{
							scrubber.setProgress(progress);
						}
					}
				});
			}
		}
	}
	
	@Override
	public void shareOnTwitter() {
		
		Intent tintent = new Intent(this, TwitterPostActivity.class);
		tintent.putExtra("Twitter post activity prefix", social.twitter);
		tintent.putExtra("Twitter post activity extra append hashtag", false);
		tintent.putExtra("Twitter post activity extra share major", getAnalyticsMajorString());
		tintent.putExtra("Twitter post activity extra share minor", getAnalyticsMinorString());
		super.startActivity(tintent);
	}

	@Override
	public void shareOnFacebook() {
		
		if(FacebookManager.checkAuthorization(this)){
			
			// In CANNED mode only a confirmation popup is shown and nothing is posted.
			if(Config.CANNED){
				Popup.popup(this, "Posted to Facebook", "Thanks for sharing on Facebook!");
			} else {
				
				String minorType = getResources().getString(R.string.analytics_event_minor_facebook_submit);
				
				// The analytics event is recorded before the feed dialog opens.
				AnalyticsManager.registerEvent(
						getAnalyticsMajorString(), 
						getAnalyticsMinorString(), 
						minorType,
						getAnalyticsTeamId());
				
				String picture = getResources().getString(R.string.facebook_url_default_image);
				DLog.v("Social Node: FB: " + social.facebook + " T: " + social.twitter + " Text: " + social.text);
				Bundle parameters = new Bundle();
				parameters.putString("description", social.facebook);
				parameters.putString("picture",picture);
				parameters.putString("link", item.socialUrl);
				parameters.putString("name", item.title);
				FacebookManager.getFacebook().dialog(this, "feed", parameters, new FacebookManager.DefaultDialogListener());
			}
		}
	}

	@Override
	public void shareInEmail() {
		
		String minorType = getResources().getString(R.string.analytics_event_minor_email_share);
		
		AnalyticsManager.registerEvent(
				getAnalyticsMajorString(), 
				getAnalyticsMinorString(), 
				minorType,
				getAnalyticsTeamId());
		
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

		emailIntent.setType("plain/text");
		// No recipient is preset; the body is the shared social text.
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.audio_email_share_subject));
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, social.text);
		startActivity(Intent.createChooser(emailIntent, "Send email via"));
	}

	@Override
	public void shareInTextMessage() {
		
		String minorType = getResources().getString(R.string.analytics_event_minor_sms_share);
		
		AnalyticsManager.registerEvent(
				getAnalyticsMajorString(), 
				getAnalyticsMinorString(), 
				minorType,
				getAnalyticsTeamId());

		// Opens the SMS composer through ACTION_VIEW with the mms-sms MIME type, with no address
		// preset.
		Intent smsIntent = new Intent(Intent.ACTION_VIEW);

		smsIntent.putExtra("address", "");
		smsIntent.putExtra("sms_body",  social.text);
		smsIntent.setType("vnd.android-dir/mms-sms");
		startActivity(smsIntent);
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_audio;
	}

	@Override
	protected String getAnalyticsMinorString() {
		// The item id serves as the analytics minor key for every share event.
		return item.id;
	}
}
