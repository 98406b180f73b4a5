/*
 * The lookup overloads (a parent view or an activity, plus an id) all pass into the overloads that
 * take the view itself, which do the filling and hiding. A null parent gives a null view, so
 * nothing is touched and null comes back. The overloads without hide_if_empty pass false, so they
 * never change visibility.
 */
package com.belravel.common.android.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Fills views found by id. A view that is not there is skipped (the methods then return null).
 * With hide_if_empty, an empty text or a null image makes the view GONE, and a filled one VISIBLE.
 */
public class ViewFormatter {

	public TextView formatTextView(View parent, int id, String text) {
		return formatTextView(parent, id, text, false);
	}

	public TextView formatTextView(View parent, int id, String text, boolean hide_if_empty) {
		// The cast expects the id to name a TextView; a view of another type throws
		// ClassCastException.
		return formatTextView(parent == null ? null : (TextView) parent.findViewById(id), text, hide_if_empty);
	}

	public TextView formatTextView(Activity activity, int id, String text) {
		return formatTextView(activity, id, text, false);
	}

	public TextView formatTextView(Activity activity, int id, String text, boolean hide_if_empty) {
		return formatTextView((TextView) activity.findViewById(id), text, hide_if_empty);
	}

	public TextView formatTextView(TextView tv, String text, boolean hide_if_empty) {
		if (tv != null) {
			tv.setText(text);
			if (hide_if_empty) {
				// Both null and "" count as empty; a string of spaces counts as filled and shows
				// the view.
				tv.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
			}
		}
		// Returning the view lets callers keep setting it, or check whether it was found.
		return tv;
	}

	public ImageView formatImageView(View parent, int id, Bitmap bitmap) {
		return formatImageView(parent, id, bitmap, false);
	}

	public ImageView formatImageView(View parent, int id, Bitmap bitmap, boolean hide_if_empty) {
		return formatImageView(parent == null ? null : (ImageView) parent.findViewById(id), bitmap, hide_if_empty);
	}

	public ImageView formatImageView(Activity activity, int id, Bitmap bitmap) {
		return formatImageView(activity, id, bitmap, false);
	}

	public ImageView formatImageView(Activity activity, int id, Bitmap bitmap, boolean hide_if_empty) {
		return formatImageView((ImageView) activity.findViewById(id), bitmap, hide_if_empty);
	}

	public ImageView formatImageView(ImageView iv, Bitmap bitmap) {
		return formatImageView(iv, bitmap, false);
	}

	public ImageView formatImageView(ImageView iv, Bitmap bitmap, boolean hide_if_empty) {
		if (iv != null) {
			// The bitmap is set even when it is null, which clears any earlier image before the
			// view is hidden.
			iv.setImageBitmap(bitmap);
			if (hide_if_empty) {
				iv.setVisibility(bitmap == null ? View.GONE : View.VISIBLE);
			}
		}
		return iv;
	}

	/**
	 * Sets a drawable resource on the image view.
	 */
	public ImageView formatImageView(View parent, int id, int resource) {
		// Unlike the bitmap forms, this never changes visibility, so a view hidden earlier stays
		// hidden.
		ImageView iv = parent == null ? null : (ImageView) parent.findViewById(id);
		if (iv != null) {
			iv.setImageResource(resource);
		}
		return iv;
	}

	public View setViewVisibility(View parent, int id, int visibility) {
		return setViewVisibility(parent == null ? null : parent.findViewById(id), visibility);
	}

	public View setViewVisibility(Activity activity, int id, int visibility) {
		return setViewVisibility(activity.findViewById(id), visibility);
	}

	/**
	 * A null view, such as an id the lookup forms did not find, is ignored instead of throwing.
	 */
	public View setViewVisibility(View v, int visibility) {
		if (v != null) {
			v.setVisibility(visibility);
		}
		return v;
	}
}
