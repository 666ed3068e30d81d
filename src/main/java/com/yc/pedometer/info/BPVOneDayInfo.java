/*
 * Holds one reading fixed at construction. getBPV_time returns time, getBPV_H the high value and
 * getBPV_L the low value, all unchanged.
 */
package com.yc.pedometer.info;

/** One blood pressure reading; time is minutes from midnight. */
public class BPVOneDayInfo {
    private final int time;
    private final int high;
    private final int low;

    public BPVOneDayInfo(int time, int high, int low) {
        this.time = time;
        this.high = high;
        this.low = low;
    }

    public int getBPV_time() {
        return time;
    }

    public int getBPV_H() {
        return high;
    }

    public int getBPV_L() {
        return low;
    }
}
