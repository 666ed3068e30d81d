/*
 * A lazily created singleton that formats floats as rounded decimal text.
 */
package com.yc.pedometer.column;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class TempratureUtils {
    private static TempratureUtils mInstance;

    public static synchronized TempratureUtils getInstance() {
        if (mInstance == null) {
            mInstance = new TempratureUtils();
        }
        return mInstance;
    }

    /** The value rounded half up to scale decimals, e.g. (1, 23.46f) gives "23.5". */
    public String roundingToFloatString(int scale, float value) {
        // Going through Float.toString rounds the decimal text that printing shows, not the
        // float's exact binary value, which can lie just under a half.
        return new BigDecimal(Float.toString(value)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
