/*
 * Lists today's heart-rate readings on the shared detail screen. BaseDetailsActivity.onCreate
 * calls getLines and shows a no-records line when the returned list is empty.
 */
package com.yc.pedometer;

import com.yc.gloryfit.R;
import com.yc.pedometer.info.RateDataInfo;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Heart-rate details: today's readings, a rate of 0 counting as no reading as on the home row.
 */
public class RateDetailsActivity extends BaseDetailsActivity {

    public RateDetailsActivity() {
        super(R.string.home_rate);
    }

    @Override
    protected List<String> getLines() {
        List<String> lines = new ArrayList<>();
        String bpm = StringUtil.getInstance().getStringResources(R.string.bpm);
        for (RateDataInfo info : UTESQLOperate.getInstance(this).queryHeartRateDayInfo(CalendarUtil.getCalendar(0))) {
            // A rate of 0 is skipped, so a day that holds only zero rates lists nothing and shows
            // the no-records line.
            if (info.getRate() != 0) {
                lines.add(timeLine(info.getTime(), info.getRate() + " " + bpm));
            }
        }
        return lines;
    }
}
