/*
 * Checks the secure setting that lists the enabled notification listeners for an entry belonging
 * to this app's package.
 */
package com.yc.pedometer.utils;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public class NotificationEnabledUtils {
    private static NotificationEnabledUtils mInstance;

    public static synchronized NotificationEnabledUtils getInstance() {
        if (mInstance == null) {
            mInstance = new NotificationEnabledUtils();
        }
        return mInstance;
    }

    /** Whether the app holds notification access: a listener of its package is enabled. */
    public boolean isEnabled(Context context) {
        // The setting holds flattened component names joined by ':'.
        String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        // A missing or empty setting means no listener is enabled at all.
        if (TextUtils.isEmpty(flat)) {
            return false;
        }
        for (String name : flat.split(":")) {
            // A malformed entry unflattens to null and is skipped. Only the package is compared,
            // so any listener service of this app counts.
            ComponentName component = ComponentName.unflattenFromString(name);
            if (component != null && context.getPackageName().equals(component.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
