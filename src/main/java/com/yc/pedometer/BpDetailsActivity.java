/*
 * Lists today's blood-pressure readings on the shared detail screen. BaseDetailsActivity.onCreate
 * calls getLines once, and each stored reading becomes one line. An empty list makes the base
 * screen show its no-records line.
 */
package com.yc.pedometer;

import com.yc.gloryfit.R;
import com.yc.pedometer.info.BPVOneDayInfo;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Blood-pressure details: today's readings as high/low, e.g. "10:10 120/80 mmHg".
 */
public class BpDetailsActivity extends BaseDetailsActivity {

    public BpDetailsActivity() {
        super(R.string.home_bp);
    }

    @Override
    protected List<String> getLines() {
        List<String> lines = new ArrayList<>();
        String mmHg = StringUtil.getInstance().getStringResources(R.string.unit_mmhg);
        for (BPVOneDayInfo info : UTESQLOperate.getInstance(this).queryBloodPressureOneDayInfo(CalendarUtil.getCalendar(0), " ASC")) {
            // High and low are joined by a slash after the reading's minute of day, so time 610
            // with 120 and 80 gives "10:10 120/80 mmHg".
            lines.add(timeLine(info.getBPV_time(), info.getBPV_H() + "/" + info.getBPV_L() + " " + mmHg));
        }
        return lines;
    }
}
