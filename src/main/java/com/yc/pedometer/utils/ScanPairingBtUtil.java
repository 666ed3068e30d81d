/*
 * Starts and cancels classic Bluetooth discovery through the system adapter and logs whether each
 * call was accepted. One instance is shared per application context, and the adapter is looked up
 * again on every call.
 */
package com.yc.pedometer.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.yc.pedometer.log.LogConnect;

/**
 * Starts and cancels the phone's classic Bluetooth discovery.
 */
public class ScanPairingBtUtil {
    private static ScanPairingBtUtil mInstance;
    private final Context mContext;

    private ScanPairingBtUtil(Context context) {
        // Holding the application context keeps the singleton from pinning an activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized ScanPairingBtUtil getInstance(Context context) {
        // A caller with a different application context replaces the instance, so the held context
        // always matches the latest caller's application.
        if (mInstance == null || mInstance.mContext != context.getApplicationContext()) {
            mInstance = new ScanPairingBtUtil(context);
        }
        return mInstance;
    }

    private BluetoothAdapter getAdapter() {
        return ((BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    public void startScan() {
        BluetoothAdapter adapter = getAdapter();
        // The adapter is null on a phone without Bluetooth; both calls then do nothing.
        if (adapter != null) {
            // The log records whether the system accepted the start; startDiscovery returns false,
            // for example, while Bluetooth is off.
            LogConnect.i("startScan started=" + adapter.startDiscovery());
        }
    }

    public void stopScan() {
        BluetoothAdapter adapter = getAdapter();
        if (adapter != null) {
            LogConnect.i("stopScan cancelled=" + adapter.cancelDiscovery());
        }
    }
}
