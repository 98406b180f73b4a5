package com.belravel.venues.mobile.media.blogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.belravel.venues.mobile.media.MediaActivity;
import com.belravel.venues.mobile.settings.social.SocialSettingsActivity;
import com.belravel.venues.mobile.social.facebook.FacebookManager;
import com.belravel.venues.mobile.util.config.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.FeedServer;
import standin.Host;

/** Facebook share from an article screen: the feed dialog, or the prompt that leads to linking. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h1400dp")
public class FacebookShareTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private static AlertDialog shareOnFacebook(Host article) {
		((BlogActivity) article.activity).onClick(ReflectionHelpers.getField(article.activity, "shareButton"));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		article.settle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void theFeedDialogGetsTheArticleOrThePromptLeadsToSocialSettings() {
		FeedServer.start();
		Config.loadStaticConfig();
		Config.loadContextConfig(context);
		FacebookManager.logoutSync(context);
		Host article = Host.open(new Intent(context, MediaActivity.class)).tap("Patriots hold off Rams");

		AlertDialog prompt = shareOnFacebook(article);
		assertEquals("Not authorized", shadowOf(prompt).getTitle().toString());
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		article.settle();
		assertTrue(article.next().activity instanceof SocialSettingsActivity);

		FacebookManager.setAuthInfo(context, "standin-token", "0");
		AlertDialog feed = shareOnFacebook(article);
		assertEquals("Facebook feed", shadowOf(feed).getTitle().toString());
		assertEquals("Patriots hold off Rams\nA late stop seals the win.\nhttp://localhost:18080/web/story/501\n"
				+ "http://localhost:18080/images/photo_large.png", shadowOf(feed).getMessage().toString());
	}
}
