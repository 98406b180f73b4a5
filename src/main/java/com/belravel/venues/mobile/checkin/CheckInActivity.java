package com.belravel.venues.mobile.checkin;

import android.view.View;
import android.widget.AdapterView;

import com.belravel.common.android.loading.ListLoadingActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.checkin.data.CheckinGame;
import com.belravel.venues.mobile.checkin.data.Location;
import com.belravel.venues.mobile.checkin.list.CheckinAdapter;
import com.belravel.venues.mobile.checkin.list.CheckinRow;
import com.belravel.venues.mobile.checkin.list.VenueCheckinAdapter;
import com.belravel.venues.mobileapp.R;

import java.util.ArrayList;

/**
 * The user's check-ins: a summary of today's game (or of the venue, for a venue app) with its
 * check-in button, then the past check-ins. The summary button starts the check-in through
 * CheckinServicesManager (see CheckinRow).
 */
public class CheckInActivity extends ListLoadingActivity<CheckinRow> implements AdapterView.OnItemClickListener {

	private static final String NODE_CHECKED_IN = "CheckedIn";
	private static final String NODE_GAME = "CheckinGame";
	private static final String NODE_VENUE = "Venue";
	private static final String NODE_PAST = "PastCheckins";
	private static final String NODE_VENUE_CHECKIN = "VenueCheckin";

	private ArrayList<CheckinRow> rows;

	@Override
	protected ArrayListAdapter<CheckinRow> getAdapter() {
		return BaseConfig.isVenueFeature() ? new VenueCheckinAdapter(this) : new CheckinAdapter(this);
	}

	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_CHECKINS;
	}

	@Override
	protected boolean shouldRefreshOnResume() {
		// Coming back from a check-in shows it.
		return true;
	}

	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		titlebar.setCenterTitleAndWidth(getString(BaseConfig.isVenueFeature() ? R.string.VENUE_CHECKIN_SCREEN_TITLE : R.string.CHECKIN_SCREEN_TITLE), Titlebar.LABEL_WIDTH_ONE_BUTTON);
	}

	/**
	 * Reads CheckedIn, the current CheckinGame (or Venue @Available with Text), and PastCheckins
	 * holding CheckinGame elements (with Result and Location/Name) or VenueCheckin elements (Venue,
	 * Date, Time, Comment).
	 */
	@Override
	protected void loadWithNode(Node node) {
		ArrayList<CheckinRow> newRows = new ArrayList<CheckinRow>();
		boolean checkedIn = node.getBooleanChildWithName(NODE_CHECKED_IN);
		Node past = node.getChildWithName(NODE_PAST);
		int count = 0;

		if (BaseConfig.isVenueFeature()) {
			Node venue = node.getChildWithName(NODE_VENUE);
			CheckinRow.VenueData venueData = new CheckinRow.VenueData();
			venueData.available = venue.getBooleanAttributeWithName("Available");
			venueData.text = venue.getTextForChild("Text");
			newRows.add(new CheckinRow(venueData, checkedIn));
			newRows.add(new CheckinRow(CheckinRow.Type.HEADER));

			for (Node n : past.getChildrenWithName(NODE_VENUE_CHECKIN)) {
				CheckinRow.VenueCheckin checkin = new CheckinRow.VenueCheckin();
				checkin.venue = n.getTextForChild("Venue");
				checkin.formatted_date = n.getTextForChild("Date");
				checkin.formatted_time = n.getTextForChild("Time");
				checkin.comment = n.getTextForChild("Comment");
				newRows.add(new CheckinRow(checkin));
				count++;
			}
		} else {
			newRows.add(new CheckinRow(CheckinRow.Type.SUMMARY, new CheckinGame(node.getChildWithName(NODE_GAME)), checkedIn));
			newRows.add(new CheckinRow(CheckinRow.Type.HEADER));

			for (Node n : past.getChildrenWithName(NODE_GAME)) {
				CheckinGame game = new CheckinGame(n);
				game.location = new Location(n.getChildWithName("Location")).name;
				newRows.add(new CheckinRow(CheckinRow.Type.CHECK_IN, game, true));
				count++;
			}
		}

		if (count == 0)
			newRows.add(new CheckinRow(CheckinRow.Type.NO_CHECK_INS));
		rows = newRows;
	}

	@Override
	protected void populate() {
		listAdapter.setItems(rows);
		list.invalidateViews();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// No row is selectable; the summary's button does the check-in.
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_checkin;
	}
}
