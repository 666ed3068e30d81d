package com.yc.pedometer.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.yc.pedometer.log.LogConnect;

import java.lang.reflect.Method;

/**
 * Bonding and profile connection through the hidden methods of the Bluetooth classes.
 */
public class ClsUtils {

    /** Calls the device's hidden createBond(int transport); returns its result. */
    public static boolean createBond(Class<?> btClass, BluetoothDevice device, int transport) throws Exception {
        Method createBondMethod = btClass.getMethod("createBond", int.class);
        return (Boolean) createBondMethod.invoke(device, transport);
    }

    /** Calls the device's hidden removeBond(); returns its result. */
    public static boolean removeBond(Class<?> btClass, BluetoothDevice device) throws Exception {
        Method removeBondMethod = btClass.getMethod("removeBond");
        return (Boolean) removeBondMethod.invoke(device);
    }

    /** Connects the bonded device on the headset (HFP) profile. */
    public static void connectBondDeviceProfileProxyHeadset(Context context, BluetoothDevice device, BluetoothAdapter adapter) {
        connectProfile(context, device, adapter, BluetoothProfile.HEADSET);
    }

    /** Connects the bonded device on the A2DP profile. */
    public static void connectBondDeviceProfileProxy(Context context, BluetoothDevice device, BluetoothAdapter adapter) {
        connectProfile(context, device, adapter, BluetoothProfile.A2DP);
    }

    private static void connectProfile(Context context, final BluetoothDevice device, BluetoothAdapter adapter, int profile) {
        final BluetoothAdapter btAdapter = adapter != null ? adapter
                : ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        btAdapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                try {
                    Method connect = proxy.getClass().getMethod("connect", BluetoothDevice.class);
                    LogConnect.d("profile " + profile + " connect " + device.getAddress() + " = " + connect.invoke(proxy, device));
                } catch (Exception e) {
                    LogConnect.d("profile " + profile + " connect Exception = " + e);
                }
                // The request is with the system now; the proxy is no longer needed.
                btAdapter.closeProfileProxy(profile, proxy);
            }

            @Override
            public void onServiceDisconnected(int profile) {
                LogConnect.d("profile " + profile + " proxy disconnected");
            }
        }, profile);
    }
}
