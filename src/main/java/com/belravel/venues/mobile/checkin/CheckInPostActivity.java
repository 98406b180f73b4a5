/*
 * Collects the event fields from whichever of three data types the intent carries, along with the
 * service name and the chosen Location. It then shows them over a message box of at most 140
 * characters. Sending runs CheckinServicesManager on a background thread. Its callback,
 * onCheckinSent, makes the server report on that thread and then moves to the UI thread to show
 * either the success text or a failure popup. The submitting flag blocks a second send until that
 * result has been handled.
 */
package com.belravel.venues.mobile.checkin;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.Popup;
import com.belravel.venues.mobile.checkin.data.CheckinGame;
import com.belravel.venues.mobile.checkin.data.Location;
import com.belravel.venues.mobile.checkin.list.CheckinRow;
import com.belravel.venues.mobile.home.data.AvailableCheckinData;
import com.belravel.venues.mobile.social.checkin.CheckinServicesManager;
import com.belravel.venues.mobile.util.config.Config;
import com.belravel.venues.mobileapp.R;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * Composes one check-in: the event, the chosen place and service, and a short message. Send
 * checks in through the selected service, then reports the check-in to the server
 * (LOADING_PATH_CHECKIN_SUBMIT with id, location, location_name, service and message).
 */
public class CheckInPostActivity extends YinzMenuActivity implements View.OnClickListener, CheckinServicesManager.CheckinSentListener {

	public static final String EXTRA_DATA = "Locations activity data check in";
	public static final String EXTRA_SERVICE_NAME = "Checkin post activity extra service name";
	public static final String EXTRA_LOCATION = "Checkin post activity extra location object";

	/**
	 * The input filter enforces this limit, and the remaining-count label is derived from it: 25
	 * characters typed shows 115.
	 */
	private static final int MAX_MESSAGE_LENGTH = 140;

	/**
	 * These default to "", so missing values show as empty text. A VenueData extra sets only
	 * event, so eventId and date stay "" and the report sends an empty id.
	 */
	private String eventId = "";
	private String event = "";
	private String date = "";
	private String serviceName;
	private Location location;

	private EditText input;
	private View submitButton;
	/**
	 * True from the send tap until the result is handled on the UI thread; taps in between are
	 * ignored.
	 */
	private boolean submitting;
	/**
	 * Read on the UI thread before the worker starts, because onCheckinSent reuses this same text
	 * for the server report.
	 */
	private String message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		Serializable data = intent.getSerializableExtra(EXTRA_DATA);
		// Each branch is chosen by instanceof, so a missing extra or one of another type leaves
		// all three fields at "".
		if (data instanceof AvailableCheckinData) {
			AvailableCheckinData d = (AvailableCheckinData) data;
			eventId = d.id;
			event = d.event;
			date = d.date;
		} else if (data instanceof CheckinGame) {
			CheckinGame g = (CheckinGame) data;
			eventId = g.id;
			event = g.event;
			date = g.date;
		} else if (data instanceof CheckinRow.VenueData) {
			event = ((CheckinRow.VenueData) data).text;
		}
		serviceName = intent.getStringExtra(EXTRA_SERVICE_NAME);
		// A Location is required: populateViews reads its name, and the report sends its id and
		// name.
		location = (Location) intent.getSerializableExtra(EXTRA_LOCATION);

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void populateViews() {
		setContentView(R.layout.checkin_post_activity);

		format.formatTextView(this, R.id.checkin_post_activity_event_text, event);
		format.formatTextView(this, R.id.checkin_post_activity_date_text, date);
		format.formatTextView(this, R.id.checkin_post_activity_location_text, location.name);
		format.formatTextView(this, R.id.checkin_post_activity_service_text, serviceName);
		format.setViewVisibility(this, R.id.checkin_successful_text, View.GONE);

		input = (EditText) findViewById(R.id.checkin_post_input);
		// The filter blocks typing or pasting past 140 characters, so the count shown by
		// updateCharsLeft never goes below 0.
		input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAX_MESSAGE_LENGTH) });
		input.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void afterTextChanged(Editable s) { updateCharsLeft(); }
		});
		// Sets the count for the empty box, since the watcher runs only after the text changes.
		updateCharsLeft();
	}

	private void updateCharsLeft() {
		format.formatTextView(this, R.id.checkin_post_chars_left, String.valueOf(MAX_MESSAGE_LENGTH - input.getText().length()));
	}

	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		titlebar.setCenterTitleAndWidth("Check-in", Titlebar.LABEL_WIDTH_ONE_BUTTON);
		submitButton = titlebar.setRightIconButton(R.drawable.icon_check, this);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(submitButton) && !submitting) {
			submitting = true;
			// The spinner is hidden again in onCheckinSent, whether the send succeeded or failed.
			postShowSpinner();
			message = input.getText().toString();
			new Thread() {
				@Override
				public void run() {
					CheckinServicesManager.getInstance(CheckInPostActivity.this).checkInSync(CheckInPostActivity.this, location, message, CheckInPostActivity.this);
				}
			}.start();
		}
		// Every click, the submit button included, still reaches the superclass handler.
		super.onClick(v);
	}

	/**
	 * Called on the sending thread once the service has the check-in.
	 */
	@Override
	public void onCheckinSent(Exception e) {
		// -1 means the server was never asked. It stays -1 when the service reported an exception,
		// so ok is false and the generic failure text is shown.
		int code = -1;
		if (e == null) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("id", eventId);
			params.put("location", location.id);
			params.put("location_name", location.name);
			params.put("service", serviceName);
			params.put("message", message);
			// The server is told of the check-in only after the service has accepted it.
			Connection con = ConnectionFactory.getConnection(Config.urlWithPath(this, R.string.LOADING_PATH_CHECKIN_SUBMIT),
					ConnectionFactory.RequestMethod.POST, new byte[0], null, params, false);
			code = con.code;
		}
		// Only 200 counts as success; for example, 201 or 500 both lead to the failure popup.
		final boolean ok = (code == HttpURLConnection.HTTP_OK);
		final int failCode = code;
		postHideSpinner();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Cleared on the UI thread so a failed send can be retried. After a success the
				// submit button is hidden anyway.
				submitting = false;
				if (ok) {
					AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), getString(R.string.analytics_event_minor_checkin_submit));
					submitButton.setVisibility(View.GONE);
					format.setViewVisibility(CheckInPostActivity.this, R.id.checkin_post_input_region, View.GONE);
					format.setViewVisibility(CheckInPostActivity.this, R.id.checkin_successful_text, View.VISIBLE);
				} else {
					// A positive failCode is an HTTP status from the server and gets Connection's
					// message for that code; otherwise the generic text is shown.
					Popup.popup(CheckInPostActivity.this, "Check-in failed", failCode > 0 ? Connection.errorPopupMessage(failCode) : "The check-in could not be sent. Please try again.");
				}
			}
		});
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_checkin;
	}
}
