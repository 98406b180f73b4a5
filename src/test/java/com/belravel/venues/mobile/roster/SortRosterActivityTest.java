/*
 * Tests the roster screen: its default roster, sorting by name, number and position through the
 * title tabs, opening a player from a row, and an empty screen for an unknown team id. assertOrder
 * checks the relative order of names in the visible texts after each sort.
 */
package com.belravel.venues.mobile.roster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.belravel.venues.mobile.statistics.player.PlayerActivity;
import com.belravel.venues.mobile.util.FromMenu;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class SortRosterActivityTest {

	/**
	 * The application context used to build the opening Intents.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * The JUnit rule applies FromMenu's configuration around each test.
	 */
	@Rule
	public final TestRule config = FromMenu.configured();

	/**
	 * Checks each consecutive pair of names by the index of their first occurrence, so the list
	 * must show them in the order given.
	 */
	private static void assertOrder(List<String> texts, String... names) {
		for (int i = 1; i < names.length; i++) {
			assertTrue(texts.toString(), texts.indexOf(names[i - 1]) < texts.indexOf(names[i]));
		}
	}

	@Test
	public void sortsByNameNumberAndPositionAndOpensAPlayer() {
		Intent intent = new Intent(context, SortRosterActivity.class);
		// A null team id makes the screen show its default roster.
		intent.putExtra(SortRosterActivity.EXTRA_TEAM_ID, (String) null);
		Host roster = Host.open(intent);
		List<String> byName = roster.texts();
		assertTrue(byName.toString(), byName.containsAll(List.of("PATRIOTS ROSTER", "7 F", "Ohio", "6-8", "230")));
		assertOrder(byName, "Jon Marsh", "Ray Park", "Al Stone");
		// Each tap re-sorts the same screen, and the texts are read again after every tap.
		assertOrder(roster.tap("NUMBER").texts(), "Ray Park", "Al Stone", "Jon Marsh");
		assertOrder(roster.tap("POSITION").texts(), "Jon Marsh", "Al Stone", "Ray Park");
		assertOrder(roster.tap("NAME").texts(), "Jon Marsh", "Ray Park", "Al Stone");

		Host player = roster.tap("Ray Park");
		assertEquals(PlayerActivity.class, player.activity.getClass());
		// The row passes the player's id to PlayerActivity under EXTRA_ID.
		assertEquals("13", player.activity.getIntent().getStringExtra(PlayerActivity.EXTRA_ID));
		assertTrue(player.texts().contains("#3 Ray Park"));
	}

	@Test
	public void anUnknownTeamLeavesTheRosterEmpty() {
		Intent intent = new Intent(context, SortRosterActivity.class);
		// Id 999 matches no team, so neither the roster title nor any player row appears.
		intent.putExtra(SortRosterActivity.EXTRA_TEAM_ID, "999");
		List<String> texts = Host.open(intent).texts();
		assertTrue(texts.toString(), !texts.contains("Al Stone") && !texts.contains("PATRIOTS ROSTER"));
	}
}
