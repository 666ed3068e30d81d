/*
 * Sends connection messages to Android's log at info or debug level under one fixed tag.
 */
package com.yc.pedometer.log;

import android.util.Log;

public class LogConnect {
    private static final String TAG = "YC_Connect";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
