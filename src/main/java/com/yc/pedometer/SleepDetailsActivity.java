package com.yc.pedometer;

import com.yc.gloryfit.R;
import com.yc.pedometer.info.SleepTimeInfo;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Sleep details: today's sleep as the home row reads it, its start (dated as on the home row), its
 * end (the last segment's), its total and its deep, light and awake parts.
 */
public class SleepDetailsActivity extends BaseDetailsActivity {

    public SleepDetailsActivity() {
        super(R.string.home_sleep);
    }

    @Override
    protected List<String> getLines() {
        List<String> lines = new ArrayList<>();
        SleepTimeInfo info = UTESQLOperate.getInstance(this).querySleepInfo(CalendarUtil.getCalendar(0));
        if (info != null && info.getTimePointArray().length > 0) {
            int begin = info.getBeginTime();
            int last = info.getTimePointArray().length - 1;
            int end = (info.getTimePointArray()[last] + info.getDurationTimeArray()[last]) % (24 * 60);
            // Sleep that began after 18:00 belongs to the previous day
            lines.add(labelLine(R.string.sleep_start, CalendarUtil.displayCalendarTime(CalendarUtil.getCalendar(begin > 18 * 60 ? -1 : 0), begin)));
            lines.add(labelLine(R.string.sleep_end, CalendarUtil.displayCalendarTime(end)));
            lines.add(labelLine(R.string.sleep_total, duration(info.getSleepTotalTime())));
            lines.add(labelLine(R.string.sleep_deep, duration(info.getDeepTime())));
            lines.add(labelLine(R.string.sleep_light, duration(info.getLightTime())));
            lines.add(labelLine(R.string.sleep_awake, duration(info.getAwakeTime())));
            lines.add(labelLine(R.string.sleep_awake_count, info.getAwakeCount() + " " + StringUtil.getInstance().getStringResources(R.string.count)));
        }
        return lines;
    }

    /** Minutes as hours and minutes, e.g. 450 gives "7 h 30 min". */
    private String duration(int minutes) {
        return minutes / 60 + " " + StringUtil.getInstance().getStringResources(R.string.unit_hour) + " "
                + minutes % 60 + " " + StringUtil.getInstance().getStringResources(R.string.unit_minute);
    }
}
