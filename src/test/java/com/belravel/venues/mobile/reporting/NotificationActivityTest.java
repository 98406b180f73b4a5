/*
 * Tests the report-a-problem screen. fill() chooses an issue and a section, then types the row,
 * seat and comments. With text reporting on, submitting starts an SMS Intent whose body joins
 * those values; with it off, the report is posted to the feed server as XML, a report with no
 * issue is refused without posting, and confirming the sent alert closes the screen.
 */
package com.belravel.venues.mobile.reporting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.belravel.common.android.ui.picker.SectionPicker;
import com.belravel.venues.mobile.util.FromMenu;
import com.belravel.venues.mobileapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import standin.FeedServer;
import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

	/**
	 * Fills every field in the order the screen expects: issue dialog, then section picker, then
	 * the three text inputs.
	 */
	private static void fill(Host report) {
		report.tap("Choose an issue");
		// Item index 1 in the issue list is the one shown as "Broken seat" and posted as IssueId
		// 2.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		report.activity.findViewById(R.id.notification_activity_button_section).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		((ListView) picker.findViewById(SectionPicker.RES_ID_LIST_NUMBER)).performItemClick(null, 1, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		((EditText) report.activity.findViewById(R.id.notification_activity_input_row)).setText("5");
		((EditText) report.activity.findViewById(R.id.notification_activity_input_seat)).setText("12");
		((EditText) report.activity.findViewById(R.id.notification_activity_input_comments)).setText("Wobbly");
		report.settle();
	}

	@Test
	public void theReportGoesOutAsATextMessageToTheVenue() {
		Host report = FromMenu.open("Report a Problem");
		assertTrue(report.texts().containsAll(java.util.Arrays.asList("Report a Problem", "Tell us where you are and what happened.", "Choose an issue")));
		fill(report);
		assertTrue(report.texts().containsAll(java.util.Arrays.asList("Broken seat", "102")));
		// press() taps the check icon and returns the Intent it started.
		Intent sms = FromMenu.press(report, "icon_check");
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:5550100", sms.getDataString());
		// The body is the venue prefix, the issue, then section, row and seat with their labels,
		// then the comments.
		assertEquals("VENUE Broken seat Sec 102 Row 5 Seat 12 Wobbly", sms.getStringExtra("sms_body"));
	}

	@Test
	public void withoutTextReportingItIsPostedAndAnIssueIsRequired() {
		Host report = FromMenu.open("Report a Problem");
		// TEXT_REPORTING is static; the finally block sets it back to true for other tests.
		NotificationActivity.TEXT_REPORTING = false;
		try {
			// Counts earlier posts first so the checks below only look at posts made by this test.
			int sent = FeedServer.start().requests("/notify/").size();
			report.tap("icon_check");
			assertEquals("Issue required", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
			// A report without an issue is refused and nothing is posted.
			assertEquals(sent, FeedServer.start().requests("/notify/").size());

			fill(report);
			report.tap("icon_check");
			List<FeedServer.Request> posts = FeedServer.start().requests("/notify/");
			assertEquals(sent + 1, posts.size());
			// posts.get(sent) is the one new post; its XML carries the chosen issue id and
			// section.
			assertTrue(posts.get(sent).body, posts.get(sent).body.contains("<IssueId>2</IssueId>") && posts.get(sent).body.contains("<Section>102</Section>"));
			AlertDialog sentPopup = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Report sent", shadowOf(sentPopup).getTitle().toString());
			// Confirming the sent alert finishes the screen.
			sentPopup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			report.settle();
			assertTrue(report.activity.isFinishing());
		} finally {
			NotificationActivity.TEXT_REPORTING = true;
		}
	}
}
