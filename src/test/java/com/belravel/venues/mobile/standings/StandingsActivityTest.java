package com.belravel.venues.mobile.standings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.venues.mobile.util.FromMenu;
import com.belravel.venues.mobile.util.YCUrlResolver;
import com.belravel.venues.mobileapp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class StandingsActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Rule
	public final TestRule config = FromMenu.configured();

	/** The Intent that the menu's STANDINGS entry opens. */
	private Host openFromMenu() {
		Intent intent = FromMenu.entry("STANDINGS", "Standings");
		// A "STAND" link in the app's content opens the same screen.
		assertEquals(intent.getComponent(), YCUrlResolver.resolveUrl(new YCUrl("yc://feature/STAND"), context,
				YCUrlResolver.LaunchType.DO_NOT_LAUNCH).getComponent());
		return Host.open(intent);
	}

	/**
	 * Counts exact matches; for example, a team listed once gives 1, and a table drawn twice gives
	 * 2.
	 */
	private static int count(List<String> texts, String text) {
		return Collections.frequency(texts, text);
	}

	@Test
	public void showsEachTableWithRanksAndSwitchesSegments() {
		Host standings = openFromMenu();
		List<String> division = standings.texts();
		// Division tables: teams sorted by rank, each row led by its rank, clinch marks in the name.
		assertTrue(division.toString(), division.containsAll(List.of("ATLANTIC", "CENTRAL", "PCT")));
		assertTrue(division.indexOf("z-Patriots") < division.indexOf("x-Rams"));
		// The rank text sits just before each team name, so index minus one yields it: "1" for the
		// first team and "2" for the second.
		assertEquals("1", division.get(division.indexOf("z-Patriots") - 1));
		assertEquals("2", division.get(division.indexOf("x-Rams") - 1));
		assertTrue(division.indexOf("y-Hawks") < division.indexOf("Bears"));
		// The games-behind column appears only in the conference view, not in division tables.
		assertFalse(division.contains("GB"));

		List<String> conference = standings.tap("CONFERENCE").texts();
		assertTrue(conference.toString(), conference.contains("GB"));
		assertFalse(conference.contains("ATLANTIC"));
		int patriots = conference.indexOf("z-Patriots"), rams = conference.indexOf("x-Rams"),
				hawks = conference.indexOf("y-Hawks"), bears = conference.indexOf("Bears");
		// The conference view ranks all four teams in one list, so the team ranked third and
		// fourth here belonged to separate division tables before.
		assertTrue(conference.toString(), patriots < rams && rams < hawks && hawks < bears);
		assertEquals("3", conference.get(hawks - 1));
		assertEquals("4", conference.get(bears - 1));

		List<String> playoffs = standings.tap("PLAYOFFS").texts();
		assertTrue(playoffs.toString(), playoffs.containsAll(List.of("PLAYOFFS", "SEED", "CONFERENCE")));
		// The playoff table lists only seeded teams, so the fourth team is absent.
		assertFalse(playoffs.contains("Bears"));
		assertTrue(playoffs.indexOf("z-Patriots") < playoffs.indexOf("x-Rams"));

		// Switching back to DIVISION must show the first team as many times as on the first load,
		// so switching segments does not stack tables.
		assertEquals(count(division, "z-Patriots"), count(standings.tap("DIVISION").texts(), "z-Patriots"));
	}

	@Test
	public void refreshShowsEachTableOnce() {
		Host standings = openFromMenu();
		StandingsFragment fragment = (StandingsFragment) standings.activity.getFragmentManager()
				.findFragmentById(R.id.standings_fragment);
		// After refresh and settle, each heading and each team must appear exactly once, and the
		// conference view must show EASTERN once.
		fragment.refresh();
		standings.settle();
		assertEquals(1, count(standings.texts(), "ATLANTIC"));
		assertEquals(1, count(standings.texts(), "z-Patriots"));
		assertEquals(1, count(standings.tap("CONFERENCE").texts(), "EASTERN"));
	}

	@Test
	public void anUnavailableFeedShowsNoTable() {
		String base = BaseConfig.BASE_URL;
		// The base URL is pointed at a path with no standings data, so the screen opens without a
		// table but keeps its segment buttons.
		BaseConfig.BASE_URL = "http://localhost:18080/unavailable/";
		try {
			List<String> texts = openFromMenu().texts();
			assertFalse(texts.toString(), texts.contains("z-Patriots"));
			assertTrue(texts.contains("DIVISION"));
		} finally {
			BaseConfig.BASE_URL = base;
		}
	}
}
