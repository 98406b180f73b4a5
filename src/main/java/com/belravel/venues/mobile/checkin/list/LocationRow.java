package com.belravel.venues.mobile.checkin.list;

import com.belravel.venues.mobile.checkin.data.Location;

/**
 * A row of LocationsAdapter: one nearby place.
 */
public class LocationRow {
	
	public Location location;
	
	public LocationRow(Location location) {
		this.location = location;
	}
}
