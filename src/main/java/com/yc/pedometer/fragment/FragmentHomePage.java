package com.yc.pedometer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.gloryfit.R;
import com.yc.pedometer.info.HomeItemInfo;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Home tab: the band's connection line and the health list, one row for each of the ten types.
 */
public class FragmentHomePage extends Fragment {
    private static final int HOME_ITEM_COUNT = 10;
    private TextView mConnectStatus;
    private FragmentHomeItemAdapter mAdapter;

    /**
     * A new page each time: a recreated MainActivity must not get a page an earlier one holds.
     */
    public static FragmentHomePage getInstance() {
        return new FragmentHomePage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_page, container, false);
        mConnectStatus = (TextView) view.findViewById(R.id.tv_home_connect_status);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_home);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts detail activities, so its context is the activity.
        mAdapter = new FragmentHomeItemAdapter(getActivity(), new ArrayList<HomeItemInfo>());
        recyclerView.setAdapter(mAdapter);
        List<HomeItemInfo> items = new ArrayList<>();
        for (int id = 0; id < HOME_ITEM_COUNT; id++) {
            items.add(new HomeItemInfo(id, 1));
        }
        mAdapter.notifyData(items);
        updateConnectStatus();
        return view;
    }

    /**
     * Rows are read from the database on each bind, so a return to this tab shows fresh values.
     */
    @Override
    public void onResume() {
        super.onResume();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * MainActivity may call this before the view exists; onCreateView then shows the state.
     */
    public void updateConnectStatus() {
        if (mConnectStatus == null) {
            return;
        }
        boolean connected = SPUtil.getInstance().getBleConnectStatus();
        mConnectStatus.setText(StringUtil.getInstance().getStringResources(
                connected ? R.string.ble_status_connected : R.string.ble_status_disconnected));
    }
}
