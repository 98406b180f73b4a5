/*
 * Listener interface whose single method receives a CalendarView and a GregorianCalendar month.
 */
package com.belravel.common.android.ui.calendar;

import java.util.GregorianCalendar;

public interface OnCalendarChangeListener {
	public void onMonthChanged(CalendarView view, GregorianCalendar month);
}
