package com.belravel.venues.mobile.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.venues.mobile.locator.WebLocatorActivity;
import com.belravel.venues.mobile.util.FromMenu;
import com.belravel.venues.mobileapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

	private static WebView web(Host page) {
		return (WebView) page.activity.findViewById(R.id.web_activity_web);
	}

	@Test
	public void loadsThePageWithItsParametersAndHandlesAppLinks() {
		Host page = FromMenu.open("Fan Services").tap("Fan Zone");
		assertEquals(WebActivity.class, page.activity.getClass());
		assertTrue(page.texts().contains("FAN ZONE"));
		WebView web = web(page);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://localhost:18080/fan_page/?") && url.contains("invenue=0")
				&& url.contains("uid=" + AnalyticsManager.getUserId(RuntimeEnvironment.getApplication())));

		// The page's links, as its web engine hands them to the app.
		WebViewClient client = shadowOf(web).getWebViewClient();
		// A JS_ALERT action shows a popup built from its title and message; its js_callback runs
		// in the page as a javascript: URL once the positive button is pressed.
		assertTrue(client.shouldOverrideUrlLoading(web,
				"yc://action/JS_ALERT?title=Fan%20Zone&message=Thanks%20for%20checking%20in!&js_callback=checkedIn()"));
		AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Fan Zone", shadowOf(popup).getTitle().toString());
		assertEquals("Thanks for checking in!", shadowOf(popup).getMessage().toString());
		popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		page.settle();
		assertEquals("javascript:checkedIn()", shadowOf(web).getLastLoadedUrl());

		assertTrue(client.shouldOverrideUrlLoading(web, "yc://feature/LOC"));
		assertEquals(WebLocatorActivity.class, page.next().activity.getClass());
		// Returning false lets the WebView load ordinary http pages itself.
		assertFalse(client.shouldOverrideUrlLoading(web, "http://localhost:18080/tickets/buy"));
	}

	@Test
	public void inTheVenueTheVenueParameterIsOne() {
		BaseConfig.setInVenue(true);
		try {
			Host page = FromMenu.open("Fan Services").tap("Fan Zone");
			assertTrue(shadowOf(web(page)).getLastLoadedUrl().contains("invenue=1"));
		} finally {
			BaseConfig.setInVenue(false);
		}
	}
}
