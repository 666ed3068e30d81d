/*
 * Shows a bottom dialog with a cyclic wheel for choosing a time-zone offset in half-hour steps.
 * The Builder stores the button and cancel listeners, and create inflates the layout and wires
 * them. initWheel, called after create, fills the wheel with the 49 offsets from -12 to +12 and
 * selects the current one. The chosen offset is kept in value, updated on each wheel selection,
 * and read back through getSelectedItemValue.
 */
package com.yc.pedometer.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.yc.gloryfit.R;

import java.util.ArrayList;
import java.util.List;

public class TimeZoneDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = "CountSetDialog";
    public TimeZoneDialog(Context context) {
        super(context);
    }

    public TimeZoneDialog(Context context, int themeResId) {
        super(context, themeResId);
    }



    @Override
    public void onClick(View v) {

    }

    /**
     * create must run before initWheel, setTitle or isShowing, because the views and the dialog
     * are assigned only there.
     */
    public static class Builder {
        private Context mContext;
        TimeZoneDialog dialog;
        private TextView tv_title;
        private Button comfire;
        private Button cancel;
        private DialogInterface.OnClickListener confirmClickListener;
        private DialogInterface.OnClickListener cancelClickListener;

        private DialogInterface.OnCancelListener onCancelListener;

        private WheelPicker mWheelPicker;

        /**
         * The 49 offsets; initWheel refills it from empty on every call.
         */
        private List<Float> list = new ArrayList<>();

        /**
         * initWheel seeds this with curValue, so a wheel that is never moved returns the value
         * passed in.
         */
        private float value = 0.0f;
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

        /**
         * OnCancelListener here is DialogInterface.OnCancelListener, reachable through the
         * enclosing Dialog subclass.
         */
        public Builder setOnCancelListener(OnCancelListener listener) {
            this.onCancelListener = listener;
            return this;
        }
        public TimeZoneDialog create() {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            dialog = new TimeZoneDialog(mContext,R.style.BottomAnimDialogStyle);
            View layout = inflater.inflate(R.layout.time_zome_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            tv_title = (TextView)layout.findViewById(R.id.title);

            // set the confirm button
            comfire = (Button)layout.findViewById(R.id.comfire);
            cancel = (Button) layout.findViewById(R.id.cancel);


            mWheelPicker = (WheelPicker)layout.findViewById(R.id.mWheelPicker);

            // The button handlers only forward to the listeners and never dismiss the dialog
            // themselves.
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


            //set the onCancelListener

            if (onCancelListener != null) {
                // Runs on back presses and outside taps, which setCancelable and
                // setCanceledOnTouchOutside below enable; the buttons do not trigger it.
                dialog
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                onCancelListener.onCancel(dialog);
                            }
                        });
            }
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.setContentView(layout);
            return dialog;
        }

        public boolean isShowing() {
            return dialog.isShowing();
        }

        public void setTitle(String title) {

            tv_title.setText(title);
        }


        public void initWheel(float curValue) {
            value = curValue;
            // Index 24 is offset 0, the fallback when curValue matches none of the entries.
            int selectPos = 24;
            // Clearing first stops repeated calls from appending a second set of 49 entries.
            list.clear();
            // 时区从 -12 到 +12，步长 0.5
            for(int i = 0;i<49;i++){
                // i = 0 gives -12, i = 24 gives 0 and i = 48 gives +12; for example, curValue 5.5
                // selects i = 35. Multiples of 0.5 are exact in float, so the == test finds them.
                // Any other value, such as 5.75, leaves the wheel on 0 while value still holds
                // 5.75.
                float timezone = i * 0.5f - 12f;
                if(curValue == timezone){
                    selectPos=i;
                }
                list.add(timezone);
            }
            mWheelPicker.setData(list);
            // Cyclic, so scrolling past +12 wraps around to -12.
            mWheelPicker.setCyclic(true);
            mWheelPicker.setVisibleItemCount(5);
            mWheelPicker.setItemTextColor(mContext.getResources().getColor(R.color.text_gray));
            mWheelPicker.setSelectedItemTextColor(mContext.getResources().getColor(R.color.setting_bg_color));

            mWheelPicker.setSelectedItemPosition(selectPos);
            mWheelPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
                @Override
                public void onItemSelected(WheelPicker picker, Object data, int position) {
                    // The picker hands back the list element, so the cast to Float matches what
                    // setData received.
                    value = (Float) data;
                }
            });

        }

        public float getSelectedItemValue() {


            // Returns the last selection, or the initial curValue if the wheel was never moved; it
            // is 0.0 if initWheel was never called.
            return value;
        }


    }
}
