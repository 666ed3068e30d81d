package com.yc.pedometer.utils;

import android.content.Context;

import com.yc.pedometer.sdk.UTESQLOperate;

import java.util.Locale;

/**
 * Time-zone helpers; offsets are minutes east of UTC.
 */
public class TimeZoneUtil {
    private static TimeZoneUtil instance;

    public static TimeZoneUtil getInstance() {
        if (instance == null) {
            instance = new TimeZoneUtil();
        }
        return instance;
    }

    /** 480 gives "GMT+08:00", -210 gives "GMT-03:30", 0 gives "GMT+00:00". */
    public String getShowTimeZoneStr(int timeZone) {
        int minutes = Math.abs(timeZone);
        return String.format(Locale.US, "GMT%s%02d:%02d", timeZone < 0 ? "-" : "+", minutes / 60, minutes % 60);
    }

    /** The next free time_zone_id of time_zone_table: one more than the largest, 1 when empty. */
    public int generateNextId(Context context) {
        return UTESQLOperate.getInstance(context).queryMaxTimeZoneId() + 1;
    }
}
