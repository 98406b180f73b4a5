/*
 * Tests the in-venue check for a geofenced screen and the LocationCache behind it. The first test
 * grants location, sets fixes with phoneAt, and opens HighlightActivity, which sends the fix to
 * the local FeedServer whose answer decides userIsInVenue. A young cached fix keeps counting after
 * the user leaves, and an old one is replaced by the new fix. The second test checks expiry by the
 * age of the stored fix.
 */
package com.belravel.common.android.location;

import static com.belravel.venues.mobile.util.FromMenu.phoneAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.belravel.venues.mobile.home.HomeActivity;
import com.belravel.venues.mobile.live.highlights.HighlightActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.FeedServer;
import standin.Host;

/** The in-venue check: the stand-in measures the sent fix against its venue (Home/venue.xml). */
@RunWith(RobolectricTestRunner.class)
public class VenueCheckTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Each venue check is a request to this path, with the fix in its query.
	 */
	private static List<FeedServer.Request> checks(FeedServer server) {
		return server.requests("/Home/YinzNode");
	}

	@Test
	public void theGatedScreenFollowsTheStandInsAnswerForTheFixAndItsCache() {
		FeedServer server = FeedServer.start();
		// Granting both permissions and enabling GPS lets the app read the fixes set by phoneAt;
		// the cleared cache makes the first check use a fresh fix.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		LocationCache.clear(app);
		Host.open(new Intent(app, HomeActivity.class));

		// inside the venue (about 25 m from its centre)
		phoneAt(38.8302, -77.3101);
		server.clear();
		Host.open(new Intent(app, HighlightActivity.class));
		assertTrue(GeoFencedVenueActivity.userIsInVenue());
		// The query must hold the exact a, b and error values the app computes from this fix.
		String query = checks(server).get(0).query;
		assertTrue(query, query.contains("a=116.1403") && query.contains("b=-38.4799") && query.contains("error=20"));
		// The checked fix is stored in LocationCache.
		assertEquals(38.8302, LocationCache.retrieve(app).getLatitude(), 1e-9);

		// the user walks out (about 2 km away): the cached fix still counts while it is young
		phoneAt(38.8480, -77.3100);
		Host.open(new Intent(app, HighlightActivity.class));
		assertTrue(GeoFencedVenueActivity.userIsInVenue());

		// once the cached fix is older than the screen's expiry, the new fix is checked: out
		LocationCache.store(app, phoneAt(38.8302, -77.3101, 10 * 60 * 1000));
		phoneAt(38.8480, -77.3100);
		// Clearing the recorded requests makes get(0) below the check sent for the outside fix.
		server.clear();
		Host.open(new Intent(app, HighlightActivity.class));
		assertFalse(GeoFencedVenueActivity.userIsInVenue());
		// The outside fix yields a different a value from the inside one, so this is the new fix
		// being checked.
		assertTrue(checks(server).get(0).query.contains("a=116.158"));
	}

	@Test
	public void theLocationCacheExpiresWithTheAgeOfItsFix() {
		LocationCache.clear(app);
		// An empty cache counts as expired for any maximum age, and retrieve gives null.
		assertTrue(LocationCache.isExpired(app, 60000));
		assertNull(LocationCache.retrieve(app));

		Location loc = new Location(LocationManager.NETWORK_PROVIDER);
		loc.setLatitude(38.83);
		loc.setLongitude(-77.31);
		// The fix is 30 s old, so below it is fresh against a 60 s limit and expired against a 10
		// s limit.
		loc.setTime(System.currentTimeMillis() - 30000);
		LocationCache.store(app, loc);
		assertFalse(LocationCache.isExpired(app, 60000));
		assertTrue(LocationCache.isExpired(app, 10000));
		assertEquals(-77.31, LocationCache.retrieve(app).getLongitude(), 1e-9);

		// a fix without a time counts from now
		loc.setTime(0);
		LocationCache.store(app, loc);
		// With time 0 the fix counts as taken now, so even a 1 s limit is not exceeded.
		assertFalse(LocationCache.isExpired(app, 1000));

		LocationCache.clear(app);
		// After clear, even Long.MAX_VALUE reports expired, so emptiness, not age, decides here.
		assertTrue(LocationCache.isExpired(app, Long.MAX_VALUE));
	}
}
