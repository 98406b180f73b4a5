/*
 * Shows the given keepsakes as thumbnails in rows of two and, on a tap, asks the activity to open
 * the edit fragment for that keepsake. buttonMap links each thumbnail view to its keepsake and
 * serves both the click and the asynchronous image callback. onResult passes a finished edit on to
 * the activity under REQUEST_PICK_KEEPSAKE.
 */
package com.belravel.venues.mobile.keepsake;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belravel.common.android.util.ImageCache;
import com.belravel.venues.mobileapp.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The keepsake templates (EXTRA_KEEPSAKES), two thumbnails a row. Tapping one opens it in the edit
 * fragment; the edit's result is passed on to the result fragment.
 */
public class KeepsakePickFragment extends Fragment implements View.OnClickListener, ImageCache.ImageCacheListener {
	public static final String EXTRA_KEEPSAKES = "Keepsake pick fragment extra keepsakes";

	private ArrayList<Keepsake> keepsakes;
	/**
	 * refresh clears and refills this map, so it holds only the views of the current rows.
	 */
	private HashMap<View, Keepsake> buttonMap = new HashMap<View, Keepsake>();
	private LinearLayout frame;

	public static KeepsakePickFragment newInstance(Bundle extras) {
		KeepsakePickFragment f = new KeepsakePickFragment();
		f.setArguments(extras);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		keepsakes = (ArrayList<Keepsake>) getArguments().getSerializable(EXTRA_KEEPSAKES);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.keepsake_pick_fragment, container, false);
		frame = (LinearLayout) root.findViewById(R.id.keepsake_pick_activity_frame);
		refresh();
		return root;
	}

	/**
	 * Nothing is loaded from the network but the thumbnails.
	 */
	public boolean isLoading() {
		return false;
	}

	/**
	 * Rebuilds the rows and fetches the thumbnails again.
	 */
	public void refresh() {
		frame.removeAllViews();
		buttonMap.clear();
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		// Steps by two, one row per pair. Five keepsakes give rows at 0, 2 and 4, and the last
		// row's right thumbnail is hidden.
		for (int i = 0; i < keepsakes.size(); i += 2) {
			View row = inflater.inflate(R.layout.keepsake_selection_row, frame, false);
			frame.addView(row);
			addThumb((ImageView) row.findViewById(R.id.keepsake_selection_row_thumb_left), keepsakes.get(i));
			ImageView right = (ImageView) row.findViewById(R.id.keepsake_selection_row_thumb_right);
			// INVISIBLE rather than GONE keeps the empty slot's space in the row.
			if (i + 1 < keepsakes.size())
				addThumb(right, keepsakes.get(i + 1));
			else
				right.setVisibility(View.INVISIBLE);
		}
	}

	private void addThumb(ImageView thumb, Keepsake k) {
		thumb.setOnClickListener(this);
		buttonMap.put(thumb, k);
		ImageCache.retreiveImage(new Handler(), k.thumb_url, this, thumb);
	}

	@Override
	public void onImageRetreived(String url, Bitmap bitmap, Object object) {
		// Thumbnails from rows removed by an earlier refresh are no longer in buttonMap and are
		// ignored, and a failed fetch (null) leaves the view as it is.
		if (bitmap != null && buttonMap.containsKey(object))
			((ImageView) object).setImageBitmap(bitmap);
	}

	@Override
	public void onClick(View v) {
		Keepsake k = buttonMap.get(v);
		if (k != null) {
			Bundle extras = new Bundle();
			extras.putSerializable(KeepsakeEditFragment.EXTRA_KEEPSAKE, k);
			((KeepsakeActivity) getActivity()).requestFragmentForResult(KeepsakeActivity.REQUEST_EDIT_KEEPSAKE, extras);
		}
	}

	/**
	 * A finished (or failed) edit goes on to the result fragment; a cancelled one stays here.
	 */
	public void onResult(int requestCode, int resultCode, Intent data) {
		// Success and error codes both pass on with the edit's data, so the result fragment shows
		// either the picture or the error popup.
		if (resultCode != Activity.RESULT_CANCELED)
			((KeepsakeActivity) getActivity()).onFragmentResult(KeepsakeActivity.REQUEST_PICK_KEEPSAKE, resultCode, data);
	}
}
