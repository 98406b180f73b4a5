/*
 * Groups the venue's Event nodes by calendar day. Each parsed VenueEvent goes into its day's list,
 * which is created on first use, and into the flat events list used by the month look-ups. An
 * event that fails to parse is logged and left out of both.
 */
package com.belravel.venues.mobile.calendar.data;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * The venue's events (Events/Event, as VenueHomeData reads them) by day; a day can hold several.
 */
public class VenueCalendarData extends CalendarData<ArrayList<VenueEvent>>
{
	private static final long serialVersionUID = 8861924727017425127L;

	public VenueCalendarData(Node node)
	{
		for (Node eventNode : node.getChildWithName("Events").getChildrenWithName("Event"))
		{
			try
			{
				VenueEvent event = new VenueEvent(eventNode);
				Event.EventDate date = new Event.EventDate(event.date_cal);
				// Days match by year, month and day, so two events at different times on the same
				// day share one list.
				if (!containsKey(date))
					put(date, new ArrayList<VenueEvent>());
				get(date).add(event);
				events.add(event);
			}
			catch (ParseException e)
			{
				DLog.e("Error parsing event", e);
			}
		}
	}
}
