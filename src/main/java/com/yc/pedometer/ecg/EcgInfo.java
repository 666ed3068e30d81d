/*
 * A holder with final fields for one ECG record. EcgReportActivity reads its date, start time, HRV
 * and sample count.
 */
package com.yc.pedometer.ecg;

/** One ECG record; startTime is minutes from midnight of its calendar day. */
public class EcgInfo {
    private final String calendar;
    private final int startTime;
    private final int ecgHRV;
    /**
     * The sample array is stored and returned as given, so changes that a caller makes to it show
     * through the record.
     */
    private final int[] realEcgValueArray;

    public EcgInfo(String calendar, int startTime, int ecgHRV, int[] realEcgValueArray) {
        this.calendar = calendar;
        this.startTime = startTime;
        this.ecgHRV = ecgHRV;
        this.realEcgValueArray = realEcgValueArray;
    }

    public String getCalendar() {
        return calendar;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEcgHRV() {
        return ecgHRV;
    }

    public int[] getRealEcgValueArray() {
        return realEcgValueArray;
    }
}
