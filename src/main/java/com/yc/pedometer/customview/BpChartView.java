package com.yc.pedometer.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Blood-pressure chart view; only its jump listener is used so far.
 */
public class BpChartView extends View {

    public BpChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Told when the chart asks to open the blood-pressure details. */
    public interface OnClickBpJumpLisenter {
        void OnClickBpJump();
    }
}
