/*
 * Reads the phone's current notification interruption filter to tell whether do-not-disturb is
 * active.
 */
package com.yc.pedometer.utils;

import android.app.NotificationManager;
import android.content.Context;

import com.yc.pedometer.MyApplication;

public class IsDoNotDisturb {
    /** True when the phone's do-not-disturb filters notifications (filter neither "all" nor unknown). */
    public static boolean isDoNotDisturbMode() {
        NotificationManager manager = (NotificationManager) MyApplication.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        int filter = manager.getCurrentInterruptionFilter();
        // Priority-only, alarms-only and none all count as do-not-disturb; only ALL and UNKNOWN do
        // not.
        return filter != NotificationManager.INTERRUPTION_FILTER_ALL
                && filter != NotificationManager.INTERRUPTION_FILTER_UNKNOWN;
    }
}
