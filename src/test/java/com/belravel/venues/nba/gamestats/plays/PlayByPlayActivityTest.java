/*
 * Drives the play-by-play screen for game 1001 through a Host: it opens the screen with the game
 * id extra, reads the visible texts, and taps period and filter labels. The opening view lacks the
 * jump ball that tapping 1ST brings in. SCORING then hides plays that score nothing, and keeps
 * hiding them across a period change until ALL restores them. A play with no replay leaves the
 * same Host, while one with a replay starts CameraSelectionActivity.
 */
package com.belravel.venues.nba.gamestats.plays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.belravel.venues.mobile.live.cameras.CameraSelectionActivity;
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
public class PlayByPlayActivityTest {

	@Rule
	public final TestRule config = FromMenu.configured();

	/** The default period first; period buttons, scoring plays only, all plays; a replay opens its angles. */
	@Test
	public void playsByPeriodFilterAndReplay() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayByPlayActivity.class);
		// The key is a literal string, so it has to match the screen's key exactly, or the screen
		// opens without game 1001.
		intent.putExtra("play by play activity game id", "1001");
		Host plays = Host.open(intent);
		List<String> texts = plays.texts();
		// Passing the whole list as the message prints every visible text when the check fails.
		assertTrue(texts.toString(), texts.contains("PLAY-BY-PLAY") && texts.contains("RAM") && texts.contains("PAT")
				&& texts.contains("Ray Park makes 2 free throws"));
		assertFalse(texts.contains("Jump ball won by Patriots"));

		plays.tap("1ST");
		texts = plays.texts();
		assertTrue(texts.toString(), texts.contains("Jump ball won by Patriots") && texts.contains("Sam Reed makes 2-pt jump shot")
				&& texts.contains("11:31"));
		plays.tap("SCORING");
		texts = plays.texts();
		// SCORING keeps the first period but drops the jump ball, which scores nothing.
		assertFalse(texts.contains("Jump ball won by Patriots"));
		assertTrue(texts.contains("Al Stone makes 3-pt shot"));
		plays.tap("2ND");
		// The scoring filter stays on after switching to 2ND, so the rebound stays hidden.
		assertFalse(plays.texts().contains("Jon Marsh defensive rebound"));
		plays.tap("ALL");
		assertTrue(plays.texts().contains("Jon Marsh defensive rebound"));

		plays.tap("1ST");
		// Tapping a play with no replay returns the very same Host, so no new screen opened.
		assertEquals(plays, plays.tap("Sam Reed makes 2-pt jump shot"));
		Host replay = plays.tap("Al Stone makes 3-pt shot");
		assertEquals(CameraSelectionActivity.class, replay.activity.getClass());
		// The replay id travels under CameraSelectionActivity's own extra key.
		assertEquals("h1", replay.activity.getIntent().getStringExtra(CameraSelectionActivity.EXTRA_REPLAY_ID));
	}
}
