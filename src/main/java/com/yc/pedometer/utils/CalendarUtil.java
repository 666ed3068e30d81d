package com.yc.pedometer.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates as the app shows and stores them: days "yyyy-MM-dd", times of day in minutes from midnight.
 */
public class CalendarUtil {
    /** Today plus dayOffset days, "yyyy-MM-dd". */
    public static String getCalendar(int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    /** Minutes from midnight as "HH:mm", e.g. 605 gives "10:05". */
    public static String displayCalendarTime(int minutesOfDay) {
        return String.format(Locale.US, "%02d:%02d", minutesOfDay / 60, minutesOfDay % 60);
    }

    /** A day and a time of that day, e.g. ("2024-05-01", 1350) gives "2024-05-01 22:30". */
    public static String displayCalendarTime(String calendar, int minutesOfDay) {
        return calendar + " " + displayCalendarTime(minutesOfDay);
    }

    /** Now, "yyyy-MM-dd HH:mm". */
    public static String displayCurrentDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(Calendar.getInstance().getTime());
    }

    /** "yyyyMMddHHmmss" as "yyyy-MM-dd HH:mm:ss"; text of another form is returned as it is. */
    public static String displayDateTimeSecond(String startDate) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                    .format(new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(startDate));
        } catch (ParseException e) {
            return startDate;
        }
    }
}
