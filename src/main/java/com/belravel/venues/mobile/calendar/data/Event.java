package com.belravel.venues.mobile.calendar.data;

import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.text.ParseException;
import java.util.GregorianCalendar;

/**
 * Anything that takes place on a calendar day: a venue event or a scheduled game. The time is read
 * from the ISO 8601 Date attribute (venue events) or from the Timestamp attribute of the Date child
 * (games). date_cal stays null when there is no valid time; such an event has no calendar day.
 */
public class Event implements Serializable
{
	private static final long serialVersionUID = 3904785130475416297L;

	public GregorianCalendar date_cal;
	
	public Event(Node node) throws ParseException
	{
		String stamp = node.hasAttributeWithName("Date") ? node.getAttributeWithName("Date") : node.getChildWithName("Date").getAttributeWithName("Timestamp");
		
		try
		{
			GregorianCalendar cal = new GregorianCalendar();
			cal.setTime(DateFormatter.parseIso8601(stamp));
			date_cal = cal;
		}
		catch (ParseException e)
		{
			date_cal = null;
		}
	}
	
	/**
	 * A calendar day (year, month, day of month), used as the key of the calendar maps.
	 */
	public static class EventDate implements Serializable
	{
		private static final long serialVersionUID = -2817356412593046817L;
		
		public int year;
		public int month;
		public int day;
		
		public EventDate(GregorianCalendar date)
		{
			year = date.get(GregorianCalendar.YEAR);
			month = date.get(GregorianCalendar.MONTH);
			day = date.get(GregorianCalendar.DAY_OF_MONTH);
		}
		
		@Override
		public boolean equals(Object o)
		{
			if (!(o instanceof EventDate))
				return false;
			
			EventDate other = (EventDate)o;
			return other.year == year && other.month == month && other.day == day;
		}
		
		@Override
		public int hashCode()
		{
			return (year * 12 + month) * 31 + day;
		}
	}
}
