/*
 * Tests the live camera selection screen with the phone placed at coordinates the tests treat as
 * inside or outside the venue. Inside, the angles grid shows without the overlay. There the http
 * stream angle starts the video player flagged live, and the rtmp angle starts the RTMP web
 * screen. Outside, the overlay covers the grid and takes its taps. Further tests cover replay
 * mode, selected by a replay id extra, with an empty replay, and the older CameraSelectionActivity
 * opened with a replay id.
 */
package com.belravel.venues.mobile.live.cameras;

import static com.belravel.venues.mobile.util.FromMenu.phoneAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.belravel.common.android.ui.Titlebar;
import com.belravel.venues.mobile.util.FromMenu;
import com.belravel.venues.mobile.video.VideoPlayerActivity;
import com.belravel.venues.mobile.web.RtmpWebActivity;
import com.belravel.venues.mobileapp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import standin.FeedServer;
import standin.Host;

/** Live cameras (yc://feature/CAMS_LIVE, the cameras row) and replay angles on the stand-in's feeds. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h1400dp")
public class FencedCameraSelectionActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * The rule from FromMenu.configured wraps every test, which then open screens directly by
	 * intent instead of through the launcher.
	 */
	@Rule
	public final TestRule config = FromMenu.configured();

	@Test
	public void camerasShowTheAnglesGridAndATapPlaysTheAngle() {
		// The location is set before the screen is opened, because the overlay's visibility is
		// checked right after it opens.
		phoneAt(38.83, -77.31);
		Host cameras = Host.open(new Intent(context, FencedCameraSelectionActivity.class));
		assertTrue(cameras.texts().containsAll(Arrays.asList("End Zone", "Sideline", "Sky Cam")));
		assertEquals(View.GONE, cameras.activity.findViewById(com.belravel.common.android.ui.menu.YinzMenuActivity.RESOURCE_ID_OVERLAY).getVisibility());
		// two angles a row: the third row's right half stays empty
		ViewGroup grid = (ViewGroup) cameras.activity.findViewById(R.id.camera_selection_activity_frame);
		// Three angles at two per row make 2 rows. getChildAt(1) holds the third angle, and its
		// right button is INVISIBLE, so it keeps its space in the row.
		assertEquals(2, grid.getChildCount());
		assertEquals(View.INVISIBLE, grid.getChildAt(1).findViewById(R.id.camera_selection_row_button_right).getVisibility());
		// one refresh button in the titlebar
		assertEquals(1, ((ViewGroup) cameras.activity.findViewById(Titlebar.RESOURCE_ID_VIEW_RIGHT)).getChildCount());

		// The http stream angle starts VideoPlayerActivity flagged live, with the stream url as
		// its extra.
		Host player = cameras.tap("End Zone");
		assertEquals(VideoPlayerActivity.class, player.activity.getClass());
		assertTrue(player.activity.getIntent().getBooleanExtra(VideoPlayerActivity.EXTRA_IS_LIVE, false));
		assertEquals("http://localhost:18080/video/cam1.m3u8", player.activity.getIntent().getStringExtra(VideoPlayerActivity.EXTRA_URL));
		// The rtmp angle goes to RtmpWebActivity instead, with the url under the web screen's
		// extra key.
		Host rtmp = cameras.tap("Sideline");
		assertEquals(RtmpWebActivity.class, rtmp.activity.getClass());
		assertEquals("rtmp://localhost/live/cam2", rtmp.activity.getIntent().getStringExtra("Web activity extra url"));
	}

	@Test
	public void outsideTheVenueTheOverlayBlocksTheGridAndAnEmptyReplayShowsNoContent() {
		phoneAt(40.0, -75.0);
		Host cameras = Host.open(new Intent(context, FencedCameraSelectionActivity.class));
		assertEquals(View.VISIBLE, cameras.activity.findViewById(com.belravel.common.android.ui.menu.YinzMenuActivity.RESOURCE_ID_OVERLAY).getVisibility());
		assertTrue(cameras.texts().contains("Live cameras are available inside Patriot Center only."));
		// the overlay takes the tap on an angle: no player starts
		assertEquals(cameras, cameras.tap("End Zone"));

		// With a replay id, the same activity lists that replay's angles. For h2 there are none,
		// so the grid frame is GONE and the empty text shows.
		Host empty = Host.open(new Intent(context, FencedCameraSelectionActivity.class)
				.putExtra(FencedCameraSelectionActivity.EXTRA_REPLAY_ID, "h2"));
		assertTrue(empty.texts().contains("No angles for this replay yet."));
		assertEquals(View.GONE, empty.activity.findViewById(R.id.camera_selection_activity_frame).getVisibility());
		// The request log shows the screen did ask for the h2 camera feed before showing the empty
		// state.
		assertTrue(FeedServer.start().requests("/cameras/h2").size() > 0);
	}

	@Test
	public void playReplayOpensTheOldCameraScreenWithItsAngles() {
		phoneAt(38.83, -77.31);
		// as the drive's plays screen opens it
		Intent intent = new Intent(context, CameraSelectionActivity.class);
		// The extra keys are given as literal strings and must match exactly the keys
		// CameraSelectionActivity reads.
		intent.putExtra("Camera seelction extra replay id", "h1");
		intent.putExtra("Camera seelction extra replay title", "Goal-line stand");
		Host angles = Host.open(intent);
		assertTrue(angles.texts().containsAll(Arrays.asList("Choose Replay Angle", "High End Zone", "Low Sideline")));
		Host player = angles.tap("High End Zone");
		assertEquals("http://localhost:18080/video/h1-endzone.mp4", player.activity.getIntent().getStringExtra(VideoPlayerActivity.EXTRA_URL));
	}
}
