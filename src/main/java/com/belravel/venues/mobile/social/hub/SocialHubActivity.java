/*
 * Shows a social stream as tweet rows. The base class's XML load is turned off, and both
 * populateViews and refresh call loadStream, which fetches the stream URL as JSON. The JSON
 * callback parses the text into data. The populate callback then turns the items of the default
 * stream into TwitterRows for the adapter. data is shared by these callbacks and by the row-click
 * handler, which passes the feed's hashtag suffix to TwitterActivity.
 */
package com.belravel.venues.mobile.social.hub;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.twitter.TwitterActivity;
import com.belravel.venues.mobile.twitter.data.Tweet;
import com.belravel.venues.mobile.twitter.list.TwitterAdapter;
import com.belravel.venues.mobile.twitter.list.TwitterRow;
import com.belravel.venues.mobile.util.config.Config;
import com.belravel.venues.mobileapp.R;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * The social stream: the JSON at social_hub_url + app id + "/" + stream id, parsed by
 * {@link SocialHubData}, shown as tweet rows. A tapped row opens the tweet.
 */
public class SocialHubActivity extends LoadingActivity implements AdapterView.OnItemClickListener {

	/** The stream asked for; the data names its default stream, which is shown. */
	private static final String STREAM_ID = "0";
	
	/**
	 * Null before the first load or after a parse failure; populateStream then shows an empty
	 * list.
	 */
	private SocialHubData data;
	private ListView list;
	private TwitterAdapter adapter;

	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		titlebar.setCenterTitleAndWidth("Twitter", Titlebar.LABEL_WIDTH_ONE_BUTTON);
	}

	@Override
	protected boolean usesRefreshButton() {
		return true;
	}

	/** The stream is JSON, loaded by {@link #loadStream(boolean)} rather than the XML load. */
	@Override
	protected boolean loadRequired() {
		return false;
	}

	@Override
	protected boolean shouldRefreshOnResume() {
		return false;
	}

	/** The refresh button and autoupdate reload the stream. */
	@Override
	protected void refresh(boolean showSpinner, boolean background) {
		// The background flag is ignored; only the spinner flag is passed on.
		loadStream(showSpinner);
	}

	@Override
	protected void populateViews() {
		setContentView(R.layout.social_hub_activity);
		list = (ListView) findViewById(R.id.social_list);
		adapter = new TwitterAdapter(this, mainHandler);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		// The first load starts here, once the adapter exists for populateStream to fill.
		loadStream(true);
	}

	private void loadStream(boolean showSpinner) {
		super.load(getString(R.string.social_hub_url) + Config.APP_ID + "/" + STREAM_ID, new JSONLoadFunctionWrapper() {
			@Override
			public void populateCallback() {
				populateStream();
			}

			@Override
			public void loadCallback(Node node) {}

			@Override
			public void loadJSONCallback(String jsonString) {
				try {
					// A parse failure replaces any earlier data with null, so a failed refresh
					// empties the list.
					data = new SocialHubData(jsonString, STREAM_ID, Config.APP_ID);
				} catch (JSONException e) {
					DLog.v("Social hub JSON not parsed: " + e.getMessage());
					data = null;
				}
			}
		}, showSpinner, false, false, false);
	}

	private void populateStream() {
		ArrayList<TwitterRow> rows = new ArrayList<TwitterRow>();
		if (data != null) {
			// defaultStreamId is the STREAM_ID given to the parser, so this looks up the "0" key
			// of streams; a missing key returns null and the list stays empty.
			SocialHubData.SocialStream stream = data.getStream(data.defaultStreamId);
			if (stream != null) {
				for (SocialHubItem item : stream)
					rows.add(new TwitterRow(new Tweet(item)));
			}
		}
		// Gets an empty list whenever loading or parsing failed, which clears the old rows.
		adapter.setItems(rows);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TwitterRow row = adapter.itemAtIndex(position);
		// Uses an empty hashtag suffix when no data is loaded.
		TwitterActivity.openTweet(this, row.tweet, data == null ? "" : data.hashtag_append_string);
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_twitter;
	}
}
