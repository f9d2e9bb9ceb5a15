/*
 * Injectable singleton that hands out a new java.util.Calendar on each call, for the default or a
 * given time zone and locale, by delegating to Calendar.getInstance.
 */
package com.obtebex.cuae.util;

import com.google.inject.Singleton;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

@Singleton
public class CalendarUtil {
	
	public static final String TAG = CalendarUtil.class.getSimpleName();
	
	public Calendar getCalendarInstance() {
		return Calendar.getInstance();
	}
	
	public Calendar getCalendarInstance(Locale locale) {
		return Calendar.getInstance(locale);
	}
	
	public Calendar getCalendarInstance(TimeZone timezone) {
		return Calendar.getInstance(timezone);
	}
	
	public Calendar getCalendarInstance(TimeZone timezone, Locale locale) {
		return Calendar.getInstance(timezone, locale);
	}

}
