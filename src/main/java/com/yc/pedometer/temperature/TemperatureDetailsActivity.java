/*
 * Builds the lines of the body-temperature details page from today's stored readings. Each nonzero
 * reading becomes one line with its time and value, shown in Fahrenheit when the unit setting is 1
 * and in Celsius otherwise, rounded to one decimal.
 */
package com.yc.pedometer.temperature;

import com.yc.gloryfit.R;
import com.yc.pedometer.BaseDetailsActivity;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Body-temperature details: today's readings in °C or, by the unit setting, °F; a value of 0
 * counts as no reading as on the home row.
 */
public class TemperatureDetailsActivity extends BaseDetailsActivity {

    public TemperatureDetailsActivity() {
        super(R.string.home_temperature);
    }

    @Override
    protected List<String> getLines() {
        List<String> lines = new ArrayList<>();
        boolean fahrenheit = SPUtil.getInstance().getTemperatureUnitStatus() == 1;
        // The unit text is read once, before the loop, and the same unit is appended to every
        // line.
        String unit = StringUtil.getInstance().getStringResources(fahrenheit ? R.string.fahrenheit_unit : R.string.celsius_unit);
        // CalendarUtil.getCalendar(0) is today's date as "yyyy-MM-dd".
        for (TemperatureInfo info : UTESQLOperate.getInstance(this).queryTemperatureDate(CalendarUtil.getCalendar(0))) {
            float value = info.getBodyTemperature();
            if (value != 0) {
                // The reading is converted before it is rounded, so the rounding applies to the
                // unit that is shown.
                value = fahrenheit ? TemperatureUtil.getInstance().celsiusToFahrenheitF(value) : value;
                // secondTime / 60 gives the minutes from midnight that timeLine takes. For
                // example, 36.5 °C at 30600 s gives minute 510 and, in Fahrenheit, 97.7.
                lines.add(timeLine(info.getSecondTime() / 60, TemperatureUtil.getInstance().roundingToFloatDisplay(1, value) + " " + unit));
            }
        }
        return lines;
    }
}
