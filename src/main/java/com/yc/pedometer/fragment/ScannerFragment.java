/*
 * Lets the user pick a nearby device from a dialog. Between onStart and onStop, a receiver listens
 * for ACTION_FOUND while ScanPairingBtUtil runs the scan. Each new unbonded device is appended to
 * mDevices, the list the adapter shows. A row tap passes that device to mListener and dismisses.
 * mListener comes from getInstance, or from the hosting activity when the framework re-creates the
 * dialog.
 */
package com.yc.pedometer.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.yc.gloryfit.R;
import com.yc.pedometer.log.LogConnect;
import com.yc.pedometer.utils.ScanPairingBtUtil;
import com.yc.pedometer.utils.StringUtil;

import java.util.ArrayList;

/**
 * Runs classic discovery while shown, lists the found devices that are not bonded yet and hands
 * the tapped one to the listener.
 */
public class ScannerFragment extends DialogFragment {
    /**
     * This is not saved with the fragment's state. A dialog that the framework re-creates through
     * the no-argument constructor starts with null here until onAttach fills it.
     */
    private OnDeviceSelectedListener mListener;
    /**
     * The adapter is built on this very list, so a row's position is its index here. Adding to the
     * list and calling notifyDataSetChanged is enough to show a new device.
     */
    private final ArrayList<BluetoothDevice> mDevices = new ArrayList<>();
    private ArrayAdapter<BluetoothDevice> mAdapter;

    public interface OnDeviceSelectedListener {
        void onDeviceSelected(BluetoothDevice device);
    }

    public static ScannerFragment getInstance(OnDeviceSelectedListener listener) {
        ScannerFragment fragment = new ScannerFragment();
        fragment.mListener = listener;
        return fragment;
    }

    /**
     * Skips a found device that is null, already bonded or bonding, or already listed. contains
     * relies on BluetoothDevice equality, which compares addresses, so a band reported twice in
     * one scan gets one row.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device != null && device.getBondState() == BluetoothDevice.BOND_NONE && !mDevices.contains(device)) {
                LogConnect.d("scanner found " + device.getAddress());
                mDevices.add(device);
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    @SuppressWarnings("deprecation")
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // After a re-creation the activity is the listener.
        if (mListener == null && activity instanceof OnDeviceSelectedListener) {
            mListener = (OnDeviceSelectedListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scanner, container, false);
        ListView listView = (ListView) view.findViewById(R.id.scanner_list);
        // The empty view shows while mDevices has no entries, for example before the first device
        // is found.
        listView.setEmptyView(view.findViewById(R.id.scanner_empty));
        // text1 is named so that ArrayAdapter's own binding writes there. getView then replaces
        // that text with the name and puts the address in text2.
        mAdapter = new ArrayAdapter<BluetoothDevice>(getActivity(), android.R.layout.simple_list_item_2,
                android.R.id.text1, mDevices) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                BluetoothDevice device = getItem(position);
                // A device that reported no name gets the unknown_device text instead.
                String name = device.getName();
                ((TextView) row.findViewById(android.R.id.text1)).setText(name != null ? name
                        : StringUtil.getInstance().getStringResources(R.string.unknown_device));
                ((TextView) row.findViewById(android.R.id.text2)).setText(device.getAddress());
                return row;
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ScanPairingBtUtil.getInstance(getActivity()).stopScan();
                mListener.onDeviceSelected(mDevices.get(position));
                dismiss();
            }
        });
        view.findViewById(R.id.scanner_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScanPairingBtUtil.getInstance(getActivity()).stopScan();
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered before the scan starts so that no early result is missed; onStop undoes both.
        ContextCompat.registerReceiver(getActivity(), mReceiver,
                new IntentFilter(BluetoothDevice.ACTION_FOUND), ContextCompat.RECEIVER_NOT_EXPORTED);
        ScanPairingBtUtil.getInstance(getActivity()).startScan();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissing, leaving the app or any other stop ends the scan here, not only the two
        // button paths.
        getActivity().unregisterReceiver(mReceiver);
        ScanPairingBtUtil.getInstance(getActivity()).stopScan();
    }
}
