/*
 * Builds a problem report for the venue and sends it. onCreate chooses where the config comes from
 * before calling super.onCreate. Without EXTRA_CONFIG_URL it reads the stored config at once; with
 * it, loadRequired asks the loading base to fetch that URL, and loadWithNode keeps the node.
 * populate fills the parallel issue lists and the pickers fill the form. submit then either starts
 * an SMS app or posts XML from a background thread, showing the outcome on the UI thread.
 */
package com.belravel.venues.mobile.reporting;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.ui.picker.SectionPicker;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.util.config.ConfigLoader;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.util.config.Config;
import com.belravel.venues.mobileapp.R;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Problem reporting: the fan picks an issue, gives a seat location and a comment, and the report
 * is POSTed as XML to LOADING_PATH_NOTIFY, or, with the config's TextReporting, sent as a text
 * message to its number.
 * <p>
 * The issues come from problem_reporting_config (through ConfigLoader), or from the URL passed
 * in {@link #EXTRA_CONFIG_URL}: {@code <Custom>text</Custom>} (optional, shown above the form) and
 * {@code <Issue Id="...">name</Issue>} elements.
 */
public class NotificationActivity extends LoadingActivity implements View.OnClickListener {

	/**
	 * Intent extra key; when present, the config is loaded from this URL instead of being read
	 * through ConfigLoader.
	 */
	public static final String EXTRA_CONFIG_URL = "problem reporting config url";
	
	/** Set by Config from the TextReporting element: reports go out as a text message. */
	public static boolean TEXT_REPORTING = false;
	/**
	 * Recipient for the smsto: URI; while it is empty the URI is just "smsto:" with no number.
	 */
	public static String TEXT_NUMBER = "";
	/**
	 * Placed at the front of the text message body, before the issue name.
	 */
	public static String TEXT_KEYWORD = "";
	
	private String configUrl;
	/**
	 * Source of the issue list; populate does nothing while it is null.
	 */
	private Node config;
	
	/**
	 * issueIds and issueNames are parallel: index i in each comes from the same Issue element, and
	 * issueIndex indexes both.
	 */
	private ArrayList<String> issueIds = new ArrayList<String>();
	private ArrayList<String> issueNames = new ArrayList<String>();
	/**
	 * -1 means no issue has been picked; submit refuses to send until the issue dialog sets it.
	 */
	private int issueIndex = -1;
	
	private TextView custom;
	private TextView inputSection;
	private EditText inputRow;
	private EditText inputSeat;
	private EditText inputComments;
	private TextView labelIssue;
	private View buttonSection;
	private View buttonIssue;
	private View buttonSubmit;
	
	/**
	 * Blocks a second submit while the POST thread is running.
	 */
	private boolean submitting = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		configUrl = getIntent().getStringExtra(EXTRA_CONFIG_URL);
		// Without a URL, the config is read synchronously here, before super.onCreate.
		if (configUrl == null)
			config = ConfigLoader.retrieveConfig("problem_reporting_config");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		titlebar.setCenterTitleAndWidth("Report a Problem", Titlebar.LABEL_WIDTH_ONE_BUTTON);
		// The check icon acts as the submit button; onClick compares views against this one.
		buttonSubmit = titlebar.setRightIconButton(R.drawable.icon_check, this, BaseConfig.RESOURCE_VERSION);
	}

	/* ### Loading: only a config URL passed in is fetched ### */

	@Override
	protected boolean loadRequired() {
		return configUrl != null;
	}

	/** A half-filled report stays as it is when the fan comes back, e.g. from the text message. */
	@Override
	protected boolean shouldRefreshOnResume() {
		return false;
	}

	@Override
	protected String getLoadingUrl() {
		return configUrl;
	}

	@Override
	protected void loadWithNode(Node node) {
		config = node;
	}

	@Override
	protected void populateViews() {
		setContentView(R.layout.notification_activity);
		
		custom = (TextView) findViewById(R.id.notification_activity_custom);
		inputSection = (TextView) findViewById(R.id.notification_activity_input_section);
		inputRow = (EditText) findViewById(R.id.notification_activity_input_row);
		inputSeat = (EditText) findViewById(R.id.notification_activity_input_seat);
		inputComments = (EditText) findViewById(R.id.notification_activity_input_comments);
		labelIssue = (TextView) findViewById(R.id.notification_activity_label_issue);
		buttonSection = findViewById(R.id.notification_activity_button_section);
		buttonIssue = findViewById(R.id.notification_activity_button_issue);
		buttonSection.setOnClickListener(this);
		buttonIssue.setOnClickListener(this);
	}

	@Override
	protected void populate() {
		if (config == null)
			return;
		
		// Cleared first, so a repeated populate does not add the issues twice.
		issueIds.clear();
		issueNames.clear();
		for (Node issue : config.getChildrenWithName("Issue")) {
			// Both lists grow together, one entry per Issue element, in document order.
			issueIds.add(issue.getAttributeWithName("Id"));
			issueNames.add(issue.text);
		}
		
		format.formatTextView(custom, config.getTextForChild("Custom"), true);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(buttonSection))
			selectSection();
		else if (v.equals(buttonIssue))
			selectIssue();
		else if (v.equals(buttonSubmit))
			submit();
		
		// The base class still gets every click after the form's own handling.
		super.onClick(v);
	}

	private void selectSection() {
		final SectionPicker picker = new SectionPicker(this);
		new AlertDialog.Builder(this).setView(picker).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The text changes only on OK; Cancel keeps the earlier section.
				inputSection.setText(picker.getSection());
			}
		}).setNegativeButton("Cancel", null).show();
	}

	private void selectIssue() {
		// A config with no issues gives no dialog, so issueIndex stays -1 and submit keeps
		// refusing.
		if (issueNames.isEmpty())
			return;
		
		new AlertDialog.Builder(this).setItems(issueNames.toArray(new String[issueNames.size()]), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the position in issueNames, and the same index is used for issueIds at
				// submit.
				issueIndex = which;
				labelIssue.setText(issueNames.get(which));
			}
		}).show();
	}

	private void submit() {
		// A tap while a POST is running is ignored.
		if (submitting)
			return;
		if (issueIndex < 0) {
			Popup.popup(this, "Issue required", "Please choose the kind of problem to report.");
			return;
		}
		
		final String section = inputSection.getText().toString();
		final String row = inputRow.getText().toString();
		final String seat = inputSeat.getText().toString();
		final String comments = inputComments.getText().toString();
		final String issue = issueNames.get(issueIndex);
		
		if (TEXT_REPORTING) {
			// For keyword REPORT, issue Spill, section 101, row C, seat 4 and no comment, the body
			// is "REPORT Spill Sec 101 Row C Seat 4 " and trim removes the trailing space; with an
			// empty keyword, trim removes the leading space as well.
			String body = TEXT_KEYWORD + " " + issue + " Sec " + section + " Row " + row + " Seat " + seat + " " + comments;
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + TEXT_NUMBER));
			intent.putExtra("sms_body", body.trim());
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Popup.popup(this, "Error", "No app to send text messages was found.");
			}
			// The SMS path never sets submitting or shows the spinner, and it returns whether or
			// not an SMS app was found.
			return;
		}
		
		final Node node = new Node("Notification");
		node.addChild(new Node("IssueId", issueIds.get(issueIndex)));
		node.addChild(new Node("Issue", issue));
		node.addChild(new Node("Section", section));
		node.addChild(new Node("Row", row));
		node.addChild(new Node("Seat", seat));
		node.addChild(new Node("Comment", comments));
		// The analytics user id is sent as InstallId to identify the device install.
		node.addChild(new Node("InstallId", AnalyticsManager.getUserId(this)));
		
		// Set on the UI thread before the thread starts, so a second tap is turned away at once.
		submitting = true;
		showSpinner();
		new Thread() {
			public void run() {
				// getBytes uses the platform default charset, which is UTF-8 on Android.
				byte[] body = node.toNetworkString().getBytes();
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "text/xml");
				String url = Config.urlWithPath(NotificationActivity.this, R.string.LOADING_PATH_NOTIFY);
				// A blocking network call, hence run off the UI thread; only con.code is read from
				// the response.
				final Connection con = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.POST, body, headers, null, false);
				
				runOnUiThread(new Runnable() {
					public void run() {
						// Only HTTP 200 counts as success; any other code, 201 included, shows the
						// error message for that code.
						if (con.code == HttpURLConnection.HTTP_OK) {
							Popup.popupAndPop(NotificationActivity.this, "Report sent", "Thank you. Your report has been sent to the venue staff.");
						} else {
							Popup.popup(NotificationActivity.this, "Error sending report", Connection.errorPopupMessage(con.code));
						}
					}
				});
				// Reset on the worker thread once the response is in, so another submit is
				// allowed.
				submitting = false;
				postHideSpinner();
			}
		}.start();
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_notify;
	}
}
