package com.belravel.venues.mobile.gamestats.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.belravel.common.android.ui.menu.NavigationMenu;
import com.belravel.common.android.ui.menu.NavigationMenuEntry;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.venues.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.venues.mobile.util.config.Config;
import com.belravel.venues.mobile.web.WebActivity;
import com.belravel.venues.mobileapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.FeedServer;
import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class GamestatsScheduleActivityTest {

	private Application app;

	@Before
	public void setUp() {
		FeedServer.start();
		Config.loadStaticConfig();
		app = RuntimeEnvironment.getApplication();
		Config.loadContextConfig(app);
	}

	/** The Schedule menu entry: sections of games; a game opens its box score, Tickets the web page. */
	@Test
	public void scheduleEntryShowsGamesAndOpensBoxScoreAndTickets() {
		Intent intent = null;
		for (NavigationMenuEntry entry : NavigationMenu.getEntries(app, R.raw.navigation_menu)) {
			if (entry.type == NavigationMenuEntry.Type.SCHEDULE) {
				intent = YinzMenuActivity.INTENT_RESOLVER.intentForEntry(app, entry);
			}
		}
		Host schedule = Host.open(intent);
		List<String> texts = schedule.texts();
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("GAME TRACKER", "DECEMBER",
				"Rams", "104", "110", "FINAL/OT", "Hawks", "3RD 4:12")));
		android.widget.ListView list = (android.widget.ListView) schedule.activity.findViewById(com.belravel.common.android.loading.ListLoadingActivity.RESOURCE_ID_LIST);
		list.setSelection(list.getCount() - 1);
		schedule.settle();
		texts = schedule.texts();
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("UPCOMING", "Bears", "15-25", "CH 9 | 1020 AM", "Buy Tickets")));

		Host tickets = schedule.tap("Buy Tickets");
		assertEquals(WebActivity.class, tickets.activity.getClass());
		assertEquals("http://localhost:18080/web/tickets/1003", tickets.activity.getIntent().getStringExtra("Web activity extra url"));
		assertEquals("BUY TICKETS", tickets.activity.getIntent().getStringExtra("Web activity extra title"));

		list.setSelection(0);
		schedule.settle();
		Host box = schedule.tap("Rams");
		assertEquals(BoxScoreActivity.class, box.activity.getClass());
		assertEquals("1001", box.activity.getIntent().getStringExtra("Gametracker activity extra game id"));
		assertTrue(box.texts().contains("FINAL/OT"));
	}
}
