/*
 * Tests the highlights screen's three segments, Historical, Previous and Current, and its link to
 * the live cameras. Current is selected on open, and a highlight leads through its replay angles
 * to the video player. Previous loads another feed. Outside the venue, Historical is covered by
 * the fence text; inside, where it is opened directly with the category extra, it plays its media
 * rows. phoneAt sets the location before each screen opens.
 */
package com.belravel.venues.mobile.live.highlights;

import static com.belravel.venues.mobile.util.FromMenu.phoneAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.belravel.venues.mobile.live.cameras.FencedCameraSelectionActivity;
import com.belravel.venues.mobile.util.FromMenu;
import com.belravel.venues.mobile.video.VideoPlayerActivity;
import com.belravel.venues.mobileapp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import standin.Host;

/** Highlights (menu entry LIVE_VIDEO) on the stand-in's feeds, outside and inside the venue. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h1400dp")
public class HighlightActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Rule
	public final TestRule config = FromMenu.configured();

	@Test
	public void liveVideoEntryShowsCurrentHighlightsAndAHighlightOpensItsReplayAngles() {
		phoneAt(38.83, -77.31);
		Host highlights = Host.open(new Intent(context, HighlightActivity.class));
		assertTrue(highlights.texts().containsAll(Arrays.asList("LIVE VIDEO", "HIGHLIGHTS", "Historical", "Previous", "Current",
				"4th Quarter", "0:42", "Goal-line stand", "Fourth-down stop at the one", "Deep pass")));
		// The right segment is Current, so its selection confirms the screen opens on current
		// highlights.
		assertTrue(highlights.activity.findViewById(R.id.button_segmented_right).isSelected());

		// A highlight opens FencedCameraSelectionActivity with that highlight's replay angles.
		Host angles = highlights.tap("Goal-line stand");
		assertEquals(FencedCameraSelectionActivity.class, angles.activity.getClass());
		assertTrue(angles.texts().containsAll(Arrays.asList("Choose Replay Angle", "High End Zone", "Low Sideline")));
		Host player = angles.tap("Low Sideline");
		assertEquals(VideoPlayerActivity.class, player.activity.getClass());
		// The player shows the highlight and angle names joined by " - ".
		assertTrue(player.texts().contains("Goal-line stand - Low Sideline"));
		assertEquals("http://localhost:18080/video/h1-sideline.mp4", player.activity.getIntent().getStringExtra(VideoPlayerActivity.EXTRA_URL));
	}

	@Test
	public void tabsLoadTheirFeedsAndHistoricalIsForTheVenueOnly() {
		phoneAt(40.0, -75.0);
		Host current = Host.open(new Intent(context, HighlightActivity.class));
		// Previous swaps in the last game's highlights. The current ones are gone and the center
		// segment is selected.
		Host previous = current.tap("Previous");
		assertTrue(previous.texts().containsAll(Arrays.asList("Last game vs. Jets", "Interception return")));
		assertFalse(previous.texts().contains("Goal-line stand"));
		assertTrue(previous.activity.findViewById(R.id.button_segmented_center).isSelected());

		// outside the venue the historical tab is covered, with the feed's text
		Host historical = previous.tap("Historical");
		assertTrue(historical.texts().contains("Classic games are available inside Patriot Center only."));

		// inside, its media rows play
		phoneAt(38.83, -77.31);
		// After moving the phone inside, the screen is opened with HISTORICAL as the category
		// extra so it starts on that segment, now without the fence text.
		historical = Host.open(new Intent(context, HighlightActivity.class)
				.putExtra(HighlightActivity.EXTRA_HIGHLIGHT_CATEGORY, HighlightActivity.HighlightCategory.HISTORICAL));
		assertFalse(historical.texts().contains("Classic games are available inside Patriot Center only."));
		Host classic = historical.tap("1996 season finale");
		assertEquals(VideoPlayerActivity.class, classic.activity.getClass());
		assertEquals("http://localhost:18080/video/classic-1996.mp4", classic.activity.getIntent().getStringExtra(VideoPlayerActivity.EXTRA_URL));

		// the LIVE VIDEO segment leads to the live cameras
		Host cameras = current.tap("LIVE VIDEO");
		assertEquals(FencedCameraSelectionActivity.class, cameras.activity.getClass());
		assertTrue(cameras.texts().contains("End Zone"));
	}
}
