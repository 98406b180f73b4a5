/*
 * Checks the NHL box score's left tab: the recap of a finished game with its three stars, the
 * preview of a coming game, and the unavailable note when there is no preview. The recap's share
 * choices are tried through the share dialog and by calling shareInEmail directly, and each check
 * reads the intent that gets started. Every test runs with the NHL config that setUp sets.
 */
package com.belravel.venues.mobile.gamestats.recap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.venues.mobile.gamestats.preview.PreviewActivity;
import com.belravel.venues.mobile.twitter.post.TwitterPostActivity;
import com.belravel.venues.mobile.util.FromMenu;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

import standin.Host;

/** The NHL left tab: the recap after the game, the preview before it, and their share choices. */
@RunWith(RobolectricTestRunner.class)
public class RecapActivityTest {

	@Rule
	public final TestRule config = FromMenu.configured();

	@Before
	public void setUp() {
		// Under the NHL config the box score shows the RECAP and PREVIEW tabs, so the id is set
		// before each test.
		BaseConfig.CURRENT_URL_ID = "NHL_TEAM";
	}

	@Test
	public void recapTabShowsArticleStarsAndSharesOnTwitter() throws Exception {
		// Game 1001 is over, so its box score offers the recap.
		Host recap = FromMenu.boxScore("1001").tap("RECAP");
		assertEquals(RecapActivity.class, recap.activity.getClass());
		List<String> texts = recap.texts();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Patriots hold off Rams in overtime", "By Pat Writer",
				"December 12, 2026", "Three Stars", "Al Stone", "31 points, 5 assists", "Jon Marsh", "Sam Reed", "27 points")));

		// The share button is a private field, so it is reached through reflection and clicked
		// directly.
		java.lang.reflect.Field button = RecapActivity.class.getDeclaredField("buttonShare");
		button.setAccessible(true);
		((android.view.View) button.get(recap.activity)).performClick();
		AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
		// The first item of the share dialog starts TwitterPostActivity.
		shadowOf(share).clickOnItem(0);
		Host twitter = recap.next();
		assertEquals(TwitterPostActivity.class, twitter.activity.getClass());
		// The score line with OT is passed to the post screen as its prefix extra.
		assertEquals("Patriots 110, Rams 104 in OT", twitter.activity.getIntent().getStringExtra("Twitter post activity prefix"));

		((RecapActivity) recap.activity).shareInEmail();
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The mail goes out wrapped in a chooser, so the mail intent itself is read from the
		// chooser's EXTRA_INTENT.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Recap: Patriots 110, Rams 104 (OT)", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** A preview that is there shows its article; one that is not yet shows the unavailable note. */
	@Test
	public void previewTabShowsArticleOrUnavailable() {
		Host preview = FromMenu.boxScore("1002").tap("PREVIEW");
		assertEquals(PreviewActivity.class, preview.activity.getClass());
		assertTrue(preview.texts().toString(), preview.texts().containsAll(Arrays.asList("Hawks come to town", "December 16, 2026",
				"The Patriots host the Hawks tonight with first place in the division on the line.")));

		// The preview screen is opened directly for a game with no preview yet.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class);
		intent.putExtra("Gametracker activity extra game id", "1003");
		List<String> texts = Host.open(intent).texts();
		assertFalse(texts.contains("Patriots visit the Bears"));
		// The note is compared with the app's string resource, so the check does not depend on its
		// wording.
		assertTrue(texts.toString(), texts.contains(RuntimeEnvironment.getApplication().getString(com.belravel.venues.mobileapp.R.string.text_preview_not_available)));
	}
}
