/*
 * Adds nothing to MyFragmentPagerAdapter and only passes the fragment manager and page list up.
 */
package com.sysarex.app.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 理财页的分页，与 MyFragmentPagerAdapter 相同。
 */
public class FinancingAdapter extends MyFragmentPagerAdapter {

    public FinancingAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
