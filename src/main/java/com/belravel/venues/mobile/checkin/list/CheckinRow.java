package com.belravel.venues.mobile.checkin.list;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.belravel.venues.mobile.checkin.data.CheckinGame;
import com.belravel.venues.mobile.social.checkin.CheckinServicesManager;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A row of CheckinAdapter (game check-ins) or VenueCheckinAdapter (venue check-ins). A summary row
 * listens to its check-in button and asks for the check-in when it is tapped.
 */
public class CheckinRow implements View.OnClickListener {
	
	public enum Type {
		SUMMARY, HEADER, CHECK_IN, NO_CHECK_INS, VENUE_SUMMARY, VENUE_CHECK_IN
	}
	
	/** What a venue summary row shows: its text and whether check-in is open. */
	public static class VenueData implements Serializable {
		private static final long serialVersionUID = 4412387723185720931L;
		public String text;
		public boolean available;
	}
	
	/** One past check-in at the venue. */
	public static class VenueCheckin implements Serializable {
		private static final long serialVersionUID = -3305614389720945813L;
		public String venue;
		public String formatted_time;
		public String formatted_date;
		public String comment;
	}
	
	public Type type;
	public CheckinGame check_in;
	public boolean checked_in;
	public VenueData venue_data;
	public VenueCheckin venue_checkin;
	
	private ArrayList<Button> checkinButtons = new ArrayList<Button>();
	
	/** A HEADER or NO_CHECK_INS row. */
	public CheckinRow(Type type) {
		this.type = type;
	}
	
	/** A SUMMARY or CHECK_IN row for a game. */
	public CheckinRow(Type type, CheckinGame check_in, boolean checked_in) {
		this.type = type;
		this.check_in = check_in;
		this.checked_in = checked_in;
	}
	
	/** A VENUE_SUMMARY row. */
	public CheckinRow(VenueData venue_data, boolean checked_in) {
		this.type = Type.VENUE_SUMMARY;
		this.venue_data = venue_data;
		this.checked_in = checked_in;
	}
	
	/** A VENUE_CHECK_IN row. */
	public CheckinRow(VenueCheckin venue_checkin) {
		this.type = Type.VENUE_CHECK_IN;
		this.venue_checkin = venue_checkin;
	}
	
	public void addCheckinButton(Button button) {
		if (!checkinButtons.contains(button))
			checkinButtons.add(button);
	}
	
	@Override
	public void onClick(View v) {
		if (checkinButtons.contains(v) && v.getContext() instanceof Activity) {
			Serializable data = (type == Type.VENUE_SUMMARY) ? venue_data : check_in;
			CheckinServicesManager.getInstance(v.getContext()).requestCheckinSync((Activity) v.getContext(), data);
		}
	}
}
