/*
 * Opens Home against the local FeedServer and checks the ad request, the banner and the inline
 * ads. The ad request must carry the app id. A tap on the banner or on the inline row must open a
 * web screen carrying the ad's URL and analytics extras. The inline click must also be posted to
 * the analytics report endpoint, which the test polls for.
 */
package com.belravel.common.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.venues.mobile.home.HomeActivity;
import com.belravel.venues.mobile.home.HomeRow;
import com.belravel.venues.mobile.util.FromMenu;
import com.belravel.venues.mobileapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.FeedServer;
import standin.Host;

/** Ads from the ad_server_url setting: the banner of every screen and the inline ads of Home. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Robolectric's getNextStartedActivity removes the intent it returns, so each call checks the
	 * next screen opened.
	 */
	private void assertOpensTheAd(String url, String major, String id) {
		Intent web = shadowOf(app).getNextStartedActivity();
		assertNotNull("no screen opened", web);
		assertEquals(url, web.getStringExtra("Web activity extra url"));
		assertEquals(major, web.getStringExtra("Web activity extra analytics major res"));
		assertEquals(id, web.getStringExtra("Web activity extra analytics minor res"));
	}

	@Test
	public void homeShowsTheBannerAndInlineAdsAndATapOpensTheTargetAndIsRecorded() throws Exception {
		FeedServer server = FeedServer.start();
		// Clearing the recorded requests means requests("/ads/") holds only the ones Home makes in
		// this test.
		server.clear();
		Host home = Host.open(new Intent(app, HomeActivity.class));
		assertTrue(server.requests("/ads/").get(0).query.contains("app_id=venue_app"));

		// the banner
		assertEquals(View.VISIBLE, home.activity.findViewById(R.id.yinz_menu_activity_ad_frame).getVisibility());
		ImageView banner = (ImageView) home.activity.findViewById(R.id.yinz_menu_activity_ad_view);
		assertNotNull(banner.getDrawable());
		banner.performClick();
		assertOpensTheAd("http://localhost:18080/web/season-tickets", YinzMenuActivity.AD_WEB_ANALYTICS_RES_MAJOR_STRING, "ad-banner-1");

		// the inline ad, after StartingIndex rows of the media list
		ListView list = (ListView) home.activity.findViewById(R.id.list);
		// at stays -1 until the first INLINE_AD row, and the loop stops as soon as one is found.
		int at = -1;
		for (int i = 0; i < list.getCount() && at < 0; i++) {
			if (((HomeRow) list.getItemAtPosition(i)).type == HomeRow.Type.INLINE_AD) {
				at = i;
			}
		}
		// Requiring at > 0 also checks that at least one media row comes before the ad.
		assertTrue("no inline ad in the media list", at > 0);
		assertEquals("ad-inline-1", ((HomeRow) list.getItemAtPosition(at)).ad.id);
		// Building the row through the adapter means the click runs the row's own listener, as a
		// tap on screen would.
		list.getAdapter().getView(at, null, list).performClick(); // the row, as the list shows it
		assertOpensTheAd("http://localhost:18080/web/store", "AD_WEB", "ad-inline-1");
		// The report is posted in the background, so the test polls with FromMenu.await; the
		// failure message gives how many reports arrived.
		FromMenu.await(() -> reported(server, "INLINE_CLICK"));
		assertTrue(String.valueOf(server.requests("/analytics/report").size()), reported(server, "INLINE_CLICK"));
	}

	/**
	 * Matches a report body that holds both the event name and this ad's id.
	 */
	private static boolean reported(FeedServer server, String text) {
		for (FeedServer.Request r : server.requests("/analytics/report")) {
			if (r.body.contains(text) && r.body.contains("ad-inline-1")) {
				return true;
			}
		}
		return false;
	}
}
