/*
 * Opens Stadium Map from the Fan Services menu and checks that GoogleMapsLocator is the screen
 * shown. The entry's title must appear upper-cased, along with a text giving the map's centre
 * coordinates and zoom.
 */
package com.belravel.venues.mobile.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belravel.venues.mobile.util.FromMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class GoogleMapsLocatorTest {

	@Test
	public void theMapIsCentredOnTheVenueUnderTheEntrysTitle() {
		Host map = FromMenu.open("Fan Services").tap("Stadium Map");
		assertEquals(GoogleMapsLocator.class, map.activity.getClass());
		assertTrue(map.texts().toString(), map.texts().containsAll(java.util.Arrays.asList("STADIUM MAP", "Map centred at 40.0, -75.0 (zoom 18.0)")));
	}
}
