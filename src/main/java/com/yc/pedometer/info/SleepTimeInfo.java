package com.yc.pedometer.info;

/**
 * One night of sleep as segments (start minute, status 0 deep / 1 light / 2 awake, duration in
 * minutes) and the totals computed from them.
 */
public class SleepTimeInfo {
    private final int[] timePointArray;
    private final int[] sleepStatueArray;
    private final int[] durationTimeArray;
    private int deepTime;
    private int lightTime;
    private int awakeTime;
    private int awakeCount;

    public SleepTimeInfo(int[] timePointArray, int[] sleepStatueArray, int[] durationTimeArray) {
        this.timePointArray = timePointArray;
        this.sleepStatueArray = sleepStatueArray;
        this.durationTimeArray = durationTimeArray;
        for (int i = 0; i < sleepStatueArray.length; i++) {
            if (sleepStatueArray[i] == 0) {
                deepTime += durationTimeArray[i];
            } else if (sleepStatueArray[i] == 1) {
                lightTime += durationTimeArray[i];
            } else if (sleepStatueArray[i] == 2) {
                awakeTime += durationTimeArray[i];
                awakeCount++;
            }
        }
    }

    public int[] getTimePointArray() {
        return timePointArray;
    }

    public int[] getSleepStatueArray() {
        return sleepStatueArray;
    }

    public int[] getDurationTimeArray() {
        return durationTimeArray;
    }

    public int getDeepTime() {
        return deepTime;
    }

    public int getLightTime() {
        return lightTime;
    }

    public int getAwakeTime() {
        return awakeTime;
    }

    public int getAwakeCount() {
        return awakeCount;
    }

    /** Deep plus light, in minutes. */
    public int getSleepTotalTime() {
        return deepTime + lightTime;
    }

    /** The first segment's start, in minutes from midnight (0 without segments). */
    public int getBeginTime() {
        return timePointArray.length > 0 ? timePointArray[0] : 0;
    }
}
