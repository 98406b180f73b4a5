package com.belravel.venues.mobile.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.belravel.common.android.ui.menu.NavigationMenuEntry;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.venues.mobile.c2dm.StatusNotificationDialogActivity;
import com.belravel.venues.mobileapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.FeedServer;
import standin.Host;

/** yc:// links as a push's Open button follows them: features open their screens, actions act. */
@RunWith(RobolectricTestRunner.class)
public class YCUrlResolverTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		FromMenu.launch();
		shadowOf(app).clearNextStartedActivities();
	}

	/** The push's dialog, as its notification opens it, then its Open button; the screen it started. */
	private Activity dialog;

	private Intent follow(String link) {
		dialog = Robolectric.buildActivity(StatusNotificationDialogActivity.class, new Intent(app, StatusNotificationDialogActivity.class)
				.putExtra(StatusNotificationDialogActivity.EXTRA_MESSAGE, "Tonight\\nTap to open.")
				.putExtra(StatusNotificationDialogActivity.EXTRA_ACTION, link)).setup().get();
		dialog.findViewById(R.id.dialog_button_launch).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	private String screen(String link) {
		return follow(link).getComponent().getClassName().replaceAll(".*\\.", "");
	}

	@Test
	public void featureLinksOpenTheirScreens() {
		String[][] expected = { { "yc://feature/HOME", "VenueHomeActivity" }, { "yc://feature/", "VenueHomeActivity" },
				{ "yc://feature/NEWS?id=501", "NewsActivity" }, { "yc://feature/GALLERY?id=503&type=MEDIA", "PhotoThumbsActivity" },
				{ "yc://feature/VOD?url=http%3A%2F%2Flocalhost%3A18080%2Fmedia%2F520.mp4", "VideoPlayerActivity" },
				{ "yc://feature/REPLAYS", "HighlightActivity" }, { "yc://feature/CAMS_LIVE", "FencedCameraSelectionActivity" },
				{ "yc://feature/TEAM", "TeamActivity" }, { "yc://feature/STAND", "StandingsActivity" }, { "yc://feature/LOC", "WebLocatorActivity" },
				{ "yc://feature/FEEDBACK", "FeedbackActivity" }, { "yc://feature/NOTIF", "NotificationActivity" },
				{ "yc://feature/TWITTER", "SocialHubActivity" }, { "yc://feature/WIDE_WEBSITE?url=http%3A%2F%2Flocalhost%3A18080%2Fweb%2Fx", "WebActivity" } };
		for (String[] pair : expected) {
			assertEquals(pair[0], pair[1], screen(pair[0]));
		}
		assertEquals("503", follow("yc://feature/GALLERY?id=503&type=MEDIA").getStringExtra("Photo thumbs activity extra gallery id"));

		// Media: the link's own parameters go to the feed; its title and path are not repeated there.
		Intent intent = follow("yc://feature/MEDIA?path=media_short/&title=Warm%20Ups&majorResource=media&team=1");
		assertEquals("team=1", intent.getStringExtra("Media Activity param string"));
		FeedServer.start().clear();
		Host media = Host.open(intent);
		assertTrue(media.texts().toString(), media.texts().contains("Warm Ups"));
		String query = FeedServer.start().requests("/media_short/").get(0).query;
		assertTrue(query, query.contains("team=1") && !query.contains("title="));
		assertEquals(app.getString(R.string.LOADING_PATH_MEDIA_LIVE), follow("yc://feature/MEDIA?isLiveEvents=true").getStringExtra("Media Activity extra path"));

		// Nothing to open: a website without its url, an unknown feature, a link that is no yc:// link.
		for (String link : new String[] { "yc://feature/WEBSITE", "yc://feature/BOGUS", "yc:feature/MEDIA", "not a link %%" }) {
			assertNull(link, follow(link));
		}
		// A link that is no yc:// link carries its page in the url parameter; the phone's browser opens it.
		Intent web = follow("http://localhost:18080/go?url=http%3A%2F%2Flocalhost%3A18080%2Fweb%2Fgates");
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://localhost:18080/web/gates", web.getDataString());
	}

	@Test
	public void actionLinksActAndAMissingAppOrPhoneShowsItsPopup() {
		Intent call = follow("yc://action/PHONE_CALL?url=5550100");
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:5550100", call.getDataString());

		assertNull(follow("yc://action/EXTERNAL_APP?packageName=com.example.scores&appName=Scores"));
		assertEquals("This phone does not appear to have Scores installed.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// A phone that can't dial (no app answers the intent).
		shadowOf(app).checkActivities(true);
		ShadowAlertDialog.reset();
		assertNull(follow("yc://action/PHONE_CALL?url=5550100"));
		assertEquals("Error Invoking Phone", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		// A menu entry's link is only resolved (the menu opens it): a link without a feature starts nothing itself.
		Activity context = dialog;
		NavigationMenuEntry entry = new NavigationMenuEntry(NodeFactory.nodeFromString(
				"<Item Type=\"WEBSITE\" Id=\"x\"><Name>Entry</Name><Url>yc://</Url></Item>"));
		assertEquals("com.belravel.venues.mobile.home.venue.VenueHomeActivity",
				YinzMenuActivity.INTENT_RESOLVER.intentForEntry(context, entry).getComponent().getClassName());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
