/*
 * Turns today's stored mood, pressure and fatigue records into the rows BaseDetailsActivity lists,
 * keeping only each record's fatigue value. Rows follow the query's ASC order, one timeLine line
 * per kept record.
 */
package com.yc.pedometer.mood;

import com.yc.gloryfit.R;
import com.yc.pedometer.BaseDetailsActivity;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.utils.CalendarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Fatigue details: today's readings, a value of 0 counting as no reading as on the home row.
 */
public class FatigueDetailsActivity extends BaseDetailsActivity {

    public FatigueDetailsActivity() {
        // Passes the page's title string resource to the base page.
        super(R.string.home_fatigue);
    }

    @Override
    protected List<String> getLines() {
        List<String> lines = new ArrayList<>();
        for (MoodPressureFatigueInfo info : UTESQLOperate.getInstance(this).queryMoodPressureFatigueDate(CalendarUtil.getCalendar(0), " ASC")) {
            if (info.getFatigueValue() != 0) {
                lines.add(timeLine(info.getTime(), String.valueOf(info.getFatigueValue())));
            }
        }
        return lines;
    }
}
