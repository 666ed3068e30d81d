/*
 * Holds one exercise record as UTESQLOperate.queryExcise reads it from ExciseTable. The first
 * seven values are public fields, and the others are reached only through getters.
 */
package com.yc.pedometer.sports.entity;

/**
 * One ExciseTable record: startDate "yyyyMMddHHmmss", distance in metres, duration in seconds,
 * pace in seconds per kilometre, gpsDataList the JSON list of segments of GPSData points.
 */
public class ExerciseData {
    public String startDate;
    /**
     * The category number: 1 riding, 2 rope skipping, 3 swimming; other values belong to page 0.
     */
    public int sportsType;
    public int distance;
    public int duration;
    public int step;
    public float calories;
    public int heart;
    /**
     * Read from the table's count column and handed out unchanged.
     */
    private int count;
    private float pace;
    private int sportsDataFrom;
    /**
     * Kept as raw JSON text and not parsed here.
     */
    private String gpsDataList;

    /**
     * The parameter order matches the column order used in queryExcise, so reordering one needs
     * the other changed too.
     */
    public ExerciseData(String startDate, int sportsType, int distance, int duration, int step, float calories,
                        int heart, int count, float pace, int sportsDataFrom, String gpsDataList) {
        this.startDate = startDate;
        this.sportsType = sportsType;
        this.distance = distance;
        this.duration = duration;
        this.step = step;
        this.calories = calories;
        this.heart = heart;
        this.count = count;
        this.pace = pace;
        this.sportsDataFrom = sportsDataFrom;
        this.gpsDataList = gpsDataList;
    }

    public String getStartDate() {
        return startDate;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }

    public int getStep() {
        return step;
    }

    public float getCalories() {
        return calories;
    }

    public int getCount() {
        return count;
    }

    public float getPace() {
        return pace;
    }

    public int getSportsDataFrom() {
        return sportsDataFrom;
    }

    public String getGpsDataList() {
        return gpsDataList;
    }
}
