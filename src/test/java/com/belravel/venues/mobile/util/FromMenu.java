package com.belravel.venues.mobile.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.ui.menu.NavigationMenu;
import com.belravel.common.android.ui.menu.NavigationMenuEntry;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.venues.mobile.c2dm.BetterC2DMManager;
import com.belravel.venues.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.venues.mobile.util.config.Config;
import com.belravel.venues.mobileapp.R;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.FeedServer;
import standin.Host;

/** For tests: the app started as the launcher or a navigation menu entry starts it, and the phone around it. */
public class FromMenu {

	/** The stand-in up and the config loaded as the launcher loads it. */
	public static Context config() {
		FeedServer.start();
		Context app = RuntimeEnvironment.getApplication();
		Config.loadStaticConfig();
		Config.loadContextConfig(app);
		return app;
	}

	/** A rule: the config loaded before each test, and the league a test sets put back after it. */
	public static TestRule configured() {
		return new ExternalResource() {
			private String league;

			protected void before() {
				config();
				league = BaseConfig.CURRENT_URL_ID;
			}

			protected void after() {
				BaseConfig.CURRENT_URL_ID = league;
			}
		};
	}

	/** Home from the launcher, the bottom of the screen stack as in a new process. */
	public static Host launch() {
		FeedServer.start();
		Host home = Host.launch();
		NavigationManager.setRootActivity(home.activity);
		return home;
	}

	/** A new process: the splash shows again and the push manager's cached preferences (the last process's) are gone. */
	public static void newProcess() throws ReflectiveOperationException {
		Field splashShown = YinzMenuActivity.class.getDeclaredField("splashShown");
		splashShown.setAccessible(true);
		splashShown.setBoolean(null, false);
		Field prefs = BetterC2DMManager.class.getDeclaredField("prefs");
		prefs.setAccessible(true);
		prefs.set(null, null);
	}

	/** The screen of the navigation menu's entry of this name. */
	public static Host open(String name) {
		Context app = config();
		for (NavigationMenuEntry entry : NavigationMenu.getEntries(app, R.raw.navigation_menu)) {
			if (entry.name.equals(name)) {
				return Host.open(YinzMenuActivity.INTENT_RESOLVER.intentForEntry(app, entry));
			}
		}
		throw new AssertionError("no menu entry " + name);
	}

	/** The Intent that a menu entry of this type and name (no further settings) opens. */
	public static Intent entry(String type, String name) {
		return YinzMenuActivity.INTENT_RESOLVER.intentForEntry(RuntimeEnvironment.getApplication(), new NavigationMenuEntry(NodeFactory.nodeFromBytes(
				("<Item Type=\"" + type + "\" Id=\"" + type.toLowerCase() + "\"><Name>" + name + "</Name></Item>").getBytes())));
	}

	/** The box score of a game, as the schedule opens it. */
	public static Host boxScore(String gameId) {
		return Host.open(new Intent(RuntimeEnvironment.getApplication(), BoxScoreActivity.class)
				.putExtra("Gametracker activity extra game id", gameId));
	}

	/** Clicks the view with this text, or its nearest clickable parent, and settles; the screen that started (not opened), or null. */
	public static Intent press(Host host, String text) {
		View view = host.find(text);
		assertNotNull("no " + text + " in " + host.texts(), view);
		while (!view.isClickable()) {
			view = (View) view.getParent();
		}
		view.performClick();
		host.settle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Checks the title of the dialog on screen and presses one of its buttons, as the user does. */
	public static void answer(Host host, String title, int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		dialog.getButton(button).performClick();
		host.settle();
	}

	/** Waits until the condition holds (work of the app's threads or the stand-in), or 5 s have passed. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
	}

	/** The stand-in's requests to this path, once there are this many (or after 5 s). */
	public static List<FeedServer.Request> requests(String path, int count) throws InterruptedException {
		await(() -> FeedServer.start().requests(path).size() >= count);
		return FeedServer.start().requests(path);
	}

	/** The phone's location fix, as its location service would give it. */
	public static void phoneAt(double lat, double lng) {
		phoneAt(lat, lng, 0);
	}

	/** The phone's location fix, taken this long ago, as its location service would give it. */
	public static Location phoneAt(double lat, double lng, long ageMillis) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setAccuracy(20);
		fix.setTime(System.currentTimeMillis() - ageMillis);
		shadowOf(lm).simulateLocation(fix);
		return fix;
	}
}
