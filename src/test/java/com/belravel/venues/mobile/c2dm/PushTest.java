/*
 * Robolectric tests of push registration and push messages. deliver plays the host's push service
 * by broadcasting its intents to the app's receiver. The first test opts in from settings, which
 * starts REGISTER; a REGISTRATION reply posts the token as JSON to the local FeedServer and stores
 * it, and turning the switch off starts UNREGISTER. The second test checks that a push is ignored
 * until the app is registered. After registration, each push becomes a notification with the
 * message's first line as title, and tapping it leads through a dialog to Home and then the box
 * score.
 */
package com.belravel.venues.mobile.c2dm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CompoundButton;

import com.belravel.venues.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.venues.mobile.home.HomeActivity;
import com.belravel.venues.mobile.settings.application.ApplicationSettingsActivity;
import com.belravel.venues.mobile.util.FromMenu;
import com.belravel.venues.mobile.util.config.Config;
import com.belravel.venues.mobileapp.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import standin.FeedServer;
import standin.Host;

/** Push registration: the host's push service answers the app's REGISTER and UNREGISTER. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** The host's push service delivers one of its intents to the app, whose package is its category. */
	private void deliver(Intent intent) {
		// The app's package name is added as a category, as the push service addresses it.
		intent.addCategory(app.getPackageName());
		// as a phone resolves it: the receiver's filter takes the intent
		assertEquals(C2DMReceiver.class.getName(), app.getPackageManager().queryBroadcastReceivers(intent, 0).get(0).activityInfo.name);
		app.sendBroadcast(intent);
		// Idling the main looper runs the receiver before the test checks its effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Each test is a new process: the manager's cached preferences belong to the last one's. */
	@Before
	public void freshProcess() throws Exception {
		FromMenu.newProcess();
	}

	@Test
	public void optingInRegistersAndPostsTheIdThenOptingOutUnregisters() throws Exception {
		FeedServer server = FeedServer.start();
		server.clear();
		// Sets a known Android id on the device before registering.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "4a1b2c3d4e5f6789");

		// Home loads the config; its push prompt (once a process) opens the settings this way on Enable
		Host.open(new Intent(app, HomeActivity.class));
		// The extra marks the screen as opened from the prompt's Enable, which starts
		// registration.
		Host settings = Host.open(new Intent(app, ApplicationSettingsActivity.class)
				.putExtra("Notifications enabled from popup", true));

		// The next service started must be the registration request, naming the project id as
		// sender.
		Intent register = shadowOf(app).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
		assertEquals(app.getString(R.string.google_api_project_id), register.getStringExtra("sender"));

		deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-token-1"));
		// Reads the posts to /push/register, expecting one.
		List<FeedServer.Request> posts = FromMenu.requests("/push/register", 1);
		assertEquals(1, posts.size());
		JSONObject sent = new JSONObject(posts.get(0).body);
		assertEquals("reg-token-1", sent.getString("token"));
		assertEquals("venue_app", sent.getString("app_id"));
		assertEquals("ANDROID", sent.getString("platform"));
		assertEquals("1.1", sent.getString("version"));
		assertEquals("GAME,NEWS", sent.getString("tags"));
		assertFalse(sent.getString("id").isEmpty());
		// The token is stored in the manager's preferences under PREF_REGISTRATION_KEY.
		assertEquals("reg-token-1", app.getSharedPreferences(BetterC2DMManager.PREFERENCES_FILE_NAME, Context.MODE_PRIVATE)
				.getString(BetterC2DMManager.PREF_REGISTRATION_KEY, null));
		// settle lets the settings screen update, so the switch reflects the registration.
		settings.settle();
		CompoundButton pushSwitch = (CompoundButton) settings.activity.findViewById(R.id.setting_enabled_checkbox);
		assertTrue(pushSwitch.isChecked());

		// Tapping the checked switch opts out and starts the UNREGISTER service.
		pushSwitch.performClick();
		Intent unregister = shadowOf(app).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.UNREGISTER", unregister.getAction());
		// A REGISTRATION reply with the unregistered extra confirms the removal, after which the
		// app is neither registered nor opted in.
		deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("unregistered", app.getPackageName()));
		assertFalse(BetterC2DMManager.isRegistered());
		assertFalse(BetterC2DMManager.HAS_OPTED_IN);
	}

	@Test
	public void aPushPostsANotificationWhoseTapShowsTheMessageAndOpensTheGame() throws Exception {
		FeedServer.start();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "4a1b2c3d4e5f6789");
		// A null APP_ID models a push arriving before any screen has loaded the config.
		Config.APP_ID = null; // no screen has run
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The "\\n" in the message is a backslash followed by n, not a newline; the app splits
		// title and text at it.
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("tag", "GAME")
				.putExtra("message", "Final: Patriots 102, Hawks 98\\nThe Patriots win at home.")
				.putExtra("sound", "default").putExtra("id", "1001");

		// not registered: nothing is shown
		BetterC2DMManager.REGISTRATION_KEY = null;
		deliver(push);
		assertEquals(0, shadowOf(notifications).getAllNotifications().size());

		deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-token-2"));
		deliver(push);
		// A copy whose message begins with the separator has an empty title line, and its sound is
		// not the default one.
		deliver(new Intent(push).putExtra("message", "\\nGates open at 5:30 PM.").putExtra("sound", "horn.caf"));
		List<Notification> shown = shadowOf(notifications).getAllNotifications();
		// One notification for each push delivered after registration.
		assertEquals(2, shown.size());
		Notification game = shown.get(0);
		assertEquals("Final: Patriots 102, Hawks 98", game.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("The Patriots win at home.", game.extras.getCharSequence(Notification.EXTRA_TEXT).toString().trim());
		assertTrue((game.defaults & Notification.DEFAULT_SOUND) != 0);
		// no title line: the app's name; an unknown sound: the default one
		assertEquals(app.getString(R.string.push_app_name), shown.get(1).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertTrue((shown.get(1).defaults & Notification.DEFAULT_SOUND) != 0);

		// The notification's content intent opens a dialog that shows both the title and the text.
		Host dialog = Host.open(shadowOf(game.contentIntent).getSavedIntent());
		assertTrue(dialog.texts().containsAll(Arrays.asList("Final: Patriots 102, Hawks 98", "The Patriots win at home.")));
		// Open leads to Home, whose next screen is the box score for the push's game id.
		Host home = dialog.tap("Open");
		assertTrue(home.activity instanceof HomeActivity);
		Host box = home.next();
		assertEquals(BoxScoreActivity.class, box.activity.getClass());
		assertEquals("1001", box.activity.getIntent().getStringExtra("Gametracker activity extra game id"));
	}
}
