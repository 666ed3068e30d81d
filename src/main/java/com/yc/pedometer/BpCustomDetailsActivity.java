package com.yc.pedometer;

/**
 * Blood-pressure details of the custom device (device type 1): the same readings.
 */
public class BpCustomDetailsActivity extends BpDetailsActivity {
}
