/*
 * Serves pages from the caller's list, kept as given. getItem returns the page at a position, and
 * getCount returns the list's size.
 */
package com.yc.pedometer.fragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager adapter over a fixed list of pages; only the shown page is resumed.
 */
public class FragAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> mFragments;

    public FragAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT holds off-screen pages at STARTED, so only the
        // visible page reaches onResume.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
