/*
 * Walks the Social Settings screen, opened through More, through linking and unlinking each
 * account. The Twitter test takes the authorization URL that the linking screen passes to
 * WebActivity, fetches the page and reads its PIN. It checks that a wrong PIN leaves the screen
 * open with an error and the right PIN finishes it, then reopens settings to see the linked name
 * and unlinks. The Facebook test clears any existing link first, then links and unlinks. Finally
 * it turns the static FacebookManager.ENABLED off to check the section is hidden, and restores the
 * flag in finally.
 */
package com.belravel.venues.mobile.settings.social;

import static com.belravel.venues.mobile.util.FromMenu.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belravel.common.android.social.twitter.TwitterSettings;
import com.belravel.venues.mobile.social.facebook.FacebookManager;
import com.belravel.venues.mobile.util.FromMenu;
import com.belravel.venues.mobile.web.WebActivity;
import com.belravel.venues.mobileapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Host;

/** Social settings (the More menu's entry): Twitter linked by PIN and unlinked, Facebook linked and unlinked. */
@RunWith(RobolectricTestRunner.class)
public class SocialSettingsActivityTest {

	/**
	 * Opens More, taps Social Settings, and requires the resulting activity to be
	 * SocialSettingsActivity before returning its Host.
	 */
	private static Host socialSettings() {
		Host social = FromMenu.open("More").tap("Social Settings");
		assertTrue(social.activity instanceof SocialSettingsActivity);
		return social;
	}

	@Test
	public void twitterIsLinkedByThePinOfTheAuthorizationPageThenUnlinked() throws Exception {
		// Stored Twitter credentials are cleared first, so the screen starts at "None authorized"
		// whatever earlier tests left behind.
		new TwitterSettings(RuntimeEnvironment.getApplication()).deauthorize();
		Host social = socialSettings();
		assertEquals("None authorized", ((TextView) social.activity.findViewById(R.id.social_settings_account_twitter)).getText().toString());

		Host twitter = social.tap("Link account");
		assertTrue(twitter.activity instanceof TwitterSettingsActivity);
		// The Twitter screen's started Intent must target WebActivity, with the authorization URL
		// in its url extra.
		Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		String url = page.getStringExtra("Web activity extra url");
		assertEquals("https://localhost:18080/twitter/oauth/authorize?oauth_token=standin-request-token", url);
		// The user reads the PIN on that page.
		try (InputStream in = new URL(url.replace("https://", "http://")).openStream()) {
			Matcher pin = Pattern.compile("PIN: (\\d+)").matcher(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			assertTrue(pin.find());

			EditText input = (EditText) twitter.activity.findViewById(R.id.twitter_settings_input);
			// A wrong PIN must raise an "Error authorizing" dialog and leave the Twitter screen
			// running.
			input.setText("1111111");
			twitter.tap("Submit PIN");
			assertEquals("Error authorizing", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
			assertFalse(twitter.activity.isFinishing());

			// The PIN read from the page completes authorization, after which the Twitter screen
			// finishes itself.
			input.setText(pin.group(1));
			twitter.tap("Submit PIN");
			assertTrue(twitter.activity.isFinishing());
		}

		// A fresh settings screen is opened so it reads the newly stored account, whose name the
		// server reports as venue_fan.
		social = Host.open(new Intent(RuntimeEnvironment.getApplication(), SocialSettingsActivity.class));
		assertTrue(social.texts().contains("venue_fan"));
		social.tap("Change account");
		// Confirming the Unlink Account dialog removes the Twitter link, and the button returns to
		// "Link account".
		answer(social, "Unlink Account", AlertDialog.BUTTON_POSITIVE);
		assertEquals("None authorized", ((TextView) social.activity.findViewById(R.id.social_settings_account_twitter)).getText().toString());
		assertTrue(social.texts().contains("Link account"));
	}

	@Test
	public void facebookIsLinkedAndUnlinkedAndHiddenWhenTheConfigTurnsItOff() {
		Host social = socialSettings();
		// Facebook link state outlives a single test, so any existing link is removed first and
		// the test always starts unlinked.
		if (FacebookManager.isAuthorized()) {
			social.activity.findViewById(R.id.social_settings_button_facebook).performClick();
			answer(social, "Unlink Account", AlertDialog.BUTTON_POSITIVE);
		}
		TextView account = (TextView) social.activity.findViewById(R.id.social_settings_account_facebook);
		assertEquals("None authorized", account.getText().toString());

		social.activity.findViewById(R.id.social_settings_button_facebook).performClick();
		// Confirming the Facebook dialog links the account, which then shows as "Facebook User".
		answer(social, "Facebook", AlertDialog.BUTTON_POSITIVE);
		assertTrue(FacebookManager.isAuthorized());
		assertEquals("Facebook User", account.getText().toString());

		social.activity.findViewById(R.id.social_settings_button_facebook).performClick();
		answer(social, "Unlink Account", AlertDialog.BUTTON_POSITIVE);
		assertFalse(FacebookManager.isAuthorized());
		assertEquals("None authorized", account.getText().toString());

		// ENABLED is static, so it is reset in finally; a failed assertion then cannot leave
		// Facebook disabled for later tests.
		FacebookManager.ENABLED = false;
		try {
			social = Host.open(new Intent(RuntimeEnvironment.getApplication(), SocialSettingsActivity.class));
			// With the flag off, the whole Facebook group is GONE and its FACEBOOK heading is not
			// among the screen's texts.
			assertEquals(View.GONE, social.activity.findViewById(R.id.social_settings_facebook_group).getVisibility());
			assertFalse(social.texts().contains("FACEBOOK"));
		} finally {
			FacebookManager.ENABLED = true;
		}
	}
}
