/*
 * Decides whether a Location is open right now from the hours of its primary time group. isOpen
 * looks up that group, asks isClosed whether today's Hours entry is flagged closed, then turns
 * today's opening and closing strings into Dates on the current day and compares them with the
 * current time. Every day index comes from getCuaeDayOfWeek, so each hours list is read with
 * Monday at index 0. hasValidTimeGroups checks the data that openTime, closedTime and isClosed
 * dereference without checks.
 */
package com.obtebex.cuae.util;

import com.google.inject.Singleton;
import com.obtebex.cuae.model.Hours;
import com.obtebex.cuae.model.Location;
import com.obtebex.cuae.model.TimeGroup;
import com.obtebex.cuae.model.list.TimeGroupList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@Singleton
public class LocationUtil {

    /**
     * Twelve-hour clock with an AM/PM marker, such as "09:30 AM"; parsing uses Locale.US so the
     * marker is read in English whatever the device locale.
     */
    private static final String HOURS_TIME_FORMAT = "hh:mm aa";
    public static final String TAG = LocationUtil.class.getSimpleName();

    /**
     * openTime, closedTime and isClosed use this result without a null check, so they depend on
     * isOpen's check or on hasValidTimeGroups having passed.
     */
    private TimeGroup getPrimaryTimeGroup(Location location) {
        TimeGroup primaryTimeGroup = location.getTimeGroupList().getTimeGroup(location.getPrimaryTimeGroupId());
        return primaryTimeGroup;
    }

    public boolean isOpen(Location location, CalendarUtil calendarUtil) throws ParseException {
        boolean result = false;
        TimeGroup primaryTimeGroup = getPrimaryTimeGroup(location);

        // isClosed runs only after the null check passes, because it dereferences the primary
        // group itself.
        if (primaryTimeGroup != null && !isClosed(location, calendarUtil)) {
            int dayOfWeek = getCuaeDayOfWeek(calendarUtil);
            Date openTime = openTime(location, dayOfWeek, calendarUtil);
            Date closedTime = closedTime(location, dayOfWeek, calendarUtil);

            Date now = calendarUtil.getCalendarInstance().getTime();

            // Both comparisons are strict, so at exactly the opening or the closing instant the
            // location reports not open.
            if (now.after(openTime) && now.before(closedTime)) {
                result = true;
            }

        }

        return result;
    }

    private int getCuaeDayOfWeek(CalendarUtil calendarUtil) {
        // Setting to a zero-based week index instead of locale dependent
        // Monday = 0, Sunday = 6
        // Assumes Calendar.MONDAY == 2
        int calendarDayOfWeek = calendarUtil.getCalendarInstance().get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday 1 through Saturday 7, so Monday 2 becomes 0 and Saturday 7
        // becomes 5.
        int cuaeDayOfWeek = calendarDayOfWeek - 2; // Monday
        if (cuaeDayOfWeek < 0) {
            // Sunday gives 1 - 2 = -1, the only negative case, which is moved to the last index.
            cuaeDayOfWeek = 6; // Sunday
        }

        return cuaeDayOfWeek;
    }

    private Date cuaeTimeToDate(String time, CalendarUtil calendarUtil) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(HOURS_TIME_FORMAT, Locale.US);

        // Clone the current Calendar instance and get pieces of the date
        Calendar cal = (Calendar) calendarUtil.getCalendarInstance().clone();
        // The copy means the setTime and set calls below never change the instance that
        // calendarUtil returned.
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);

        // Set the calendar to the Cuae time specified by the string value passed in
        Date open = sdf.parse(time);
        // The parsed Date holds only a clock time on the formatter's default date, so the current
        // year, month and day are put back below; for example "05:00 PM" ends up as today at
        // 17:00.
        cal.setTime(open);

        // Reset the year, month, and date to the current date
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        Date result = cal.getTime();

        return result;
    }

    @SuppressWarnings("unchecked")
    public Date openTime(Location location, int dayOfWeek, CalendarUtil calendarUtil) throws ParseException {
        TimeGroup primaryTimeGroup = getPrimaryTimeGroup(location);
        // The list is indexed by the zero-based day, so it needs an entry for every index up to
        // Sunday's 6; a shorter list makes get throw IndexOutOfBoundsException.
        Hours hoursForDay = (Hours) primaryTimeGroup.getHoursList().getList().get(dayOfWeek);
        Date open = cuaeTimeToDate(hoursForDay.getOpensAt(), calendarUtil);
        return open;
    }

    @SuppressWarnings("unchecked")
    public Date closedTime(Location location, int dayOfWeek, CalendarUtil calendarUtil) throws ParseException {
        TimeGroup primaryTimeGroup = getPrimaryTimeGroup(location);
        Hours hoursForDay = (Hours) primaryTimeGroup.getHoursList().getList().get(dayOfWeek);
        // Same lookup as openTime, reading the closing time string instead.
        Date closes = cuaeTimeToDate(hoursForDay.getClosesAt(), calendarUtil);
        return closes;
    }

    @SuppressWarnings("unchecked")
    public boolean isClosed(Location location, CalendarUtil calendarUtil) {
        TimeGroup primaryTimeGroup = getPrimaryTimeGroup(location);
        int today = getCuaeDayOfWeek(calendarUtil);
        Hours hoursForDay = (Hours) primaryTimeGroup.getHoursList().getList().get(today);

        // A missing closed flag counts as closed, so isOpen reports false for a day with no
        // explicit flag.
        return hoursForDay.getClosed() == null ? true : hoursForDay.getClosed();
    }

    public boolean hasValidTimeGroups(Location location) {
        boolean result = true;

        // The order matters: each earlier test guards the dereference in the next one, so a null
        // list is caught before isEmpty is called on it.
        if (location.getPrimaryTimeGroupId() == null
                || location.getTimeGroupList() == null
                || location.getTimeGroupList().getList() == null
                || location.getTimeGroupList().getList().isEmpty()) {
            result = false;
        } else {
            TimeGroupList timeGroupList = location.getTimeGroupList();

            boolean primaryGroupExists = false;

            if (location.getPrimaryTimeGroupId() != null) {
                // Confirms that some group carries the primary id before getTimeGroup is asked for
                // it below.
                for (TimeGroup timeGroup : timeGroupList.getList()) {
                    if (timeGroup.getId().equals(location.getPrimaryTimeGroupId())) {
                        primaryGroupExists = true;
                    }
                }

                if (!primaryGroupExists) {
                    result = false;
                } else {
                    TimeGroup primary = timeGroupList.getTimeGroup(location.getPrimaryTimeGroupId());

                    // A primary group with a null or empty hours list is invalid, since the other
                    // methods index into that list by day.
                    if (primary.getHoursList() == null || primary.getHoursList().getList().isEmpty()) {
                        result = false;
                    }
                }
            }
        }

        return result;
    }
}
