package com.yc.pedometer.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Chart view of the custom blood-pressure device; only its jump listener is used so far.
 */
public class BpCustomChartView extends View {

    public BpCustomChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Told when the chart asks to open the custom blood-pressure details. */
    public interface OnClickBpJumpLisenter {
        void OnClickBpJump();
    }
}
