/*
 * Opens the media screen directly, after the config rule has loaded settings, and taps two of its
 * rows to check which player each one opens and what it receives. A video-on-demand row reaches
 * VideoPlayerActivity with its URL and analytics major resource as extras, and the URL is handed
 * to the VideoView. An rtmp row goes to RtmpWebActivity, which embeds the stream in a page loaded
 * into its WebView.
 */
package com.belravel.venues.mobile.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.VideoView;

import com.belravel.venues.mobile.media.MediaActivity;
import com.belravel.venues.mobile.util.FromMenu;
import com.belravel.venues.mobile.web.RtmpWebActivity;
import com.belravel.venues.mobileapp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Host;

/** The video players, opened from media rows on the stand-in's feed. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h1400dp")
public class VideoPlayerActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Loads the config before each test and restores BaseConfig.CURRENT_URL_ID after it.
	 */
	@Rule
	public final TestRule config = FromMenu.configured();

	@Test
	public void videoRowsPlayTheirStreamsWithTitleAndAnalytics() {
		Host media = Host.open(new Intent(context, MediaActivity.class));
		Host video = media.tap("Game highlights");
		assertEquals(VideoPlayerActivity.class, video.activity.getClass());
		assertEquals("http://localhost:18080/video/highlights.mp4", video.activity.getIntent().getStringExtra(VideoPlayerActivity.EXTRA_URL));
		assertEquals("video_vod", video.activity.getIntent().getStringExtra(VideoPlayerActivity.EXTRA_ANALYTICS_MAJOR_RES));
		VideoPlayerActivity player = (VideoPlayerActivity) video.activity;
		assertTrue(video.texts().contains("Game highlights"));
		VideoView view = (VideoView) player.findViewById(R.id.video_player_video);
		assertEquals("http://localhost:18080/video/highlights.mp4", shadowOf(view).getVideoURIString());
		// Both analytics values are read back from the player itself, not only from the Intent
		// extras.
		assertEquals("video_vod", player.getAnalyticsMajorString());
		assertEquals("504", player.getAnalyticsMinorString());

		Host rtmp = media.tap("Press conference live");
		assertEquals(RtmpWebActivity.class, rtmp.activity.getClass());
		assertEquals("rtmp://localhost/live/presser", rtmp.activity.getIntent().getStringExtra("Web activity extra url"));
		RtmpWebActivity web = (RtmpWebActivity) rtmp.activity;
		assertTrue(rtmp.texts().contains("Live Video"));
		// The page is given to the WebView as data with a base URL, not as a URL, so its HTML is
		// read from the shadow's last loadDataWithBaseURL call.
		String page = shadowOf((android.webkit.WebView) web.findViewById(R.id.rtmp_activity_web)).getLastLoadDataWithBaseURL().data;
		assertTrue(page.contains("<video src=\"rtmp://localhost/live/presser\""));
	}
}
