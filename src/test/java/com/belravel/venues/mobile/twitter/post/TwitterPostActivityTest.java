/*
 * Checks TwitterPostActivity, which composes and sends a tweet. With no linked account, the
 * prefilled screen shows a Not authorized prompt whose positive button leads to
 * TwitterSettingsActivity. With a linked account, a long prefix is trimmed so that it fits with
 * the hashtags, and the send button posts the text and picture to FeedServer. Sending also shows a
 * success dialog and stores the contest id in shared preferences. A second post fetches a web
 * picture first. link() authorizes against the server with a fixed PIN and waits on a latch for
 * the callback.
 */
package com.belravel.venues.mobile.twitter.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.belravel.common.android.social.twitter.TwitterSettings;
import com.belravel.venues.mobile.settings.social.TwitterSettingsActivity;
import com.belravel.venues.mobile.util.FromMenu;
import com.belravel.venues.mobileapp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.FeedServer;
import standin.Host;
import twitter4j.TwitterException;

/** Posting a tweet, as the share screens and the feed's compose button open it. */
@RunWith(RobolectricTestRunner.class)
public class TwitterPostActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Rule
	public final TestRule config = FromMenu.configured();

	/** Links the stand-in's account as TwitterSettingsActivity does: request token, then the PIN. */
	private void link() throws Exception {
		// onAuthorized arrives asynchronously, so the test thread waits on the latch. After ten
		// seconds it goes on anyway, and isAuthorized decides the outcome.
		final CountDownLatch done = new CountDownLatch(1);
		final TwitterSettings settings = new TwitterSettings(app);
		settings.setTwitterSettingsListener(new TwitterSettings.TwitterSettingsListener() {
			// The exception arguments are not inspected; any failure surfaces through the
			// isAuthorized assertion.
			public void onAcquiredAuthUrl(String url, TwitterException e) {
				// As soon as the authorization URL arrives, the PIN is submitted without visiting
				// the page.
				settings.authorizeTwitter("2468013");
			}

			public void onAuthorized(TwitterException e) {
				done.countDown();
			}
		});
		settings.getAuthorizationUrl();
		done.await(10, TimeUnit.SECONDS);
		assertTrue(settings.isAuthorized());
	}

	/**
	 * Clicks the private buttonSend field through reflection and waits until the server holds at
	 * least count statuses. It then settles, requires exactly count, and returns the last one.
	 * count is absolute, so callers add to a snapshot.
	 */
	private static FeedServer.Status send(Host post, int count) throws Exception {
		ReflectionHelpers.<android.view.View>getField(post.activity, "buttonSend").performClick();
		FromMenu.await(() -> FeedServer.start().statuses().size() >= count);
		post.settle();
		List<FeedServer.Status> statuses = FeedServer.start().statuses();
		assertEquals(count, statuses.size());
		return statuses.get(count - 1);
	}

	@Test
	public void withoutALinkedAccountThePromptLeadsToLinking() {
		// Credentials are cleared so that opening the screen raises the authorization prompt.
		new TwitterSettings(app).deauthorize();
		Intent share = new Intent(app, TwitterPostActivity.class)
				.putExtra("Twitter post activity prefix", "Patriots win!")
				.putExtra("Twitter post activity extra append hashtag", false);
		Host post = Host.open(share);
		assertEquals("Patriots win!", ((EditText) post.activity.findViewById(R.id.twitter_post_input)).getText().toString());
		FromMenu.answer(post, "Not authorized", AlertDialog.BUTTON_POSITIVE);
		assertTrue(post.next().activity instanceof TwitterSettingsActivity);
	}

	@Test
	public void sendPostsTheTrimmedTextWithItsPictureAndRemembersTheContest() throws Exception {
		link();
		StringBuilder prefix = new StringBuilder();
		// "Go Patriots! " is 13 characters; 11 copies give 143, under 150, so the loop stops at 12
		// copies, 156 characters.
		while (prefix.length() < 150) {
			prefix.append("Go Patriots! ");
		}
		// An 8x8 PNG is written to the cache directory, and its path is passed as the picture
		// extra.
		File picture = File.createTempFile("share", ".png", app.getCacheDir());
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Host post = Host.open(new Intent(app, TwitterPostActivity.class)
				.putExtra("Twitter post activity prefix", prefix.toString())
				.putExtra("Twitter post activity extra append hashtag", true)
				.putExtra("Twitter post activity extra hashtags", "#GoPatriots")
				.putExtra("Twitter post activity share pic file uri", picture.getAbsolutePath())
				.putExtra("Twitter post activity contest id", "contest-9"));
		String text = ((EditText) post.activity.findViewById(R.id.twitter_post_input)).getText().toString();
		// The prefix is cut to 127 characters, then two spaces and "#GoPatriots" (11 characters)
		// are added: 127 + 2 + 11 = 140, exactly the limit.
		assertEquals(prefix.substring(0, 127) + "  #GoPatriots", text);
		// The counter reads 140/140 because the trimmed text fills the limit exactly.
		assertEquals("140/140", ((android.widget.TextView) post.activity.findViewById(R.id.twitter_post_chars_left)).getText().toString());

		// Statuses stay on the server across tests, so sends are counted from this snapshot.
		int before = FeedServer.start().statuses().size();
		FeedServer.Status status = send(post, before + 1);
		assertEquals(text, status.text);
		assertTrue(status.withPicture);
		assertEquals("Tweet sent", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// A successful send stores the contest id as true in preferences named after the package,
		// opened with mode 0.
		assertTrue(app.getSharedPreferences(app.getPackageName(), 0).getBoolean("contest-9", false));

		// A web picture is fetched, then sent as a file.
		post = Host.open(new Intent(app, TwitterPostActivity.class)
				.putExtra("Twitter post activity prefix", "From the arena")
				.putExtra("Twitter post activity share pic web url", "http://localhost:18080/images/tweet_thumb.png"));
		// A web picture URL alone must still produce a status sent with a picture, counted as the
		// second send after the snapshot.
		status = send(post, before + 2);
		assertEquals("From the arena", status.text);
		assertTrue(status.withPicture);
	}
}
