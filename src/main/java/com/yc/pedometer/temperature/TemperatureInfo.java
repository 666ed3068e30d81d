package com.yc.pedometer.temperature;

/** One body temperature reading in Celsius; secondTime is seconds from midnight. */
public class TemperatureInfo {
    private final float bodyTemperature;
    private final int secondTime;

    public TemperatureInfo(float bodyTemperature, int secondTime) {
        this.bodyTemperature = bodyTemperature;
        this.secondTime = secondTime;
    }

    public float getBodyTemperature() {
        return bodyTemperature;
    }

    public int getSecondTime() {
        return secondTime;
    }
}
