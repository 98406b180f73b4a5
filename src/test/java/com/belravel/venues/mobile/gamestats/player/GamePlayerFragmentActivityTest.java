package com.belravel.venues.mobile.gamestats.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.belravel.venues.mobile.statistics.player.PlayerActivity;
import com.belravel.venues.mobile.util.FromMenu;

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
public class GamePlayerFragmentActivityTest {

	@Rule
	public final TestRule config = FromMenu.configured();

	private static Host open(String gameId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GamePlayerFragmentActivity.class);
		intent.putExtra("Gametracker activity extra game id", gameId);
		return Host.open(intent);
	}

	/** The default (home) team's sections first; the away segment switches; a player row opens the player. */
	@Test
	public void showsTeamsSectionsAndOpensPlayer() {
		Host players = open("1001");
		List<String> texts = players.texts();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Harbor Rams", "City Patriots", "STARTERS", "BENCH",
				"PLAYER", "MIN", "PTS", "Al Stone", "38", "31", "Ray Park")));
		assertFalse(texts.contains("Sam Reed"));

		players.tap("Harbor Rams");
		texts = players.texts();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Sam Reed", "27", "Kip Lowe")));
		assertFalse(texts.contains("Al Stone"));

		Host player = players.tap("Sam Reed");
		assertEquals(PlayerActivity.class, player.activity.getClass());
		assertEquals("31", player.activity.getIntent().getStringExtra("Player activity extra player id"));
	}

	/** The list-based screen shows the default team's players too. */
	@Test
	public void listScreenShowsTheDefaultTeamsPlayers() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GamePlayerActivity.class);
		intent.putExtra("Gametracker activity extra game id", "1001");
		List<String> texts = Host.open(intent).texts();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("STARTERS", "Al Stone", "Ray Park")));
	}

	/** No sections: the no-stats note instead of the team switch; before the game, the feed's unavailable text. */
	@Test
	public void gameWithoutStats() {
		List<String> texts = open("1003").texts();
		assertFalse(texts.contains("City Patriots"));
		assertTrue(texts.toString(), texts.contains("There are no player stats for this game yet."));

		// from the box score of a game not yet played: the feed's unavailable text
		texts = FromMenu.boxScore("1003").tap("PLAYERS").texts();
		assertTrue(texts.toString(), texts.contains("Player stats will be available once the game starts."));
	}
}
