/*
 * Exercises the check-in screens reached from the More menu: the summary with past check-ins, the
 * prompt shown when no check-in service is authorized, the nearby places list and posting a
 * check-in. usePlaces switches the Places service on or off through CheckinServicesManager,
 * passing a listener that ignores its callbacks. The main test then grants location permissions,
 * sets the phone's position and reads both the search request the list sends and the two requests
 * a check-in sends. The other tests check that place distances are written with a decimal point
 * under a German default locale, and that only the venue's own places are listed while GPS is off.
 */
package com.belravel.venues.mobile.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;

import com.belravel.venues.mobile.checkin.data.Location;
import com.belravel.venues.mobile.settings.social.SocialSettingsActivity;
import com.belravel.venues.mobile.social.checkin.CheckinServicesManager;
import com.belravel.venues.mobile.social.facebook.FacebookManager;
import com.belravel.venues.mobile.util.FromMenu;
import com.belravel.venues.mobileapp.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLDecoder;
import java.util.List;
import java.util.Locale;

import standin.FeedServer;
import standin.Host;

/** Check-in (the More menu's entry): the summary, past check-ins, nearby places and a check-in. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h1400dp")
public class CheckInActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The tests read the service state directly afterwards, so the authorization callbacks have
	 * nothing to do.
	 */
	private static final CheckinServicesManager.ServiceAuthorizationListener NO_ONE = new CheckinServicesManager.ServiceAuthorizationListener() {
		public void onServiceAuthorized(boolean success, CheckinServicesManager.CheckinServiceSelection selection, boolean show_popup) {
		}

		public void onServiceDeauthorized(CheckinServicesManager.CheckinServiceSelection selected_service) {
		}
	};

	private Host checkIns() {
		// Check-in is reached through the More menu, and the check confirms that the tap really
		// opened CheckInActivity.
		Host checkins = FromMenu.open("More").tap("Check-in");
		assertTrue(checkins.activity instanceof CheckInActivity);
		return checkins;
	}

	/** The phone's Facebook account, with Places chosen for check-ins (Social settings keeps that row hidden). */
	private void usePlaces(boolean on) {
		CheckinServicesManager checkins = CheckinServicesManager.getInstance(app);
		if (on) {
			// The account's auth info is stored before the synchronous authorize call, which
			// passes false for show_popup so no popup is shown.
			FacebookManager.setAuthInfo(app, "standin-token", "0");
			checkins.authorizeFacebookPlacesSync(app, NO_ONE, false);
		} else {
			// Deauthorizing leaves no check-in service selected, which is the state that makes the
			// screen prompt for one.
			checkins.deauthorizeFacebookPlaces(app, NO_ONE);
		}
	}

	@Test
	public void aPhoneThatWritesDecimalCommasGetsThePlacesDistanceToo() throws Exception {
		// The default locale is saved so the finally block can put it back, because it is
		// process-wide and would leak into later tests.
		Locale phone = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			android.location.Location here = new android.location.Location(LocationManager.GPS_PROVIDER);
			here.setLatitude(41.0);
			here.setLongitude(-81.0);
			// The place lies 0.0027 degrees of latitude north of the phone's position, about
			// 0.0027 × 69 ≈ 0.19 miles.
			Location grill = new Location(new JSONObject("{\"id\": \"5002\", \"name\": \"Arena Grill\", \"location\": {\"latitude\": 41.0027, \"longitude\": -81.0}}"),
					CheckinServicesManager.CheckinServiceSelection.FB_PLACES, here);
			// Under the German locale a default number format would give "0,19", so this checks
			// that the distance still uses a decimal point.
			assertEquals("0.19 mi", grill.distance);
		} finally {
			Locale.setDefault(phone);
		}
	}

	@Test
	public void aPlaceNearbyIsCheckedInWithAMessage() throws Exception {
		// The test starts with no service selected, so the first Check-in now press shows the
		// prompt.
		usePlaces(false);
		Host checkins = checkIns();
		List<String> texts = checkins.texts();
		assertTrue(texts.contains("CHECK-IN"));
		assertTrue(texts.contains("1,204"));
		assertTrue(texts.contains("Rams vs. Patriots"));
		assertTrue(texts.contains("Dec 16, 7:00 PM"));
		assertTrue(texts.contains("PAST CHECK-INS"));
		assertTrue(texts.contains("Hawks vs. Patriots"));
		assertTrue(texts.contains("Patriots Arena"));
		assertTrue(texts.contains("W 104-99"));

		// No check-in service yet: the prompt leads to the social settings.
		checkins.tap("Check-in now");
		// Confirming the prompt with the positive button is what starts the social settings
		// screen.
		FromMenu.answer(checkins, "Not authorized", AlertDialog.BUTTON_POSITIVE);
		assertTrue(checkins.next().activity instanceof SocialSettingsActivity);

		usePlaces(true);
		// Both location permissions are granted before the places screen opens, so the screen can
		// use the position set next.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		FromMenu.phoneAt(41.0, -81.0);
		FeedServer server = FeedServer.start();
		// The recorded requests are cleared, so index 0 below refers to requests made from here
		// on.
		server.clear();
		Host places = checkins.tap("Check-in now");
		assertTrue(places.activity instanceof LocationsActivity);
		texts = places.texts();
		assertTrue(texts.contains("Main Arena"));
		assertTrue(texts.contains("Patriots Arena"));
		assertTrue(texts.contains("Arena Grill"));
		// The grill's distance here matches the number worked out in the locale test.
		assertTrue(texts.contains("0.19 mi"));
		assertFalse(texts.contains("Riverside Park"));
		String query = URLDecoder.decode(server.requests("/graph/search").get(0).query, "UTF-8");
		// The search is centred on the phone's position, limited to a distance of 1000 and
		// restricted to places.
		assertTrue(query, query.contains("center=41.0,-81.0") && query.contains("distance=1000") && query.contains("type=place"));

		Host post = places.tap("Arena Grill");
		assertTrue(post.activity instanceof CheckInPostActivity);
		texts = post.texts();
		assertTrue(texts.contains("Rams vs. Patriots"));
		assertTrue(texts.contains("Arena Grill"));
		assertTrue(texts.contains("Facebook Places"));
		((EditText) post.activity.findViewById(R.id.checkin_post_input)).setText("Here for tip-off");
		// The submit button is reached through its private field, and clicking it sends the
		// check-in.
		ReflectionHelpers.<View>getField(post.activity, "submitButton").performClick();
		FromMenu.requests("/checkin_submit", 1);
		post.settle();
		// The post to the check-ins endpoint carries the typed message and the chosen place's id.
		String checkin = URLDecoder.decode(server.requests("/graph/me/checkins").get(0).body, "UTF-8");
		assertTrue(checkin, checkin.contains("message=Here for tip-off") && checkin.contains("place=5002"));
		FeedServer.Request report = server.requests("/checkin_submit").get(0);
		// The query and the body are joined, so the check finds the game id and location fields
		// wherever the request carries them.
		String sent = URLDecoder.decode(report.query + "&" + report.body, "UTF-8");
		assertTrue(sent, sent.contains("id=1003") && sent.contains("location=5002") && sent.contains("location_name=Arena Grill"));
		assertTrue(post.texts().contains("Check-in successful"));
	}

	@Test
	public void withoutTheLocationOnlyTheVenuesOwnPlacesAreListed() {
		usePlaces(true);
		FromMenu.config();
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// With the GPS provider off there is no position, so only the venue's own locations can be
		// listed.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		// The places screen is opened directly, without going through the summary screen.
		Host places = Host.open(new android.content.Intent(app, LocationsActivity.class));
		List<String> texts = places.texts();
		assertTrue(texts.contains("Main Arena"));
		assertTrue(texts.contains("Fan Plaza"));
		assertFalse(texts.contains("Arena Grill"));
	}
}
