package com.yc.pedometer.sdk;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Build;

import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.log.LogConnect;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Writes commands to the connected band.
 */
public class WriteCommandToBLE {
    // The band's protocol: the service that takes commands.
    public static final UUID BAND_COMMAND_SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    // The band's protocol: the characteristic commands are written to.
    public static final UUID BAND_WRITE_CHARACTERISTIC_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    // The band's protocol: the command that starts pairing of its calling (BT3) part.
    public static final byte[] BT3_AGREEMENT_COMMAND = {(byte) 0xD1, 0x01};
    // The band's protocol: the command that carries a message to show.
    public static final byte MESSAGE_PUSH_COMMAND = (byte) 0xC1;
    // The band's protocol: a message is the command byte, the app's type code, then the text from this offset.
    public static final int MESSAGE_TEXT_OFFSET = 2;

    private static WriteCommandToBLE mInstance;
    private final Context mContext;

    private WriteCommandToBLE(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized WriteCommandToBLE getInstance(Context context) {
        if (mInstance == null || mInstance.mContext != context.getApplicationContext()) {
            mInstance = new WriteCommandToBLE(context);
        }
        return mInstance;
    }

    /** Asks the band to start pairing its calling part with the phone. */
    public void sendBt3AgreementCommand() {
        writeCommand(BT3_AGREEMENT_COMMAND);
    }

    /**
     * Writes a message to the band: the command, the app's type code, then the text as UTF-8.
     * IS_MESSAGE_PUSH_FINISH_FLAG stays false until the band answers the write.
     */
    public void sendMessageToBand(int type, String text) {
        byte[] content = text.getBytes(StandardCharsets.UTF_8);
        byte[] command = new byte[MESSAGE_TEXT_OFFSET + content.length];
        command[0] = MESSAGE_PUSH_COMMAND;
        command[1] = (byte) type;
        System.arraycopy(content, 0, command, MESSAGE_TEXT_OFFSET, content.length);
        GlobalVariable.IS_MESSAGE_PUSH_FINISH_FLAG = false;
        if (!writeCommand(command)) {
            GlobalVariable.IS_MESSAGE_PUSH_FINISH_FLAG = true;
        }
    }

    /** Returns whether the write was started. */
    @SuppressWarnings("deprecation")
    private boolean writeCommand(byte[] command) {
        BluetoothLeService service = BLEServiceOperate.getInstance(mContext).getBleService();
        BluetoothGatt gatt = service == null ? null : service.mBluetoothGatt;
        BluetoothGattService commandService = gatt == null ? null : gatt.getService(BAND_COMMAND_SERVICE_UUID);
        BluetoothGattCharacteristic characteristic = commandService == null ? null
                : commandService.getCharacteristic(BAND_WRITE_CHARACTERISTIC_UUID);
        if (characteristic == null) {
            LogConnect.i("writeCommand: band not connected or no write characteristic");
            return false;
        }
        boolean written;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            written = gatt.writeCharacteristic(characteristic, command,
                    BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT) == BluetoothGatt.GATT_SUCCESS;
        } else {
            characteristic.setValue(command);
            written = gatt.writeCharacteristic(characteristic);
        }
        LogConnect.i("writeCommand written=" + written);
        return written;
    }
}
