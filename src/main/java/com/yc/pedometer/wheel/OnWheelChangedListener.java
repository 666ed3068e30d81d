package com.yc.pedometer.wheel;

/**
 * Told when the current item of a wheel changes; the values are item indices.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
