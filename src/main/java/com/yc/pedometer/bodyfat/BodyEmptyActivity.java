/*
 * Shows the plain detail layout with only its title, set to the body-fat no-records text. The list
 * under the title is given no adapter, so nothing is listed.
 */
package com.yc.pedometer.bodyfat;

import android.os.Bundle;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.BaseDrawsActivity;

/**
 * Body-fat screen without any record: its title says so.
 */
public class BodyEmptyActivity extends BaseDrawsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_detail);
        ((TextView) findViewById(R.id.tv_detail_title)).setText(R.string.body_fat_no_records);
    }
}
