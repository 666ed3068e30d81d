package com.yc.pedometer.info;

/**
 * A city of the world clock: its id, offset in minutes east of UTC and region name.
 */
public class TimeZoneInfo {
    private int timeZoneId;
    private int timeZone;
    private String timeZoneRegion;
    private boolean checkedDelete;

    public TimeZoneInfo(int timeZoneId, int timeZone, String timeZoneRegion) {
        this.timeZoneId = timeZoneId;
        this.timeZone = timeZone;
        this.timeZoneRegion = timeZoneRegion;
    }

    public int getTimeZoneId() {
        return timeZoneId;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public String getTimeZoneRegion() {
        return timeZoneRegion;
    }

    public boolean isCheckedDelete() {
        return checkedDelete;
    }

    public void setCheckedDelete(boolean checkedDelete) {
        this.checkedDelete = checkedDelete;
    }
}
