package com.yc.pedometer.update;

import android.app.Activity;
import android.content.Context;

/**
 * The update flow's entry; it keeps the activity in front (the update server is not part of
 * this project).
 */
public class CustomUpdate {
    private static CustomUpdate mInstance;
    private Activity mActivity;

    public static synchronized CustomUpdate getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new CustomUpdate();
        }
        return mInstance;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }
}
