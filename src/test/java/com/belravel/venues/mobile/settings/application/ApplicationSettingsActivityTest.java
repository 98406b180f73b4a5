/*
 * Drives the Settings screen reached from the menu and checks that checking a push tag switch
 * POSTs a new registration to /push/register, with the tags in its JSON body. If the app has not
 * yet opted in to push, the test first turns push on and replays the registration broadcast, so
 * that the tag switches become usable. Register posts are counted from a snapshot, so earlier
 * posts do not upset the expected count.
 */
package com.belravel.venues.mobile.settings.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;

import com.belravel.venues.mobile.c2dm.BetterC2DMManager;
import com.belravel.venues.mobile.util.FromMenu;
import com.belravel.venues.mobileapp.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.FeedServer;
import standin.Host;

/** Application settings (the menu's Settings entry): the push tags as switches. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationSettingsActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Finds the view showing label, takes its parent as the row, and returns that row's
	 * setting_enabled_checkbox. This only works while the label and its switch share one parent
	 * view.
	 */
	private static CompoundButton switchOf(Host host, String label) {
		View row = (View) host.find(label).getParent();
		return (CompoundButton) row.findViewById(R.id.setting_enabled_checkbox);
	}

	@Test
	public void changingATagResubmitsTheRegistrationWithTheNewTags() throws Exception {
		// A fixed ANDROID_ID and a KITKAT target SDK are set before the screen opens, so code that
		// reads them during registration sees set values.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "4a1b2c3d4e5f6789");
		app.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.KITKAT;
		Host settings = FromMenu.open("Settings");
		List<String> texts = settings.texts();
		assertTrue(texts.contains("Push Notifications"));
		assertTrue(texts.contains("Game alerts"));
		assertTrue(texts.contains("News"));
		assertTrue(texts.contains("Venue events"));

		FeedServer server = FeedServer.start();
		server.clear();
		// HAS_OPTED_IN is static state. When it is false, push is enabled step by step: click the
		// master switch, broadcast REGISTRATION carrying a registration_id, idle the main looper
		// so the receiver runs, then wait for one register POST before settling.
		if (!BetterC2DMManager.HAS_OPTED_IN) {
			switchOf(settings, "Push Notifications").performClick();
			// The host's push service answers the REGISTER intent.
			app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION")
					.addCategory("com.belravel.venues.patriotcenter").putExtra("registration_id", "reg-token-11"));
			shadowOf(Looper.getMainLooper()).idle();
			FromMenu.requests("/push/register", 1);
			settings.settle();
		}
		assertTrue(switchOf(settings, "Venue events").isEnabled());
		// Venue events must start enabled but unchecked, so the click below turns it on rather
		// than off.
		assertEquals(false, switchOf(settings, "Venue events").isChecked());

		// Posts already recorded are counted first; posts.get(before) is then the first post made
		// by this click.
		int before = server.requests("/push/register").size();
		switchOf(settings, "Venue events").performClick();
		List<FeedServer.Request> posts = FromMenu.requests("/push/register", before + 1);
		assertEquals(before + 1, posts.size());
		// With GAME and NEWS already on, checking Venue events must send a body whose tags field
		// is "GAME,NEWS,VENUE", comma-joined in that order.
		assertEquals("GAME,NEWS,VENUE", new JSONObject(posts.get(before).body).getString("tags"));
		// The screen is settled before the switch is read, so it shows the state that follows the
		// post.
		settings.settle();
		assertTrue(switchOf(settings, "Venue events").isChecked());
	}
}
