/*
 * Manages the world clocks. onCreate loads every stored clock into mTimeZoneInfoList and hands
 * that list to the adapter; after that, each change updates the database and the list together.
 * The search button opens TimeZoneRegionActivity for a result, and a returned region is stored as
 * a new clock with a freshly generated id. The edit button toggles delete mode, which shows the
 * delete button. In delete mode, row taps flip each clock's check mark, and the delete button
 * removes each checked clock from the database and the adapter.
 */
package com.yc.pedometer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.yc.gloryfit.R;
import com.yc.pedometer.info.TimeZoneInfo;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.utils.TimeZoneUtil;

import java.util.List;

/**
 * The world clocks: lists the kept clocks, keeps each city the region search returns as a new
 * clock, and removes the clocks checked in delete mode.
 */
public class TimeZoneAddActivity extends BaseDrawsActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final int REQUEST_REGION = 1;
    private TimeZoneListViewAdapter mAdapter;
    /**
     * The list given to the adapter by updateData. onActivityResult adds new clocks to this list
     * and then only notifies the adapter.
     */
    private List<TimeZoneInfo> mTimeZoneInfoList;
    private View mBtnDelete;
    private boolean mDeleteMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_zone_add);
        ListView listView = (ListView) findViewById(R.id.lv_time_zone);
        mAdapter = new TimeZoneListViewAdapter(this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        mBtnDelete = findViewById(R.id.btn_time_zone_delete);
        mBtnDelete.setOnClickListener(this);
        findViewById(R.id.btn_region_search).setOnClickListener(this);
        findViewById(R.id.btn_time_zone_edit).setOnClickListener(this);
        mTimeZoneInfoList = UTESQLOperate.getInstance(this).queryTimeZoneAll();
        mAdapter.updateData(mTimeZoneInfoList);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_region_search) {
            startActivityForResult(new Intent(this, TimeZoneRegionActivity.class), REQUEST_REGION);
        } else if (id == R.id.btn_time_zone_edit) {
            mDeleteMode = !mDeleteMode;
            mBtnDelete.setVisibility(mDeleteMode ? View.VISIBLE : View.GONE);
            mAdapter.setVisibleDelete(mDeleteMode);
        } else if (id == R.id.btn_time_zone_delete) {
            // Walks from the end so that removing index i leaves the indexes still to visit
            // unchanged; with clocks 0 and 2 checked, 2 goes first and index 0 still names the
            // same clock.
            for (int i = mTimeZoneInfoList.size() - 1; i >= 0; i--) {
                TimeZoneInfo info = mTimeZoneInfoList.get(i);
                if (info.isCheckedDelete()) {
                    UTESQLOperate.getInstance(this).deleteTimeZone(info.getTimeZoneId());
                    mAdapter.remove(i);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps do nothing outside delete mode. In delete mode a tap flips the clock's check mark
        // and redraws the rows so the mark shows.
        if (mDeleteMode) {
            TimeZoneInfo info = mTimeZoneInfoList.get(position);
            info.setCheckedDelete(!info.isCheckedDelete());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REGION && resultCode == RESULT_OK) {
            String region = data.getStringExtra("time_zone_search_region_key");
            // A missing time-zone extra falls back to 0.
            int timeZone = data.getIntExtra("time_zone_search_region_time_zone_key", 0);
            LogUtils.i("TimeZoneAddActivity region=" + region + ",timeZone=" + timeZone);
            // The new clock is stored in the database first and then added to the list, so the
            // database and the shown rows hold the same entry.
            TimeZoneInfo info = new TimeZoneInfo(TimeZoneUtil.getInstance().generateNextId(this), timeZone, region);
            UTESQLOperate.getInstance(this).insertTimeZone(info);
            mTimeZoneInfoList.add(info);
            mAdapter.notifyDataSetChanged();
        }
    }
}
