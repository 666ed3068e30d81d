/*
 * Builds the body-fat report lines for BaseDetailsActivity. getLines reads every stored body-fat
 * record, keeps the last one and turns its fields into labelled lines, rounding fat, water and
 * weight to one decimal through TempratureUtils. With no record the list stays empty, and the base
 * screen shows its no-records line.
 */
package com.yc.pedometer.bodyfat;

import com.yc.gloryfit.R;
import com.yc.pedometer.BaseDetailsActivity;
import com.yc.pedometer.column.BodyInfo;
import com.yc.pedometer.column.TempratureUtils;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Body-fat report: the newest record's time, score, body fat, body water, gender, height and
 * weight.
 */
public class BodyReportActivity extends BaseDetailsActivity {

    public BodyReportActivity() {
        super(R.string.home_body_fat);
    }

    @Override
    protected List<String> getLines() {
        List<String> lines = new ArrayList<>();
        // Records come back in " ASC" order, and the last element is read as the newest.
        List<BodyInfo> list = UTESQLOperate.getInstance(this).queryBodyFatAll(" ASC");
        if (list.size() > 0) {
            BodyInfo info = list.get(list.size() - 1);
            String percent = " " + StringUtil.getInstance().getStringResources(R.string.unit_percent);
            lines.add(CalendarUtil.displayCalendarTime(info.getCalendar(), info.getStartTime()));
            lines.add(labelLine(R.string.body_fat_score, info.getBodyScore()));
            // Fat, water and weight are rounded half up to one decimal, so a body fat of 23.46
            // gives 23.5 followed by the percent unit.
            lines.add(labelLine(R.string.home_body_fat, TempratureUtils.getInstance().roundingToFloatString(1, info.getBodyFat()) + percent));
            lines.add(labelLine(R.string.body_water, TempratureUtils.getInstance().roundingToFloatString(1, info.getBodyWater()) + percent));
            // isBodyGender true picks the male text and false the female text.
            lines.add(labelLine(R.string.body_gender, StringUtil.getInstance().getStringResources(info.isBodyGender() ? R.string.body_male : R.string.body_female)));
            lines.add(labelLine(R.string.body_height, info.getBodyHeight() + " " + StringUtil.getInstance().getStringResources(R.string.unit_cm)));
            lines.add(labelLine(R.string.body_weight, TempratureUtils.getInstance().roundingToFloatString(1, info.getBodyWeight()) + " " + StringUtil.getInstance().getStringResources(R.string.unit_kg)));
        }
        return lines;
    }
}
