/*
 * A mutable hour and minute pair, both 0 until set; the setters store any int without range
 * checks.
 */
package com.yc.pedometer.info;

public class TimeSetInfo {
    private int hour;
    private int minute;

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }
}
