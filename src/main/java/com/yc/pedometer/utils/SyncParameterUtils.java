package com.yc.pedometer.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Queues the indexes of commands to send to the band once the running sync ends.
 */
public class SyncParameterUtils {
    private static SyncParameterUtils mInstance;
    private final List<Integer> mCommandIndexList = new ArrayList<>();

    public static synchronized SyncParameterUtils getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SyncParameterUtils();
        }
        return mInstance;
    }

    public synchronized void addCommandIndex(int index) {
        mCommandIndexList.add(index);
    }
}
