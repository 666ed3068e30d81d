package com.yc.pedometer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.utils.TimeZoneUtil;

/**
 * Adding a world clock: opens the region search and shows the region and offset it returns.
 */
public class TimeZoneAddActivity extends BaseDrawsActivity implements View.OnClickListener {
    private static final int REQUEST_REGION = 1;
    private TextView mTvRegion;
    private TextView mTvTimeZone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_zone_add);
        mTvRegion = (TextView) findViewById(R.id.tv_region);
        mTvTimeZone = (TextView) findViewById(R.id.tv_time_zone);
        findViewById(R.id.btn_region_search).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_region_search) {
            startActivityForResult(new Intent(this, TimeZoneRegionActivity.class), REQUEST_REGION);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REGION && resultCode == RESULT_OK) {
            String region = data.getStringExtra("time_zone_search_region_key");
            int timeZone = data.getIntExtra("time_zone_search_region_time_zone_key", 0);
            LogUtils.i("TimeZoneAddActivity region=" + region + ",timeZone=" + timeZone);
            mTvRegion.setText(region);
            mTvTimeZone.setText(TimeZoneUtil.getInstance().getShowTimeZoneStr(timeZone));
        }
    }
}
