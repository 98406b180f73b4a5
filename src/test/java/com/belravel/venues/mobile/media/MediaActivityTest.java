/*
 * Tests the media list screen against the local feed server: its sections and filter bar, which
 * screen or Intent each row leads to, the venue and carrier gates that block playback with a
 * popup, empty, missing and live feeds, and the live switch with its sponsor logo. Each test opens
 * MediaActivity through Host, then reads the visible texts or taps rows. Rows that start another
 * app or a player are tapped with click(), which returns the started Intent without opening it.
 * popup() reads the latest alert and dismisses it, so a later popup() call returns null until a
 * new alert shows.
 */
package com.belravel.venues.mobile.media;

import static com.belravel.venues.mobile.util.FromMenu.phoneAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belravel.common.android.util.CarrierData;
import com.belravel.venues.mobile.live.highlights.HighlightActivity;
import com.belravel.venues.mobile.media.photos.PhotoThumbsActivity;
import com.belravel.venues.mobile.util.FromMenu;
import com.belravel.venues.mobile.util.config.Config;
import com.belravel.venues.mobile.video.VideoPlayerActivity;
import com.belravel.venues.mobile.web.WebActivity;
import com.belravel.venues.mobileapp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import standin.FeedServer;
import standin.Host;

/** The media screen (menu entry MEDIA) on the stand-in's media_long feed, and playMediaItem's branches. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h2000dp")
public class MediaActivityTest {

	/**
	 * The application context; every Intent in these tests is built against it.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * The JUnit rule wraps each test in the setup that FromMenu.configured() returns.
	 */
	@Rule
	public final TestRule config = FromMenu.configured();

	/**
	 * Opens the screen with no extras, so it loads its default feed; the first test confirms this
	 * by finding requests under /media_long/.
	 */
	private Host media() {
		return Host.open(new Intent(context, MediaActivity.class));
	}

	/** The title and message of the popup on screen (then closed), or null. */
	static String popup() {
		// Robolectric keeps the last dialog even after it closes, so isShowing() is what tells a
		// current popup from an old one.
		Dialog d = ShadowDialog.getLatestDialog();
		if (d == null || !d.isShowing()) {
			return null;
		}
		// Joins the alert's title and message with ": ", the form the tests compare against; the
		// cast fails if the latest dialog is not an AlertDialog.
		String s = shadowOf((AlertDialog) d).getTitle() + ": " + shadowOf((AlertDialog) d).getMessage();
		// Dismissing here makes the next popup() return null unless a new alert appears, which is
		// what the assertNull after the in-venue play relies on.
		d.dismiss();
		return s;
	}

	@Test
	public void mediaEntryShowsSectionsAndFilterBar() {
		Host media = media();
		List<String> texts = media.texts();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("MEDIA", "Top Stories", "Patriots hold off Rams", "Video",
				"Game highlights", "Audio", "Postgame radio show")));
		ViewGroup bar = (ViewGroup) media.activity.findViewById(R.id.media_filter_button_frame);
		// The frame holds one child per filter button, five for this feed.
		assertEquals(5, bar.getChildCount());
		assertEquals(View.VISIBLE, media.activity.findViewById(R.id.media_filter_bar_group).getVisibility());
		// FeedServer records each request it serves, so a non-empty list proves the screen fetched
		// this path.
		assertTrue(FeedServer.start().requests("/media_long/").size() > 0);

		// the VIDEO filter (third button: L, N, V, G, A) keeps the video section only
		bar.getChildAt(2).findViewById(R.id.filter_button).performClick();
		media.settle();
		texts = media.texts();
		assertTrue(texts.contains("Game highlights"));
		assertFalse(texts.contains("Patriots hold off Rams"));
		assertFalse(texts.contains("Postgame radio show"));
		// The first button brings back every section, including the news row that the VIDEO filter
		// hid.
		bar.getChildAt(0).findViewById(R.id.filter_button).performClick();
		media.settle();
		assertTrue(media.texts().contains("Patriots hold off Rams"));
	}

	@Test
	public void eachItemOpensTheScreenOfItsTypeAndSubtype() {
		// the news, blog, photos and video rows: BlogActivityTest, PhotoThumbsActivityTest, VideoPlayerActivityTest
		Host media = media();
		// tap() opens whatever the row starts and returns a Host for it.
		Host web = media.tap("Ticket deals on the web");
		assertEquals(WebActivity.class, web.activity.getClass());
		// The web screen receives its address under the "Web activity extra url" extra key.
		assertEquals("http://localhost:18080/web/tickets", web.activity.getIntent().getStringExtra("Web activity extra url"));

		Host link = media.tap("Gallery link: warmups");
		assertEquals(PhotoThumbsActivity.class, link.activity.getClass());
		assertTrue(link.texts().contains("Warmups"));

		// YouTube goes to the phone's YouTube app
		Intent youtube = click(media, "Coach's corner");
		// The YouTube row does not open a screen here; it starts an ACTION_VIEW Intent whose data
		// uses the vnd.youtube scheme followed by the item id.
		assertEquals(Intent.ACTION_VIEW, youtube.getAction());
		assertTrue(youtube.getDataString().startsWith("vnd.youtube:yt506"));
	}

	/** Taps a list row by its title and returns the Intent that the tap started (not opened). */
	static Intent click(Host host, String title) {
		// Walks up from the matched text view to the row that is a direct child of the ListView,
		// because getPositionForView only resolves the list's own children.
		View view = host.find(title);
		while (!(view.getParent() instanceof ListView)) {
			view = (View) view.getParent();
		}
		ListView list = (ListView) view.getParent();
		int position = list.getPositionForView(view);
		// performItemClick runs the list's item listener, the same path a real tap takes, with the
		// row's position and id.
		list.performItemClick(view, position, list.getItemIdAtPosition(position));
		// Returns the next Intent the application started, or null if the tap only showed a popup,
		// which is how the blocked cases are detected.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void inVenueItemPlaysOnlyWhenTheVenueCheckSaysInside() {
		// The Live Video entry's screen checks the phone's location with the stand-in.
		phoneAt(40.0, -75.0);
		// The order matters: phoneAt sets the location first, then this screen runs the venue
		// check, and only after that is the row tapped.
		Host.open(new Intent(context, HighlightActivity.class));
		Host media = media();
		assertNull(click(media, "Sideline cam (in venue)"));
		assertEquals("Media Unavailable: Media available on Gillette Stadium Wi-Fi network only", popup());

		// Moving the phone to these coordinates and checking again lets the same media host play
		// the row.
		phoneAt(38.83, -77.31);
		Host.open(new Intent(context, HighlightActivity.class));
		Intent play = click(media, "Sideline cam (in venue)");
		assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		assertNull(popup());
	}

	@Test
	public void carrierExclusiveItemPlaysOnlyOnThatCarrier() {
		Host media = media();
		// These Config fields are static and shared by all tests in the run, which is why the
		// finally block puts them back.
		Config.EXCLUSIVE_CARRIER_ENABLED = true;
		Config.EXCLUSIVE_CARRIER = CarrierData.WirelessCarrier.VZW;
		try {
			CarrierData.setCarrier(CarrierData.WirelessCarrier.ATT);
			assertNull(click(media, "Carrier exclusive: locker room"));
			// The popup title is the exclusive carrier's name and the message is the string for a
			// phone on another carrier.
			assertEquals("Verizon Wireless Exclusive Content: " + context.getString(R.string.VZW_EXCLUSIVE_ANOTHER_CARRIER), popup());
			// items not exclusive still play
			assertEquals(VideoPlayerActivity.class.getName(), click(media, "Game highlights").getComponent().getClassName());

			CarrierData.setCarrier(CarrierData.WirelessCarrier.VZW);
			assertEquals(VideoPlayerActivity.class.getName(), click(media, "Carrier exclusive: locker room").getComponent().getClassName());
		} finally {
			Config.EXCLUSIVE_CARRIER_ENABLED = false;
			// Resets the phone's carrier so no later test sees the one set here.
			CarrierData.setCarrier(CarrierData.WirelessCarrier.U);
		}
	}

	@Test
	public void emptyUnavailableAndLiveFeeds() {
		// an empty feed: a placeholder row, and no filter bar with two buttons or fewer
		Intent empty = new Intent(context, MediaActivity.class).putExtra(MediaActivity.EXTRA_MEDIA_PATH, "media_empty/");
		Host screen = Host.open(empty);
		assertTrue(screen.texts().contains("No media items are currently available."));
		// With two filter buttons or fewer, the whole filter bar group is GONE rather than shown.
		assertEquals(View.GONE, screen.activity.findViewById(R.id.media_filter_bar_group).getVisibility());
		// The same empty feed with EXTRA_IS_LIVE shows the live placeholder text instead of the
		// media one.
		Host live = Host.open(new Intent(empty).putExtra(MediaActivity.EXTRA_IS_LIVE, true));
		assertTrue(live.texts().contains("No live events are scheduled."));

		// a feed the stand-in lacks: the error popup, no rows
		Host missing = Host.open(new Intent(context, MediaActivity.class).putExtra(MediaActivity.EXTRA_MEDIA_PATH, "media_none/"));
		// popup() also dismisses the error alert, so it does not remain open for the rest of the
		// test.
		assertTrue(popup() != null);
		assertFalse(missing.texts().contains("No media items are currently available."));

		// the sub-menu's LIVE_MEDIA entry and a param string: BASE_URL + path + "?" + params
		FeedServer.start().clear();
		Host liveMedia = Host.open(new Intent(context, MediaActivity.class)
				.putExtra(MediaActivity.EXTRA_MEDIA_PATH, context.getString(R.string.LOADING_PATH_MEDIA_LIVE))
				.putExtra(MediaActivity.EXTRA_PARAM_STRING, "team=1"));
		assertTrue(liveMedia.texts().contains("Press conference live"));
		// The parameter string is sent as the query of the feed request.
		assertTrue(FeedServer.start().requests("/media_live/").get(0).query.startsWith("team=1"));
	}

	@Test
	public void mediaLiveSwitchAndSponsorLogo() {
		// EXTRA_INCLUDE_LIVE shows the two-segment title bar; the left segment starts selected.
		Intent intent = new Intent(context, MediaActivity.class)
				.putExtra(MediaActivity.EXTRA_INCLUDE_LIVE, true)
				.putExtra(MediaActivity.EXTRA_SPONSOR_IMAGE_URL, "http://localhost:18080/images/sponsor_logo.png");
		Host media = Host.open(intent);
		assertEquals(View.VISIBLE, media.activity.findViewById(R.id.media_activity_sponsor_logo).getVisibility());
		assertTrue(media.activity.findViewById(R.id.media_titlebar_seg_l).isSelected());
		// Tapping LIVE opens a fresh MediaActivity with the right segment selected and only live
		// items.
		Host live = media.tap("LIVE");
		assertTrue(live.activity instanceof MediaActivity);
		assertTrue(live.activity.findViewById(R.id.media_titlebar_seg_r).isSelected());
		assertTrue(live.texts().contains("Press conference live"));
		assertFalse(live.texts().contains("Game highlights"));
		// Tapping MEDIA from the live screen goes back to the full media list.
		Host back = live.tap("MEDIA");
		assertTrue(back.texts().contains("Game highlights"));
	}
}
