/*
 * Exercises NBAAppWidget as a launcher would: it broadcasts an update for one widget id, lets the
 * main looper and the fetch run, then compares the rendered views with bitmaps drawn by the
 * widget's own font renderer. The first test also checks the alarm scheduled for the next update
 * and that tapping the widget root starts HomeActivity. The second toggles the autoupdate
 * preference through its broadcast and checks that WidgetUpdateService is started or stopped to
 * match. It then runs the service for one period and expects an update broadcast.
 */
package com.belravel.venues.mobile.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.belravel.venues.mobile.home.HomeActivity;
import com.belravel.venues.mobile.util.config.Config;
import com.belravel.venues.mobileapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

import standin.FeedServer;

/** The home-screen widget: the launcher holding it asks the provider to update. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** The text as the widget draws it (asset font, colour, size). */
	private Bitmap drawn(String text, int color, String font, float size) throws Exception {
		// Both the nested font enum and getFontBitmap are reached by reflection. invoke is passed
		// null as its receiver, so getFontBitmap has to be static.
		Class<?> fonts = Class.forName(NBAAppWidget.class.getName() + "$FONTS");
		Method draw = NBAAppWidget.class.getMethod("getFontBitmap", Context.class, String.class, int.class, fonts, float.class);
		// Enum.valueOf turns a name such as LEAGUE into the enum constant the method expects.
		return (Bitmap) draw.invoke(null, app, text, color, Enum.valueOf(fonts.asSubclass(Enum.class), font), size);
	}

	private static Bitmap shown(View widget, int id) {
		// Scores and labels are drawn into ImageViews as bitmaps, so the checks compare pixels
		// with Bitmap.sameAs rather than reading text.
		return ((BitmapDrawable) ((ImageView) widget.findViewById(id)).getDrawable()).getBitmap();
	}

	/** The launcher's update broadcast, delivered; then the fetch finishes and the views are applied. */
	private void update(int id) throws InterruptedException {
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, NBAAppWidget.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { id }));
		// Forty rounds of idling and then sleeping 50 ms give the fetch about 2 s to finish and
		// post its results to the main looper; there is no completion signal to wait on.
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	@Test
	public void anUpdateShowsTheLiveGameOfTheWidgetFeedAndATapOpensHome() throws Exception {
		FeedServer.start();
		Config.APP_ID = null; // no screen has run
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		int id = widgets.createWidget(NBAAppWidget.class, R.layout.widget_game);

		update(id);

		View widget = widgets.getViewFor(id);
		assertTrue(shown(widget, R.id.widget_game_home_score).sameAs(drawn("71", R.color.text_white, "LEAGUE", 36)));
		assertTrue(shown(widget, R.id.widget_game_away_score).sameAs(drawn("68", R.color.text_white, "LEAGUE", 36)));
		assertTrue(shown(widget, R.id.widget_game_matchup).sameAs(drawn("HAW @ PAT", R.color.text_white, "LEAGUE", 20)));
		assertTrue(shown(widget, R.id.widget_game_time).sameAs(drawn("3RD 4:12", R.color.text_light_gray, "MAVEN_BOLD", 12)));
		assertEquals(View.GONE, widget.findViewById(R.id.widget_game_date).getVisibility());

		// the feed's Update period schedules the next update
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// The scheduled alarm's PendingIntent is unwrapped through two shadows to reach the Intent
		// it will send.
		assertEquals(NBAAppWidget.ACTION_UPDATE, shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getAction());

		widget.findViewById(R.id.widget_root).performClick();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertNotNull(opened);
		assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
	}

	@Test
	public void theAutoupdateActionTogglesTheServiceWhichAsksForUpdates() throws Exception {
		FeedServer.start();
		SharedPreferences prefs = app.getSharedPreferences("belravel nhl app widget preferences file name", Context.MODE_PRIVATE);
		// Each round reads the stored preference after the broadcast to decide whether a start or
		// a stop is expected, so the test passes whichever state comes first.
		for (int i = 0; i < 2; i++) {
			app.sendBroadcast(new Intent(NBAAppWidget.ACTION_AUTOUPDATE_SET).setClass(app, NBAAppWidget.class));
			shadowOf(Looper.getMainLooper()).idle();
			boolean on = prefs.getBoolean("belravel nhl app widget preference autoupdate enabled", false);
			Intent service = on ? shadowOf(app).getNextStartedService() : shadowOf(app).getNextStoppedService();
			assertNotNull(on ? "started" : "stopped", service);
			assertEquals(WidgetUpdateService.class.getName(), service.getComponent().getClassName());
		}

		ServiceController<WidgetUpdateService> service = Robolectric.buildService(WidgetUpdateService.class).create().startCommand(0, 1);
		// Advancing the main looper by exactly one UPDATE_PERIOD_MILLIS lets the service's posted
		// update fire; the last broadcast sent must then be ACTION_UPDATE.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WidgetUpdateService.UPDATE_PERIOD_MILLIS));
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals(NBAAppWidget.ACTION_UPDATE, sent.get(sent.size() - 1).getAction());
		service.destroy();
	}
}
