/*
 * Shows one month's repayment plans and the total for that month. A calendar holds the selected
 * month, and the arrow buttons step it back or forward; each change calls requestData, as do the
 * first login check and a resume with the inherited isNeedRequest flag set. requestData tags each
 * request with a rising sequence number, and the network callbacks pass the raw JSON to the
 * handler, which drops any reply whose number is no longer the latest. A reply is first checked
 * for the session-expired code; otherwise it is parsed into the list, which updateUI puts into the
 * adapter and sums into the total line.
 */
package com.sysarex.app.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.adapter.ReceiverPaymentsAdapter;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.entity.RepaymentsEntity;
import com.sysarex.app.ui.entity.RepaymentsListEntity;
import com.sysarex.app.ui.manager.AccountManager;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.utils.ViewHelper;
import com.sysarex.app.ui.view.CalendarView;
import com.sysarex.app.ui.view.TopbarView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 收到付款上的收款记录
 * 
 */
public class ReceivedPaymentActivity extends BaseActivity implements View.OnClickListener {

    private CalendarView mCalendarView;
    private ImageView mPreviousMouth;
    private ImageView mNextMouth;
    private TextView mCurrentdateText;
    private LinearLayout mWeekView;
    private ListView mListview;
    private TopbarView mTopbarView;
    private TextView mTotalText;
    private ReceiverPaymentsAdapter<RepaymentsEntity> mAdapter;

    /**
     * Indexed 0 to 6 by the header loop in setUpView, so Sunday is the first column.
     */
    public String[] weekText = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
    private String jsonData;
    /**
     * Incremented before each request, and only a reply carrying the current value is shown, so
     * after quick month changes the older months' replies are dropped.
     */
    private int mRequestSeq;

    /**
     * Created in a field initializer on the thread that builds the activity, so messages posted
     * from network callbacks are handled on that thread. what 1 is a failed request; what 0 is a
     * reply, with arg1 as its sequence number and obj as the JSON text.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // A failure carries no sequence number, so a failure for an older month still
                    // hides the dialog and shows the network toast.
                    dismissLoadingDialog();
                    showToast(R.string.please_check_network);
                    break;
                case 0:

                    // The dialog is hidden before the staleness check, so a stale reply also
                    // closes it while a newer request is still pending.
                    dismissLoadingDialog();
                    if (msg.arg1 != mRequestSeq) {
                        break;
                    }
                    jsonData = (String) msg.obj;
                    BaseEntity entityLogout = null;
                    try {
                        // Parsed as the base entity only to read the response code; malformed JSON
                        // leaves it null and is reported as a network problem.
                        entityLogout = new Gson().fromJson(jsonData, BaseEntity.class);
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                    }
                    if (entityLogout == null) {
                        showToast(R.string.please_check_network);
                        break;
                    }
                    // 登录失效时跳转到登录页
                    if ("1039".equals(entityLogout.getRespNo())) {
                        Intent intent = new Intent(ReceivedPaymentActivity.this, LoginNewActivity.class);
                        intent.putExtra("check_login", true);

                        // The login screen is started before the local account state is cleared.
                        startActivity(intent);
                        AccountManager.logout(getApplicationContext());
                        break;
                    } else {
                        // The same text is parsed a second time, into the list type, once the
                        // session is known to be valid.
                        RepaymentsListEntity result = new Gson().fromJson(jsonData, RepaymentsListEntity.class);
                        if (result != null && result.isOk()) {
                            updateUI(result.getRepaymentPlans());
                        } else {
                            showToast(result.getRespDesc());
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_received_payment);
        initView();
        setUpView();
        checkLogin();
    }

    private void checkLogin() {
        if (AccountManager.checkLogin(this)) {
            requestData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isNeedRequest) {
            isNeedRequest = false;
            requestData();
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mWeekView = (LinearLayout) this.findViewById(R.id.week);
        mTopbarView = (TopbarView) this.findViewById(R.id.topbar);
        mListview = (ListView) this.findViewById(R.id.listview_receiver_repayments_list);
        mCalendarView = (CalendarView) this.findViewById(R.id.calendar);
        mPreviousMouth = (ImageView) this.findViewById(R.id.imageview_previous_mouth);
        mNextMouth = (ImageView) this.findViewById(R.id.imageview_next_mouth);
        mCurrentdateText = (TextView) this.findViewById(R.id.textview_current_yearMouth_text);
        mTotalText = (TextView) this.findViewById(R.id.textview_total);
    }

    /**
     * 初始化数据; 绑定监听器;
     */
    private void setUpView() {
        mTopbarView.setLeftText("", true);
        mTopbarView.setCenterText("回款计划");
        mTopbarView.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Each cell gets zero width and weight 1, so the seven labels split the row equally.
        for (int i = 0; i < 7; i++) {
            TextView week = new TextView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            lp.weight = 1f;
            week.setLayoutParams(lp);
            week.setGravity(Gravity.CENTER);
            week.setTextColor(Color.BLACK);
            week.setTextSize(14f);
            week.setText(weekText[i]);
            mWeekView.addView(week);
        }
        mAdapter = new ReceiverPaymentsAdapter<RepaymentsEntity>(this, new ArrayList<RepaymentsEntity>(), false);
        mListview.setAdapter(mAdapter);
        mPreviousMouth.setOnClickListener(this);
        mNextMouth.setOnClickListener(this);
        mCurrentdateText.setText(mCalendarView.getYearAndmonthText());
        // The empty view's click listener does nothing, so tapping it does not reload.
        ViewHelper.setListVIewEmptyView(this, mListview, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 请求网络 获取数据
     */
    private void requestData() {
        startLoadingDialog();
        String yearMouth = mCalendarView.getYearAndmonth();// 获取日历当前所选年月
        final int seq = ++mRequestSeq;

        RequestService.getMouthRepayments(yearMouth, new NetRequest.RequestListener2() {
            @Override
            public void onSuccess(String resultData) {

                handler.obtainMessage(0, seq, 0, resultData).sendToTarget();
            }

            @Override
            public void onFailed(Exception error, String msg) {
                handler.sendEmptyMessage(1);
            }
        });

    }

    // 获取数据后更新界面
    protected void updateUI(List<RepaymentsEntity> list) {
        // The adapter gets the list before the sums are taken. An amount that fails to parse below
        // therefore still leaves the rows shown and only leaves the total text unchanged.
        mAdapter.setData(list);
        try {
            double tempRePayment = 0, tempTotal = 0;
            for (RepaymentsEntity entity : list) {
                // Only rows whose status is exactly 已还 count toward the repaid sum; every row
                // counts toward the total.
                if (entity.getStatus() != null && entity.getStatus().equals("已还")) {
                    tempRePayment += Double.parseDouble(entity.getAmount());
                }
                tempTotal += Double.parseDouble(entity.getAmount());
            }
            // With the pattern #.00, a value under 1 loses its leading zero, so 0.5 becomes .50.
            // The branches below print values under 1 by plain concatenation instead.
            DecimalFormat df = new DecimalFormat("#.00");
            // The first setText here is always replaced by one of the two inner ones. Example: a
            // total of 0.0 and a repaid sum of 0.0 give 本月应回款0.0元，已回0.0元.
            if (tempTotal < 1) {
                mTotalText.setText("本月应回款" + (tempTotal == 0 ? 0 : (df.format(tempTotal))) + "元，已回" + tempRePayment + "元");
                if (tempRePayment < 1) {
                    mTotalText.setText("本月应回款" + tempTotal + "元，已回" + tempRePayment + "元");
                } else {
                    mTotalText.setText("本月应回款" + tempTotal + "元，已回" + (tempRePayment == 0 ? 0 : (df.format(tempRePayment))) + "元");
                }
            } else {
                // Example: a total of 1234.5 and a repaid sum of 0.5 give 本月应回款1234.50元，已回0.5元; a
                // repaid sum of 0 prints as 0.
                mTotalText.setText("本月应回款" + (tempTotal == 0 ? 0 : (df.format(tempTotal))) + "元，已回" + (tempRePayment == 0 ? 0 : (tempRePayment < 1 ? String.valueOf(tempRePayment) : df.format(tempRePayment))) + "元");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_previous_mouth:
                // Moves the calendar one month, then updates the label and requests that month, so
                // the label and the request always show the same month.
                mCalendarView.clickLeftMonth();
                mCurrentdateText.setText(mCalendarView.getYearAndmonthText());
                requestData();
                break;
            case R.id.imageview_next_mouth:
                mCalendarView.clickRightMonth();
                mCurrentdateText.setText(mCalendarView.getYearAndmonthText());
                requestData();
                break;
            default:
                break;
        }
    }
}
