/*
 * Checks the Venue Home screen reached from Home's side menu. In its event list, one event opens a
 * web page and another opens the event detail screen with its date, title, text and ticket link.
 * The detail screen is also opened directly by intent, once for an event without time or tickets
 * and once for an id the feed lacks.
 */
package com.belravel.venues.mobile.home.venue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.belravel.venues.mobile.home.venue.event.EventDetailActivity;
import com.belravel.venues.mobile.util.FromMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import standin.Host;

/** Venue home from the menu, its events, and the event detail a native event opens. */
@RunWith(RobolectricTestRunner.class)
public class VenueHomeActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Set again before each test from the launcher start in setUp. Only the first test taps
	 * through it.
	 */
	private Host home;

	@Before
	public void setUp() {
		// The app starts from the launcher (Home loads the config).
		home = FromMenu.launch();
	}

	@Test
	public void eventsOpenTheirDetailOrWebPage() {
		// icon_menu opens the side menu, from which the Venue Home entry is tapped.
		Host venue = home.tap("icon_menu").tap("Venue Home");
		assertEquals(VenueHomeActivity.class, venue.activity.getClass());
		List<String> texts = venue.texts();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Winter Lights Concert", "Ice Show")));

		// An event whose row leads to a web page opens WebActivity with that event's page as the
		// url extra.
		Host web = venue.tap("Ice Show");
		assertEquals("com.belravel.venues.mobile.web.WebActivity", web.activity.getClass().getName());
		assertEquals("http://localhost:18080/web/events/2002", web.activity.getIntent().getStringExtra("Web activity extra url"));

		// A native event opens EventDetailActivity, whose title is upper-cased and whose date is
		// split into month and day.
		Host detail = venue.tap("Winter Lights Concert");
		assertEquals(EventDetailActivity.class, detail.activity.getClass());
		texts = detail.texts();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("JAN", "15", "WINTER LIGHTS CONCERT", "Doors open at 7 PM. Parking in lots A and B.")));
		Host tickets = detail.tap("Buy Tickets");
		assertEquals("http://localhost:18080/web/tickets/2001", tickets.activity.getIntent().getStringExtra("Web activity extra url"));
	}

	@Test
	public void eventWithoutTimeOrTicketsAndAMissingEvent() {
		// The detail screen takes the event id under this extra key. Event 2003 shows its title
		// but no ticket button.
		Intent intent = new Intent(app, EventDetailActivity.class).putExtra("blog article extra article id", "2003");
		List<String> texts = Host.open(intent).texts();
		assertTrue(texts.toString(), texts.contains("FAMILY OPEN HOUSE"));
		assertTrue(texts.toString(), !texts.contains("Buy Tickets"));

		// For an id the feed does not contain, the screen still opens, and the only check is that
		// no ticket button appears.
		intent = new Intent(app, EventDetailActivity.class).putExtra("blog article extra article id", "9999");
		texts = Host.open(intent).texts();
		assertTrue(texts.toString(), !texts.contains("Buy Tickets"));
	}
}
