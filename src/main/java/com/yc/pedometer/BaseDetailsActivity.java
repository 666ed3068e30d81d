package com.yc.pedometer;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.StringUtil;

import java.util.List;

/**
 * A detail screen opened from a home row: activity_plain_detail with its title and, listed under
 * it, the lines the subclass builds, or one line saying there is no record.
 */
public abstract class BaseDetailsActivity extends BaseDrawsActivity {
    private final int mTitleId;

    protected BaseDetailsActivity(int titleId) {
        mTitleId = titleId;
    }

    /** The lines to list, one a record or a value. */
    protected abstract List<String> getLines();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_detail);
        ((TextView) findViewById(R.id.tv_detail_title)).setText(mTitleId);
        List<String> lines = getLines();
        if (lines.isEmpty()) {
            lines.add(StringUtil.getInstance().getStringResources(R.string.detail_no_records));
        }
        ((ListView) findViewById(R.id.lv_detail)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
    }

    /** A reading's line, e.g. (605, "72 bpm") gives "10:05 72 bpm". */
    protected static String timeLine(int minutesOfDay, String value) {
        return CalendarUtil.displayCalendarTime(minutesOfDay) + " " + value;
    }

    /** A value's line after its label, e.g. (R.string.ecg_hrv, 45) gives "HRV 45". */
    protected static String labelLine(int labelId, Object value) {
        return StringUtil.getInstance().getStringResources(labelId) + " " + value;
    }
}
