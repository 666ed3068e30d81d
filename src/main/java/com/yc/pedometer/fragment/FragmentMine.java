package com.yc.pedometer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.yc.gloryfit.R;

/**
 * Mine tab: a plain page.
 */
public class FragmentMine extends Fragment {

    /**
     * A new page each time: a recreated MainActivity must not get a page an earlier one holds.
     */
    public static FragmentMine getInstance() {
        return new FragmentMine();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }
}
