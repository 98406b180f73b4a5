/*
 * Builds alert dialogs and passes each builder to show, which drops the request for a null or
 * finishing activity and otherwise creates and shows the dialog on the activity's UI thread.
 * Button actions go through run, so a null Runnable gives a button that only closes the dialog.
 * The share dialog maps the tapped item's position in SHARE_CHOICES to one of the shareable's four
 * methods.
 */
package com.belravel.common.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.belravel.common.android.social.twitter.Shareable;

/**
 * Alert dialogs. Each may be called from any thread: the dialog is shown on the activity's UI thread.
 * Nothing is shown for an activity that is finishing.
 */
public class Popup {

	/**
	 * The order must match the case numbers in sharePopup (0 Twitter to 3 Text Message);
	 * reordering or inserting an entry changes which share method runs.
	 */
	private static final String[] SHARE_CHOICES = { "Twitter", "Facebook", "Email", "Text Message" };

	public static void popup(Activity activity, String title, String message) {
		// A null listener makes OK only dismiss the dialog.
		popup(activity, null, title, message);
	}

	public static void popup(Activity activity, DialogInterface.OnClickListener listener, String title, String message) {
		show(activity, new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("OK", listener));
	}

	/**
	 * The activity is finished when the popup's OK button is pressed.
	 */
	public static void popupAndPop(final Activity activity, String title, String message) {
		// Not cancelable, so the back key cannot close the popup and leave the activity open; OK
		// is the only way out, and it finishes the activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				});
		show(activity, builder);
	}

	public static void actionPopup(Activity activity, String title, String message, Runnable action, String label) {
		show(activity, new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(label, run(action)));
	}

	/**
	 * The positive button runs action1 and the negative button runs action2; either action may be
	 * null.
	 */
	public static void actionPopup(Activity activity, String title, String message, Runnable action1, String label1, Runnable action2, String label2) {
		show(activity, new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(label1, run(action1))
				.setNegativeButton(label2, run(action2)));
	}

	/**
	 * Three buttons, and no way out but one of them (not cancelable).
	 */
	public static void forcedPopup(Activity activity, String title, String message, Runnable action1, String label1, Runnable action2, String label2, Runnable action3, String label3) {
		show(activity, new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(label1, run(action1))
				.setNeutralButton(label2, run(action2))
				.setNegativeButton(label3, run(action3)));
	}

	/**
	 * Lets the user pick where to share: Twitter, Facebook, email or a text message.
	 */
	public static void sharePopup(Activity activity, final Shareable shareable) {
		show(activity, new AlertDialog.Builder(activity)
				.setTitle("Share")
				.setItems(SHARE_CHOICES, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// which is the tapped item's index in SHARE_CHOICES; any other index does
						// nothing.
						switch (which) {
						case 0:
							shareable.shareOnTwitter();
							break;
						case 1:
							shareable.shareOnFacebook();
							break;
						case 2:
							shareable.shareInEmail();
							break;
						case 3:
							shareable.shareInTextMessage();
							break;
						}
					}
				})
				.setNegativeButton("Cancel", null));
	}

	/**
	 * The listener checks for null at click time, so a null action gives a button that just closes
	 * the dialog.
	 */
	private static DialogInterface.OnClickListener run(final Runnable action) {
		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (action != null) {
					action.run();
				}
			}
		};
	}

	private static void show(final Activity activity, final AlertDialog.Builder builder) {
		// Returning here avoids posting work for an activity that is gone or going.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Checked again on the UI thread because the activity may start finishing between
				// the post and this run, and a dialog should not be shown over a closing window.
				if (!activity.isFinishing()) {
					// The builder is filled on the caller's thread, but the dialog is created and
					// shown only here, on the UI thread.
					builder.create().show();
				}
			}
		});
	}
}
