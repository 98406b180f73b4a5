package com.belravel.venues.mobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belravel.venues.mobile.c2dm.BetterC2DMManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.FeedServer;
import standin.Host;

/** Home, opened as the launcher opens it, on the stand-in's home feed. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		FeedServer.start();
		BetterC2DMManager.HAS_ACKED = true;
	}

	private Host launch() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(HomeActivity.class.getName(), launcher.getComponent().getClassName());
		return Host.open(launcher);
	}

	private Intent click(Host host, String text) {
		View view = host.find(text);
		assertNotNull("no " + text + " in " + host.texts(), view);
		while (!view.isClickable()) {
			view = (View) view.getParent();
		}
		view.performClick();
		host.settle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void launcherOpensHomeWithTheHomeFeedAlertListsAndRadio() {
		Host home = launch();
		List<String> texts = home.texts();
		assertTrue(texts.toString(), texts.contains("Doors open at 5:30 PM for tonight's game."));
		assertTrue(texts.containsAll(java.util.Arrays.asList("OPEN", "DISMISS", "MEDIA", "SCHEDULE", "SCORES", "TWEETS")));
		assertTrue(texts.toString(), texts.contains("Team Radio"));

		Intent web = click(home, "OPEN");
		assertEquals("com.belravel.venues.mobile.web.WebActivity", web.getComponent().getClassName());
		assertEquals("http://localhost:18080/web/gates", web.getStringExtra("Web activity extra url"));
		assertEquals("alert-7", web.getStringExtra("Web activity extra analytics minor res"));

		// Dismiss shows the live game's box: score, state and the first leader tab.
		click(home, "DISMISS");
		texts = home.texts();
		assertFalse(texts.contains("DISMISS"));
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("HAW @ PAT", "68", "71", "3RD 4:12", "Dee Hart", "20 PTS")));
		click(home, "REB");
		assertTrue(home.texts().toString(), home.texts().contains("11 REB"));
		assertFalse(home.texts().contains("Dee Hart"));

		// The one-time alert is not shown on the next launch.
		assertFalse(launch().texts().contains("DISMISS"));
	}

	@Test
	public void boxAndListRowsOpenTheirScreens() {
		app.getSharedPreferences("Home activity shared preferences", Context.MODE_PRIVATE).edit()
				.putString("Home activity preference previous alert ids", "alert-7").commit();
		Host home = launch();
		assertFalse(home.texts().contains("DISMISS"));

		Intent box = click(home, "3RD 4:12");
		assertEquals("1002", box.getStringExtra("Gametracker activity extra game id"));

		click(home, "SCORES");
		assertNotNull(home.find("Rams"));
		click(home, "TWEETS");
		Host tweet = home.tap("Parking lots open at 4:30 PM.");
		assertEquals("com.belravel.venues.mobile.twitter.TwitterActivity", tweet.activity.getClass().getName());

		click(home, "SCHEDULE");
		Host next = home.tap("BEA");
		assertEquals("1003", next.activity.getIntent().getStringExtra("Gametracker activity extra game id"));
	}

	@Test
	public void pushPromptEnableOpensSettingsAndNeitherAnswerAsksAgain() {
		BetterC2DMManager.HAS_ACKED = false;
		Host home = launch();
		assertTrue(home.texts().toString(), home.texts().contains("Enable"));
		Intent settings = click(home, "Enable");
		assertEquals("com.belravel.venues.mobile.settings.application.ApplicationSettingsActivity", settings.getComponent().getClassName());
		assertTrue(settings.getBooleanExtra("Notifications enabled from popup", false));
		assertTrue(app.getSharedPreferences("C2DM Preferences File Name", 0).getBoolean("Pref Has Acked", false));
	}
}
