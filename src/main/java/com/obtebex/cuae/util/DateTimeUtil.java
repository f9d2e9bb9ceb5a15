package com.obtebex.cuae.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Date helpers for the dates the content server sends.
 */
public class DateTimeUtil {

	/**
	 * Date, time, an optional fraction of seconds, then "Z" or a numeric offset (+hh:mm, +hhmm, +hh).
	 */
	private static final Pattern ISO8601 = Pattern.compile(
			"(\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2})(\\.\\d+)?(Z|[+-]\\d{2}(:?\\d{2})?)?");

	/**
	 * Parses an ISO-8601 date such as "2014-05-01T13:00:00Z". A missing zone is read as UTC.
	 *
	 * @return the date, or null for null or unparsable input
	 */
	public static Calendar parseISO8601Date(String date) {
		if (date == null) {
			return null;
		}

		Matcher matcher = ISO8601.matcher(date.trim());
		if (!matcher.matches()) {
			return null;
		}

		String zone = matcher.group(3);
		String offset;
		if (zone == null || zone.equals("Z")) {
			offset = "+0000";
		} else {
			offset = zone.replace(":", "");
			if (offset.length() == 3) {
				offset = offset + "00";
			}
		}

		String fraction = matcher.group(2);
		int millis = 0;
		if (fraction != null) {
			// ".5" is 500 ms, ".123456" is 123 ms
			String digits = (fraction.substring(1) + "00").substring(0, 3);
			millis = Integer.parseInt(digits);
		}

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
		format.setLenient(false);
		try {
			Date parsed = format.parse(matcher.group(1) + offset);
			Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			calendar.setTimeInMillis(parsed.getTime() + millis);
			return calendar;
		} catch (ParseException e) {
			return null;
		}
	}
}
