/*
 * Loads the keepsake feed, shows its texts and link buttons, starts making a keepsake, then shows,
 * submits and shares the picture made. The loader fills data, and populate and onResult both call
 * show, which redraws every view from data and the last result. onClick opens the edit fragment
 * directly for a single keepsake or the pick fragment for several. submit posts the saved JPEG on
 * a worker thread and reports back on the UI thread.
 */
package com.belravel.venues.mobile.keepsake;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.fragment.DataLoader;
import com.belravel.common.android.fragment.LoadingFragment;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.util.YCUrlResolver;
import com.belravel.venues.mobile.util.config.Config;
import com.belravel.venues.mobileapp.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * First keepsake screen: loads the keepsakes (LOADING_PATH_KEEPSAKE), shows their title and
 * description and a button to start (the edit fragment for one keepsake, the pick fragment for
 * several). Once a keepsake is made it shows the picture, which can be submitted
 * (LOADING_PATH_KEEPSAKE_SUBMIT, the JPEG as body, parameter id) and shared.
 */
public class KeepsakeResultFragment extends LoadingFragment implements View.OnClickListener {

	private static final int LOADER_TYPE_KEEPSAKE = 0;

	private DataLoader keepsakeLoader;
	/**
	 * Null until the feed is loaded; loadRequired is true only while it stays null.
	 */
	private KeepsakeData data;

	/** The last made keepsake and its picture file. */
	private Keepsake resultKeepsake;
	/**
	 * Set only by a RESULT_OK in onResult. Non-null means a picture has been made, which makes the
	 * submit and share buttons visible.
	 */
	private Uri resultUri;
	/**
	 * Set while a submit runs and cleared on the UI thread when it ends, so taps on submit in
	 * between are ignored.
	 */
	private boolean submitting;

	private View rootView;
	private Button buttonSelect, buttonSubmit, buttonShare;

	public static KeepsakeResultFragment newInstance() {
		return new KeepsakeResultFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.keepsake_result_fragment, container, false);
		buttonSelect = (Button) rootView.findViewById(R.id.keepsake_button_select_photo);
		buttonSubmit = (Button) rootView.findViewById(R.id.keepsake_button_submit);
		buttonShare = (Button) rootView.findViewById(R.id.keepsake_button_share);
		buttonSelect.setOnClickListener(this);
		buttonSubmit.setOnClickListener(this);
		buttonShare.setOnClickListener(this);
		buttonSubmit.setText(R.string.keepsake_text_button_submit_s0);
		show();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// show checks this, so results or loads that arrive while there is no view only update the
		// fields.
		rootView = null;
	}

	@Override
	protected void populateViews() {
	}

	@Override
	protected void initLoaders() {
		super.initLoaders();
		keepsakeLoader = new DataLoader(LOADER_TYPE_KEEPSAKE, this) {
			@Override
			protected int getLoadingPath() {
				return R.string.LOADING_PATH_KEEPSAKE;
			}

			@Override
			protected boolean loadRequired() {
				return data == null;
			}
		};
	}

	@Override
	protected void dispatchLoaders() {
		super.dispatchLoaders();
		keepsakeLoader.dispatchLoad(true);
	}

	@Override
	protected void dispatchLoadersRefresh(boolean overrideDisableRefresh) {
		super.dispatchLoadersRefresh(overrideDisableRefresh);
		keepsakeLoader.refresh(overrideDisableRefresh);
	}

	@Override
	public boolean isLoading() {
		return keepsakeLoader.isLoading();
	}

	@Override
	protected void loadWithNode(int loaderType, Node n) {
		// Each load replaces the parsed data, and populate then draws it.
		data = new KeepsakeData(n);
	}

	@Override
	protected void populate(int loaderType) {
		super.populate(loaderType);
		show();
	}

	/**
	 * Fills the views from the data and the last result; does nothing without both a view and data.
	 */
	private void show() {
		if (rootView == null || data == null)
			return;
		KeepsakeActivity activity = (KeepsakeActivity) getActivity();
		boolean available = !data.keepsakes.isEmpty();
		boolean single = data.keepsakes.size() == 1;
		boolean made = resultUri != null;
		// The initial state is set only before a picture exists, so a made keepsake keeps the
		// state set by onResult or submit.
		if (resultUri == null && available)
			activity.setState(KeepsakeActivity.State.S0_NEED_PHOTO);

		// Empty feed texts fall back to built-in strings, and the description fallback differs for
		// one keepsake versus several.
		setText(R.id.keepsake_title, data.title.length() > 0 ? data.title : getString(R.string.keepsake_title));
		setText(R.id.keepsake_description, data.description.length() > 0 ? data.description
				: getString(single ? R.string.keepsake_description : R.string.keepsake_description_multi));
		// With no keepsakes the select button is hidden and the feed's unavailable text takes its
		// place.
		setText(R.id.keepsake_result_text, available ? "" : data.unavailable_text);

		buttonSelect.setVisibility(available ? View.VISIBLE : View.GONE);
		// Once a picture is made, the select button becomes a reset that starts over. Before that,
		// it names either the single photo pick or the template choice.
		buttonSelect.setText(made ? R.string.keepsake_text_button_reset
				: single ? R.string.keepsake_text_button_select_s0 : R.string.keepsake_text_button_select_template);
		buttonSubmit.setVisibility(made ? View.VISIBLE : View.GONE);
		buttonShare.setVisibility(made ? View.VISIBLE : View.GONE);
		if (data.share_label.length() > 0)
			buttonShare.setText(data.share_label);

		ImageView thumb = (ImageView) rootView.findViewById(R.id.keepsake_result_thumb);
		// Decoded from the saved file on every show; if the file cannot be read, the missing-photo
		// image is shown.
		Bitmap picture = made ? BitmapFactory.decodeFile(resultUri.getPath()) : null;
		if (picture != null)
			thumb.setImageBitmap(picture);
		else
			thumb.setImageResource(R.drawable.keepsake_photo_missing);

		LinearLayout links = (LinearLayout) rootView.findViewById(R.id.network_button_frame);
		// The link buttons are rebuilt from scratch each time, so repeated show calls add no
		// duplicates.
		links.removeAllViews();
		for (final KeepsakeData.WebLinkButton link : data.buttons) {
			Button b = new Button(activity);
			b.setText(link.label);
			b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					YCUrlResolver.resolveUrl(link.ycUrl, getActivity());
				}
			});
			links.addView(b);
		}
	}

	private void setText(int id, String text) {
		TextView v = (TextView) rootView.findViewById(id);
		v.setText(text);
		// Empty text hides the view, so unused fields take no room.
		v.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * The outcome of a pick or edit: RESULT_OK carries the picture's Uri and the keepsake.
	 */
	public void onResult(int requestCode, int resultCode, Intent intent) {
		Activity activity = getActivity();
		// Success stores the picture and keepsake and moves to waiting for submit or share. The
		// two error codes show a popup, and any other code, such as a cancel, only redraws.
		if (resultCode == Activity.RESULT_OK) {
			resultUri = intent.getData();
			resultKeepsake = (Keepsake) intent.getSerializableExtra(KeepsakeEditFragment.EXTRA_KEEPSAKE);
			((KeepsakeActivity) activity).setState(KeepsakeActivity.State.S3_WAIT_SAVE);
		} else if (resultCode == KeepsakeActivity.RESULT_MEMORY_ERROR) {
			Popup.popup(activity, "Keepsake", "There was not enough memory to make the keepsake. Please try a smaller photo.");
		} else if (resultCode == KeepsakeActivity.RESULT_WRITE_ERROR) {
			Popup.popup(activity, "Keepsake", "The keepsake could not be saved on this device.");
		}
		show();
	}

	@Override
	public void onClick(View v) {
		KeepsakeActivity activity = (KeepsakeActivity) getActivity();
		if (v.equals(buttonSelect)) {
			Bundle extras = new Bundle();
			// setSingleKeepsake tells the activity which flow follows. With one keepsake the edit
			// fragment opens directly; with several the pick fragment comes first and forwards the
			// edit's result.
			if (data.keepsakes.size() == 1) {
				activity.setSingleKeepsake(true);
				extras.putSerializable(KeepsakeEditFragment.EXTRA_KEEPSAKE, data.keepsakes.get(0));
				activity.requestFragmentForResult(KeepsakeActivity.REQUEST_EDIT_KEEPSAKE, extras);
			} else {
				activity.setSingleKeepsake(false);
				extras.putSerializable(KeepsakePickFragment.EXTRA_KEEPSAKES, data.keepsakes);
				activity.requestFragmentForResult(KeepsakeActivity.REQUEST_PICK_KEEPSAKE, extras);
			}
		} else if (v.equals(buttonSubmit) && !submitting) {
			submit(activity);
		} else if (v.equals(buttonShare)) {
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("image/jpeg");
			// Shares the saved file together with the keepsake's social text.
			i.putExtra(Intent.EXTRA_STREAM, resultUri);
			i.putExtra(Intent.EXTRA_TEXT, resultKeepsake.social.text);
			startActivity(Intent.createChooser(i, "Share keepsake via"));
		}
	}

	private void submit(final KeepsakeActivity activity) {
		submitting = true;
		activity.setState(KeepsakeActivity.State.S2_SUBMITTING);
		// Strings and the URL are resolved on the calling thread before the worker starts; the
		// worker uses only these copies and the result fields.
		final String major = getString(R.string.analytics_res_major_keepsake);
		final String event = getString(R.string.analytics_event_minor_keepsake_submit);
		final String url = Config.urlWithPath(activity, R.string.LOADING_PATH_KEEPSAKE_SUBMIT);
		new Thread() {
			@Override
			public void run() {
				int code;
				try {
					FileInputStream in = new FileInputStream(resultUri.getPath());
					// The whole JPEG is read into memory and sent as the POST body, with the
					// keepsake id as a parameter.
					byte[] image = ConnectionFactory.downloadData(in);
					in.close();

					Map<String, String> headers = new HashMap<String, String>();
					headers.put("Content-Type", "image/jpeg");
					Map<String, String> params = new HashMap<String, String>();
					params.put("id", resultKeepsake.id);
					Connection con = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.POST, image, headers, params, false);
					code = con.code;
				} catch (IOException e) {
					code = Connection.CODE_UNKNOWN;
				}
				// Anything but HTTP 200 counts as a failed submit, including a read or connection
				// failure mapped to CODE_UNKNOWN.
				final boolean ok = code == HttpURLConnection.HTTP_OK;
				if (ok)
					AnalyticsManager.registerEvent(major, resultKeepsake.id, event);
				// The flag, the state and the popup are handled on the UI thread because they
				// touch the activity.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						submitting = false;
						activity.setState(KeepsakeActivity.State.S3_WAIT_SAVE);
						if (ok)
							Popup.popup(activity, "Keepsake", "Your keepsake was submitted.");
						else
							Popup.popup(activity, "Keepsake", "Your keepsake could not be submitted. Please try again.");
					}
				});
			}
		}.start();
	}
}
