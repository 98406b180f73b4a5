package com.belravel.venues.mobile.checkin.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/** Event checkin data object */
public class EventCheckinData implements Serializable {
	/**
	 * Changing this value stops instances serialized under the current one from being read back.
	 */
	private static final long serialVersionUID = -5263106724664987244L;
	
	private static final String NODE_COUNT = "Count";
	private static final String NODE_DATE = "Date";
	private static final String NODE_AWAY = "AwayTeam";
	private static final String NODE_HOME = "HomeTeam";
		
	/** Foursquare venue ID */
	public String foursquareId;
	/** Facebook page ID */
	public String facebookId;
	/** URL for image to display */
	public String imageUrl;
	/** Whether checkin is available */
	public boolean available;
	/** Whether this is for a non-game event */
	public boolean non_game_event;
	/** Title of the event */
	public String title;
	/** Description of the event */
	public String description;
	/** Venue of the event */
	public String venue;
	/** Formatted time string for display */
	public String time_formatted;
	/** Formatted date string for display */
	public String date_formatted;
	/** Whether this is a venue with no further detailed information */
	public boolean venue_only;
	
	/**
	 * Parse in event checkin data
	 */
	public EventCheckinData(Node node) {
		// Stays true unless the node has a VenueOnly child, which then decides the value.
		venue_only = true; // default value
		
		// facebookId, time_formatted and date_formatted are not set here and stay null.
		foursquareId = node.getTextForChild("FoursquareId");
		imageUrl = node.getTextForChild("ImageUrl");
		available = node.getBooleanChildWithName("Available");

		non_game_event = node.getBooleanChildWithName("Event");
		title = node.getTextForChild("Title");
		description = node.getTextForChild("Description");
		venue = node.getTextForChild("VenueName");
		
		// Checked first so that a missing child keeps the true default.
		if (node.hasChildWithName("VenueOnly"))
			venue_only = node.getBooleanChildWithName("VenueOnly");
	}
}
