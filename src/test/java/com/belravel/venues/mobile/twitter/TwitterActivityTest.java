/*
 * Opens the team Twitter feed directly and checks its rows: text, author and time. A row opens
 * TweetActivity, and RETWEET opens TwitterPostActivity prefilled with the quoted tweet and the
 * hashtag.
 */
package com.belravel.venues.mobile.twitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.belravel.venues.mobile.twitter.post.TwitterPostActivity;
import com.belravel.venues.mobile.twitter.tweet.TweetActivity;
import com.belravel.venues.mobile.util.FromMenu;
import com.belravel.venues.mobileapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.Host;

/** The team's Twitter feed (no screen of the app opens it: opened as its own Intent) and one tweet. */
@RunWith(RobolectricTestRunner.class)
public class TwitterActivityTest {

	@Test
	public void feedRowsOpenTheTweetWhoseRetweetIsPrefilledWithTheHashtags() {
		// No rule configures this class, so FromMenu.config() applies the configuration and
		// supplies the Context for the Intent.
		Host feed = Host.open(new Intent(FromMenu.config(), TwitterActivity.class));
		List<String> texts = feed.texts();
		assertTrue(texts.contains("Twitter"));
		assertTrue(texts.contains("Dec 16 6:02 PM"));
		assertTrue(texts.contains("CityPatriots"));
		assertTrue(texts.contains("Final: Patriots 104, Hawks 99."));

		// Rows are tapped by their tweet text; the tweet screen repeats the author mention and the
		// time shown in the feed.
		Host tweet = feed.tap("Doors open at 5:30 PM. See you tonight against the Rams!");
		assertTrue(tweet.activity instanceof TweetActivity);
		assertTrue(tweet.texts().contains("@CityPatriots"));
		assertTrue(tweet.texts().contains("Dec 16 6:02 PM"));

		Host retweet = tweet.tap("RETWEET");
		assertTrue(retweet.activity instanceof TwitterPostActivity);
		// The retweet text is "RT @" and the author, a space, the tweet's text, two spaces, then
		// the configured hashtag.
		assertEquals("RT @CityPatriots Doors open at 5:30 PM. See you tonight against the Rams!  #GoPatriots",
				((EditText) retweet.activity.findViewById(R.id.twitter_post_input)).getText().toString());
	}
}
