/*
 * Drives the sub-menu screen end to end: it launches home, opens the menu and its Fan Services
 * entry, then checks the rows built from the loaded feed and the Intent each row starts. Rows are
 * pressed through FromMenu.press, which clicks the nearest clickable parent and returns the next
 * started activity's Intent without opening that screen. Because nothing is opened, the same menu
 * Host serves every press. A second screen is opened directly with a config URL the feed server
 * does not serve, to check the empty case.
 */
package com.belravel.venues.mobile.util;

import static com.belravel.venues.mobile.util.FromMenu.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.belravel.venues.mobileapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;

import standin.Host;

/** The sub-menu a WEB_SUBMENU menu entry opens: its sections and entries, each opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class LoadingSubMenuActivityTest {

	/**
	 * Application context used to build the Intent for the sub-menu that is opened directly rather
	 * than through a menu entry.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void entriesOpenTheirScreensAndAMissingFeedLeavesItEmpty() {
		Host menu = FromMenu.launch().tap("icon_menu").tap("Fan Services");
		assertEquals(LoadingSubMenuActivity.class, menu.activity.getClass());
		assertTrue(menu.texts().toString(), menu.texts().containsAll(Arrays.asList("Fan Services", "At the Venue", "Stadium Map",
				"Where the venue is", "Help", "Privacy Policy")));
		// An entry of a type this version doesn't know is left out; the ones after it still show.
		assertFalse(menu.texts().contains("Arcade"));

		// Each pair holds a row label and the class name that follows com.belravel.venues.mobile.
		// The label is also the assertion message, so a failure names the row.
		String[][] expected = { { "Stadium Map", "locator.GoogleMapsLocator" }, { "Find Food and Services", "locator.WebLocatorActivity" },
				{ "Photo Keepsake", "keepsake.KeepsakeActivity" }, { "Fan Zone", "web.WebActivity" }, { "Scan a Code", "qr.QrActivity" },
				{ "Send Feedback", "feedback.FeedbackActivity" }, { "Privacy Policy", "privacy.PrivacyPolicyActivity" } };
		for (String[] pair : expected) {
			assertEquals(pair[0], "com.belravel.venues.mobile." + pair[1], press(menu, pair[0]).getComponent().getClassName());
		}
		Intent web = press(menu, "Fan Zone");
		assertEquals("http://localhost:18080/fan_page/", web.getStringExtra("Web activity extra url"));
		assertEquals("FAN ZONE", web.getStringExtra("Web activity extra title"));
		// The extras map is read back as a HashMap, so the resolver must put a serializable
		// HashMap under this key.
		assertEquals("TYPE_VENUE", ((HashMap<?, ?>) web.getSerializableExtra("Web activity extra map")).get("invenue"));
		assertEquals("Stadium Map", press(menu, "Stadium Map").getStringExtra("Google Maps Locator activity extra title"));

		// A sub-menu whose feed is unavailable shows no rows.
		Host missing = Host.open(new Intent(app, LoadingSubMenuActivity.class).putExtra(LoadingSubMenuActivity.EXTRA_TITLE, "Extras")
				.putExtra(LoadingSubMenuActivity.EXTRA_CONFIG, "http://localhost:18080/submenu/missing"));
		assertTrue(missing.texts().contains("Extras"));
		// A failed load hides the list frame rather than leaving it visible and empty, while the
		// title still comes from EXTRA_TITLE.
		assertFalse(missing.activity.findViewById(R.id.table_list_frame).isShown());
	}
}
