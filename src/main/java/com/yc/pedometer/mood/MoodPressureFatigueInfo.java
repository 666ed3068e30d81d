/*
 * Holds one combined record fixed at construction. The three details pages read the same records,
 * and each uses one value: pressure, fatigue or mood.
 */
package com.yc.pedometer.mood;

/** One pressure, fatigue and mood reading; time is minutes from midnight. */
public class MoodPressureFatigueInfo {
    /**
     * Passed unchanged to timeLine by each details page.
     */
    private final int time;
    private final int pressureValue;
    private final int fatigueValue;
    private final int moodValue;

    public MoodPressureFatigueInfo(int time, int pressureValue, int fatigueValue, int moodValue) {
        this.time = time;
        this.pressureValue = pressureValue;
        this.fatigueValue = fatigueValue;
        this.moodValue = moodValue;
    }

    public int getTime() {
        return time;
    }

    public int getPressureValue() {
        return pressureValue;
    }

    public int getFatigueValue() {
        return fatigueValue;
    }

    public int getMoodValue() {
        return moodValue;
    }
}
