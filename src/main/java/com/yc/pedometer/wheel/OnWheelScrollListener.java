package com.yc.pedometer.wheel;

/**
 * Told when a drag or fling of a wheel starts and when the wheel has settled on an item.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
