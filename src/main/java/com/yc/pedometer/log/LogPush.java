/*
 * Passes info and debug messages to Android's log, always under one fixed tag.
 */
package com.yc.pedometer.log;

import android.util.Log;

public class LogPush {
    private static final String TAG = "YC_Push";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
