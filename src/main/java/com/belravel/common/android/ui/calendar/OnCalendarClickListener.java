/*
 * Listener interface whose single method receives a CalendarView and the clicked GregorianCalendar
 * date.
 */
package com.belravel.common.android.ui.calendar;

import java.util.GregorianCalendar;

public interface OnCalendarClickListener {
	public void onCalendarClick(CalendarView view, GregorianCalendar date);
}
