package com.yc.pedometer.column;

/** Body type of a body fat record. */
public class BodyUtil {
    private static BodyUtil instance;

    public static BodyUtil getInstance() {
        if (instance == null) {
            instance = new BodyUtil();
        }
        return instance;
    }

    /**
     * Classifies the record on a 3 x 3 grid of BMI level and body fat level (0 low, 1 standard,
     * 2 high) and returns the type bmiLevel * 3 + fatLevel + 1, so 1..9 with 5 for both standard.
     * Standard is BMI 18.5-24 and body fat 10-20 % for men, 18-28 % for women; padding widens each
     * standard band by that many points on both sides.
     */
    public int bodyTypePaddingStatus(int padding, BodyInfo info) {
        float metres = info.getBodyHeight() / 100f;
        float bmi = info.getBodyWeight() / (metres * metres);
        float fatLow = info.isBodyGender() ? 10 : 18;
        return level(bmi, 18.5f, 24, padding) * 3 + level(info.getBodyFat(), fatLow, fatLow + 10, padding) + 1;
    }

    private int level(float value, float low, float high, int padding) {
        return value < low - padding ? 0 : value > high + padding ? 2 : 1;
    }
}
