/*
 * Builds the ECG report lines for BaseDetailsActivity from the last record of an " ASC" query: its
 * date and time, its HRV and its number of samples. Without records the list stays empty, and the
 * base screen shows its no-records line.
 */
package com.yc.pedometer.ecg;

import com.yc.gloryfit.R;
import com.yc.pedometer.BaseDetailsActivity;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.utils.CalendarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * ECG report: the newest record's time, HRV and number of samples.
 */
public class EcgReportActivity extends BaseDetailsActivity {

    public EcgReportActivity() {
        super(R.string.home_ecg);
    }

    @Override
    protected List<String> getLines() {
        List<String> lines = new ArrayList<>();
        List<EcgInfo> list = UTESQLOperate.getInstance(this).queryEcgAll(" ASC");
        if (list.size() > 0) {
            EcgInfo info = list.get(list.size() - 1);
            lines.add(CalendarUtil.displayCalendarTime(info.getCalendar(), info.getStartTime()));
            lines.add(labelLine(R.string.ecg_hrv, info.getEcgHRV()));
            // Lists only the number of samples, not the samples themselves.
            lines.add(labelLine(R.string.ecg_samples, info.getRealEcgValueArray().length));
        }
        return lines;
    }
}
