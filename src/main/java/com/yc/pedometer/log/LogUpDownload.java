/*
 * Logs under one fixed tag; the two-argument debug form puts its own tag inside the message, as
 * "tag: msg".
 */
package com.yc.pedometer.log;

import android.util.Log;

public class LogUpDownload {
    private static final String TAG = "YC_UpDownload";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }
}
