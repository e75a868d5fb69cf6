/*
 * Shows a three-page header pager with three tab buttons, each with an indicator view, and starts
 * a request for new projects through a presenter. Button taps go to change, which calls
 * setSelected and moves the pager. Swipes reach setSelected through
 * MyOnPageChangeListener.onPageSelected. Either way exactly one indicator is visible and its
 * button is disabled. The presenter replies through fragmentMainResult, keyed by the NEW_PROJECT
 * tag, and that reply only asks the pager adapter to refresh.
 */
package com.sysarex.app.ui.fragment;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.sysarex.app.R;
import com.sysarex.app.presenter.FragmentMainPresenter;
import com.sysarex.app.presenter.impl.FragmentMainPresenterImpl;
import com.sysarex.app.ui.adapter.MainImageListAdapter;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.view.FragmentMainView;
import com.sysarex.app.ui.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class FragmentMain extends BaseFragment implements FragmentMainView {

    /**
     * Request tag passed to getNewProjects and matched in fragmentMainResult to route the reply.
     */
    private static final int NEW_PROJECT = 17;
    @BindView(R.id.vp_main_top)
    ViewPager viewPager;
    @BindView(R.id.bt1)
    Button bt1;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.bt2)
    Button bt2;
    @BindView(R.id.view2)
    Button view2;
    @BindView(R.id.bt3)
    Button bt3;
    @BindView(R.id.view3)
    View view3;
    View page1;
    View page2;
    View page3;
    @BindView(R.id.lv_main)
    XListView lv_main;

    private MyViewPagerAdapter myViewPagerAdapter;
    /**
     * Backs MyViewPagerAdapter: its size is the page count and its order sets positions 0 to 2.
     */
    private List<View> viewList = new ArrayList<>();

    private MainImageListAdapter mimageListAdapter;

    private FragmentMainPresenter mFragmentMainPresenter;
    private FragmentMainPresenter mFrMainPresenter;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initViewsAndEvents() {
        mimageListAdapter = new MainImageListAdapter(getActivity(), new ArrayList(), true);

        mFragmentMainPresenter = new FragmentMainPresenterImpl(mContext, this);


        // The cast assumes mContext is an Activity.
        LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
        // All three pages inflate the same item layout, so they start out identical.
        page1 = inflater.inflate(R.layout.main_vp_item, null);
        page2 = inflater.inflate(R.layout.main_vp_item, null);
        page3 = inflater.inflate(R.layout.main_vp_item, null);
        viewList.add(page1);
        viewList.add(page2);
        viewList.add(page3);

        myViewPagerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(myViewPagerAdapter);
        // The page-change listener is attached only after this call, so setSelected does not run
        // here. The first tab appearance comes from the layout itself.
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

        mFrMainPresenter = new FragmentMainPresenterImpl(mContext, this);
        // The reply arrives asynchronously in fragmentMainResult, with NEW_PROJECT as its
        // requestTag.
        mFrMainPresenter.getNewProjects(mContext, NEW_PROJECT);


    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showException(String msg) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void fragmentMainResult(int requestTag, BaseEntity result) {
        // For NEW_PROJECT the result object is not read; only the adapter is refreshed. Any other
        // tag reaches default and does nothing.
        switch (requestTag) {
            case NEW_PROJECT:

                // MyViewPagerAdapter does not override getItemPosition, so PagerAdapter's default
                // keeps every existing page in place. The three views in viewList are not
                // replaced.
                myViewPagerAdapter.notifyDataSetChanged();

                break;

            default:
                break;
        }

    }

    @Override
    public void showError(String errorMsg) {

    }

    @OnClick({R.id.bt1, R.id.bt2, R.id.bt3})
    void change(View view) {
        // Each case uses the same index for setSelected and setCurrentItem. A tap on a new page
        // also fires onPageSelected, so setSelected then runs twice with the same value and ends
        // in the same state.
        switch (view.getId()) {
            case R.id.bt1:
                // A tap updates the tab appearance and moves the pager to the matching page.
                setSelected(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.bt2:
                setSelected(1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.bt3:
                setSelected(2);
                viewPager.setCurrentItem(2);
                break;
        }
    }

    /**
     * Expects 0, 1 or 2, the only positions this pager can report. Any other value matches no case
     * and leaves all six views unchanged. Disabling the selected button stops a repeat tap on the
     * current tab.
     */
    public void setSelected(int selectors) {
        switch (selectors) {
            case 0:
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.INVISIBLE);
                view3.setVisibility(View.INVISIBLE);

                bt1.setEnabled(false);
                bt2.setEnabled(true);
                bt3.setEnabled(true);
                break;
            case 1:
                view1.setVisibility(View.INVISIBLE);
                view2.setVisibility(View.VISIBLE);
                view3.setVisibility(View.INVISIBLE);

                bt1.setEnabled(true);
                bt2.setEnabled(false);
                bt3.setEnabled(true);
                break;
            case 2:
                view1.setVisibility(View.INVISIBLE);
                view2.setVisibility(View.INVISIBLE);
                view3.setVisibility(View.VISIBLE);

                bt1.setEnabled(true);
                bt2.setEnabled(true);
                bt3.setEnabled(false);
                break;
        }
    }


    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the buttons and indicators in step when the user swipes instead of tapping.
            setSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Pages are the fixed views from viewList, and each page's key object is the View itself,
     * which is why isViewFromObject compares by identity.
     */
    public class MyViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is returned as the key, and that key is what isViewFromObject later
            // matches.
            container.addView(viewList.get(position), 0);
            return viewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view from the container; it stays in viewList, so the same
            // instance is added back when the pager needs this position again.
            container.removeView(viewList.get(position));
        }

    }
}
