/*
 * Checks the menu's Social hub. Its stream rows show tweet text, author and time; a row opens
 * TweetActivity, and REPLY opens TwitterPostActivity with a prefilled reply. A second test sets
 * the static Config.APP_ID to an app with no stream, checks that no rows appear, and restores the
 * id in finally.
 */
package com.belravel.venues.mobile.social.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.belravel.venues.mobile.twitter.post.TwitterPostActivity;
import com.belravel.venues.mobile.twitter.tweet.TweetActivity;
import com.belravel.venues.mobile.util.FromMenu;
import com.belravel.venues.mobile.util.config.Config;
import com.belravel.venues.mobileapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.Host;

/** The menu's Social entry: the social hub stream, a tweet, a reply. */
@RunWith(RobolectricTestRunner.class)
public class SocialHubActivityTest {

	@Test
	public void streamRowsOpenTheTweetWhoseReplyIsPrefilled() {
		Host hub = FromMenu.open("Social");
		List<String> texts = hub.texts();
		assertTrue(texts.contains("Tip-off at 7:00 PM. Who's coming?"));
		assertTrue(texts.contains("CityPatriots"));
		assertTrue(texts.contains("Dec 16 6:30 PM"));
		assertTrue(texts.contains("Parking lots open at 4:30 PM."));

		// Rows are tapped by their tweet text; the opened tweet shows its author as an @ mention.
		Host tweet = hub.tap("Tip-off at 7:00 PM. Who's coming?");
		assertTrue(tweet.activity instanceof TweetActivity);
		assertTrue(tweet.texts().contains("@CityPatriots"));

		Host reply = tweet.tap("REPLY");
		assertTrue(reply.activity instanceof TwitterPostActivity);
		// The prefilled reply is the @ mention, two spaces, then the configured hashtag, with none
		// of the tweet's own text.
		assertEquals("@CityPatriots  #GoPatriots", ((EditText) reply.activity.findViewById(R.id.twitter_post_input)).getText().toString());
	}

	@Test
	public void aMissingStreamShowsNoRows() {
		// Configuration is applied before APP_ID is read, so the value saved and later restored is
		// the configured one.
		FromMenu.config();
		String appId = Config.APP_ID;
		Config.APP_ID = "no_such_app";
		try {
			Host hub = Host.open(new Intent(RuntimeEnvironment.getApplication(), SocialHubActivity.class));
			// With an unknown app id the hub still opens, but the author of the stream's rows
			// never appears.
			assertFalse(hub.texts().contains("CityPatriots"));
		} finally {
			Config.APP_ID = appId;
		}
	}
}
