package com.yc.pedometer.temperature;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class TemperatureUtil {
    private static TemperatureUtil mInstance;

    public static synchronized TemperatureUtil getInstance() {
        if (mInstance == null) {
            mInstance = new TemperatureUtil();
        }
        return mInstance;
    }

    /** Degrees Celsius to Fahrenheit, e.g. 36.5f gives 97.7f. */
    public float celsiusToFahrenheitF(float celsius) {
        return celsius * 9f / 5f + 32f;
    }

    /** The value rounded half up to scale decimals, e.g. (1, 97.70001f) gives 97.7f. */
    public float roundingToFloatDisplay(int scale, float value) {
        return new BigDecimal(Float.toString(value)).setScale(scale, RoundingMode.HALF_UP).floatValue();
    }
}
