package com.yc.pedometer.sports.device;

import java.util.Locale;

/**
 * Number formats of the sport screens.
 */
public class Utils {
    private static final float MILE_PER_KM = 0.621371f;

    /** Two decimals, e.g. 2.5f gives "2.50". */
    public static String formatSimpleData(float value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /** Kilometres to miles. */
    public static float km2yl(float km) {
        return km * MILE_PER_KM;
    }

    /** A pace in seconds per kilometre to seconds per mile. */
    public static float kmPace2ylPace(float secondsPerKm) {
        return secondsPerKm / MILE_PER_KM;
    }

    /** A pace in seconds per unit as minutes'seconds", e.g. 330 gives 5'30". */
    public static String formatPeisu(float secondsPerUnit) {
        int seconds = Math.round(secondsPerUnit);
        return String.format(Locale.US, "%d'%02d\"", seconds / 60, seconds % 60);
    }

    /** Seconds as "HH:mm:ss", e.g. 3725 gives "01:02:05". */
    public static String secToDetailHMS(long seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
