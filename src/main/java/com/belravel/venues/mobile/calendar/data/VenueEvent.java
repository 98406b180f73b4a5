/*
 * Reads one venue calendar entry. The Event constructor first sets date_cal, then the attributes
 * and child texts are copied, then the display strings are formatted from date_cal. A node without
 * a valid date is rejected with ParseException, so every constructed VenueEvent has a non-null
 * date_cal, which the formatting and isDaysFromToday rely on.
 */
package com.belravel.venues.mobile.calendar.data;

import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.xml.Node;

import java.text.ParseException;
import java.util.GregorianCalendar;

/**
 * One venue calendar entry: Event with attributes Id, Date (ISO 8601), Title, Type (E event, S
 * scheduled game, F final game), DetailType (N native, W web), Team, ShowTime and children Url,
 * ImageUrl, IconUrl, TicketUrl (the same names as EventDetailData).
 */
public class VenueEvent extends Event
{
	private static final long serialVersionUID = -4418253013685709162L;

	public enum Type
	{
		EVENT,
		SCHEDULED_GAME,
		FINAL_GAME;
		
		public static Type fromString(String in)
		{
			// The match is case-sensitive: only "S" and "F" are recognised, and any other code,
			// "E" included, gives EVENT.
			if (in.equals("S"))
				return SCHEDULED_GAME;
			else if (in.equals("F"))
				return FINAL_GAME;
			else
				return EVENT;
		}
	}
	
	public enum DetailType
	{
		NATIVE,
		WEB;
		
		public static DetailType fromString(String in)
		{
			// Only "W" gives WEB; any other code gives NATIVE.
			return in.equals("W") ? WEB : NATIVE;
		}
	}
	
	public String id;
	public String title;
	public String url;
	public String image_url;
	public String icon_url;
	public String tickets_url;
	public String team;
	public Type type;
	public DetailType detail_type;
	
	public String month_short;
	public String day;
	public String dow_time;
	public String date_formatted;
	public String time_formatted;
	public boolean show_time;
	
	/**
	 * Set only by the two-argument constructor; otherwise it stays false.
	 */
	public boolean is_feature;
	
	public VenueEvent(Node node) throws ParseException
	{
		super(node);
		// Event leaves date_cal null when the date does not parse, so the problem is raised here
		// as ParseException, which lets VenueCalendarData log the entry and skip it.
		if (date_cal == null)
			throw new ParseException("Event without a valid Date: " + node.getAttributeWithName("Date"), 0);
		
		id = node.getAttributeWithName("Id");
		title = node.getAttributeWithName("Title");
		type = Type.fromString(node.getAttributeWithName("Type"));
		detail_type = DetailType.fromString(node.getAttributeWithName("DetailType"));
		team = node.getAttributeWithName("Team");
		show_time = node.getBooleanAttributeWithName("ShowTime");
		
		url = node.getTextForChild("Url");
		image_url = node.getTextForChild("ImageUrl");
		icon_url = node.getTextForChild("IconUrl");
		tickets_url = node.getTextForChild("TicketUrl");
		
		month_short = DateFormatter.formatDateCustom(date_cal.getTime(), "MMM");
		day = DateFormatter.formatDateCustom(date_cal.getTime(), "d");
		dow_time = DateFormatter.formatDateCustom(date_cal.getTime(), "EEEE h':'mm a");
		date_formatted = DateFormatter.formatDate(date_cal.getTime(), true);
		time_formatted = DateFormatter.formatTime(date_cal.getTime(), false);
	}
	
	public VenueEvent(Node node, boolean is_feature) throws ParseException
	{
		this(node);
		this.is_feature = is_feature;
	}
	
	public boolean isToday()
	{
		return isDaysFromToday(0);
	}
	
	public boolean isTomorrow()
	{
		return isDaysFromToday(1);
	}
	
	/**
	 * Compares calendar days, not 24-hour spans. Today's date is shifted by days, and
	 * GregorianCalendar.add rolls the month and year over, so on Dec 31 isTomorrow matches events
	 * on Jan 1 of the next year. An event at 23:59 counts as today even when it is only a minute
	 * away from tomorrow.
	 */
	private boolean isDaysFromToday(int days)
	{
		GregorianCalendar day = new GregorianCalendar();
		day.add(GregorianCalendar.DAY_OF_MONTH, days);
		return new EventDate(day).equals(new EventDate(date_cal));
	}
}
