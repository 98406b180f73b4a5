/*
 * Checks the intent resolver that YinzMenuActivity exposes by building menu entries from small XML
 * snippets and resolving each one without starting anything. resolve wraps a type and a URL in an
 * Item node that also carries an AltName and a WebConfig, so types that read those find them.
 * screen strips the package from the resolved component so that simple class names can be
 * compared. Home is launched first, so the resolver runs against a real activity context with the
 * app's config in place.
 */
package com.belravel.venues.mobile.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.belravel.common.android.ui.menu.NavigationMenuEntry;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.xml.NodeFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each menu entry type opens its screen through Config's resolver (set up when the app starts). */
@RunWith(RobolectricTestRunner.class)
public class NavigationMenuTest {

	/**
	 * Every entry gets Id x and name Entry; only the type and the Url vary between calls.
	 */
	private static Intent resolve(Activity context, String type, String url) {
		NavigationMenuEntry entry = new NavigationMenuEntry(NodeFactory.nodeFromString("<Item Type=\"" + type
				+ "\" Id=\"x\"><Name>Entry</Name><AltName>Alt</AltName><Url>" + url + "</Url><WebConfig>http://localhost:18080/submenu/</WebConfig></Item>"));
		return YinzMenuActivity.INTENT_RESOLVER.intentForEntry(context, entry);
	}

	private static String screen(Activity context, String type) {
		// The regex removes everything up to the last dot, so
		// com.belravel.venues.mobile.web.WebActivity becomes WebActivity. A type that resolves to
		// null would throw here, so null cases go through resolve instead.
		return resolve(context, type, "").getComponent().getClassName().replaceAll(".*\\.", "");
	}

	@Test
	public void entriesOpenTheirScreens() {
		Activity home = FromMenu.launch().activity;
		String[][] expected = { { "HOME", "HomeActivity" }, { "VENUE_HOME", "VenueHomeActivity" }, { "BOXSCORE", "BoxScoreActivity" },
				{ "SCHEDULE", "GamestatsScheduleActivity" }, { "GAMETRACKER", "GamestatsScheduleActivity" }, { "LIVE_VIDEO", "HighlightActivity" },
				{ "MEDIA", "MediaActivity" }, { "LEAGUE", "StandingsActivity" }, { "STANDINGS", "StandingsActivity" },
				{ "CALENDAR", "VenueCalendarActivity" }, { "TEAM", "TeamActivity" }, { "TWITTER", "SocialHubActivity" },
				{ "TICKETS", "TicketsActivity" }, { "LOCATOR", "WebLocatorActivity" }, { "WEB_LOCATOR", "WebLocatorActivity" },
				{ "BYPASS", "MainActivity" }, { "NOTIFY", "NotificationActivity" }, { "WEBSITE", "WebActivity" }, { "WIDE_WEBSITE", "WebActivity" },
				{ "APPLICATION_SETTINGS", "ApplicationSettingsActivity" }, { "GOOGLE_MAPS_LOCATOR", "GoogleMapsLocator" },
				{ "WEB_SUBMENU", "LoadingSubMenuActivity" } };
		for (String[] pair : expected) {
			assertEquals(pair[0], pair[1], screen(home, pair[0]));
		}
		Intent submenu = resolve(home, "WEB_SUBMENU", "");
		// The sub-menu title comes from AltName, not Name.
		assertEquals("Alt", submenu.getStringExtra("submenu activity extra title"));
		assertEquals("http://localhost:18080/submenu/", submenu.getStringExtra("submenu activity extra config file"));
		// For WEBSITE the entry's Url is passed through unchanged as the page to load.
		assertEquals("http://localhost:18080/web/x", resolve(home, "WEBSITE", "http://localhost:18080/web/x").getStringExtra("Web activity extra url"));

		Intent browser = resolve(home, "BROWSER", "http://localhost:18080/web/x");
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://localhost:18080/web/x", browser.getDataString());

		// A yc:// link in the entry goes through YCUrlResolver; an app that is not installed opens nothing.
		assertEquals("com.belravel.venues.mobile.media.MediaActivity", resolve(home, "WEBSITE", "yc://feature/MEDIA").getComponent().getClassName());
		assertNull(resolve(home, "APP_DL_LAUNCH", ""));
		// HEADER entries also resolve to null, so a header row has no screen.
		assertNull(resolve(home, "HEADER", ""));
	}
}
