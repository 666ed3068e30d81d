package com.yc.pedometer.oxygen;

/** One blood oxygen reading; time is minutes from midnight. */
public class OxygenInfo {
    private final int time;
    private final int oxygenValue;

    public OxygenInfo(int time, int oxygenValue) {
        this.time = time;
        this.oxygenValue = oxygenValue;
    }

    public int getTime() {
        return time;
    }

    public int getOxygenValue() {
        return oxygenValue;
    }
}
