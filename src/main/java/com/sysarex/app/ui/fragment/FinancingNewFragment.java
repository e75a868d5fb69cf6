/*
 * Hosts a two-page ViewPager of child fragments and keeps two tab labels in step with whichever
 * page is showing. The labels are found in the host activity's layout, not in this fragment's own
 * view. Tapping a label highlights it and moves the pager, and swiping the pager highlights the
 * matching label through MyOnPageChangeListener. Selecting the second page, by either path, also
 * asks the claims-transfer fragment to load its data. Labels, listeners and pages are all wired
 * once, in findView during onCreateView.
 */
package com.sysarex.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.adapter.FinancingAdapter;

import java.util.ArrayList;
import java.util.List;

public class FinancingNewFragment extends Fragment {

    private View view;
    private ViewPager viewPager;
    private TextView tv_left, tv_right;
    private ClaimsTransferFragment transferFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_financing_new, null);
        findView();
        return view;
    }

    private void findView() {
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);

        // The labels come from the activity, so it must already hold both tv_left and tv_right
        // when onCreateView runs; otherwise findViewById returns null and the next two lines
        // throw.
        tv_left = (TextView) getActivity().findViewById(R.id.tv_left);
        tv_right = (TextView) getActivity().findViewById(R.id.tv_right);
        tv_left.setOnClickListener(leftClickListener);
        tv_right.setOnClickListener(rightClickListener);

        // The list order fixes the pager positions: index 0 is the immediacy page and index 1 the
        // transfer page. The click listeners and onPageSelected rely on these indexes.
        List<Fragment> fragmentList = new ArrayList<>();
        ImmediacyNewFragment immediacyNewFragment = new ImmediacyNewFragment();
        fragmentList.add(immediacyNewFragment);
        // Kept in a field so that onPageSelected can call requestData on the same instance the
        // adapter shows.
        transferFragment = new ClaimsTransferFragment();
        fragmentList.add(transferFragment);
        // The child fragment manager nests the pages inside this fragment's lifecycle.
        FinancingAdapter financingAdapter = new FinancingAdapter(getChildFragmentManager(), fragmentList);

        // With two pages and a limit of 1, the page that is not showing stays created alongside
        // the one that is.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(financingAdapter);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * Runs leftClickListener as if the user had tapped, so the tab highlight and the page change
     * together. Before findView has run, tv_left is null and nothing happens.
     */
    public void selectFirst() {
        if (tv_left != null) {
            tv_left.performClick();
        }
    }

    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            tv_left.setBackgroundResource(R.mipmap.bg_menu_h);
            tv_right.setBackgroundResource(0);
            // Moving to a different page also fires onPageSelected, which applies the same
            // highlight again.
            viewPager.setCurrentItem(0);
        }
    };

    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            tv_left.setBackgroundResource(0);
            tv_right.setBackgroundResource(R.mipmap.bg_menu_h);
            viewPager.setCurrentItem(1);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                tv_left.setBackgroundResource(R.mipmap.bg_menu_h);
                tv_right.setBackgroundResource(0);

            } else if (position == 1) {
                tv_left.setBackgroundResource(0);
                tv_right.setBackgroundResource(R.mipmap.bg_menu_h);
                // This runs every time position 1 becomes selected, by swipe or by a tap on the
                // right label, so the transfer data is requested on each visit.
                transferFragment.requestData();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
