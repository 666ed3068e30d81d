package com.yc.pedometer.sports.fragment;

import androidx.fragment.app.Fragment;

/**
 * The androidx Fragment the sport pages extend.
 */
public class BaseFragment extends Fragment {
}
