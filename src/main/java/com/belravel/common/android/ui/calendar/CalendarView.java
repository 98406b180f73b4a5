package com.belravel.common.android.ui.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.GregorianCalendar;

/**
 * A month grid: one row per week (layout RESOURCE_ID_LAYOUT_WEEK, a horizontal ViewGroup that gets
 * seven day cells from the CalendarAdapter), weeks starting on Sunday. Tapping a day selects it.
 * The month starts as the current one, with today selected.
 */
public class CalendarView extends LinearLayout implements View.OnClickListener {

	public static int RESOURCE_ID_LAYOUT_WEEK = 0;

	private CalendarAdapter adapter;
	private OnCalendarChangeListener changeListener;
	private OnCalendarClickListener clickListener;

	/** The first day of the month shown. */
	private GregorianCalendar month;
	private GregorianCalendar selected;

	public CalendarView(Context context) {
		super(context);
		init();
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		selected = new GregorianCalendar();
		month = firstOfMonth(selected);
	}

	public void setCalendarAdapter(CalendarAdapter adapter) {
		this.adapter = adapter;
		invalidateDays();
	}

	public void setOnCalendarChangeListener(OnCalendarChangeListener listener) {
		this.changeListener = listener;
	}

	public void setOnCalendarClickListener(OnCalendarClickListener listener) {
		this.clickListener = listener;
	}

	/**
	 * The listener first hears of the month shown when the view is attached to its window.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (changeListener != null) {
			changeListener.onMonthChanged(this, getCurrentMonth());
		}
	}

	/**
	 * The first day of the month shown (a copy).
	 */
	public GregorianCalendar getCurrentMonth() {
		return (GregorianCalendar) month.clone();
	}

	public void incrementMonth() {
		moveMonth(1);
	}

	public void decrementMonth() {
		moveMonth(-1);
	}

	/**
	 * Shows the month of the date and selects the date.
	 */
	public void setMonth(GregorianCalendar date) {
		selected = (GregorianCalendar) date.clone();
		month = firstOfMonth(date);
		monthChanged();
	}

	/**
	 * Tells the adapter the selected day again.
	 */
	public void selectDay() {
		if (adapter != null) {
			adapter.selectDay((GregorianCalendar) selected.clone());
		}
	}

	/**
	 * Rebuilds every cell from the adapter.
	 */
	public void invalidateDays() {
		removeAllViews();
		if (adapter == null || RESOURCE_ID_LAYOUT_WEEK == 0) {
			return;
		}
		GregorianCalendar today = new GregorianCalendar();
		GregorianCalendar day = (GregorianCalendar) month.clone();
		day.add(GregorianCalendar.DAY_OF_MONTH, GregorianCalendar.SUNDAY - day.get(GregorianCalendar.DAY_OF_WEEK));
		do {
			ViewGroup week = (ViewGroup) View.inflate(getContext(), RESOURCE_ID_LAYOUT_WEEK, null);
			for (int i = 0; i < 7; i++) {
				boolean inMonth = day.get(GregorianCalendar.MONTH) == month.get(GregorianCalendar.MONTH);
				View cell = adapter.getDay((GregorianCalendar) day.clone(), inMonth, sameDay(day, selected), sameDay(day, today));
				if (cell != null) {
					cell.setTag(day.clone());
					cell.setOnClickListener(this);
					week.addView(cell);
				}
				day.add(GregorianCalendar.DAY_OF_MONTH, 1);
			}
			addView(week);
		} while (day.get(GregorianCalendar.MONTH) == month.get(GregorianCalendar.MONTH));
	}

	@Override
	public void onClick(View v) {
		GregorianCalendar date = (GregorianCalendar) v.getTag();
		selected = (GregorianCalendar) date.clone();
		if (date.get(GregorianCalendar.MONTH) != month.get(GregorianCalendar.MONTH)) {
			month = firstOfMonth(date);
			monthChanged();
		}
		else {
			invalidateDays();
			selectDay();
		}
		if (clickListener != null) {
			clickListener.onCalendarClick(this, (GregorianCalendar) date.clone());
		}
	}

	/**
	 * Moves by whole months and selects the first day of the new month.
	 */
	private void moveMonth(int months) {
		month.add(GregorianCalendar.MONTH, months);
		selected = (GregorianCalendar) month.clone();
		monthChanged();
	}

	private void monthChanged() {
		invalidateDays();
		selectDay();
		if (changeListener != null) {
			changeListener.onMonthChanged(this, getCurrentMonth());
		}
	}

	private static GregorianCalendar firstOfMonth(GregorianCalendar date) {
		return new GregorianCalendar(date.get(GregorianCalendar.YEAR), date.get(GregorianCalendar.MONTH), 1);
	}

	private static boolean sameDay(GregorianCalendar a, GregorianCalendar b) {
		return a.get(GregorianCalendar.YEAR) == b.get(GregorianCalendar.YEAR)
				&& a.get(GregorianCalendar.DAY_OF_YEAR) == b.get(GregorianCalendar.DAY_OF_YEAR);
	}
}
