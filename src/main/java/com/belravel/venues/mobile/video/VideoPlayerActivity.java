/*
 * Reads the stream address, title, analytics strings and live flag from the launching intent, then
 * plays that address in a VideoView while a spinner covers the screen. The activity registers
 * itself as the player's prepared, completion and error listener: onPrepared hides the spinner and
 * starts playback, onCompletion closes an on-demand video, and onError hides the spinner and shows
 * a popup. The analytics getters hand back the intent strings unchanged. onPause pauses and
 * onDestroy stops playback, each only if the VideoView has been created.
 */
package com.belravel.venues.mobile.video;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.belravel.common.android.activity.landscape.LandscapeEligibleActivity;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.venues.mobileapp.R;

/**
 * Plays one video stream or file in a VideoView under its title. A live stream gets no seek
 * controls and does not close at its end; a video on demand closes when it has played.
 */
public class VideoPlayerActivity extends LandscapeEligibleActivity implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	public static final String EXTRA_URL = "Video player activity extra url";
	public static final String EXTRA_TITLE = "Video player activity extra analytics video title";
	public static final String EXTRA_ANALYTICS_MAJOR_RES = "Video player activity extra analytics major res";
	public static final String EXTRA_ANALYTICS_MINOR_RES = "Video player activity extra analytics minor res";
	public static final String EXTRA_IS_LIVE = "Video player activity extra boolean is live";
	
	private String url;
	private String title;
	private String analyticsMajorRes;
	private String analyticsMinorRes;
	private boolean isLive;
	
	private VideoView video;
	private View spinner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		url = intent.getStringExtra(EXTRA_URL);
		title = intent.getStringExtra(EXTRA_TITLE);
		analyticsMajorRes = intent.getStringExtra(EXTRA_ANALYTICS_MAJOR_RES);
		analyticsMinorRes = intent.getStringExtra(EXTRA_ANALYTICS_MINOR_RES);
		// A missing flag counts as on demand, so the video gets seek controls and closes when it
		// ends.
		isLive = intent.getBooleanExtra(EXTRA_IS_LIVE, false);
		// The extras are stored before super.onCreate, so any hook the superclass runs from there
		// already sees them.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		// A missing title shows as an empty label instead of passing null to the titlebar.
		titlebar.setCenterTitleAndWidth(title == null ? "" : title, Titlebar.LABEL_WIDTH_ONE_BUTTON);
	}

	@Override
	protected boolean hideTitlebarInLandscape() {
		return true;
	}

	@Override
	protected void populateViews() {
		setContentView(R.layout.video_player_activity);
		video = (VideoView) findViewById(R.id.video_player_video);
		spinner = findViewById(R.id.video_activity_spinner_frame);
		
		// A live stream gets no MediaController, so there is no seek or pause bar over it.
		if (!isLive)
			video.setMediaController(new MediaController(this));
		video.setOnPreparedListener(this);
		video.setOnCompletionListener(this);
		video.setOnErrorListener(this);
		
		DLog.v("Playing video: " + url);
		// The spinner stays up until onPrepared or onError hides it.
		spinner.setVisibility(View.VISIBLE);
		// A missing url is parsed as an empty string, so Uri.parse is never given null.
		video.setVideoURI(Uri.parse(url == null ? "" : url));
		video.requestFocus();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		spinner.setVisibility(View.GONE);
		// Playback starts only here, once the stream is prepared, not right after setVideoURI.
		video.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// A live stream that ends leaves the screen open.
		if (!isLive)
			finish();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		DLog.v("Video error: what " + what + " extra " + extra + " for " + url);
		spinner.setVisibility(View.GONE);
		Popup.popupAndPop(this, "Video Unavailable", "This video could not be played at this time.");
		// Returning true marks the error as handled, so MediaPlayer does not call onCompletion as
		// well, which would finish an on-demand screen under the popup.
		return true;
	}

	@Override
	protected void onPause() {
		// video is still null if the activity pauses before populateViews has run.
		if (video != null)
			video.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (video != null)
			video.stopPlayback();
		super.onDestroy();
	}

	@Override
	protected String getAnalyticsMajorString() {
		// Null when the intent carried no such extra.
		return analyticsMajorRes;
	}

	@Override
	protected String getAnalyticsMinorString() {
		return analyticsMinorRes;
	}
}
