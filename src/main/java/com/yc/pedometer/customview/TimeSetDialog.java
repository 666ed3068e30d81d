/*
 * Shows a bottom dialog for picking a time of day on hour and minute wheels. The Builder stores
 * the confirm and cancel listeners, and create inflates the layout and wires the buttons.
 * initWheelWiew, called after create, sets the title, reveals the minute wheel and loads the
 * initial values. The wheel change listeners copy each new value into newHour and newMinute, so
 * saveData reflects the wheels' latest positions whenever it is called.
 */
package com.yc.pedometer.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.info.TimeSetInfo;
import com.yc.pedometer.wheel.NumericWheelAdapter;
import com.yc.pedometer.wheel.OnWheelChangedListener;
import com.yc.pedometer.wheel.OnWheelScrollListener;
import com.yc.pedometer.wheel.WheelView;

public class TimeSetDialog extends Dialog implements View.OnClickListener {

    public TimeSetDialog(Context context) {
        super(context);
    }

    public TimeSetDialog(Context context, int themeResId) {
        super(context, themeResId);
    }



    @Override
    public void onClick(View v) {

    }

    public static class Builder {
        private Context mContext;
        /**
         * Set by create; isShowing and the button callbacks depend on it.
         */
        TimeSetDialog dialog;
        private TextView tv_title;

        private Button comfire;
        private Button cancel;
        private DialogInterface.OnClickListener confirmClickListener;
        private DialogInterface.OnClickListener cancelClickListener;
        private WheelView hourWheel;
        private WheelView minuteWheel;
        /**
         * Latest wheel values, seeded by initWheel and updated by the changed listeners.
         */
        private int newHour;
        private int newMinute;
        private final int MAX_HOUR = 23;
        private final int MAX_MINUTE = 59;
        private final int MIN_HOUR = 0;
        private final int MIN_MINUTE = 0;
        private final int scale = 1;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setConfirmButton(
                DialogInterface.OnClickListener listener) {
            this.confirmClickListener = listener;
            return this;
        }

        public Builder setCancelButton(
                DialogInterface.OnClickListener listener) {
            this.cancelClickListener = listener;
            return this;
        }

        public TimeSetDialog create() {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            dialog = new TimeSetDialog(mContext,R.style.BottomAnimDialogStyle);
            View layout = inflater.inflate(R.layout.time_set_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            tv_title = (TextView)layout.findViewById(R.id.title);
            hourWheel  = (WheelView)layout.findViewById(R.id.passw_1);//时
            minuteWheel = (WheelView)layout.findViewById(R.id.passw_2);//分
            hourWheel.setWheelBackgroundResource(R.drawable.body_wheel_bg);
            minuteWheel.setWheelBackgroundResource(R.drawable.body_wheel_bg);
            // The minute wheel stays hidden until initWheelWiew shows it, so a dialog used without
            // that call shows only the hour wheel.
            minuteWheel.setVisibility(View.GONE);
            // set the confirm button
            comfire = (Button)layout.findViewById(R.id.comfire);
            cancel = (Button) layout.findViewById(R.id.cancel);
            // Without a listener the button does nothing when tapped. With one, the dialog is
            // passed back and dismissing it is left to the listener.
            if (confirmClickListener != null) {
                comfire
                        .setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                confirmClickListener.onClick(dialog,
                                        DialogInterface.BUTTON_POSITIVE);
                            }
                        });

            }


            if (cancelClickListener != null) {
                cancel
                        .setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                cancelClickListener.onClick(dialog,
                                        DialogInterface.BUTTON_NEGATIVE);
                            }
                        });

            }
            // Runs the empty initUI hook after the buttons are wired and before the content view
            // is set.
            initUI();
            // Back presses and outside taps cancel this dialog, and neither button listener runs
            // in that case.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.setContentView(layout);
            return dialog;
        }

        public boolean isShowing() {
            return dialog.isShowing();
        }

        public void setTitle(String title) {

            // Needs create first, because tv_title is null before it.
            tv_title.setText(title);
        }

        /**
         * The scale parameter shadows the field, which initWheelWiew passes in. Listeners are
         * added on every call, so repeated calls register them again.
         */
        private void initWheel(int scale, TimeSetInfo mSetInfo) {
            hourWheel.setAdapter(new NumericWheelAdapter(MIN_HOUR, MAX_HOUR, scale));
            minuteWheel.setAdapter(new NumericWheelAdapter(MIN_MINUTE, MAX_MINUTE, scale));
            // Starts at 12 and 0 when no saved setting is given.
            int hour = 12;
            int minute = MIN_MINUTE;
            if(mSetInfo!=null){
                hour = mSetInfo.getHour();
                minute = mSetInfo.getMinute();
            }
            // newHour and newMinute are seeded with the same numbers, so saveData returns them
            // unchanged if the user confirms without scrolling.
            hourWheel.setCurrentItem(hour);
            minuteWheel.setCurrentItem(minute );
            newHour = hour;
            newMinute = minute;
            hourWheel.addChangingListener(hourChangedListener);
            hourWheel.addScrollingListener(hourScrolledListener);

            // Cyclic wheels wrap from their last item back to their first.
            hourWheel.setCyclic(true);
            hourWheel.setInterpolator(new AnticipateOvershootInterpolator());

            minuteWheel.addChangingListener(minuteChangedListener);
            minuteWheel.addScrollingListener(minuteScrolledListener);

            minuteWheel.setCyclic(true);
            minuteWheel.setInterpolator(new AnticipateOvershootInterpolator());
        }

        /**
         * 显示时、分两个滚轮并设置初始值
         * @param title
         * @param mSetInfo
         */
        public void initWheelWiew(String title, TimeSetInfo mSetInfo) {
            // The title view and the wheels must already exist, so this has to run after create.
            setTitle(title);
            minuteWheel.setVisibility(View.VISIBLE);
            initWheel(scale,mSetInfo);

        }

        public TimeSetInfo saveData() {
            // Builds a fresh object on each call, holding whatever values the wheels last
            // reported.
            TimeSetInfo info = new TimeSetInfo();
            info.setHour(newHour);
            info.setMinute(newMinute);


            return info;


        }

        /**
         * Empty; create calls it after wiring the buttons.
         */
        public void initUI(){

        }


        /**
         * The scroll callbacks are registered but do nothing; values are tracked through the
         * changed listeners instead.
         */
        private OnWheelScrollListener hourScrolledListener = new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
            }

            public void onScrollingFinished(WheelView wheel) {

            }
        };
        private OnWheelChangedListener hourChangedListener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int mNewValue) {
                // Stores the value the wheel reports for its new position; the old value is not
                // used.
                newHour = mNewValue;
            }
        };

        private OnWheelScrollListener minuteScrolledListener = new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
            }

            public void onScrollingFinished(WheelView wheel) {

            }
        };
        private OnWheelChangedListener minuteChangedListener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int mNewValue) {
                // Same as the hour listener, for newMinute.
                newMinute = mNewValue;
            }
        };
    }
}
