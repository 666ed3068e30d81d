package com.yc.pedometer.sports.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yc.gloryfit.R;

/**
 * One summary value of the exercise detail above its label; the label is the layout's
 * android:text, the value comes from setValue.
 */
public class ItemHistoryView extends LinearLayout {
    private final TextView mValue;

    public ItemHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mValue = new TextView(context);
        mValue.setText(R.string.gang_gang);
        mValue.setTextSize(18);
        addView(mValue);
        TextView label = new TextView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        label.setText(a.getText(0));
        a.recycle();
        addView(label);
    }

    public void setValue(String value) {
        mValue.setText(value);
    }
}
