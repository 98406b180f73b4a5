/*
 * Lets the user scan a QR code with an outside scanner app and act on what it holds. A tap on the
 * scan button fires the scanner's SCAN intent with request code REQUEST_SCAN. If no app can take
 * that intent, a popup offers to open the store page for the scanner package. The scanner's answer
 * comes back through onActivityResult, which passes the SCAN_RESULT text to openContents to route
 * it.
 */
package com.belravel.venues.mobile.qr;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.YCUrl;
import com.belravel.venues.mobile.util.YCUrlResolver;
import com.belravel.venues.mobile.web.WebActivity;
import com.belravel.venues.mobileapp.R;

/**
 * Scans a QR code with the installed barcode scanner app and opens what it holds: an app link
 * through YCUrlResolver, a web address in WebActivity, any other text in a popup.
 */
public class QrActivity extends YinzMenuActivity {

	/**
	 * Request code checked in onActivityResult, so only the result of this screen's scan is
	 * handled.
	 */
	private static final int REQUEST_SCAN = 1;
	/**
	 * Used twice: as the prefix of the scan intent action (package + ".SCAN") and as the id on the
	 * market details page.
	 */
	private static final String SCANNER_PACKAGE = "com.google.zxing.client.android";
	
	private View scanButton;

	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		titlebar.setCenterTitleAndWidth("QR Code", Titlebar.LABEL_WIDTH_ONE_BUTTON);
	}

	@Override
	protected void populateViews() {
		setContentView(R.layout.qr_activity);
		scanButton = findViewById(R.id.qr_activity_button);
		scanButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// super.onClick still runs for every view, so a scan tap does not skip the base menu
		// handling.
		if (v.equals(scanButton))
			scan();
		super.onClick(v);
	}

	private void scan() {
		Intent intent = new Intent(SCANNER_PACKAGE + ".SCAN");
		intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
		try {
			// Throws ActivityNotFoundException when no installed app handles the action; that is
			// what opens the install prompt below.
			startActivityForResult(intent, REQUEST_SCAN);
		} catch (ActivityNotFoundException e) {
			Popup.actionPopup(this, "Scanner Needed", "Scanning a QR code needs a barcode scanner app. Would you like to install one now?", new Runnable() {
				public void run() {
					try {
						// A market: URI needs a store app; without one, the failure is only
						// logged.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + SCANNER_PACKAGE)));
					} catch (ActivityNotFoundException e) {
						DLog.v("No market app to install the scanner");
					}
				}
			}, "Install", new Runnable() {
				// Cancel does nothing.
				public void run() {
				}
			}, "Cancel");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled scan, where resultCode is not RESULT_OK, or a missing data intent, is
		// ignored.
		if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK && data != null)
			openContents(data.getStringExtra("SCAN_RESULT"));
	}

	private void openContents(String contents) {
		// Null or empty scan text opens nothing.
		if (contents == null || contents.length() == 0)
			return;
		
		DLog.v("QR code contents: " + contents);
		YCUrl url = new YCUrl(contents);
		// App links are checked before the http/https test, so text that passes both goes to the
		// resolver.
		if (url.isYCLink()) {
			YCUrlResolver.resolveUrl(url, this);
		} else if (contents.startsWith("http://") || contents.startsWith("https://")) {
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra(WebActivity.EXTRA_URL, contents);
			intent.putExtra(WebActivity.EXTRA_TITLE, "QR Code");
			intent.putExtra(WebActivity.EXTRA_ANALYTICS_MAJOR_RES, getString(R.string.analytics_res_major_qr));
			startActivity(intent);
		} else {
			Popup.popup(this, "QR Code", contents);
		}
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_qr;
	}
}
