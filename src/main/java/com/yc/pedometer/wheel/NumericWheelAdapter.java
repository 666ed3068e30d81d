/*
 * Supplies a wheel with evenly stepped numbers, giving both the item count and each item's text.
 */
package com.yc.pedometer.wheel;

/**
 * Numbers from minValue to maxValue: item i is minValue + i * step.
 */
public class NumericWheelAdapter implements WheelAdapter {
    private final int mMinValue;
    private final int mMaxValue;
    private final int mStep;

    public NumericWheelAdapter(int minValue, int maxValue, int step) {
        mMinValue = minValue;
        mMaxValue = maxValue;
        mStep = step;
    }

    @Override
    public int getItemsCount() {
        // Integer division drops a partial last step. For example, min 0, max 10, step 3 gives 10
        // / 3 + 1 = 4 items: 0, 3, 6 and 9.
        return (mMaxValue - mMinValue) / mStep + 1;
    }

    @Override
    public String getItem(int index) {
        return String.valueOf(mMinValue + index * mStep);
    }
}
