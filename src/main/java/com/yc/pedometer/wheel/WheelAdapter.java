package com.yc.pedometer.wheel;

/**
 * Items of a WheelView: how many there are and the text of each.
 */
public interface WheelAdapter {
    int getItemsCount();

    String getItem(int index);
}
