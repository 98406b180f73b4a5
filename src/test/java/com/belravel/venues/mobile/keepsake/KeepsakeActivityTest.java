/*
 * Exercises the photo keepsake flow from the Fan Services menu. A template is chosen from the pick
 * rows, a photo is returned as an activity result, and the framed preview is confirmed. The
 * keepsake is then uploaded, and the upload is observed in FeedServer's request log. Other tests
 * open the same screen while its feed reports keepsakes unavailable or is missing, and open the
 * pick screen on its own with the parsed keepsake feed to check the result it returns.
 */
package com.belravel.venues.mobile.keepsake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.venues.mobile.util.FromMenu;
import com.belravel.venues.mobileapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import standin.FeedServer;
import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class KeepsakeActivityTest {

	@Test
	public void picksATemplateAndAPhotoThenSubmitsTheKeepsake() throws Exception {
		Host keepsake = FromMenu.open("Fan Services").tap("Photo Keepsake");
		List<String> texts = keepsake.texts();
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("KEEPSAKE", "Game Day Keepsake",
				"Put your photo in a game day frame and send it to the big screen.", "Select a template", "See the gallery")));
		// Until a keepsake is composed, the Submit button is absent.
		assertFalse(texts.contains("Submit"));

		keepsake.tap("Select a template");
		// The right thumbnail of the first selection row is the template whose id, navy, later
		// appears in the submit query. Its drawable must already be set when it is clicked.
		ImageView navy = (ImageView) keepsake.activity.findViewById(R.id.keepsake_selection_row_thumb_right);
		assertNotNull(navy.getDrawable());
		navy.performClick();
		keepsake.settle();

		// The photo comes back from the phone's picker as the host delivers an activity result.
		keepsake.tap("Select a photo");
		// The phone's picker is never run. The GET_CONTENT request is captured, and it is answered
		// with a file the test writes.
		ShadowActivity.IntentForResult request = shadowOf(keepsake.activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
		File photo = File.createTempFile("photo", ".png");
		// A 160x120 bitmap filled with one colour and saved as a PNG at quality 100 serves as the
		// picked image.
		Bitmap bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF3070C0);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// RESULT_OK with the file's Uri is delivered for the captured request. Afterwards the
		// select button reads Change photo, which shows the photo was accepted.
		shadowOf(keepsake.activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		keepsake.settle();
		ViewGroup frame = (ViewGroup) keepsake.activity.findViewById(R.id.keepsake_activity_frame);
		assertEquals("Change photo", ((TextView) frame.findViewById(R.id.keepsake_button_select_photo)).getText().toString());

		// Confirming with icon_check empties the editing frame and shows the result actions.
		keepsake.tap("icon_check");
		assertEquals(0, frame.getChildCount());
		assertTrue(keepsake.texts().toString(), keepsake.texts().containsAll(java.util.Arrays.asList("Start over", "Submit", "Share with friends")));
		// the framed photo, not the missing-photo placeholder
		ImageView result = (ImageView) keepsake.activity.findViewById(R.id.keepsake_result_thumb);
		// Compares resource ids. The result thumbnail must not have been created from the
		// missing-photo drawable.
		assertNotEquals(R.drawable.keepsake_photo_missing, shadowOf(result.getDrawable()).getCreatedFromResId());

		// The count of earlier submit requests is taken first, because the server's log may
		// already hold some. For example, with sent = 2 the tap must bring the log to 3 entries,
		// and the new one is get(2).
		int sent = FeedServer.start().requests("/keepsake_submit/").size();
		keepsake.tap("Submit");
		List<FeedServer.Request> submitted = FeedServer.start().requests("/keepsake_submit/");
		assertEquals(sent + 1, submitted.size());
		FeedServer.Request post = submitted.get(sent);
		assertEquals("POST", post.method);
		assertTrue(post.query, post.query.contains("id=navy"));
		// Requires more than 100 characters of body, beyond the template id carried in the query.
		assertTrue(post.body.length() > 100);
		assertEquals("Your keepsake was submitted.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void anUnavailableFeedShowsItsTextAndNoButtons() {
		FromMenu.config();
		// The configured base is saved and restored in finally, so the static field is unaltered
		// for later tests even if an assertion fails.
		String base = BaseConfig.BASE_URL;
		try {
			// Under this base the keepsake feed marks keepsakes unavailable, so its text is shown
			// and the photo button is not.
			BaseConfig.BASE_URL = base + "keepsake_off/";
			Host keepsake = Host.open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), KeepsakeActivity.class));
			assertTrue(keepsake.texts().contains("Keepsakes are made during home games. Come back at the next game!"));
			assertFalse(keepsake.texts().contains("Select a photo"));

			// No feeds exist under this base. Only the absence of the template and Submit buttons
			// is checked.
			BaseConfig.BASE_URL = base + "no-such-feeds/";
			keepsake = Host.open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), KeepsakeActivity.class));
			assertFalse(keepsake.texts().toString(), keepsake.texts().contains("Select a template") || keepsake.texts().contains("Submit"));
		} finally {
			BaseConfig.BASE_URL = base;
		}
	}

	@Test
	public void thePickScreenReturnsTheTappedKeepsake() {
		FromMenu.config();
		// The keepsake feed is fetched and parsed directly, and the keepsakes list built by
		// KeepsakeData is passed to the pick screen as an extra.
		Node feed = NodeFactory.nodeFromBytes(ConnectionFactory.getConnectionNoParameters(BaseConfig.BASE_URL + "keepsake/").data);
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), KeepsakePickActivity.class);
		intent.putExtra(KeepsakePickActivity.EXTRA_KEEPSAKE_DATA, new KeepsakeData(feed).keepsakes);
		Host pick = Host.open(intent);
		assertTrue(pick.texts().contains("Pick Your Keepsake"));
		pick.activity.findViewById(R.id.keepsake_selection_row_thumb_right).performClick();
		// Tapping a thumbnail sets RESULT_OK, puts the chosen Keepsake as a serializable extra in
		// the result intent, and finishes the pick screen.
		assertEquals(Activity.RESULT_OK, shadowOf(pick.activity).getResultCode());
		assertEquals("navy", ((Keepsake) shadowOf(pick.activity).getResultIntent().getSerializableExtra(KeepsakePickActivity.EXTRA_SELECTED_KEEPSAKE)).id);
		assertTrue(pick.activity.isFinishing());
	}
}
