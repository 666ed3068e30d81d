/*
 * Logs under one fixed tag; the two-argument info form folds its tag into the message as "tag:
 * msg".
 */
package com.yc.pedometer.log;

import android.util.Log;

public class LogHome {
    private static final String TAG = "YC_Home";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
    }
}
