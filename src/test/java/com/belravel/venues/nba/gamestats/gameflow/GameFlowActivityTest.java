/*
 * Opens GameFlowActivity for one game with the config loaded and checks its header. It then drives
 * the graph with synthetic touch events sent to the activity.
 */
package com.belravel.venues.nba.gamestats.gameflow;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.belravel.venues.mobile.util.FromMenu;
import com.belravel.venues.mobileapp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class GameFlowActivityTest {

	@Rule
	public final TestRule config = FromMenu.configured();

	/** The latest point first; dragging across the graph moves to the nearest point and shows its time and score. */
	@Test
	public void dragMovesCursorToNearestPoint() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameFlowActivity.class);
		intent.putExtra("game flow activity game id", "1001");
		Host flow = Host.open(intent);
		List<String> texts = flow.texts();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("GAME FLOW", "FINAL/OT", "Rams", "104", "Patriots", "110")));

		GameFlowView graph = (GameFlowView) flow.activity.findViewById(R.id.game_flow_view);
		// Touch x positions are fractions of the plottable width, so the drag lands at the same
		// relative spot whatever the screen size.
		float width = graph.getPlottableWidth();
		long t = SystemClock.uptimeMillis();
		// The three events form one gesture: all share downTime t, their event times are 50 ms
		// apart, and the cursor ends at 0.42 of the width.
		flow.activity.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, width * 0.9f, 10, 0));
		flow.activity.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, width * 0.6f, 10, 0));
		flow.activity.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, width * 0.42f, 10, 0));
		flow.settle();
		texts = flow.texts();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("HALF", "51", "Sam Reed 3-pointer", "Tied at 51")));
		// The play text of a different point must not show alongside the chosen point's text.
		assertFalse(texts.contains("Jon Marsh dunk"));
	}
}
