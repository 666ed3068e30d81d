/*
 * Shows one exercise record in a map fragment, which is built from the intent's "sportType" and
 * "exercise" extras when the activity is first created and found again in its container when it is
 * recreated. The back label finishes the activity, and the screenshot label asks the fragment for
 * its map screenshot.
 */
package com.yc.pedometer.sports.activity;

import android.os.Bundle;
import android.view.View;

import com.yc.gloryfit.R;
import com.yc.pedometer.BaseDrawsActivity;
import com.yc.pedometer.sports.fragment.HistoryGoogleMapFragment;

/**
 * Exercise detail: the record that HistoryFragment picked ("sportType" page, "exercise" start
 * date) on the map, with a button that saves a screenshot of map and summary.
 */
public class HistoryDetailActivity extends BaseDrawsActivity {
    private HistoryGoogleMapFragment mMapFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_detail);
        // When state is restored the fragment manager has already re-added the fragment, so adding
        // it again would stack a second map.
        if (savedInstanceState == null) {
            // A missing "sportType" extra falls back to 0, the page for types other than riding,
            // rope skipping and swimming.
            int sportType = getIntent().getIntExtra("sportType", 0);
            String exercise = getIntent().getStringExtra("exercise");
            mMapFragment = HistoryGoogleMapFragment.newInstance(sportType, exercise);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_history_detail, mMapFragment).commit();
        } else {
            // The fragment is found by its container id, so the screenshot button still reaches it
            // after a rotation.
            mMapFragment = (HistoryGoogleMapFragment) getSupportFragmentManager().findFragmentById(R.id.fl_history_detail);
        }
        findViewById(R.id.tv_history_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_history_screenshot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMapFragment.getMapScreenShot();
            }
        });
    }
}
