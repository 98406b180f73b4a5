/*
 * Tests the home screen as the launcher opens it against the FeedServer feeds, with FeedServer
 * started before each test. It covers the one-time alert and its buttons, the live game box with
 * its leader tabs, the tab rows that open scores, media, tweets and schedule screens, and the
 * push-notification prompt. The prompt is checked on Home and Venue Home, with the acknowledgement
 * flag held in shared preferences across simulated new processes. A last test waits on the
 * headline photo rotation by sampling a pixel of the back image.
 */
package com.belravel.venues.mobile.home;

import static com.belravel.venues.mobile.util.FromMenu.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belravel.venues.mobile.c2dm.BetterC2DMManager;
import com.belravel.venues.mobile.util.FromMenu;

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

	/**
	 * The Robolectric application, used to seed and read shared preferences and as the context for
	 * explicit intents.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Runs before each test, so the feeds can be served before any screen is launched.
		FeedServer.start();
	}

	/**
	 * Every launch fails at once if the opened screen is not HomeActivity, so later assertions
	 * never run against another screen.
	 */
	private Host launch() {
		Host home = Host.launch();
		assertEquals(HomeActivity.class.getName(), home.activity.getClass().getName());
		return home;
	}

	@Test
	public void launcherOpensHomeWithTheHomeFeedAlertListsAndRadio() {
		Host home = launch();
		List<String> texts = home.texts();
		assertTrue(texts.toString(), texts.contains("Doors open at 5:30 PM for tonight's game."));
		assertTrue(texts.containsAll(java.util.Arrays.asList("OPEN", "DISMISS", "MEDIA", "SCHEDULE", "SCORES", "TWEETS")));
		assertTrue(texts.toString(), texts.contains("Team Radio"));

		// press hands back the intent the tap started. OPEN starts the web screen with the alert's
		// link, and the alert id is passed as the analytics extra.
		Intent web = press(home, "OPEN");
		assertEquals("com.belravel.venues.mobile.web.WebActivity", web.getComponent().getClassName());
		assertEquals("http://localhost:18080/web/gates", web.getStringExtra("Web activity extra url"));
		assertEquals("alert-7", web.getStringExtra("Web activity extra analytics minor res"));

		// Dismiss shows the live game's box: score, state and the first leader tab.
		press(home, "DISMISS");
		texts = home.texts();
		// After DISMISS the alert's buttons are gone and the live game's box takes their place,
		// with score, clock and the first leader tab.
		assertFalse(texts.contains("DISMISS"));
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("HAW @ PAT", "68", "71", "3RD 4:12", "Dee Hart", "20 PTS")));
		// Pressing REB switches the leader tab, so the rebound line appears and the points leader
		// is no longer shown.
		press(home, "REB");
		assertTrue(home.texts().toString(), home.texts().contains("11 REB"));
		assertFalse(home.texts().contains("Dee Hart"));

		// The one-time alert is not shown on the next launch.
		assertFalse(launch().texts().contains("DISMISS"));
	}

	@Test
	public void boxAndListRowsOpenTheirScreens() {
		// Storing alert-7 as an already-seen alert id before launch makes Home skip that alert, so
		// no DISMISS button is shown.
		app.getSharedPreferences("Home activity shared preferences", Context.MODE_PRIVATE).edit()
				.putString("Home activity preference previous alert ids", "alert-7").commit();
		Host home = launch();
		assertFalse(home.texts().contains("DISMISS"));

		// The game clock text belongs to the live box. Pressing it opens the box score for that
		// game's id.
		Intent box = press(home, "3RD 4:12");
		assertEquals("1002", box.getStringExtra("Gametracker activity extra game id"));

		press(home, "SCORES");
		assertNotNull(home.texts().toString(), home.find("Rams"));
		// Watch plays the game's first media item.
		Intent watch = press(home, "Highlights: Patriots 110, Rams 104");
		assertEquals("com.belravel.venues.mobile.video.VideoPlayerActivity", watch.getComponent().getClassName());
		assertEquals("http://localhost:18080/media/520.mp4", watch.getStringExtra("Video player activity extra url"));
		press(home, "TWEETS");
		// The list's first row (a header, which the list can't select to scroll to) as the list draws it.
		android.widget.ListView list = (android.widget.ListView) home.activity.findViewById(com.belravel.venues.mobileapp.R.id.list);
		// The header is drawn straight from the adapter at position 0 instead of being looked up
		// on screen.
		View header = list.getAdapter().getView(0, null, list);
		assertEquals("LATEST TWEETS", ((android.widget.TextView) header.findViewById(com.belravel.venues.mobileapp.R.id.header_in_page_text)).getText().toString());
		// the tweet with a picture shows it in its row once the load settles
		View row = home.find("Tip-off at 7:00 PM. Who's coming?");
		// Climbs from the tweet's text view until its parent is the list itself, so row is the
		// whole list item and its thumbnail can be looked up inside it.
		while (row.getParent() != list) {
			row = (View) row.getParent();
		}
		android.widget.ImageView thumb = (android.widget.ImageView) row.findViewById(com.belravel.venues.mobileapp.R.id.social_item_thumb);
		// The cast fails if the thumbnail still holds a non-bitmap drawable, so the assertion also
		// requires the picture to have loaded.
		assertNotNull(((android.graphics.drawable.BitmapDrawable) thumb.getDrawable()).getBitmap());
		// Tapping a tweet's text opens TweetActivity, which is expected to show that same tweet
		// text.
		Host tweet = home.tap("Parking lots open at 4:30 PM.");
		assertEquals("com.belravel.venues.mobile.twitter.tweet.TweetActivity", tweet.activity.getClass().getName());
		assertTrue(tweet.texts().toString(), tweet.texts().contains("Parking lots open at 4:30 PM."));

		press(home, "SCHEDULE");
		// The Home schedule tab gives the same tickets link for game 1003 as the Schedule screen,
		// and tapping the next game's row opens that game by id.
		Intent tickets = press(home, "Buy Tickets");
		assertEquals("http://localhost:18080/web/tickets/1003", tickets.getStringExtra("Web activity extra url"));
		Host next = home.tap("Bears");
		assertEquals("1003", next.activity.getIntent().getStringExtra("Gametracker activity extra game id"));
	}

	@Test
	public void pushPromptEnableOpensSettingsAndNeitherAnswerAsksAgain() throws Exception {
		// A new process: the splash (after which the prompt comes) shows again.
		FromMenu.newProcess();
		// Launching after a new process brings up the push prompt with its Enable button.
		Host home = launch();
		assertTrue(home.texts().toString(), home.texts().contains("Enable"));
		Intent settings = press(home, "Enable");
		assertEquals("com.belravel.venues.mobile.settings.application.ApplicationSettingsActivity", settings.getComponent().getClassName());
		assertTrue(settings.getBooleanExtra("Notifications enabled from popup", false));
		// Answering Enable sets the acknowledgement flag in the push manager's preferences file.
		// The venue test below shows this flag decides whether the prompt appears.
		assertTrue(app.getSharedPreferences("C2DM Preferences File Name", 0).getBoolean("Pref Has Acked", false));
	}

	/** A new process: the splash shows again and the push manager reads its preferences again. */
	private void newProcess() throws Exception {
		// Unlike the other test, this also re-runs BetterC2DMManager.init, so the preference
		// change made before it is read again.
		FromMenu.newProcess();
		BetterC2DMManager.init(app);
	}

	@Test
	public void venueHomeAsksTooAndAfterCancelNeitherScreenAsksAgain() throws Exception {
		launch();
		// Removing the acknowledgement flag after a first launch makes the prompt due again, and
		// the following newProcess has the manager reread it.
		app.getSharedPreferences("C2DM Preferences File Name", 0).edit().remove("Pref Has Acked").commit();
		newProcess();
		Host venue = Host.open(new Intent(app, com.belravel.venues.mobile.home.venue.VenueHomeActivity.class));
		assertTrue(venue.texts().toString(), venue.texts().contains("Push Notifications"));
		// assertSame expects tap to hand back the same Host, since Cancel starts no new screen.
		assertSame(venue, venue.tap("Cancel"));
		assertFalse(venue.texts().contains("Push Notifications"));
		assertTrue(app.getSharedPreferences("C2DM Preferences File Name", 0).getBoolean("Pref Has Acked", false));

		// A new process before each reopening checks that the stored flag keeps both Home and
		// Venue Home from asking again.
		newProcess();
		assertFalse(launch().texts().contains("Push Notifications"));
		newProcess();
		assertFalse(Host.open(new Intent(app, com.belravel.venues.mobile.home.venue.VenueHomeActivity.class)).texts().contains("Push Notifications"));
	}

	@Test
	public void headlinePhotosRotateEveryFifteenSeconds() throws Exception {
		Host home = launch();
		android.widget.ImageView back = (android.widget.ImageView) home.activity.findViewById(com.belravel.venues.mobileapp.R.id.headline_photo_group_image_back);
		// 0 is passed as the colour to differ from, so the first bitmap pixel other than 0 is
		// returned, whichever of the two photos shows first.
		int first = shownColour(home, back, 0);
		assertTrue(Integer.toHexString(first), first == ARENA || first == COURT);
		// The next photo fades in 15 seconds later.
		assertEquals(first == ARENA ? COURT : ARENA, shownColour(home, back, first));
	}

	/**
	 * The two pixel colours the headline photos are expected to show. The rotation test accepts
	 * either one first and then requires the other.
	 */
	private static final int ARENA = 0xff28468c, COURT = 0xff963c28;

	/** Waits (up to 20 s) until the photo shown differs from the given colour, and returns its colour. */
	private static int shownColour(Host home, android.widget.ImageView view, int other) throws InterruptedException {
		// Starts equal to other, so the loop runs until a different pixel is read. If none is
		// read, other is returned unchanged and the caller's assertion fails.
		int colour = other;
		// 200 steps of 100 ms give the 20-second limit, which is longer than the 15-second
		// rotation.
		for (int i = 0; i < 200 && colour == other; i++) {
			// Each step advances the main looper's clock by 100 ms and also sleeps 100 ms of real
			// time, so both scheduled messages and background loads get time to run.
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			Thread.sleep(100);
			// The pixel at (1, 1) is read only once the view holds a BitmapDrawable, because any
			// other drawable is skipped and waited on.
			if (view.getDrawable() instanceof android.graphics.drawable.BitmapDrawable) {
				colour = ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1);
			}
		}
		return colour;
	}
}
