/*
 * Fills one list item per LocationRow with its location's name, address and distance text,
 * inflating the item layout only when no recycled view is passed in.
 */
package com.belravel.venues.mobile.checkin.list;

import android.content.Context;
import android.view.View;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.venues.mobileapp.R;

public class LocationsAdapter extends ArrayListAdapter<LocationRow> {

	public LocationsAdapter(Context context) {
		super(context);
	}
	
	/** {@inheritDoc} */
	@Override
	protected View getView(View listItemView, LocationRow row, int position) {
		// A recycled view already has this layout, so only its text is refreshed below.
		if (listItemView == null) {
			listItemView = inflate.inflate(R.layout.locations_list_item, null);
		}
		
		//format and populate the row for a Location
		format.formatTextView(listItemView, R.id.locations_list_item_name, row.location.name);
		format.formatTextView(listItemView, R.id.locations_list_item_address, row.location.address);
		format.formatTextView(listItemView, R.id.locations_list_item_distance, row.location.distance);
			
		return listItemView;
	}
	
}
