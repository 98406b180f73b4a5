/*
 * Opens the scores screen with no extras and checks that it lists dates with their games, showing
 * team names, scores, and either a live period and clock or a final state. Tapping a team starts
 * BoxScoreActivity for that game.
 */
package com.belravel.venues.nba.gamestats.scores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.belravel.venues.mobile.gamestats.boxscore.BoxScoreActivity;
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
public class ScoresActivityTest {

	@Rule
	public final TestRule config = FromMenu.configured();

	/** Days with their games (teams, scores, state); a game opens its box score. */
	@Test
	public void daysOfGamesOpenBoxScore() {
		Host scores = Host.open(new Intent(RuntimeEnvironment.getApplication(), ScoresActivity.class));
		List<String> texts = scores.texts();
		// Both a live game (3RD 4:12) and a finished overtime game (FINAL/OT) must appear.
		// containsAll ignores order, so which day holds which game goes unchecked.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Wednesday, December 16", "Hawks", "68", "71", "3RD 4:12",
				"Saturday, December 12", "Rams", "104", "110", "FINAL/OT")));
		Host box = scores.tap("Hawks");
		assertEquals(BoxScoreActivity.class, box.activity.getClass());
		// Tapping Hawks must pass game 1002 under the box score's own extra key, which is spelled
		// differently from the play-by-play key.
		assertEquals("1002", box.activity.getIntent().getStringExtra("Gametracker activity extra game id"));
	}
}
