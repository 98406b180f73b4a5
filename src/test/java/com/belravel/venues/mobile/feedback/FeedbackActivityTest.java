/*
 * Checks the feedback form: a filled form is posted once as Feedback XML, a confirmation dialog
 * appears and the screen finishes. The empty-email case is refused with a dialog and nothing is
 * posted. Opening the form through a feature link carries the link's default type into the posted
 * XML. The recorded posts are counted before each submit, so the checks stay correct when earlier
 * tests have already recorded posts.
 */
package com.belravel.venues.mobile.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.belravel.common.android.util.YCUrl;
import com.belravel.venues.mobile.util.FromMenu;
import com.belravel.venues.mobile.util.YCUrlResolver;
import com.belravel.venues.mobileapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import standin.FeedServer;
import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

	/**
	 * Fills the form's name, email and comment fields with the given texts; an empty string leaves
	 * that field blank.
	 */
	private static void fill(Host form, String name, String email, String comment) {
		((EditText) form.activity.findViewById(R.id.feedback_input_name)).setText(name);
		((EditText) form.activity.findViewById(R.id.feedback_input_email)).setText(email);
		((EditText) form.activity.findViewById(R.id.feedback_input_comments)).setText(comment);
	}

	@Test
	public void theFormIsPostedAsFeedbackXml() {
		Host form = FromMenu.open("Fan Services").tap("Send Feedback");
		assertEquals(FeedbackActivity.class, form.activity.getClass());
		assertTrue(form.texts().contains("FEEDBACK"));
		fill(form, "Pat Fan", "pat@example.com", "Great game & crowd!");
		// The number of feedback posts already recorded, taken before the tap so that the new
		// post's index and the expected total can be worked out from it.
		int sent = FeedServer.start().requests("/feedback_submit/").size();
		form.tap("icon_check");

		List<FeedServer.Request> posts = FeedServer.start().requests("/feedback_submit/");
		assertEquals(sent + 1, posts.size());
		// Index sent is the first post added after the count was taken.
		String body = posts.get(sent).body;
		assertEquals("POST", posts.get(sent).method);
		// The ampersand in the comment arrives as &amp;, so the text is escaped as XML, and a form
		// opened from the menu posts type A.
		assertTrue(body, body.startsWith("<Feedback>") && body.contains("<Name>Pat Fan</Name>") && body.contains("<Email>pat@example.com</Email>")
				&& body.contains("<Comment>Great game &amp; crowd!</Comment>") && body.contains("<FeedbackType>A</FeedbackType>"));
		assertEquals("Comments sent", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// After a successful send the activity is finishing.
		assertTrue(form.activity.isFinishing());
	}

	@Test
	public void anEmptyEmailIsRefusedAndALinkSetsTheType() {
		Host home = FromMenu.open("Fan Services");
		// Resolving the feature link starts the feedback form with a default type of L; next gives
		// the Host of that started screen.
		YCUrlResolver.resolveUrl(new YCUrl("yc://feature/FEEDBACK?defaultType=L"), home.activity);
		Host form = home.next();
		int sent = FeedServer.start().requests("/feedback_submit/").size();
		fill(form, "Pat Fan", "", "No email");
		form.tap("icon_check");
		assertEquals("Email required", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// The unchanged count shows that the refused submit sent nothing.
		assertEquals(sent, FeedServer.start().requests("/feedback_submit/").size());

		fill(form, "Pat Fan", "pat@example.com", "Rewards question");
		form.tap("icon_check");
		// get(sent) is the first post after the refused attempt; its type still comes from the
		// link.
		assertTrue(FeedServer.start().requests("/feedback_submit/").get(sent).body.contains("<FeedbackType>L</FeedbackType>"));
	}
}
