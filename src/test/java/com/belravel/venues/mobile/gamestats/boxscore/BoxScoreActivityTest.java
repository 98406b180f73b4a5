package com.belravel.venues.mobile.gamestats.boxscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.venues.mobile.gamestats.player.GamePlayerFragmentActivity;
import com.belravel.venues.mobile.util.FromMenu;
import com.belravel.venues.nba.gamestats.gameflow.GameFlowActivity;
import com.belravel.venues.nba.gamestats.plays.PlayByPlayActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class BoxScoreActivityTest {

	@Rule
	public final TestRule config = FromMenu.configured();

	/** NBA: period grid with OT, head-to-head bars, game flow and play-by-play, the players tab with the data carried. */
	@Test
	public void finalGameShowsGridWithOvertimeAndOpensGameScreens() {
		Host box = FromMenu.boxScore("1001");
		List<String> texts = box.texts();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("BOX SCORE", "PLAYERS", "SHOT TRACKER", "FINAL/OT",
				"4", "OT", "T", "Rams", "104", "Patriots", "110", "GAME FLOW", "PLAY-BY-PLAY", "RAM", "PAT", "FG%", "44.0", "48.2", "Turnovers")));
		assertFalse(texts.contains("PLAYER STATS"));

		Host flow = box.tap("GAME FLOW");
		assertEquals(GameFlowActivity.class, flow.activity.getClass());
		assertEquals("1001", flow.activity.getIntent().getStringExtra("game flow activity game id"));
		Host plays = box.tap("PLAY-BY-PLAY");
		assertEquals(PlayByPlayActivity.class, plays.activity.getClass());
		assertEquals("1001", plays.activity.getIntent().getStringExtra("play by play activity game id"));

		Host players = box.tap("PLAYERS");
		assertEquals(GamePlayerFragmentActivity.class, players.activity.getClass());
		assertEquals("1001", players.activity.getIntent().getStringExtra("Gametracker activity extra game id"));
		assertNotNull(players.activity.getIntent().getSerializableExtra("Gametracker activity extra box score data"));
		// back to the box score, with both screens' data carried along
		Host again = players.tap("BOX SCORE");
		assertNotNull(again.activity.getIntent().getSerializableExtra("Gametracker activity extra player data"));
		assertTrue(again.texts().contains("FINAL/OT"));
	}

	/** Before the game: the schedule card instead of the grid, no game buttons; the live game: no OT column. */
	@Test
	public void previewShowsScheduleCardAndLiveGameHasNoOvertime() {
		List<String> texts = FromMenu.boxScore("1003").texts();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Patriots", "31-9", "Bears", "15-25", "Points per game", "112.4")));
		assertFalse(texts.contains("GAME FLOW"));
		assertFalse(texts.contains("T"));

		// the side menu's Box Score (no game id): the current game, live
		texts = FromMenu.open("Box Score").texts();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("3RD 4:12", "Hawks", "68", "71")));
		assertFalse(texts.contains("OT"));
	}

	/** NHL: three periods, scoring and penalty lists, the recap tab and the player stats button. */
	@Test
	public void nhlShowsScoringPenaltiesAndRecapTab() {
		BaseConfig.CURRENT_URL_ID = "NHL_TEAM";
		Host box = FromMenu.boxScore("1001");
		List<String> texts = box.texts();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("RECAP", "BOX SCORE", "ICE TRACKER", "1ST PERIOD", "SCORING",
				"Sam Reed (4)", "Assists: Kip Lowe, Tim Vale", "OVERTIME", "Jon Marsh (12)", "2ND PERIOD", "PENALTIES", "Hooking, 2 min")));
		assertFalse(texts.contains("4"));
		assertFalse(texts.contains("GAME FLOW"));

		Host players = box.tap("PLAYER STATS");
		assertEquals(GamePlayerFragmentActivity.class, players.activity.getClass());
		assertEquals("1001", players.activity.getIntent().getStringExtra("Gametracker activity extra game id"));
	}

	/** NFL: the drives tab; a game id with no box score shows the load error, not a grid. */
	@Test
	public void nflTabsAndMissingGame() {
		BaseConfig.CURRENT_URL_ID = "NFL_TEAM";
		List<String> texts = FromMenu.boxScore("1001").texts();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("BOX SCORE", "DRIVES", "PLAYERS", "FINAL/OT")));

		texts = FromMenu.boxScore("9999").texts();
		assertTrue(texts.toString(), texts.contains("Error 404"));
		assertFalse(texts.contains("FINAL/OT"));
	}
}
