/*
 * Builds the check-in place list on a background thread. The venue's places come first, parsed
 * from a bundled XML resource. When a check-in service is selected and a last known location
 * exists, the places that service returns are added after them. The combined list reaches the
 * adapter on the UI thread, and a tap hands the tapped place and the intent's data to the check-in
 * manager.
 */
package com.belravel.venues.mobile.checkin;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.venues.mobile.checkin.data.Location;
import com.belravel.venues.mobile.checkin.data.NearbyLocationsData;
import com.belravel.venues.mobile.checkin.list.LocationRow;
import com.belravel.venues.mobile.checkin.list.LocationsAdapter;
import com.belravel.venues.mobile.social.checkin.CheckinServicesManager;
import com.belravel.venues.mobileapp.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Places to check in at: the venue's own places (raw checkin_places, Location elements with Name,
 * Address, Id), then the places the selected service finds near the user. Picking one opens the
 * check-in post screen with the data this screen was given.
 */
public class LocationsActivity extends YinzMenuActivity implements AdapterView.OnItemClickListener, CheckinServicesManager.LocationsLoadedListener {

	public static final String EXTRA_DATA = "Locations activity data check in";

	/**
	 * The Serializable extra from the starting intent, kept unchanged until a row is tapped.
	 */
	private Serializable data;
	private ListView list;
	private LocationsAdapter adapter;
	/**
	 * Holds only the venue places and is appended by the loading thread; each load result is built
	 * from a copy of this list, so the adapter never holds it.
	 */
	private final ArrayList<LocationRow> rows = new ArrayList<LocationRow>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		data = getIntent().getSerializableExtra(EXTRA_DATA);
		super.onCreate(savedInstanceState);
		loadLocations();
	}

	@Override
	protected void populateViews() {
		setContentView(R.layout.list_loading_activity);
		list = (ListView) findViewById(R.id.list);
		adapter = new LocationsAdapter(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
	}

	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		titlebar.setCenterTitleAndWidth("Check-in", Titlebar.LABEL_WIDTH_ONE_BUTTON);
	}

	private void loadLocations() {
		postShowSpinner();
		new Thread() {
			@Override
			public void run() {
				Node places = NodeFactory.nodeFromRawXmlResource(LocationsActivity.this, R.raw.checkin_places);
				for (Node n : places.getChildrenWithName("Location")) {
					rows.add(new LocationRow(new Location(n)));
				}

				CheckinServicesManager manager = CheckinServicesManager.getInstance(LocationsActivity.this);
				android.location.Location user = GeoFencedVenueActivity.lastKnownLocation(LocationsActivity.this);
				// Without a selected service or a known location, only the venue places are shown,
				// because passing null skips the nearby step.
				if (manager.selectedService() != null && user != null) {
					// This activity is passed as the listener, so onLocationsLoaded receives the
					// service's places.
					manager.requestLocationsSync(user, LocationsActivity.this);
				} else {
					onLocationsLoaded(null);
				}
			}
		}.start();
	}

	/**
	 * Runs on the loading thread; the list is filled on the UI thread.
	 */
	@Override
	public void onLocationsLoaded(NearbyLocationsData nearby) {
		// A fresh list is built for each result, with venue places first and nearby places after;
		// for example, 3 venue places and 5 nearby places give 8 rows.
		final ArrayList<LocationRow> all = new ArrayList<LocationRow>(rows);
		if (nearby != null) {
			for (Location l : nearby)
				all.add(new LocationRow(l));
		}
		// The adapter and ListView are touched only from the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adapter.setItems(all);
				list.invalidateViews();
			}
		});
		postHideSpinner();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LocationRow row = (LocationRow) parent.getItemAtPosition(position);
		CheckinServicesManager.getInstance(this).requestVenueCheckinSync(this, data, row.location);
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_checkin;
	}
}
