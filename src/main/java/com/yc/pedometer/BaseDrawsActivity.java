package com.yc.pedometer;

import androidx.appcompat.app.AppCompatActivity;

import com.yc.pedometer.column.GlobalVariable;

/**
 * Base of the app's activities: the one in front is recorded in GlobalVariable.currentActivity.
 */
public class BaseDrawsActivity extends AppCompatActivity {
    @Override
    protected void onResume() {
        super.onResume();
        GlobalVariable.currentActivity = this;
    }
}
