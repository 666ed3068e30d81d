/*
 * Reports whether the band whose address SPUtil stores is among the devices the system currently
 * holds GATT connections to.
 */
package com.yc.pedometer.utils;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

/**
 * Asks the phone's Bluetooth manager whether the stored band is connected over GATT.
 */
public class GattDeviveConnection {

    public static boolean isConnect(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        String address = SPUtil.getInstance().getLastConnectDeviceAddress();
        for (BluetoothDevice device : manager.getConnectedDevices(BluetoothProfile.GATT)) {
            // Ignoring case lets a stored address in lower-case hex still match the system's form
            // of the same address.
            if (address.equalsIgnoreCase(device.getAddress())) {
                return true;
            }
        }
        return false;
    }
}
