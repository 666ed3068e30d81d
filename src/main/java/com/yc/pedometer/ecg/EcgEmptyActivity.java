/*
 * Shows the plain detail layout with only its title, set to the ECG no-records text. The list
 * under the title is given no adapter, so nothing is listed.
 */
package com.yc.pedometer.ecg;

import android.os.Bundle;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.BaseDrawsActivity;

/**
 * ECG screen without any record: its title says so.
 */
public class EcgEmptyActivity extends BaseDrawsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_detail);
        ((TextView) findViewById(R.id.tv_detail_title)).setText(R.string.ecg_no_records);
    }
}
