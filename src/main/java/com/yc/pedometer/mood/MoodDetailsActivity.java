/*
 * Lists today's combined records in ASC order as timeLine rows, showing each mood value as text
 * rather than a number; pressure and fatigue are ignored.
 */
package com.yc.pedometer.mood;

import com.yc.gloryfit.R;
import com.yc.pedometer.BaseDetailsActivity;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Mood details: today's readings with the home row's texts, 2 mood_status_1, 1 mood_status_2,
 * 0 mood_status_3; other values have no text and are left out.
 */
public class MoodDetailsActivity extends BaseDetailsActivity {
    /**
     * Indexed by the mood value itself, so the order runs opposite to the names: value 0 picks
     * mood_status_3 and value 1 picks mood_status_2.
     */
    private static final int[] MOOD_TEXTS = {R.string.mood_status_3, R.string.mood_status_2, R.string.mood_status_1};

    public MoodDetailsActivity() {
        super(R.string.home_mood);
    }

    @Override
    protected List<String> getLines() {
        List<String> lines = new ArrayList<>();
        for (MoodPressureFatigueInfo info : UTESQLOperate.getInstance(this).queryMoodPressureFatigueDate(CalendarUtil.getCalendar(0), " ASC")) {
            int mood = info.getMoodValue();
            // Keeps the index inside the array; for example, a value of 3 or -1 is skipped.
            if (mood >= 0 && mood <= 2) {
                lines.add(timeLine(info.getTime(), StringUtil.getInstance().getStringResources(MOOD_TEXTS[mood])));
            }
        }
        return lines;
    }
}
