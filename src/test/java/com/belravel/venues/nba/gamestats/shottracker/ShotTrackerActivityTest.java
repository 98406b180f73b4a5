/*
 * Both tests open the box score of game 1001 through FromMenu and tap its right tab. The tab's
 * label and target change with the league setting, so the second test sets
 * BaseConfig.CURRENT_URL_ID to NHL_TEAM first.
 */
package com.belravel.venues.nba.gamestats.shottracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.venues.mobile.util.FromMenu;
import com.belravel.venues.nhl.icetracker.IcetrackerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import standin.Host;

/** The right tab of the box score: the NBA shot tracker and the NHL ice tracker. */
@RunWith(RobolectricTestRunner.class)
public class ShotTrackerActivityTest {

	@Rule
	public final TestRule config = FromMenu.configured();

	@Test
	public void shotTrackerShowsEachTeamsShots() {
		Host tracker = FromMenu.boxScore("1001").tap("SHOT TRACKER");
		assertEquals(ShotTrackerActivity.class, tracker.activity.getClass());
		List<String> texts = tracker.texts();
		// Field-goal and three-point made-attempted totals and their percentages must all appear,
		// in any order.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("RAM", "PAT", "FG 38-85", "3PT 10-26", "50%", "67%")));
	}

	@Test
	public void iceTrackerCountsEventsByPeriod() {
		// This has to be set before boxScore opens the screen, because the tab must read ICE
		// TRACKER.
		BaseConfig.CURRENT_URL_ID = "NHL_TEAM";
		Host ice = FromMenu.boxScore("1001").tap("ICE TRACKER");
		assertEquals(IcetrackerActivity.class, ice.activity.getClass());
		List<String> texts = ice.texts();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("RECAP", "SHOTS", "HITS", "PENALTIES", "SHOTS AWAY", "SHOTS HOME", "PENALTIES AWAY")));
		int home = texts.indexOf("SHOTS HOME");
		// The four texts right after SHOTS HOME must be 2, 0, 0 and 1 in that order, so the layout
		// has to place them directly after that label.
		assertEquals(Arrays.asList("2", "0", "0", "1"), texts.subList(home + 1, home + 5));
	}
}
