package com.umeng.analytics;

import android.content.Context;

import com.yc.pedometer.log.LogUtils;

import java.util.Map;

/**
 * Stand-in for the analytics agent (outside code not served here). The analytics service is not
 * rebuilt: calls are only logged.
 */
public class MobclickAgent {
    public static void onResume(Context context) {
        LogUtils.d("MobclickAgent onResume " + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        LogUtils.d("MobclickAgent onEvent " + eventId + " " + map);
    }
}
