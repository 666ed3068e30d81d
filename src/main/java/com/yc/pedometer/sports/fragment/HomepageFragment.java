/*
 * Builds the sport tab as a pager with one HistoryFragment per category plus a row of four tab
 * labels. A label tap moves the pager to its page, and each page change recolours the labels, so
 * labels and pager stay in step whichever one the user touches. Index i in TAB_IDS, the pages list
 * and the pager all mean the same category.
 */
package com.yc.pedometer.sports.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.yc.gloryfit.R;
import com.yc.pedometer.fragment.CustomViewPager;
import com.yc.pedometer.fragment.FragAdapter;

import java.util.ArrayList;

/**
 * Sport tab: the history list of each category (0 step sports, 1 riding, 2 rope skipping,
 * 3 swimming) on its own page, chosen through the tab labels above the pager.
 */
public class HomepageFragment extends BaseFragment {
    /**
     * Order matters: position i is both the label and HistoryFragment.newInstance(i), e.g. index 2
     * is rope skipping.
     */
    private static final int[] TAB_IDS = {R.id.tv_tab_run, R.id.tv_tab_riding, R.id.tv_tab_skipping, R.id.tv_tab_swim};
    private final TextView[] mTabs = new TextView[TAB_IDS.length];
    private CustomViewPager mViewPager;

    /**
     * A new page each time: a recreated MainActivity must not get a page an earlier one holds.
     */
    public static HomepageFragment getInstance() {
        return new HomepageFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sport_page, container, false);
        mViewPager = (CustomViewPager) view.findViewById(R.id.vp_history);
        ArrayList<Fragment> pages = new ArrayList<>();
        for (int i = 0; i < TAB_IDS.length; i++) {
            pages.add(HistoryFragment.newInstance(i));
            // Copied into a final local so each click listener keeps its own index rather than the
            // loop variable.
            final int page = i;
            mTabs[i] = (TextView) view.findViewById(TAB_IDS[i]);
            mTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(page);
                }
            });
        }
        // The child fragment manager ties the pages to this fragment's lifecycle instead of the
        // activity's.
        mViewPager.setAdapter(new FragAdapter(getChildFragmentManager(), pages));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // The listener fires only on later page changes, so the label of the starting page is
        // coloured here; tapping the third label then gives setCurrentItem(2), onPageSelected(2),
        // and only label 2 in the theme colour.
        selectTab(mViewPager.getCurrentItem());
        return view;
    }

    private void selectTab(int index) {
        for (int i = 0; i < mTabs.length; i++) {
            // Every label is set each time, so the previously chosen one returns to gray.
            mTabs[i].setTextColor(getResources().getColor(i == index ? R.color.custom_theme_color : R.color.text_gray));
        }
    }
}
