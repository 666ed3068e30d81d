package com.yc.pedometer.utils;

/**
 * Whether a bit is set in the push-display masks the band reported (stored by SPUtil).
 */
public class PushMessageUtil {
    public static boolean isPushMessageDisplay1(int bit) {
        return (SPUtil.getInstance().getPushMessageDisplay1() & bit) != 0;
    }

    public static boolean isPushMessageDisplay2(int bit) {
        return (SPUtil.getInstance().getPushMessageDisplay2() & bit) != 0;
    }
}
