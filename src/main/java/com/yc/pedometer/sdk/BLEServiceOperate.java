package com.yc.pedometer.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.log.LogConnect;

/**
 * Binds BluetoothLeService for the app and gives access to the phone's Bluetooth adapter.
 */
public class BLEServiceOperate {
    private static BLEServiceOperate mInstance;
    private final Context mContext;
    private BluetoothLeService mBluetoothLeService;
    private boolean mBound;

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            LogConnect.i("BluetoothLeService bound");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBluetoothLeService = null;
            LogConnect.i("BluetoothLeService disconnected");
        }
    };

    private BLEServiceOperate(Context context) {
        mContext = context;
        mBound = mContext.bindService(new Intent(mContext, BluetoothLeService.class),
                mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public static synchronized BLEServiceOperate getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A new application context (a new process, or a new test) gets a new binding.
        if (mInstance == null || mInstance.mContext != appContext) {
            mInstance = new BLEServiceOperate(appContext);
        }
        return mInstance;
    }

    /** The bound service, or null until the binding is made. */
    public BluetoothLeService getBleService() {
        return mBluetoothLeService;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    /** The phone has Bluetooth LE and a Bluetooth adapter. */
    public boolean isSupportBle4_0() {
        return mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                && getBluetoothAdapter() != null;
    }

    /** Drops the band's GATT connection on the user's request. */
    public void disConnect() {
        GlobalVariable.isManualDisconnect = true;
        if (mBluetoothLeService != null) {
            mBluetoothLeService.disconnect();
        }
    }

    public void unBindService() {
        if (mBound) {
            mContext.unbindService(mServiceConnection);
            mBound = false;
        }
        mBluetoothLeService = null;
        mInstance = null;
    }
}
