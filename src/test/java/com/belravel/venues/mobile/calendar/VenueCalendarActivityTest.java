/*
 * Drives the calendar screen under Robolectric through Host, which taps views, reads the visible
 * texts and follows the activities that get started. One test reaches the screen from the home
 * menu, pages back with the left title-bar arrow to the feed's games, and checks which screen and
 * game id each tapped day or game opens. The other test switches to the venue config, opens the
 * screen directly, and checks that it starts on the first month with an event and that the arrows
 * stop at months that hold events. Expected month titles are worked out from the clock at run
 * time, so the tests follow the current month.
 */
package com.belravel.venues.mobile.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.venues.mobile.util.FromMenu;
import com.belravel.venues.mobileapp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import standin.Host;

/** The calendar from the menu: the team's games (a league feature) or the venue's events. */
@RunWith(RobolectricTestRunner.class)
public class VenueCalendarActivityTest {

	/**
	 * Application context that the venue test uses to build its launch intent.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * FromMenu's rule runs around every test, so both tests start from the configuration it sets
	 * up.
	 */
	@Rule
	public final TestRule config = FromMenu.configured();

	/** The title of the month the given number of months after this one. */
	private static String month(int ahead) {
		// Locale.US keeps the pattern's month name in English whatever the default locale is,
		// which matches the calendar's title text. An ahead of 0 names the current month; an ahead
		// of 3 names the month three later.
		return YearMonth.now().plusMonths(ahead).format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.US));
	}

	private Host openFromMenu() {
		// The launch may show a prompt first; it is dismissed only when a Cancel button is found,
		// because find returns null when it is absent.
		Host home = FromMenu.launch();
		if (home.find("Cancel") != null) {
			home.tap("Cancel");
		}
		// Each tap returns the Host of whatever screen is in front, so the menu icon and then its
		// Calendar entry lead to the calendar's Host.
		return home.tap("icon_menu").tap("Calendar");
	}

	@Test
	public void gameCalendarOpensOnThisMonthAndPagesBackToTheGamesWithResults() {
		Host calendar = openFromMenu();
		assertEquals(VenueCalendarActivity.class, calendar.activity.getClass());
		// The game calendar opens on the current month, not on the month of the next game.
		assertTrue(calendar.texts().toString(), calendar.texts().contains(month(0)));
		// The feed's games (Dec 12, 16 and 20, 2026): one arrow press a month back to them.
		long back = ChronoUnit.MONTHS.between(YearMonth.of(2026, 12), YearMonth.now());
		// Each press of the left arrow moves back one month, so the loop runs once for every month
		// between the games' month and now.
		for (long i = 0; i < back; i++) {
			calendar.activity.findViewById(R.id.titlebar_arrows_left).performClick();
		}
		// The clicks only queue the page changes; settle lets them finish before the texts are
		// read.
		calendar.settle();
		List<String> texts = calendar.texts();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("December 2026", "RAM", "W 110-104", "HAW", "@ BEA")));
		// Tapping a day number switches the day list to that day; this one holds a live game,
		// which shows its period and clock.
		calendar.tap("16");
		assertTrue(calendar.texts().toString(), calendar.texts().containsAll(Arrays.asList("Hawks", "Patriots", "3RD 4:12")));
		// The game id goes to the opened screen as an intent extra under this literal key.
		assertEquals("1002", calendar.tap("Hawks").activity.getIntent().getStringExtra("Gametracker activity extra game id"));
		calendar.tap("12");
		assertTrue(calendar.texts().toString(), calendar.texts().contains("Rams"));
		// The day's page opens the game's box score.
		Host box = calendar.tap("Rams");
		// A game that is over opens its box score, not the screen the live game opened.
		assertEquals("com.belravel.venues.mobile.gamestats.boxscore.BoxScoreActivity", box.activity.getClass().getName());
		assertEquals("1001", box.activity.getIntent().getStringExtra("Gametracker activity extra game id"));
	}

	@Test
	public void venueCalendarJumpsToTheNextMonthWithAnEventAndArrowsStayWhereEventsLie() {
		// The config id is set before the screen is opened, so the screen loads the venue's events
		// instead of the team's games.
		BaseConfig.CURRENT_URL_ID = "VENUE_TEAM";
		Host calendar = Host.open(new Intent(app, VenueCalendarActivity.class));
		// The screen does not start on the current month: it opens on the first month ahead that
		// has an event.
		List<String> texts = calendar.texts();
		// The feed's events lie one and three months ahead.
		assertTrue(texts.toString(), texts.contains(month(1)));

		// Pressing left on the earliest event month leaves the title unchanged, because there is
		// no earlier month with events.
		calendar.activity.findViewById(R.id.titlebar_arrows_left).performClick();
		calendar.settle();
		assertTrue(calendar.texts().contains(month(1)));

		// The day's page opens a native event's detail, a web event's page.
		Host detail = calendar.tap("Winter Lights Concert");
		assertEquals("com.belravel.venues.mobile.home.venue.event.EventDetailActivity", detail.activity.getClass().getName());
		// A native event's id travels under the blog article key, not the game key.
		assertEquals("2001", detail.activity.getIntent().getStringExtra("blog article extra article id"));
		calendar.tap("22");
		assertTrue(calendar.texts().toString(), calendar.texts().contains("Ice Show"));
		Host web = calendar.tap("Ice Show");
		// A web event does not open a native detail; its page address goes to the web screen as an
		// extra.
		assertEquals("http://localhost:18080/web/events/2002", web.activity.getIntent().getStringExtra("Web activity extra url"));

		// Two right presses go from the first event month to the month three ahead.
		calendar.activity.findViewById(R.id.titlebar_arrows_right).performClick();
		calendar.activity.findViewById(R.id.titlebar_arrows_right).performClick();
		calendar.settle();
		assertTrue(calendar.texts().toString(), calendar.texts().contains(month(3)));
		// One more press leaves the title on that month, because no later month has events.
		calendar.activity.findViewById(R.id.titlebar_arrows_right).performClick();
		calendar.settle();
		assertTrue(calendar.texts().contains(month(3)));
	}
}
