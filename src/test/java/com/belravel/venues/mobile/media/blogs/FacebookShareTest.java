/*
 * Tests Facebook sharing from article screens. shareOnFacebook presses a screen's share button,
 * picks the Facebook entry in the share list and returns whatever alert follows: the
 * not-authorized prompt when logged out, or the feed dialog once auth info is set. The feed
 * dialog's message holds four lines: name, description, link and picture. The second test reads
 * that message from the preview, recap, event and audio screens, each of which builds it by its
 * own path. This class has no rule, so each test calls FromMenu.config() itself.
 */
package com.belravel.venues.mobile.media.blogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.venues.mobile.home.venue.event.EventDetailActivity;
import com.belravel.venues.mobile.media.MediaActivity;
import com.belravel.venues.mobile.settings.social.SocialSettingsActivity;
import com.belravel.venues.mobile.social.facebook.FacebookManager;
import com.belravel.venues.mobile.util.FromMenu;
import com.belravel.venues.mobile.util.config.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import standin.Host;

/** Facebook share from an article screen: the feed dialog, or the prompt that leads to linking. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h1400dp")
public class FacebookShareTest {

	/**
	 * The application context used for Facebook auth calls and Intents.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Uses the share button field name found on the news and audio screens.
	 */
	private static AlertDialog shareOnFacebook(Host article) {
		return shareOnFacebook(article, "shareButton");
	}

	/**
	 * The button is reached by its private field name, because the preview and recap screens call
	 * it "buttonShare" instead.
	 */
	private static AlertDialog shareOnFacebook(Host article, String button) {
		((View) ReflectionHelpers.getField(article.activity, button)).performClick();
		// Item index 1 in the share list is Facebook; settling lets the follow-up dialog appear
		// before it is read.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		article.settle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void theFeedDialogGetsTheArticleOrThePromptLeadsToSocialSettings() {
		FromMenu.config();
		// Logging out first makes the first share produce the not-authorized prompt rather than
		// the feed dialog.
		FacebookManager.logoutSync(context);
		Host article = Host.open(new Intent(context, MediaActivity.class)).tap("Patriots hold off Rams");

		shareOnFacebook(article);
		// Confirming the prompt leads to SocialSettingsActivity, where the account is linked.
		FromMenu.answer(article, "Not authorized", AlertDialog.BUTTON_POSITIVE);
		assertTrue(article.next().activity instanceof SocialSettingsActivity);

		// Once auth info is stored, the same share goes straight to the feed dialog.
		FacebookManager.setAuthInfo(context, "standin-token", "0");
		AlertDialog feed = shareOnFacebook(article);
		assertEquals("Facebook feed", shadowOf(feed).getTitle().toString());
		assertEquals("Patriots hold off Rams\nA late stop seals the win.\nhttp://localhost:18080/web/story/501\n"
				+ "http://localhost:18080/images/photo_large.png", shadowOf(feed).getMessage().toString());
	}

	/** Preview, recap, event and audio build the feed parameters each on its own path. */
	@Test
	public void theOtherArticleScreensGiveTheFeedDialogTheirLinkNameDescriptionAndPicture() {
		FromMenu.config();
		FacebookManager.setAuthInfo(context, "standin-token", "0");
		// Saves the two static settings changed below so the finally block can restore them for
		// later tests.
		String league = BaseConfig.CURRENT_URL_ID, app = Config.APP_ID;
		// The preview, recap and event screens below are opened with these two settings in place.
		BaseConfig.CURRENT_URL_ID = "NHL_TEAM";
		Config.APP_ID = "VENUE_CHI";
		try {
			assertEquals("Hawks come to town\nHawks at Patriots: the preview\nhttp://localhost:18080/web/preview/1002\n"
					+ "http://localhost:18080/images/photo_large.png", shadowOf(shareOnFacebook(FromMenu.boxScore("1002").tap("PREVIEW"),
					"buttonShare")).getMessage().toString());
			assertEquals("Patriots hold off Rams in overtime\nPatriots hold off Rams in overtime\nhttp://localhost:18080/web/recap/1001\n"
					+ "http://localhost:18080/images/photo_large.png", shadowOf(shareOnFacebook(FromMenu.boxScore("1001").tap("RECAP"),
					"buttonShare")).getMessage().toString());
			assertEquals("Winter Lights Concert\nWinter Lights Concert at the arena\nhttp://localhost:18080/web/events/2001\n"
					+ "http://localhost:18080/images/photo_large.png", shadowOf(shareOnFacebook(Host.open(new Intent(context,
					EventDetailActivity.class).putExtra("blog article extra article id", "2001")))).getMessage().toString());
		} finally {
			BaseConfig.CURRENT_URL_ID = league;
			Config.APP_ID = app;
		}
		// The audio screen starts playback when it opens, so the stream's length must be
		// registered before its row is tapped.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost:18080/audio/postgame.mp3"), new ShadowMediaPlayer.MediaInfo(90000, 0));
		// The audio item's picture line uses the default share image rather than the large photo
		// the other screens send.
		assertEquals("Postgame radio show\nThe postgame show\nhttp://localhost:18080/web/audio/509\nhttp://localhost:18080/images/default_share.png",
				shadowOf(shareOnFacebook(Host.open(new Intent(context, MediaActivity.class)).tap("Postgame radio show"))).getMessage().toString());
	}
}
