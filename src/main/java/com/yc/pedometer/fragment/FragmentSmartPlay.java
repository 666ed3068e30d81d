package com.yc.pedometer.fragment;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.yc.gloryfit.R;
import com.yc.pedometer.MyApplication;
import com.yc.pedometer.TimeZoneAddActivity;
import com.yc.pedometer.log.LogConnect;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;

/**
 * Device tab: the band's name, connection, battery and firmware version, binding a band, and the
 * way to the world clock.
 * MainActivity may call the update methods before the view exists; onCreateView then shows the
 * stored values.
 */
public class FragmentSmartPlay extends Fragment implements ScannerFragment.OnDeviceSelectedListener {
    /** The connect call's origin: a band just picked on this page. */
    private static final int CONNECT_FROM_BIND = 1;
    private TextView mDeviceName, mConnectStatus, mBattery, mVersion;

    /**
     * A new page each time: a recreated MainActivity must not get a page an earlier one holds.
     */
    public static FragmentSmartPlay getInstance() {
        return new FragmentSmartPlay();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_smart_play, container, false);
        mDeviceName = (TextView) view.findViewById(R.id.tv_device_name);
        mConnectStatus = (TextView) view.findViewById(R.id.tv_device_connect_status);
        mBattery = (TextView) view.findViewById(R.id.tv_device_battery);
        mVersion = (TextView) view.findViewById(R.id.tv_device_version);
        view.findViewById(R.id.btn_bind_device).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScannerFragment.getInstance(FragmentSmartPlay.this)
                        .show(getActivity().getFragmentManager(), "scan_fragment");
            }
        });
        view.findViewById(R.id.btn_world_clock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), TimeZoneAddActivity.class));
            }
        });
        updateConnectStatus();
        updateBattery(SPUtil.getInstance().getBleBatteryValue());
        isSupportFunction();
        return view;
    }

    /**
     * Stores the picked band as the bound one and connects to it once the service is bound.
     */
    @Override
    public void onDeviceSelected(BluetoothDevice device) {
        String address = device.getAddress();
        String name = device.getName();
        LogConnect.i("bind device name=" + name + ",address=" + address);
        SPUtil.getInstance().setLastConnectDeviceAddress(address);
        SPUtil.getInstance().setConnectDeviceName(name);
        BluetoothLeService bleService = BLEServiceOperate.getInstance(MyApplication.getContext()).getBleService();
        if (bleService != null) {
            bleService.connect(address, CONNECT_FROM_BIND);
        }
        updateConnectStatus();
    }

    public void updateConnectStatus() {
        if (mConnectStatus == null) {
            return;
        }
        boolean connected = SPUtil.getInstance().getBleConnectStatus();
        mConnectStatus.setText(StringUtil.getInstance().getStringResources(
                connected ? R.string.ble_status_connected : R.string.ble_status_disconnected));
        mDeviceName.setText(SPUtil.getInstance().getConnectDeviceName(
                StringUtil.getInstance().getStringResources(R.string.device_none)));
    }

    public void updateBattery(int value) {
        if (mBattery != null) {
            mBattery.setText(value + "%");
        }
    }

    /**
     * Called after the band's firmware version is read: shows the version it reported.
     */
    public void isSupportFunction() {
        if (mVersion != null) {
            mVersion.setText(SPUtil.getInstance().getImgLocalVersion());
        }
    }
}
