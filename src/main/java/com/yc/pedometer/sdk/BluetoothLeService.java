/*
 * Keeps the band's live BluetoothGatt and drives it through connect, discovery and two reads. A
 * successful connect callback sets the shared flags, broadcasts and starts discovery; discovery
 * queues the battery and firmware reads. Each read result goes to SPUtil, is announced, and starts
 * the next read. A failure or disconnect goes through onConnectionLost, and a receiver turns
 * forwarded message broadcasts into WriteCommandToBLE writes.
 */
package com.yc.pedometer.sdk;

import android.app.Activity;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.log.LogConnect;
import com.yc.pedometer.utils.SPUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.UUID;

/**
 * Holds the GATT connection to the band, reads its battery level and firmware version, and
 * announces connection changes inside the app. Messages that the remind services forward are
 * written to the band while the service lives.
 */
public class BluetoothLeService extends Service {
    // Standard Bluetooth SIG Battery Service and Device Information Service.
    public static final UUID BATTERY_SERVICE_UUID = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    public static final UUID BATTERY_LEVEL_UUID = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
    public static final UUID DEVICE_INFO_SERVICE_UUID = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    public static final UUID FIRMWARE_REVISION_UUID = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");
    // Message type codes, as the notification listener's getAppType gives them.
    private static final int MESSAGE_TYPE_QQ = 1, MESSAGE_TYPE_WECHAT = 2, MESSAGE_TYPE_OTHER = 4;

    /**
     * Filled only by the connected callback and cleared by onConnectionLost, so it is null while
     * an attempt from connect is still pending.
     */
    public BluetoothGatt mBluetoothGatt;
    private Activity mActivity;
    /** Characteristics still to read after discovery, as {service, characteristic} pairs. */
    private final ArrayDeque<UUID[]> mReadQueue = new ArrayDeque<>();
    private final IBinder mBinder = new LocalBinder();

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction("qq_sms_action_taggplus");
        filter.addAction("wechat_sms_action_taggplus");
        filter.addAction("other_sms_action_taggplus");
        filter.addAction("all_app_sms_action_taggplus");
        // Not exported, so only broadcasts sent from this app reach it; onDestroy removes it
        // again.
        ContextCompat.registerReceiver(this, mMessageReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mMessageReceiver);
        // A connection still up when the service ends gets the same cleanup as a lost one,
        // including the failure broadcast.
        if (mBluetoothGatt != null) {
            onConnectionLost(mBluetoothGatt);
        }
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * Opens a GATT connection to the band at address; from tells who asked (logged only).
     * Returns false when Bluetooth is off or the connection could not be started.
     */
    public boolean connect(String address, int from) {
        LogConnect.i("connect address=" + address + ",from=" + from);
        BluetoothAdapter adapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // checkBluetoothAddress wants the colon form with uppercase hex, such as
        // 00:11:22:AA:BB:CC. A lowercase or null address returns false here, before anything
        // changes.
        if (adapter == null || !adapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        if (mBluetoothGatt != null) {
            // A stale connection is dropped before a new one is opened.
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        // Set to 1 for the pending attempt. The null-gatt path below, the connected callback and
        // onConnectionLost each put it back to 0.
        GlobalVariable.CONNECTION_STATUS = 1;
        BluetoothDevice device = adapter.getRemoteDevice(address);
        // autoConnect false asks for a direct attempt, and TRANSPORT_LE keeps a dual-mode band on
        // LE. The returned object is not stored here; the callback stores it once connected.
        BluetoothGatt gatt = device.connectGatt(this, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
        if (gatt == null) {
            GlobalVariable.CONNECTION_STATUS = 0;
            return false;
        }
        return true;
    }

    /** Drops the band's connection; the callback then closes it. */
    public void disconnect() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
        }
    }

    /**
     * Shared teardown for a failed attempt, a drop, or service shutdown. It closes the client,
     * drops pending reads, and resets CONNECTION_STATUS and the stored connected flag.
     */
    private void onConnectionLost(BluetoothGatt gatt) {
        gatt.close();
        mBluetoothGatt = null;
        mReadQueue.clear();
        GlobalVariable.CONNECTION_STATUS = 0;
        // Set to true, the same value onCharacteristicWrite sets after a write, since no write
        // callback follows once the client is closed.
        GlobalVariable.IS_MESSAGE_PUSH_FINISH_FLAG = true;
        SPUtil.getInstance().setBleConnectStatus(false);
        broadcast("action_gatt_connect_failure_taggplus");
    }

    private void broadcast(String action) {
        Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /** Starts the next queued read; GATT allows one outstanding request at a time. */
    private void readNextCharacteristic(BluetoothGatt gatt) {
        // Polls until one read starts; a pair whose service or characteristic is missing, or whose
        // read is refused, is logged and skipped. For example, with no device-information service,
        // the firmware pair is polled after the battery result, logged, and the loop ends.
        while (!mReadQueue.isEmpty()) {
            UUID[] next = mReadQueue.poll();
            BluetoothGattService service = gatt.getService(next[0]);
            BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(next[1]);
            if (characteristic != null && gatt.readCharacteristic(characteristic)) {
                return;
            }
            LogConnect.i("cannot read " + next[1]);
        }
    }

    private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            WriteCommandToBLE writer = WriteCommandToBLE.getInstance(context);
            if ("qq_sms_action_taggplus".equals(action)) {
                writer.sendMessageToBand(MESSAGE_TYPE_QQ, intent.getStringExtra("qq_push_content_taggplus"));
            } else if ("wechat_sms_action_taggplus".equals(action)) {
                writer.sendMessageToBand(MESSAGE_TYPE_WECHAT, intent.getStringExtra("wechat_push_content_taggplus"));
            } else if ("other_sms_action_taggplus".equals(action)) {
                writer.sendMessageToBand(MESSAGE_TYPE_OTHER, intent.getStringExtra("other_push_content_taggplus"));
            } else {
                // Only the fourth registered action reaches here. Its type comes from
                // all_app_sms_type_key (MESSAGE_TYPE_OTHER when absent), and its text comes from
                // the "other" action's content extra.
                writer.sendMessageToBand(intent.getIntExtra("all_app_sms_type_key", MESSAGE_TYPE_OTHER),
                        intent.getStringExtra("other_push_content_taggplus"));
            }
        }
    };

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            LogConnect.i("onConnectionStateChange status=" + status + ",newState=" + newState);
            // CONNECTION_STATUS goes back to 0 and the stored connected flag to true;
            // FragmentSmartPlay.updateConnectStatus reads that flag.
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                mBluetoothGatt = gatt;
                GlobalVariable.CONNECTION_STATUS = 0;
                SPUtil.getInstance().setBleConnectStatus(true);
                broadcast("action_gatt_connect_taggplus");
                gatt.discoverServices();
            } else if (status != BluetoothGatt.GATT_SUCCESS || newState == BluetoothProfile.STATE_DISCONNECTED) {
                onConnectionLost(gatt);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            LogConnect.i("onServicesDiscovered status=" + status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Cleared first so that a repeated discovery does not queue the reads twice.
                mReadQueue.clear();
                mReadQueue.add(new UUID[]{BATTERY_SERVICE_UUID, BATTERY_LEVEL_UUID});
                mReadQueue.add(new UUID[]{DEVICE_INFO_SERVICE_UUID, FIRMWARE_REVISION_UUID});
                readNextCharacteristic(gatt);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            UUID uuid = characteristic.getUuid();
            LogConnect.i("onCharacteristicRead uuid=" + uuid + ",status=" + status);
            if (status == BluetoothGatt.GATT_SUCCESS && value != null && value.length > 0) {
                if (BATTERY_LEVEL_UUID.equals(uuid)) {
                    // & 0xFF reads the byte as unsigned: a raw byte of -1 becomes 255 rather than
                    // -1, and 0x64 becomes 100.
                    SPUtil.getInstance().setBleBatteryValue(value[0] & 0xFF);
                    broadcast(GlobalVariable.READ_BATTERY_ACTION);
                } else if (FIRMWARE_REVISION_UUID.equals(uuid)) {
                    // trim removes every char up to ' ', so trailing spaces or NUL padding are
                    // dropped; this is the text FragmentSmartPlay.isSupportFunction shows.
                    SPUtil.getInstance().setImgLocalVersion(new String(value, StandardCharsets.UTF_8).trim());
                    broadcast(GlobalVariable.READ_BLE_VERSION_ACTION);
                }
            }
            // Runs on failure too, so one refused or empty read does not stall the rest of the
            // queue.
            readNextCharacteristic(gatt);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            LogConnect.i("onCharacteristicWrite status=" + status);
            // Set to true on every write result, whatever the status.
            GlobalVariable.IS_MESSAGE_PUSH_FINISH_FLAG = true;
        }

        // Phones below API 33 call only this form.
        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Hands on the characteristic's cached value so both forms share one path.
            onCharacteristicRead(gatt, characteristic, characteristic.getValue(), status);
        }
    };
}
