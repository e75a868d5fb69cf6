/*
 * Shows the user's lending records, titled 出借记录, as three swipeable pages in a ViewPager with
 * three header tabs above it. onCreate looks up the views, creates three empty entity lists,
 * builds the pager with three fragments, then wires the top bar and the tab clicks. Tapping a tab
 * moves the pager to that page. Each page change then recolors the tab texts and backgrounds so
 * the selected tab is shown inverted. A reply from a child screen started with request code
 * TRANSFER_RESULT can close this screen and pass RESULT_OK back to its caller.
 */
package com.sysarex.app.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.adapter.InvestmentAdapter;
import com.sysarex.app.ui.adapter.MyFragmentPagerAdapter;
import com.sysarex.app.ui.entity.InvestmentEntity;
import com.sysarex.app.ui.fragment.HuiKuanFragment;
import com.sysarex.app.ui.fragment.TouBiaoFragment;
import com.sysarex.app.ui.fragment.WanChengFragment;
import com.sysarex.app.ui.manager.AccountManager;
import com.sysarex.app.ui.view.TopbarView;
import com.sysarex.app.ui.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 投标记录
 */
public class InvestNotesActivity extends BaseActivity {
    private static final String STATUS_INSUBSCRIBE = "InSubscribe";
    private static final String STATUS_REPAYMENT = "Repayment";
    private static final String STATUS_FINISHED = "Finished";
    private String mCurrentStatus = STATUS_INSUBSCRIBE;
    private TopbarView mTopbarView;
    private XListView mListView;
    private TextView mInSubscribeText;
    private TextView mRepaymentText;
    private TextView mFinishedText;
    private InvestmentAdapter<InvestmentEntity> mAdapter;
    private boolean isRequest = false;
    private int page = 1;
    private int pageSize = 10;
    private List<InvestmentEntity> mInSubscribeList;
    private List<InvestmentEntity> mRepaymentList;
    private List<InvestmentEntity> mFinishedList;
    private boolean isRefresh = true;
    private ViewPager mPager;
    private ArrayList<Fragment> fragmentsList;
    private int currIndex = 0;//当前页卡编号
    private Resources resources;
    private View mLine1View;
    private View mLine2View;
    private View mLine3View;
    private RelativeLayout toutab1;
    private RelativeLayout toutab2;
    private RelativeLayout toutab3;
    /**
     * Request code checked in onActivityResult; only a RESULT_OK reply under this code closes the
     * screen.
     */
    private static final int TRANSFER_RESULT = 820;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inverts_notes);
        resources = getResources();
        // Order matters: initView must fill the top bar and tab fields before setUpView attaches
        // listeners to them. resources is set before anything else because onPageSelected reads
        // every color from it.
        initView();
        initData();
        InitViewPager();
        setUpView();
        checkLogin();
    }

    /**
     * 初始化ViewPager
     */
    private void InitViewPager() {
        mPager = (ViewPager) findViewById(R.id.vPager);
        fragmentsList = new ArrayList<Fragment>();
        HuiKuanFragment activityfragment = new HuiKuanFragment();
        TouBiaoFragment groupFragment = new TouBiaoFragment();
        WanChengFragment friendsFragment = new WanChengFragment();
        fragmentsList.add(activityfragment);
        fragmentsList.add(groupFragment);
        fragmentsList.add(friendsFragment);
        // Page indices follow the add order above: index 0 is the first fragment added, 1 the
        // second and 2 the third. The tab click listeners and the switch in onPageSelected both
        // rely on this order.
        mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
        mPager.setCurrentItem(0);//初始页是第一页
        // The listener is attached after setCurrentItem(0), so the initial selection does not run
        // onPageSelected. The first tab's starting colors come from the layout, and recoloring
        // happens only on later page changes.
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    private void checkLogin() {
        if (AccountManager.checkLogin(this)) {
        }
    }

    private void initData() {
        // Creates the three per-status lists, each starting empty.
        mInSubscribeList = new ArrayList<InvestmentEntity>();
        mRepaymentList = new ArrayList<InvestmentEntity>();
        mFinishedList = new ArrayList<InvestmentEntity>();
    }

    private void initView() {
        mTopbarView = (TopbarView) findViewById(R.id.topbar);
        mListView = (XListView) findViewById(R.id.listview_inverts_notes_list);
        mInSubscribeText = (TextView) findViewById(R.id.textview_inverts_notes_InSubscribe);
        mRepaymentText = (TextView) findViewById(R.id.textview_inverts_notes_Repayment);
        mFinishedText = (TextView) findViewById(R.id.textview_inverts_notes_Finished);
        toutab1 = (RelativeLayout) findViewById(R.id.tou_tab1);
        toutab2 = (RelativeLayout) findViewById(R.id.tou_tab2);
        toutab3 = (RelativeLayout) findViewById(R.id.tou_tab3);
        mLine1View = findViewById(R.id.view_inverts_notes_line1);
        mLine2View = findViewById(R.id.view_inverts_notes_line2);
        mLine3View = findViewById(R.id.view_inverts_notes_line3);
    }

    private void setUpView() {
        mTopbarView.setLeftText("", true);
        mTopbarView.setCenterText("出借记录");
        // The top bar's left control simply closes this screen.
        mTopbarView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each tab text is bound to the page index it selects; these indices must match the
        // fragment order in InitViewPager.
        mInSubscribeText.setOnClickListener(new MyOnClickListener(0));
        mRepaymentText.setOnClickListener(new MyOnClickListener(1));
        mFinishedText.setOnClickListener(new MyOnClickListener(2));
    }

    ///////////////以下为viewPager

    /**
     * 头标点击监听
     */
    public class MyOnClickListener implements View.OnClickListener {
        /**
         * Page index this listener moves the pager to, fixed when the listener is built.
         */
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Only moves the pager. The color change follows through onPageSelected, so a tap and
            // a swipe end in the same visual state.
            mPager.setCurrentItem(index);
        }
    }

    /**
     * 页卡切换监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int index) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int index) {
            // Each case gives the selected tab white text on a blue_text background and the other
            // two blue_text text on white. For example, selecting index 1 inverts only
            // mRepaymentText and toutab2. An index outside 0 to 2 changes no colors but is still
            // stored in currIndex.
            switch (index) {
                case 0:
                    mInSubscribeText.setTextColor(resources.getColor(R.color.wite));
                    mRepaymentText.setTextColor(resources.getColor(R.color.blue_text));
                    mFinishedText.setTextColor(resources.getColor(R.color.blue_text));
                    toutab1.setBackgroundColor(resources.getColor(R.color.blue_text));
                    toutab2.setBackgroundColor(resources.getColor(R.color.wite));
                    toutab3.setBackgroundColor(resources.getColor(R.color.wite));
                    break;
                case 1:
                    mInSubscribeText.setTextColor(resources.getColor(R.color.blue_text));
                    mRepaymentText.setTextColor(resources.getColor(R.color.wite));
                    mFinishedText.setTextColor(resources.getColor(R.color.blue_text));
                    toutab1.setBackgroundColor(resources.getColor(R.color.wite));
                    toutab2.setBackgroundColor(resources.getColor(R.color.blue_text));
                    toutab3.setBackgroundColor(resources.getColor(R.color.wite));
                    break;
                case 2:
                    mInSubscribeText.setTextColor(resources.getColor(R.color.blue_text));
                    mRepaymentText.setTextColor(resources.getColor(R.color.blue_text));
                    mFinishedText.setTextColor(resources.getColor(R.color.wite));
                    toutab1.setBackgroundColor(resources.getColor(R.color.wite));
                    toutab2.setBackgroundColor(resources.getColor(R.color.wite));
                    toutab3.setBackgroundColor(resources.getColor(R.color.blue_text));
                    break;
            }
            currIndex = index;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions must hold; with any other request code or result the screen stays open.
        // On a match, RESULT_OK is passed on to the activity that started this one before closing.
        if (requestCode == TRANSFER_RESULT && resultCode == RESULT_OK) {
            this.setResult(RESULT_OK);
            finish();
        }
    }
}
