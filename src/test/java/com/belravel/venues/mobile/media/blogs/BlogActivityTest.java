/*
 * Tests the news story and blog screens opened from rows of the media list. The news test checks
 * the article text, that the story was fetched from the feed server, that the headline is larger
 * than the body text, and the share text sent by SMS. The blog test checks that a blog row opens
 * the blog screen itself and that an article id the server cannot supply brings up an error dialog
 * instead of article content.
 */
package com.belravel.venues.mobile.media.blogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.belravel.venues.mobile.media.MediaActivity;
import com.belravel.venues.mobile.media.news.NewsActivity;
import com.belravel.venues.mobile.util.FromMenu;
import com.belravel.venues.mobileapp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import standin.FeedServer;
import standin.Host;

/** News story and blog screens, opened from media rows on the stand-in's feed. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h1400dp")
public class BlogActivityTest {

	/**
	 * The application context used to build every Intent here.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * The JUnit rule applies FromMenu's configuration around each test.
	 */
	@Rule
	public final TestRule config = FromMenu.configured();

	@Test
	public void newsRowShowsTheArticleAndSharesIt() {
		Host news = Host.open(new Intent(context, MediaActivity.class)).tap("Patriots hold off Rams");
		assertTrue(news.activity instanceof NewsActivity);
		assertTrue(news.texts().containsAll(Arrays.asList("Patriots hold off Rams", "By Sam Writer", "Dec 9, 2026",
				"A goal-line stand in the final minute sealed a 24-20 win.")));
		// Passes when at least one request under /news/501 was recorded, i.e. the story was
		// fetched by its id.
		assertEquals(1, FeedServer.start().requests("/news/501").size() > 0 ? 1 : 0);
		// the headline is two sizes above the text size from the settings
		float story = ((TextView) news.activity.findViewById(R.id.news_content)).getTextSize();
		float headline = ((TextView) news.activity.findViewById(R.id.news_title)).getTextSize();
		// Only the ordering is checked, not exact sizes, because the body size comes from the
		// text-size setting.
		assertTrue(headline > story && story > 0);

		((BlogActivity) news.activity).onClick(org.robolectric.util.ReflectionHelpers.getField(news.activity, "shareButton"));
		AlertDialog share = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item index 3 in the share list is SMS; the text is placed in the "sms_body" extra.
		shadowOf(share).clickOnItem(3);
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("Read: Patriots hold off Rams http://localhost:18080/web/story/501", sms.getStringExtra("sms_body"));
	}

	@Test
	public void blogRowOpensTheStoryAndAMissingArticleShowsTheErrorPopup() {
		Host blog = Host.open(new Intent(context, MediaActivity.class)).tap("Blog: three things we learned");
		// Exact class equality, so this row must open BlogActivity itself and not the NewsActivity
		// subclass.
		assertEquals(BlogActivity.class, blog.activity.getClass());
		assertTrue(blog.texts().containsAll(Arrays.asList("Three things we learned", "By Pat Blogger")));

		// Id 999 has no article on the feed server, so loading fails and the screen shows its
		// error dialog.
		Host missing = Host.open(new Intent(context, NewsActivity.class).putExtra(NewsActivity.EXTRA_ID, "999"));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(missing.texts().contains("By Pat Blogger"));
	}
}
