/*
 * Lets the user place a chosen photo under a keepsake template and save the result. onCreate
 * starts an asynchronous fetch of the template and onActivityResult decodes the picked photo. Once
 * the view exists, each of these calls showState, which redraws the preview and sets the
 * activity's state and submit button. The submit click composes photo and template again at full
 * size, writes a JPEG and hands the outcome to the activity through onFragmentResult.
 */
package com.belravel.venues.mobile.keepsake;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.venues.mobileapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Makes one keepsake: the user picks a photo, which is shown under the keepsake's template
 * (PreviewUrl). The titlebar's submit button saves the picture to a file and returns it to the
 * activity (data: the file's Uri, extra EXTRA_KEEPSAKE: the keepsake), or RESULT_MEMORY_ERROR /
 * RESULT_WRITE_ERROR.
 */
public class KeepsakeEditFragment extends Fragment implements View.OnClickListener, ImageCache.ImageCacheListener {
	public static final String EXTRA_KEEPSAKE = "Keepsake edit fragment extra keepsake";

	/**
	 * Ties the gallery result in onActivityResult to the pick started from buttonSelect.
	 */
	private static final int REQUEST_PHOTO = 1;
	/** Longest side a chosen photo is decoded to. */
	private static final int MAX_PHOTO_SIZE = 1024;

	private Keepsake keepsake;
	/**
	 * Either bitmap may be null: template until the fetch returns, photo until one is picked or
	 * after decoding ran out of memory. showState and compose branch on both.
	 */
	private Bitmap template;
	private Bitmap photo;

	private ImageView preview;
	private TextView buttonSelect;

	public static KeepsakeEditFragment newInstance(Bundle extras) {
		KeepsakeEditFragment f = new KeepsakeEditFragment();
		f.setArguments(extras);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		keepsake = (Keepsake) getArguments().getSerializable(EXTRA_KEEPSAKE);
		// The template may arrive before or after onCreateView, and onImageRetreived handles both
		// orders.
		ImageCache.retreiveImage(new Handler(), keepsake.preview_url, this, null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.keepsake_edit_fragment, container, false);

		preview = new ImageView(getActivity());
		preview.setAdjustViewBounds(true);
		((ViewGroup) root.findViewById(R.id.keepsake_edit_frame)).addView(preview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		buttonSelect = (TextView) root.findViewById(R.id.keepsake_button_select_photo);
		buttonSelect.setOnClickListener(this);

		showState();
		return root;
	}

	private void showState() {
		KeepsakeActivity activity = (KeepsakeActivity) getActivity();
		activity.setState(photo == null ? KeepsakeActivity.State.S0_NEED_PHOTO : KeepsakeActivity.State.S1_EDIT);
		buttonSelect.setText(photo == null ? R.string.keepsake_text_button_select_s0 : R.string.keepsake_text_button_select_s1);
		activity.showSubmitButton(photo != null);
		// The listener is set again on every call because the submit button belongs to the
		// activity, which may not have one yet.
		if (activity.getSubmitButton() != null)
			activity.getSubmitButton().setOnClickListener(this);
		try {
			preview.setImageBitmap(photo == null ? template : compose());
		} catch (OutOfMemoryError e) {
			preview.setImageBitmap(template);
		}
	}

	@Override
	public void onImageRetreived(String url, Bitmap bitmap, Object object) {
		template = bitmap;
		// Before onCreateView there is no preview to draw into; the showState call there later
		// picks up the stored template.
		if (preview != null)
			showState();
	}

	@Override
	public void onClick(View v) {
		KeepsakeActivity activity = (KeepsakeActivity) getActivity();
		if (v.equals(buttonSelect)) {
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.setType("image/*");
			startActivityForResult(i, REQUEST_PHOTO);
		} else if (v.equals(activity.getSubmitButton()) && photo != null) {
			// The branch above runs only while a photo is set, so save always has a photo to
			// compose.
			save(activity);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_PHOTO && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
			try {
				// A read error keeps the previous photo, while running out of memory clears it so
				// the screen goes back to asking for a photo.
				photo = decode(data.getData());
			} catch (IOException e) {
				DLog.e("Could not read the chosen photo", e);
			} catch (OutOfMemoryError e) {
				photo = null;
			}
			if (preview != null)
				showState();
		}
	}

	/**
	 * Decodes the photo at about MAX_PHOTO_SIZE on its longest side.
	 */
	private Bitmap decode(Uri uri) throws IOException {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// The first pass reads only the size, so the full image is never held for it.
		o.inJustDecodeBounds = true;
		InputStream in = getActivity().getContentResolver().openInputStream(uri);
		BitmapFactory.decodeStream(in, null, o);
		in.close();

		o.inJustDecodeBounds = false;
		o.inSampleSize = 1;
		// Doubles the sample size while halving once more would still leave the longest side at
		// least MAX_PHOTO_SIZE. For a 4000x3000 photo, 4000/2=2000 gives size 2, then 4000/4=1000
		// < 1024 stops, so it decodes to 2000x1500. A photo under 2048 on its longest side is
		// decoded at full size.
		while (Math.max(o.outWidth, o.outHeight) / (o.inSampleSize * 2) >= MAX_PHOTO_SIZE)
			o.inSampleSize *= 2;
		in = getActivity().getContentResolver().openInputStream(uri);
		Bitmap b;
		try {
			b = BitmapFactory.decodeStream(in, null, o);
		} finally {
			in.close();
		}
		// A stream that is not an image decodes to null and is reported as an IOException, which
		// onActivityResult logs.
		if (b == null)
			throw new IOException("Not an image: " + uri);
		return b;
	}

	/**
	 * The photo, cropped to fill the picture, with the template over it. The picture has the
	 * template's size (the photo's without a template).
	 */
	private Bitmap compose() {
		int w = template != null ? template.getWidth() : photo.getWidth();
		int h = template != null ? template.getHeight() : photo.getHeight();
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);

		// The larger ratio makes the photo cover the whole picture, and the excess is cropped
		// evenly from both sides. For an 800x1000 template and a 2000x1500 photo: scale = max(0.4,
		// 0.667), giving a 1200x1500 source rectangle at x 400, y 0.
		float scale = Math.max((float) w / photo.getWidth(), (float) h / photo.getHeight());
		int cw = Math.round(w / scale);
		int ch = Math.round(h / scale);
		int cx = (photo.getWidth() - cw) / 2;
		int cy = (photo.getHeight() - ch) / 2;
		canvas.drawBitmap(photo, new Rect(cx, cy, cx + cw, cy + ch), new Rect(0, 0, w, h), null);
		// Drawn last so the template lies over the photo.
		if (template != null)
			canvas.drawBitmap(template, 0, 0, null);
		return out;
	}

	private void save(KeepsakeActivity activity) {
		activity.setState(KeepsakeActivity.State.S4_SAVING);
		// Hiding the submit button keeps a second tap from starting another save while this one
		// runs.
		activity.showSubmitButton(false);

		int result;
		Intent data = new Intent();
		try {
			// The name depends only on the keepsake id, so saving the same keepsake again
			// overwrites the earlier file.
			File file = KeepsakeActivity.getOutputMediaFile(activity, "keepsake_" + keepsake.id + ".jpg");
			if (file == null)
				throw new IOException("No media directory");
			FileOutputStream out = new FileOutputStream(file);
			try {
				// compose builds a fresh full-size picture here, written as a JPEG at quality 90.
				if (!compose().compress(Bitmap.CompressFormat.JPEG, 90, out))
					throw new IOException("Could not write the picture");
			} finally {
				out.close();
			}
			data.setData(Uri.fromFile(file));
			data.putExtra(EXTRA_KEEPSAKE, keepsake);
			result = Activity.RESULT_OK;
			AnalyticsManager.registerEvent(getString(R.string.analytics_res_major_keepsake), keepsake.id, getString(R.string.analytics_event_minor_keepsake_save));
		} catch (OutOfMemoryError e) {
			// On either failure the returned Intent carries no Uri and no keepsake, only the
			// result code.
			result = KeepsakeActivity.RESULT_MEMORY_ERROR;
		} catch (IOException e) {
			DLog.e("Could not save the keepsake", e);
			result = KeepsakeActivity.RESULT_WRITE_ERROR;
		}
		// Reported under REQUEST_EDIT_KEEPSAKE whatever the outcome; the receiver tells success
		// from failure by the result code.
		activity.onFragmentResult(KeepsakeActivity.REQUEST_EDIT_KEEPSAKE, result, data);
	}
}
