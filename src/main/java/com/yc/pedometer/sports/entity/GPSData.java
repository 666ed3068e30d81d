package com.yc.pedometer.sports.entity;

/** One track point of an exercise's GPS JSON: degrees and speed. */
public class GPSData {
    public float latitude;
    public float longitude;
    public float speed;

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }
}
