/*
 * Drives the Schedule menu entry from start to finish. It reads the rendered texts, then scrolls
 * the games list to its last row to reach the upcoming section, taps that section's tickets button
 * and checks the web screen's intent extras. It then scrolls back to the top and taps a finished
 * game to check the box-score screen and the game id it receives.
 */
package com.belravel.venues.mobile.gamestats.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belravel.venues.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.venues.mobile.util.FromMenu;
import com.belravel.venues.mobile.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class GamestatsScheduleActivityTest {

	/** The Schedule menu entry: sections of games; a game opens its box score, Tickets the web page. */
	@Test
	public void scheduleEntryShowsGamesAndOpensBoxScoreAndTickets() {
		Host schedule = FromMenu.open("Schedule");
		List<String> texts = schedule.texts();
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("GAME TRACKER", "DECEMBER",
				"Rams", "104", "110", "FINAL/OT", "Hawks", "3RD 4:12")));
		android.widget.ListView list = (android.widget.ListView) schedule.activity.findViewById(com.belravel.common.android.loading.ListLoadingActivity.RESOURCE_ID_LIST);
		// Selecting index count - 1 scrolls the list to its end, where the second check expects
		// the upcoming game, its record, broadcast line and ticket button.
		list.setSelection(list.getCount() - 1);
		schedule.settle();
		texts = schedule.texts();
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("UPCOMING", "Bears", "15-25", "CH 9 | 1020 AM", "Buy Tickets")));

		Host tickets = schedule.tap("Buy Tickets");
		assertEquals(WebActivity.class, tickets.activity.getClass());
		// The link and title reach WebActivity only as intent extras under these literal keys, so
		// the keys must match character for character.
		assertEquals("http://localhost:18080/web/tickets/1003", tickets.activity.getIntent().getStringExtra("Web activity extra url"));
		assertEquals("BUY TICKETS", tickets.activity.getIntent().getStringExtra("Web activity extra title"));

		// Scrolls back to row 0 so the finished game's row is on screen again before its team name
		// is tapped.
		list.setSelection(0);
		schedule.settle();
		Host box = schedule.tap("Rams");
		assertEquals(BoxScoreActivity.class, box.activity.getClass());
		assertEquals("1001", box.activity.getIntent().getStringExtra("Gametracker activity extra game id"));
		assertTrue(box.texts().contains("FINAL/OT"));
	}
}
