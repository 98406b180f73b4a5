package com.belravel.venues.mobile.calendar.data;

import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.gamestats.schedule.data.GameSection;
import com.belravel.venues.mobile.gamestats.schedule.data.ScheduleData;
import com.belravel.venues.mobile.gamestats.schedule.data.ScheduleGame;

/**
 * The games of the schedule feed (GameSection/Game, as ScheduleData reads it) by day; one game a
 * day.
 */
public class GameCalendarData extends CalendarData<ScheduleGame>
{
	private static final long serialVersionUID = -1572834408210475322L;

	public GameCalendarData(Node node)
	{
		for (GameSection section : new ScheduleData(node))
		{
			for (ScheduleGame game : section)
			{
				// A game without a valid timestamp has no day to be shown on.
				if (game.date_cal == null)
					continue;
				put(new Event.EventDate(game.date_cal), game);
				events.add(game);
			}
		}
	}
}
