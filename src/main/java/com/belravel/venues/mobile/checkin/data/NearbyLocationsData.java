package com.belravel.venues.mobile.checkin.data;

import com.belravel.venues.mobile.social.checkin.CheckinServicesManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** 
 * The places near the user that a check-in service returned, as Location objects.
 */
public class NearbyLocationsData extends ArrayList<Location> {

	private static final long serialVersionUID = -2079528305117460614L;

	/**
	 * @param locations the service's JSON array of places (null gives an empty list)
	 */
	public NearbyLocationsData(JSONArray locations, CheckinServicesManager.CheckinServiceSelection service, android.location.Location user_loc) {
		if (locations == null)
			return;
		
		for (int i = 0; i < locations.length(); i++) {
			JSONObject place = locations.optJSONObject(i);
			if (place != null) {
				super.add(new Location(place, service, user_loc));
			}
		}
	}
}
