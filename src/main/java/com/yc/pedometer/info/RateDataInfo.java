package com.yc.pedometer.info;

/** One heart-rate reading; time is minutes from midnight. */
public class RateDataInfo {
    private final int rate;
    private final int time;

    public RateDataInfo(int rate, int time) {
        this.rate = rate;
        this.time = time;
    }

    public int getRate() {
        return rate;
    }

    public int getTime() {
        return time;
    }
}
