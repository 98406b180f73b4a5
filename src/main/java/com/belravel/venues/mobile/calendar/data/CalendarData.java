package com.belravel.venues.mobile.calendar.data;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;

/**
 * The events of a calendar by day, with the month look-ups shared by the game and the venue
 * calendars.
 */
abstract class CalendarData<T> extends HashMap<Event.EventDate, T>
{
	private static final long serialVersionUID = 6285208366731953307L;

	protected ArrayList<Event> events = new ArrayList<Event>();
	
	private static int monthIndex(GregorianCalendar cal)
	{
		return cal.get(GregorianCalendar.YEAR) * 12 + cal.get(GregorianCalendar.MONTH);
	}
	
	public boolean hasEventBeforeMonth(GregorianCalendar month)
	{
		for (Event e : events)
		{
			if (monthIndex(e.date_cal) < monthIndex(month))
				return true;
		}
		return false;
	}
	
	public boolean hasEventAfterMonth(GregorianCalendar month)
	{
		for (Event e : events)
		{
			if (monthIndex(e.date_cal) > monthIndex(month))
				return true;
		}
		return false;
	}
	
	public boolean hasEventInCurrentMonth()
	{
		int now = monthIndex(new GregorianCalendar());
		for (Event e : events)
		{
			if (monthIndex(e.date_cal) == now)
				return true;
		}
		return false;
	}
	
	/**
	 * The earliest event that has not started yet, or null.
	 */
	public Event getNextFutureEvent()
	{
		GregorianCalendar now = new GregorianCalendar();
		Event next = null;
		for (Event e : events)
		{
			if (e.date_cal.after(now) && (next == null || e.date_cal.before(next.date_cal)))
				next = e;
		}
		return next;
	}
}
