/*
 * Tests that the privacy policy screen shows the page at the configured address when opened from
 * the Fan Services menu, and falls back to the text bundled with the app when the page cannot be
 * loaded or no address is set.
 */
package com.belravel.venues.mobile.privacy;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.belravel.venues.mobile.settings.application.ApplicationSettingsActivity;
import com.belravel.venues.mobile.util.FromMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {

	@Test
	public void showsThePolicyPageFromTheConfigsUrl() {
		// Reaches the policy through the menu, the path a user takes.
		Host policy = FromMenu.open("Fan Services").tap("Privacy Policy");
		String shown = policy.texts().toString();
		assertTrue(shown, shown.contains("Privacy Policy") && shown.contains("Questions: privacy@example.com"));
	}

	@Test
	public void withoutAPageTheBundledPolicyIsShown() {
		// This class has no rule, so it applies the configuration before changing the static
		// address.
		FromMenu.config();
		String url = ApplicationSettingsActivity.PRIVACY_URL;
		try {
			// Two failing settings are tried: an address the feed server has no page for, and an
			// empty value; both must show the bundled text.
			for (String missing : new String[] { "http://localhost:18080/no-such-policy/", "" }) {
				ApplicationSettingsActivity.PRIVACY_URL = missing;
				Host policy = Host.open(new Intent(RuntimeEnvironment.getApplication(), PrivacyPolicyActivity.class));
				assertTrue(policy.texts().toString(), policy.texts().toString().contains("It keeps your settings on the device."));
			}
		} finally {
			// PRIVACY_URL is static, so it is restored for any later test.
			ApplicationSettingsActivity.PRIVACY_URL = url;
		}
	}
}
