/*
 * Keeps the latest heart rate in one process-wide instance, created on the first getInstance call;
 * each setCurrentHeart overwrites the value.
 */
package com.yc.pedometer.sports.db;

/**
 * Latest values shared with the sport screens.
 */
public class DataRepo {
    private static DataRepo mInstance;
    private int mCurrentHeart;

    public static synchronized DataRepo getInstance() {
        if (mInstance == null) {
            mInstance = new DataRepo();
        }
        return mInstance;
    }

    public void setCurrentHeart(int heart) {
        mCurrentHeart = heart;
    }
}
