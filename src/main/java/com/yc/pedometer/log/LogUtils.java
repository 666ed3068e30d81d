/*
 * A general app log helper: info and debug messages go out under one fixed tag.
 */
package com.yc.pedometer.log;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "YC_App";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
