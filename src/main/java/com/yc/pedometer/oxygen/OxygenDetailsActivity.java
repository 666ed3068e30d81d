package com.yc.pedometer.oxygen;

import android.os.Bundle;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.BaseDrawsActivity;

/**
 * Blood-oxygen details: no content yet, the screen shows its title.
 */
public class OxygenDetailsActivity extends BaseDrawsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_detail);
        ((TextView) findViewById(R.id.tv_detail_title)).setText(R.string.home_oxygen);
    }
}
