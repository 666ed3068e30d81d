package com.yc.pedometer.sports.util;

/**
 * Track colours by speed: green for slow, through yellow, to red at MAX_SPEED and above.
 */
public class GradientHelper {
    private static final float MAX_SPEED = 20f;
    private final float mMaxSpeed;
    private final int mStartColor;
    private final int mEndColor;

    public GradientHelper(float maxSpeed, int startColor, int endColor) {
        mMaxSpeed = maxSpeed;
        mStartColor = startColor;
        mEndColor = endColor;
    }

    /** The hue in degrees for a speed: 120 (green) at 0 down to 0 (red) at MAX_SPEED or more. */
    public static float getHbySpeed(double speed) {
        double ratio = Math.max(0, Math.min(speed, MAX_SPEED)) / MAX_SPEED;
        return (float) (120 * (1 - ratio));
    }

    /** Hue in degrees, saturation and brightness 0..1 to {red, green, blue}, each 0..255. */
    public static int[] hsb2rgb(float hue, float saturation, float brightness) {
        float h = ((hue % 360f + 360f) % 360f) / 60f;
        int sector = (int) h;
        float f = h - sector;
        float p = brightness * (1 - saturation);
        float q = brightness * (1 - f * saturation);
        float t = brightness * (1 - (1 - f) * saturation);
        float[][] rgb = {{brightness, t, p}, {q, brightness, p}, {p, brightness, t},
                {p, q, brightness}, {t, p, brightness}, {brightness, p, q}};
        float[] c = rgb[sector];
        return new int[]{Math.round(c[0] * 255), Math.round(c[1] * 255), Math.round(c[2] * 255)};
    }
}
