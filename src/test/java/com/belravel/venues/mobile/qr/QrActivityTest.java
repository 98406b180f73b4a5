/*
 * Tests the QR screen by playing the scanner app's part: scanned() checks the scan request the
 * screen starts, returns a result to it and yields the screen that follows. A web address opens
 * the web screen on that address, an in-app link opens the matching screen, plain text stays on
 * the QR screen and shows the text in an alert, and a cancelled scan does nothing. When no scanner
 * app can be started, tapping scan shows a prompt.
 */
package com.belravel.venues.mobile.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.belravel.venues.mobile.locator.WebLocatorActivity;
import com.belravel.venues.mobile.util.FromMenu;
import com.belravel.venues.mobile.web.WebActivity;
import com.belravel.venues.mobileapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class QrActivityTest {

	/** The scanner app's answer, as the host delivers it. */
	private static Host scanned(Host qr, int result, String contents) {
		qr.tap("Scan code");
		ShadowActivity.IntentForResult scan = shadowOf(qr.activity).getNextStartedActivityForResult();
		// The request must be the scanner's SCAN action, since that is the Intent whose result the
		// screen handles.
		assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
		// The scanned text is returned in the "SCAN_RESULT" extra along with the result code.
		shadowOf(qr.activity).receiveResult(scan.intent, result, new Intent().putExtra("SCAN_RESULT", contents));
		qr.settle();
		// next() returns the Host of the screen the result opened, or the QR host itself when
		// nothing new opened.
		return qr.next();
	}

	@Test
	public void aScannedWebAddressOpensTheWebPage() {
		Host qr = FromMenu.open("Fan Services").tap("Scan a Code");
		assertTrue(qr.texts().containsAll(java.util.Arrays.asList("QR Code", "Scan code")));
		Host page = scanned(qr, Activity.RESULT_OK, "http://localhost:18080/tickets/buy");
		assertEquals(WebActivity.class, page.activity.getClass());
		assertEquals("http://localhost:18080/tickets/buy", shadowOf((WebView) page.activity.findViewById(R.id.web_activity_web)).getLastLoadedUrl());
	}

	@Test
	public void appLinksTextCancelAndAMissingScanner() {
		Host qr = FromMenu.open("Fan Services").tap("Scan a Code");
		assertEquals(WebLocatorActivity.class, scanned(qr, Activity.RESULT_OK, "yc://feature/LOC").activity.getClass());
		// Plain text opens no screen, so the returned host is the QR screen and the text is shown
		// in an alert.
		assertEquals(qr, scanned(qr, Activity.RESULT_OK, "Section 104, Row 5"));
		assertEquals("Section 104, Row 5", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Clears the recorded alerts so the cancel check below cannot see the text alert left over
		// from this case.
		ShadowAlertDialog.reset();
		assertEquals(qr, scanned(qr, Activity.RESULT_CANCELED, "http://localhost:18080/tickets/buy"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// With checkActivities on, Robolectric refuses to start Intents that no installed activity
		// handles, so the scan Intent fails as if no scanner were installed.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		qr.tap("Scan code");
		assertEquals("Scanner Needed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
