/*
 * Every conversion builds a new US-locale SimpleDateFormat, so no formatter is ever shared between
 * threads. The remaining methods compute ages, day spans and readable elapsed times from
 * millisecond differences.
 */
package com.Telrinex.Ventoura.Util;

import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates as the app stores and sends them: "yyyy-MM-dd HH:mm:ss" text, in UTC unless a zone is
 * given (a null zone means UTC), so that they sort as text in SQL. Last-Modified and
 * If-Modified-Since use RFC-1123 GMT.
 */
public class DateUtil {
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static final String GMT_FORMAT = "EEE, dd MMM yyyy HH:mm:ss 'GMT'";
	private static final long MINUTE = 60 * 1000L;
	/**
	 * DAY is 86,400,000 ms, and every span below uses fixed lengths with no daylight-saving
	 * shifts.
	 */
	private static final long DAY = 24 * 60 * MINUTE;

	private static SimpleDateFormat format(String pattern, TimeZone timeZone) {
		// Locale.US keeps month and weekday names in English whatever the device language, which
		// the GMT form needs for parsing.
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
		format.setTimeZone(timeZone == null ? TimeZone.getTimeZone("UTC") : timeZone);
		return format;
	}

	// null when the text is not a date
	public static Date fromStringToDate(String date, TimeZone timeZone) {
		try {
			// parse reads from the start of the text and ignores anything after the pattern.
			return format(DATE_FORMAT, timeZone).parse(date);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String fromDateToString(Date date, TimeZone timeZone) {
		return format(DATE_FORMAT, timeZone).format(date);
	}

	// null when the text is not a date
	public static Date fromStringToDate_GMT(String date) {
		try {
			return format(GMT_FORMAT, null).parse(date);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String fromDateToString_GMT(Date date) {
		return format(GMT_FORMAT, null).format(date);
	}

	public static String fromDateToString_DD_MMM_YYYY(Date date, TimeZone timeZone) {
		return format("dd MMM yyyy", timeZone).format(date);
	}

	public static String fromDateToString_HH_MM(Date date, TimeZone timeZone) {
		return format("HH:mm", timeZone).format(date);
	}

	/**
	 * A Date is an instant with no zone, so UTC only matters once it is formatted.
	 */
	public static Date getUTCTime() {
		return new Date();
	}

	public static String getUTCTimeString() {
		return fromDateToString(getUTCTime(), null);
	}

	/**
	 * The start of today in UTC: tours and trips from it on are upcoming, earlier ones previous.
	 */
	public static String getPreviousUpcomingDatePoint() {
		// Only the UTC calendar date is formatted and midnight is appended, so 23:30 UTC gives
		// that same day at 00:00:00.
		return format("yyyy-MM-dd", null).format(getUTCTime()) + " 00:00:00";
	}

	// age in whole years today; 0 for an unknown birthday
	public static int computeAge(Date dateOfBirth) {
		if (dateOfBirth == null) {
			return 0;
		}
		// Calendar uses the device's default zone for both dates.
		Calendar birth = Calendar.getInstance();
		birth.setTime(dateOfBirth);
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		// Month times 100 plus day orders dates within a year. A birthday in month 5, day 20 gives
		// 520, so on month 5, day 19 (519) the year is not yet complete and age drops by one.
		if (now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.MONTH) * 100 + birth.get(Calendar.DAY_OF_MONTH)) {
			age--;
		}
		return age;
	}

	// whole days between the two dates, in either order
	public static int daysBetween(Date first, Date second) {
		// Division truncates: 47 hours gives 1 day.
		return (int) (Math.abs(second.getTime() - first.getTime()) / DAY);
	}

	/**
	 * How long ago the date was, in words: "just now", "5 minutes ago", "3 hours ago", "yesterday",
	 * then the date itself.
	 */
	public static String dateToHumanBlurSenceTime(Date date, TimeZone timeZone) {
		// A date in the future gives a negative span, which falls into "just now".
		long passed = getUTCTime().getTime() - date.getTime();
		if (passed < MINUTE) {
			return "just now";
		} else if (passed < 60 * MINUTE) {
			// Whole minutes, truncated: 150 seconds gives "2 minutes ago".
			return passed / MINUTE + " minutes ago";
		} else if (passed < DAY) {
			return passed / (60 * MINUTE) + " hours ago";
		} else if (passed < 2 * DAY) {
			// Anything from 24 up to 48 hours ago is "yesterday", whatever the calendar day.
			return "yesterday";
		}
		return fromDateToString_DD_MMM_YYYY(date, timeZone);
	}

	public static String minutesToReadableHourAndMinutes(int minutes) {
		// For example, 135 gives "2 hours 15 mins", 60 gives "1 hour" and 0 gives an empty string.
		int hours = minutes / 60;
		String text = hours > 0 ? hours + (hours == 1 ? " hour" : " hours") : "";
		if (minutes % 60 > 0) {
			text += (text.length() > 0 ? " " : "") + minutes % 60 + " mins";
		}
		return text;
	}

	// shows a stored date time as "dd MMM yyyy  HH:mm", in the zone it was written in
	public static void setTourDateTimeString(TextView textView, String dateTime) {
		Date date = fromStringToDate(dateTime, null);
		textView.setText(fromDateToString_DD_MMM_YYYY(date, null) + "  " + fromDateToString_HH_MM(date, null));
	}
}
