package com.belravel.venues.mobile.util;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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
import com.belravel.venues.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.venues.mobile.util.config.Config;
import com.belravel.venues.mobileapp.R;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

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
		Application app = RuntimeEnvironment.getApplication();
		Host home = Host.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		NavigationManager.setRootActivity(home.activity);
		return home;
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

	/** The box score of a game (none: no id), as the schedule opens it. */
	public static Host boxScore(String gameId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoxScoreActivity.class);
		if (gameId != null) {
			intent.putExtra("Gametracker activity extra game id", gameId);
		}
		return Host.open(intent);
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

	/** The stand-in's requests to this path, once there are this many (or after 5 s). */
	public static List<FeedServer.Request> requests(String path, int count) throws InterruptedException {
		for (int i = 0; i < 100 && FeedServer.start().requests(path).size() < count; i++) {
			Thread.sleep(50);
		}
		return FeedServer.start().requests(path);
	}

	/** The phone's location fix, as its location service would give it. */
	public static void phoneAt(double lat, double lng) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setAccuracy(20);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(fix);
	}
}
