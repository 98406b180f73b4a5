package com.belravel.common.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Utility class used for formatting and parsing date strings
 */
public class DateFormatter {
	
	/**
	 * The trailing Z is matched as a literal, not read as an offset. The UTC zone set below is
	 * what makes the parsed instant UTC.
	 */
	public static SimpleDateFormat DATE_PARSER_ISO_8601 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

	static {
		DATE_PARSER_ISO_8601.setTimeZone(TimeZone.getTimeZone("UTC"));
	}
	
	/**
	 * These formatters are shared static instances. SimpleDateFormat keeps mutable state, so the
	 * methods below that use them are synchronized: feeds are parsed on several threads at once.
	 * They use the default locale and time zone from when the class loaded.
	 */
	public static SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("MMMMMMMMM d',' yyyy");
	public static SimpleDateFormat DATE_FORMATTER_MONTH_SHORT = new SimpleDateFormat("MMM d',' yyyy");
	public static SimpleDateFormat DATE_FORMATTER_MONTH_SHORT_AUS= new SimpleDateFormat("d MMM yyyy");
	public static SimpleDateFormat DATE_FORMATTER_MONTH_SHORT_NO_YEAR = new SimpleDateFormat("MMM d");
	public static SimpleDateFormat DATE_FORMATTER_DOW = new SimpleDateFormat("EEE',' MMMMMMMMM d',' yyyy");
	public static SimpleDateFormat DATE_FORMATTER_DOW_AUS = new SimpleDateFormat("EEE d MMMMMMMMM yyyy");
	public static SimpleDateFormat DATE_FORMATTER_DOW_SHORT = new SimpleDateFormat("EEE',' MMM d',' yyyy");
	public static SimpleDateFormat DATE_FORMATTER_DOW_SHORT_NO_YEAR = new SimpleDateFormat("EEE',' MMM d");
	public static SimpleDateFormat DATE_FORMATTER_DOW_SHORT_NO_YEAR_AUS= new SimpleDateFormat("EEE',' d MMM");
	

	public static SimpleDateFormat DATE_FORMATTER_NUMERIC = new SimpleDateFormat("M'/'d'/'yyyy");
	public static SimpleDateFormat DATE_FORMATTER_NUMERIC_AUS = new SimpleDateFormat("d'/'M'/'yyyy");

	public static SimpleDateFormat TIME_FORMATTER = new SimpleDateFormat("h':'mm a");
	public static SimpleDateFormat TIME_FORMATTER_TZ = new SimpleDateFormat("h':'mm a z");
	

	/**
	 * Parse an ISO 8601 date string
	 * @param date_string ISO 8601 string
	 * @return Date representation of input string
	 * @throws ParseException
	 */
	public static synchronized Date parseIso8601(String date_string) throws ParseException {
		return DATE_PARSER_ISO_8601.parse(date_string);
	}
	
	public static synchronized String formatTime(Date date, boolean include_tz) throws ParseException {
		if (include_tz)
			return TIME_FORMATTER_TZ.format(date);
		else 
			return TIME_FORMATTER.format(date);
	}

	/**
	 * Format a date for display
	 * @param date Date to format
	 * @param include_dow Include day of week in string if true
	 */
	public static synchronized String formatDate(Date date, boolean include_dow) throws ParseException {
		if (include_dow)
			return DATE_FORMATTER_DOW.format(date);
		else
			return DATE_FORMATTER.format(date);

	}
	
	public static synchronized String formatDate(Date date, SimpleDateFormat format) throws ParseException {
		return format.format(date);
	}
	
	// Formats the given time as a short date
	public static synchronized String formatShortDate(long time) throws ParseException {
		Date d = new Date(time);
			return DATE_FORMATTER_DOW_SHORT.format(d);


	}
	
	

	
	public static synchronized String formatNumericDate(Date date) throws ParseException {
		return DATE_FORMATTER_NUMERIC.format(date);
	}
	
	public static String formatDateCustom(Date date, String dateFormat) throws ParseException {
		// A new formatter is built on every call, so an invalid pattern throws
		// IllegalArgumentException here. It uses the default time zone, not UTC.
		SimpleDateFormat dateFormatter = new SimpleDateFormat(dateFormat);
		return dateFormatter.format(date);
	}
}
