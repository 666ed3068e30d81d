/*
 * Stores the application context in a static field when the process starts, so code without a
 * context of its own can reach it through getContext.
 */
package com.yc.pedometer;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {
    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }

    public static Context getContext() {
        return mContext;
    }
}
