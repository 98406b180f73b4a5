/*
 * Shows the privacy policy as linked HTML in one TextView. With no policy URL it reads the bundled
 * text synchronously. Otherwise a background thread fetches the page, falls back to the bundled
 * text if the fetch fails, and posts the result to the UI thread. The spinner is shown before the
 * thread starts and hidden after the text is posted.
 */
package com.belravel.venues.mobile.privacy;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.venues.mobile.settings.application.ApplicationSettingsActivity;
import com.belravel.venues.mobileapp.R;

/**
 * Shows the privacy policy: the page at the config's PrivacyUrl when one is set, else the
 * bundled raw privacy_policy text. Either is read as HTML.
 */
public class PrivacyPolicyActivity extends YinzMenuActivity {

	private TextView text;

	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		titlebar.setCenterTitleAndWidth("Privacy Policy", Titlebar.LABEL_WIDTH_ONE_BUTTON);
	}

	@Override
	protected void populateViews() {
		setContentView(R.layout.privacy_policy_activity);
		text = (TextView) findViewById(R.id.privacy_policy_text);
		// LinkMovementMethod makes links in the HTML tappable.
		text.setMovementMethod(LinkMovementMethod.getInstance());
		
		final String url = ApplicationSettingsActivity.PRIVACY_URL;
		if (url == null || url.length() == 0) {
			showPolicy(readRawPolicy());
			return;
		}
		
		// The fetch runs off the UI thread. The spinner covers the wait.
		showSpinner();
		new Thread() {
			public void run() {
				Connection con = ConnectionFactory.getConnectionNoParameters(url);
				// A failed fetch falls back to the bundled text.
				final String policy = con.successfulResponse() ? new String(con.data) : readRawPolicy();
				// setText must run on the UI thread, so the result is posted there.
				runOnUiThread(new Runnable() {
					public void run() {
						showPolicy(policy);
					}
				});
				// Posting the hide after the text keeps the spinner up until the policy has been
				// queued for display.
				postHideSpinner();
			}
		}.start();
	}

	private void showPolicy(String html) {
		text.setText(Html.fromHtml(html));
	}

	private String readRawPolicy() {
		Connection con = ConnectionFactory.openResource(this, R.raw.privacy_policy);
		// If the bundled file cannot be read, the policy shows as empty text.
		return con.successfulResponse() ? new String(con.data) : "";
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_privacy;
	}
}
