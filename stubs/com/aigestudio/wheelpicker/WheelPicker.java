package com.aigestudio.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;

import com.yc.pedometer.wheel.OnWheelScrollListener;
import com.yc.pedometer.wheel.WheelAdapter;
import com.yc.pedometer.wheel.WheelView;

import java.util.List;

/**
 * Stand-in for the outside WheelPicker widget, which no registry serves here: a wheel of data
 * items (shown by their text) built on the project's WheelView, which reports the item it settles
 * on after a drag or fling.
 */
public class WheelPicker extends WheelView {
    private List<?> mData;
    private OnItemSelectedListener mOnItemSelectedListener;

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onItemSelected(WheelPicker.this, mData.get(getCurrentItem()), getCurrentItem());
                }
            }
        });
    }

    public void setData(final List data) {
        mData = data;
        setAdapter(new WheelAdapter() {
            @Override
            public int getItemsCount() {
                return data.size();
            }

            @Override
            public String getItem(int index) {
                return String.valueOf(data.get(index));
            }
        });
    }

    public void setSelectedItemPosition(int position) {
        setCurrentItem(position);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }
}
