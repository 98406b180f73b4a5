/*
 * Checks the player screen, opened with a player id in its Intent. Player 11 has ranks, season and
 * career bar graphs, season averages and a bio dialog; tapping CAREER swaps which graph is VISIBLE
 * and which is INVISIBLE. The static BIO_SEG_ENABLED switches on a title bar that toggles between
 * notes and stats, and is reset in finally. Player 13 has no graphs or ranks, so those texts are
 * absent. An unknown id shows no bio button, though its request still reaches FeedServer.
 */
package com.belravel.venues.mobile.statistics.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belravel.venues.mobile.util.FromMenu;
import com.belravel.venues.mobileapp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.FeedServer;
import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Rule
	public final TestRule config = FromMenu.configured();

	/**
	 * Puts the id under EXTRA_ID and opens the screen through Host.
	 */
	private Host openPlayer(String id) {
		Intent intent = new Intent(context, PlayerActivity.class);
		intent.putExtra(PlayerActivity.EXTRA_ID, id);
		return Host.open(intent);
	}

	@Test
	public void showsCardRanksGraphsAndSeasonStats() {
		Host player = openPlayer("11");
		List<String> texts = player.texts();
		// The name appears in two forms: number and name, and first and last name uppercased on
		// separate lines.
		assertTrue(texts.toString(), texts.containsAll(List.of("#7 Al Stone", "AL\nSTONE", "F", "6-8", "230", "8/3/1994", "Ohio",
				"24.8", "PPG", "RPG", "APG", "FG%", "PLAYER BIO", "SEASON", "CAREER", "POINTS", "12/12",
				"SEASON AVERAGES", "YEAR", "2025", "2026", "23.0")));
		// A section without seasons is left out.
		assertFalse(texts.contains("PLAYOFFS"));
		View season = player.activity.findViewById(R.id.season_bar_stat_view);
		View career = player.activity.findViewById(R.id.career_bar_stat_view);
		assertEquals(View.VISIBLE, season.getVisibility());
		// The career graph starts INVISIBLE rather than GONE, and the two graphs swap visibility
		// when CAREER is tapped.
		assertEquals(View.INVISIBLE, career.getVisibility());

		List<String> careerTexts = player.tap("CAREER").texts();
		assertEquals(View.VISIBLE, career.getVisibility());
		assertEquals(View.INVISIBLE, season.getVisibility());
		assertTrue(careerTexts.toString(), careerTexts.contains("2024"));
		// The career graph replaces the season's game entries, such as 12/12, with per-year
		// entries such as 2024.
		assertFalse(careerTexts.contains("12/12"));

		player.tap("PLAYER BIO");
		// PLAYER BIO opens a dialog, taken as the latest dialog shown, whose title repeats the
		// numbered name.
		Dialog bio = ShadowDialog.getLatestDialog();
		assertEquals("Team captain and leading scorer.", ((TextView) bio.findViewById(R.id.bio_content)).getText().toString());
		assertEquals("#7 Al Stone", ((TextView) bio.findViewById(R.id.bio_title)).getText().toString());
	}

	@Test
	public void theSegmentedTitlebarSwitchesBetweenNotesAndStats() {
		PlayerActivity.BIO_SEG_ENABLED = true;
		try {
			Host player = openPlayer("11");
			View stats = player.activity.findViewById(R.id.player_stats);
			View notes = player.activity.findViewById(R.id.player_notes);
			assertEquals(View.VISIBLE, stats.getVisibility());
			player.tap("NOTES");
			// NOTES hides the stats view as GONE and shows the notes view.
			assertEquals(View.GONE, stats.getVisibility());
			assertEquals(View.VISIBLE, notes.getVisibility());
		} finally {
			PlayerActivity.BIO_SEG_ENABLED = false;
		}
	}

	@Test
	public void withoutGraphsOrRanksTheirViewsAreHiddenAndAnUnknownPlayerShowsNothing() {
		List<String> texts = openPlayer("13").texts();
		assertTrue(texts.toString(), texts.containsAll(List.of("#3 Ray Park", "RAY\nPARK", "SEASON AVERAGES")));
		assertFalse(texts.contains("CAREER"));
		assertFalse(texts.contains("PPG"));

		List<String> unknown = openPlayer("999").texts();
		assertFalse(unknown.toString(), unknown.contains("PLAYER BIO"));
		// Even for an unknown id the screen requests that player's path, then shows nothing.
		assertFalse(FeedServer.start().requests("/player/999").isEmpty());
	}
}
