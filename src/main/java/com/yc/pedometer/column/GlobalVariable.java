package com.yc.pedometer.column;

import android.app.Activity;

/**
 * App-wide state shared between the screens and the Bluetooth service.
 */
public class GlobalVariable {
    public static final String READ_BATTERY_ACTION = "read_battery_action_taggplus";
    public static final String READ_BLE_VERSION_ACTION = "read_ble_version_action_taggplus";
    public static boolean BLE_UPDATE = false;
    /** 1 while a connection attempt is under way, else 0. */
    public static int CONNECTION_STATUS = 0;
    /** False while a message write to the band is under way, so no other message is pushed. */
    public static boolean IS_MESSAGE_PUSH_FINISH_FLAG = true;
    public static boolean SYNC_CLICK_ENABLE = true;
    public static Activity currentActivity;
    public static boolean isManualDisconnect = false;
    public static boolean isPopupDialog = false;
    public static int rejectBluetoothTimes = 0;
}
