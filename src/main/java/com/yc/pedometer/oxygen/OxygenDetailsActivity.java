/*
 * Lists today's blood oxygen readings in ASC order as BaseDetailsActivity rows. Each row is one
 * timeLine line of the reading's time and its value with a unit.
 */
package com.yc.pedometer.oxygen;

import com.yc.gloryfit.R;
import com.yc.pedometer.BaseDetailsActivity;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Blood-oxygen details: today's readings, a value of 0 counting as no reading as on the home row.
 */
public class OxygenDetailsActivity extends BaseDetailsActivity {

    public OxygenDetailsActivity() {
        super(R.string.home_oxygen);
    }

    @Override
    protected List<String> getLines() {
        List<String> lines = new ArrayList<>();
        // Looked up once, outside the loop; a reading of 97 becomes 97, a space, then this
        // unit_percent text.
        String percent = StringUtil.getInstance().getStringResources(R.string.unit_percent);
        for (OxygenInfo info : UTESQLOperate.getInstance(this).queryOxygenDate(CalendarUtil.getCalendar(0), " ASC")) {
            if (info.getOxygenValue() != 0) {
                lines.add(timeLine(info.getTime(), info.getOxygenValue() + " " + percent));
            }
        }
        return lines;
    }
}
