package com.belravel.common.android.ui.calendar;

import android.view.View;

import java.util.GregorianCalendar;

/**
 * Supplies the day cells of a CalendarView and learns which day is selected.
 */
public interface CalendarAdapter {

	/**
	 * The cell for a date; inMonth is false for the days of the neighbouring months that fill the
	 * first and last weeks. Null leaves the cell empty.
	 */
	public View getDay(GregorianCalendar date, boolean inMonth, boolean selectedDay, boolean today);

	public void selectDay(GregorianCalendar date);
}
