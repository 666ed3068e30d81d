package com.yc.pedometer.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Heart-rate chart view; only its jump listener is used so far.
 */
public class RateDetailsPointChartView extends View {

    public RateDetailsPointChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Told when the chart asks to open the heart-rate details. */
    public interface OnClickRateJumpLisenter {
        void OnClickRateJump();
    }
}
