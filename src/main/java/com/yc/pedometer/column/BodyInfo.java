package com.yc.pedometer.column;

/**
 * One body fat scale record: fat and water in percent, height in cm, weight in kg; startTime is
 * minutes from midnight of its calendar day; gender true is male.
 */
public class BodyInfo {
    private final String calendar;
    private final int startTime;
    private final float bodyFat;
    private final float bodyWater;
    private final boolean bodyGender;
    private final int bodyHeight;
    private final float bodyWeight;
    private final int bodyScore;

    public BodyInfo(String calendar, int startTime, float bodyFat, float bodyWater, boolean bodyGender,
                    int bodyHeight, float bodyWeight, int bodyScore) {
        this.calendar = calendar;
        this.startTime = startTime;
        this.bodyFat = bodyFat;
        this.bodyWater = bodyWater;
        this.bodyGender = bodyGender;
        this.bodyHeight = bodyHeight;
        this.bodyWeight = bodyWeight;
        this.bodyScore = bodyScore;
    }

    public String getCalendar() {
        return calendar;
    }

    public int getStartTime() {
        return startTime;
    }

    public float getBodyFat() {
        return bodyFat;
    }

    public float getBodyWater() {
        return bodyWater;
    }

    public boolean isBodyGender() {
        return bodyGender;
    }

    public int getBodyHeight() {
        return bodyHeight;
    }

    public float getBodyWeight() {
        return bodyWeight;
    }

    public int getBodyScore() {
        return bodyScore;
    }
}
