package com.yc.pedometer.utils;

import com.yc.pedometer.MyApplication;

public class StringUtil {
    private static StringUtil mInstance;

    public static synchronized StringUtil getInstance() {
        if (mInstance == null) {
            mInstance = new StringUtil();
        }
        return mInstance;
    }

    /** The text of a string resource, in the current locale. */
    public String getStringResources(int resId) {
        return MyApplication.getContext().getResources().getString(resId);
    }
}
