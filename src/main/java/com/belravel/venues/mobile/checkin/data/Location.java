package com.belravel.venues.mobile.checkin.data;

import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.social.checkin.CheckinServicesManager;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * Data object representing a location.
 */
public class Location implements Serializable {
	private static final long serialVersionUID = -8279375996269683961L;
	
	/** Generic location name */
	public String name;
	/** Generic location address */
	public String address;
	/** Generic location ID */
	public String id;
	/** Generic URL for detailed location info */
	public String url;
	/** Generic checkin URL, used for Gowalla communication */
	public String checkin_url;
	/** Generic latitude */
	public String lat;
	/** Generic longitude */
	public String lng;
	/** Generic user latitude */
	public String user_lat;
	/** Generic user longitude */
	public String user_long;
	/** Generic distance from user in preferred units */
	public String distance;
	
	/**
	  * @param xml: Node object containing information about a location
	  * Stores each relevant bit of information into corresponding variables.
	  */
	public Location(Node xml) {
		name = xml.getTextForChild("Name");
		address = xml.getTextForChild("Address");
		id = xml.getTextForChild("Id");
	}
	
	/**
	 * Constructor for the Location object using a JsonObject
	 * - JsonObject that is parsed to retrieve relevant location info
	 * based on the Service from which the json came.
	 * - Can calculate distance from user based on provided user Location
	 */
	public Location(JSONObject root, CheckinServicesManager.CheckinServiceSelection service, android.location.Location user_loc){

		// Each service's JSON has its own shape; for any other service every field stays null.
		switch (service) {
			case GOWALLA: {
				// Defaults to "" so the contains check below never sees null.
				url = root.optString("url", "");
				//extract the spot id from the spot URL
				String split = "/spots/";
				if (url.contains(split)) {
					// Keeps everything after the marker, e.g. ".../spots/123" gives id "123";
					// without the marker id stays null.
					id = url.substring(url.indexOf(split) + split.length());
				}
				
				name = root.optString("name", "");
				checkin_url = root.optString("checkins_url", "");
				
				JSONObject addr = null;
				try {
					addr = root.getJSONObject("address");
				} 
				catch (JSONException e) {
					// A missing or non-object address becomes empty, so locality and region fall
					// back to "".
					addr = new JSONObject();
				}
				
				String locality = addr.optString("locality", "");
				String region = addr.optString("region", "");
				
				// The comma follows only a non-empty locality: "A" and "B" give "A, B", and no
				// locality gives "B".
				address = locality+((!locality.equals("")) ? ", " : "")+region;
				lat = root.optString("lat", "");
				lng = root.optString("lng", "");
				
				// user_loc is read only when both coordinates are present.
				if (!lat.equals("") && !lng.equals("")) {
					float[] results = new float[3];
					android.location.Location.distanceBetween(user_loc.getLatitude(), user_loc.getLongitude(), 
										Double.parseDouble(lat), Double.parseDouble(lng), results);
					
					double eng = convertAndFormatDistance(results[0]);
					// results[0] is in metres and 3.281 converts it to feet. 528 ft, a tenth of a
					// mile, picks the unit: 100 m gives "328.1 ft" and 1000 m gives "0.62 mi".
					distance = String.valueOf(eng)+ ((3.281 * results[0] < 528.0) ? " ft" : " mi");
				}
				else {
					distance = "";
				}
				break;
			}
			case FB_PLACES: {
				id = root.optString("id", "");
				name = root.optString("name", "");
				
				JSONObject loc = null;
				try {
					loc = root.getJSONObject("location");
				} 
				catch (JSONException e) {
					// Same empty fallback as the address object, so the coordinates become "".
					loc = new JSONObject();
				}
				
				address = loc.optString("street", "");
				lat = loc.optString("latitude", "");
				lng = loc.optString("longitude", "");
					
				if (!lat.equals("") && !lng.equals("")) {
					float[] results = new float[3];
					android.location.Location.distanceBetween(user_loc.getLatitude(), user_loc.getLongitude(), 
										Double.parseDouble(lat), Double.parseDouble(lng), results);
					
					double eng = convertAndFormatDistance(results[0]);
					distance = String.valueOf(eng)+ ((3.281 * results[0] < 528.0) ? " ft" : " mi");
				}
				else {
					distance = "";
				}
				
				break;
			}
			default:
				break;
		}
	}
	
	/**
	  * A method to convert the distance value to a decimal format as well as with respect
	  * to the rounding of imperial units to mi upon leaving the useful range of ft.
	  * - distance: The distance to correct for imperial unit correctly.
	  */
	private double convertAndFormatDistance(double distance){
		// Negative input returns 0.0.
		double ret = 0.0;
		if(distance < 0.0){
			return ret;
		}
		// Above 528 ft the result is miles with up to two decimals, otherwise feet with up to one;
		// e.g. 200 m gives 656.2.
		double engD = distance * 3.281;
		if(engD > 528.0){
			 DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
			 ret = Double.valueOf(df.format(engD/5280.0));
		}
		else{
			DecimalFormat df = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
			ret = Double.valueOf(df.format(engD));
		}
		return ret;
	}
	
}
