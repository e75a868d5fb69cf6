/*
 * Shows the logged-in user's account balances and leads the user through the account setup steps
 * before money actions are allowed. Loading starts in onCreateView, on a pull-to-refresh, or on
 * refresh() when the host HomeActivity asks for it. A network callback stores the raw JSON and
 * posts a message to the handler. The handler parses it into the shared result field and fills the
 * views. The click listeners read that same result to choose between a prompt popup, a setup
 * screen and the requested screen, so they do nothing until one successful load has happened.
 */
package com.sysarex.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sysarex.app.ApengApplication;
import com.sysarex.app.R;
import com.sysarex.app.ui.ActivityZidongTou;
import com.sysarex.app.ui.BandCardActivity;
import com.sysarex.app.ui.BaseActivity;
import com.sysarex.app.ui.BusinessNotesActivity;
import com.sysarex.app.ui.HomeActivity;
import com.sysarex.app.ui.InvestNotesNewActivity;
import com.sysarex.app.ui.InvestmentsActivity;
import com.sysarex.app.ui.LoginNewActivity;
import com.sysarex.app.ui.MyRewardActivity;
import com.sysarex.app.ui.OpenHFAuthorActivity;
import com.sysarex.app.ui.PersonalInformationActivity;
import com.sysarex.app.ui.ReceivedPaymentActivity;
import com.sysarex.app.ui.RechargeNewActivity;
import com.sysarex.app.ui.RegisterNextActivity;
import com.sysarex.app.ui.WithDrawNewActivity;
import com.sysarex.app.ui.ZiDongOpenActivity;
import com.sysarex.app.ui.ZiDongShouquanActivity;
import com.sysarex.app.ui.entity.UserInfo;
import com.sysarex.app.ui.manager.AccountManager;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.view.BGANormalRefreshViewHolder;
import com.sysarex.app.ui.view.BGARefreshLayout;
import com.sysarex.app.util.CommonUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * Acts as the delegate of its own pull-to-refresh layout, and assumes its host activity is a
 * HomeActivity that is also a BaseActivity, since both casts happen without checks.
 */
public class FragmentAccount extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    //OK   更新账户信息
    protected static final int ACCOUNT = 2418;
    /**
     * Message code for a failed or empty response, handled in the same handler as ACCOUNT.
     */
    private static final int ERROR = 2105;
    /**
     * Request codes passed to the host activity's startActivityForResult, so the results come back
     * to the activity and not to this fragment.
     */
    public static final int PERSONAL_INFORMAL = 593;
    public static final int TIXIAN = 153;
    public static final int OPEN_HF = 100;
    public static final int RECHANGE = 101;
    private static final int WITHDRAW = 102;
    /**
     * Cached across onCreateView calls so the inflated layout and its bound listeners survive view
     * recreation.
     */
    private View mContentView;
    private BGARefreshLayout mRefreshLayout;
    private TextView tv_all,
            tv_uncollected_revenue,
            tv_account_frozen,
            tv_income_earned,
            tv_avail,
            bt_withdraw,
            tv_recharge,
            tv_automatic_bid,
            tv_bid_limit,
            tv_deposits_history,
            tv_return_plan,
            tv_capital_flowing,
            tv_my_reward,
            tv_personal_information,
            tv_recommended_earnings,
            tv_tip,
            tv_marquee;
    /**
     * arl_top is the banner that prompts for the next missing setup step; arl_top2 holds the
     * marquee about repayments still being processed.
     */
    private AutoRelativeLayout arl_top,
            arl_top2;
    /**
     * Raw response body passed from the network callback to the handler through this field rather
     * than through the message.
     */
    private String jsonAccount;
    /**
     * Last parsed account info, shared by updateUI and every gated click listener; it stays null
     * until the first parse succeeds.
     */
    private UserInfo result;
    public static final int NOTES = 913;
    public static final int REGISTER_NEXT = 808;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates and binds only the first time; later calls reuse the same view tree, so
        // findView and initData run once per fragment instance.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_account, null);
            findView();
            initData();
        } else {
            // A view can have only one parent, so the cached view is detached from its old
            // container before it is returned for reattachment.
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        return mContentView;
    }

    /**
     * Public hook for the host; it reloads only when HomeActivity.accountRefresh is set, and
     * refreshAccount clears that flag once a request is sent.
     */
    public void refresh() {
        if (((HomeActivity) getActivity()).accountRefresh)
            refreshAccount();
    }

    private void initData() {
        tv_marquee.setHorizontallyScrolling(true);
        // A repeat limit of -1 makes the marquee scroll indefinitely.
        tv_marquee.setMarqueeRepeatLimit(-1);
        refreshAccount();
    }

    //刷新账户
    private void refreshAccount() {
        // Reloads only for a logged-in user; otherwise no request is made.
        if (AccountManager.isLogin(ApengApplication.getContext())) {
            getAccountInfo();
            ((HomeActivity) getActivity()).accountRefresh = false;
        } else {
            // No response will arrive to stop the spinner on this path, so it is ended here before
            // the login screen opens with check_login set and AccountManager.logout runs.
            mRefreshLayout.endRefreshing();
            Intent intent = new Intent(getActivity(), LoginNewActivity.class);
            intent.putExtra("check_login", true);
            startActivity(intent);
            AccountManager.logout(getActivity());
        }
    }

    private void getAccountInfo() {
        // The loading dialog is shown only when the host's page field equals 3; the handler
        // dismisses it in either outcome.
        if (((HomeActivity) getActivity()).page == 3) {
            ((BaseActivity) getActivity()).startLoadingDialog();
        }
        // Both callbacks only post messages, so parsing and all view work run on the handler's
        // looper, whichever thread the callback arrives on.
        RequestService.getMyAccountInfo(getActivity(), UserInfo.class, new NetRequest.RequestListener2() {
            @Override
            public void onSuccess(String resultData) {
                LogUtils.e("fragmentAccountcontent===" + resultData);
                // A null body is treated the same as a network failure.
                if (resultData == null) {
                    handler.sendEmptyMessage(ERROR);
                } else {
                    // The field is set before the message is sent because the handler reads it
                    // when the message is handled; if two responses arrive before then, both
                    // messages parse the newer body.
                    jsonAccount = resultData;
                    handler.sendEmptyMessage(ACCOUNT);
                }
            }

            @Override
            public void onFailed(Exception error, String msg) {
                handler.sendEmptyMessage(ERROR);
            }
        });
    }

    /**
     * The Handler is created on the thread that constructs the fragment and is bound to that
     * thread's looper.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case ERROR:    // 网络失败
                    // Any exception is caught here, including a NullPointerException when the
                    // fragment is already detached and getActivity() is null.
                    try {
                        mRefreshLayout.endRefreshing();
                        ((BaseActivity) getActivity()).dismissLoadingDialog();
                        Toast.makeText(getActivity(), R.string.please_check_network, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case ACCOUNT:// 更新UI
                    // The spinner is stopped outside the try block. Any parse or UI exception is
                    // then logged, and result keeps whatever value fromJson last returned.
                    mRefreshLayout.endRefreshing();
                    try {
                        ((BaseActivity) getActivity()).dismissLoadingDialog();
                        result = new Gson().fromJson(jsonAccount, UserInfo.class);
                        setResult(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * A null result is ignored. When isOk is true, the info is saved through CommonUtils and the
     * views are filled. Otherwise the server's respDesc is shown as a toast and the views keep
     * their previous values.
     */
    private void setResult(UserInfo result) {
        if (result != null) {
            if (result.isOk()) {
                CommonUtils.setAccountInfo(getActivity(), result);
                updateUI();
                ((BaseActivity) getActivity()).dismissLoadingDialog();
            } else {
                try {
                    ((BaseActivity) getActivity()).dismissLoadingDialog();
                    if (result.isAuthTokenInvalid()) {
                        ((BaseActivity) getActivity()).dismissLoadingDialog();
                    }
                    Toast.makeText(getActivity(), result.getRespDesc(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the result field rather than a parameter; when called from setResult it is the object
     * the handler just assigned.
     */
    private void updateUI() {
        if (result != null) {
            // Pending repayment count as a string; it controls the second banner.
            String paying = result.getPayingNum();
            //更新账户信息
            tv_account_frozen.setText(result.getUserFrozenBalance());
            tv_income_earned.setText(result.getSumInterest());
            tv_avail.setText(result.getUserAvaliableBalance());
            tv_all.setText(result.getSumAcount());
            tv_uncollected_revenue.setText(result.getReceivedAmount());
            // An empty count leaves arl_top2 as it was. For example, "3" shows the banner with 3
            // in the message and "0" hides it. A non-numeric value makes parseInt throw, so the
            // setup banner below is not updated; the handler's try block catches the exception.
            if (!TextUtils.isEmpty(paying)) {
                int payNum = Integer.parseInt(paying);
                if (payNum > 0) {
                    arl_top2.setVisibility(View.VISIBLE);
                   tv_marquee.setText("您有" + payNum + "笔还款正在处理中，预计2小时处理完成，在此期间账户数据更新会有所延迟");
                } else {
                    arl_top2.setVisibility(View.GONE);
                }
            }
            // Only the first unmet step is prompted, checked in this order: real name, deposit
            // account, bank card, trade password. For example, a user with a real name but no
            // deposit account sees the deposit prompt even if no card is bound. The banner hides
            // only when all four steps are done.
            if (TextUtils.isEmpty(result.getRealName())) {//未实名认证
                arl_top.setVisibility(View.VISIBLE);
                tv_tip.setText("点击开通银行存管账户,为资金保驾护航");
            } else if (!result.isOpenSumaPay()) {//未开通托管账户
                arl_top.setVisibility(View.VISIBLE);
                tv_tip.setText("点击开通银行存管账户,为资金保驾护航");
            } else if (!result.isBind()) {//未绑定银行卡
                arl_top.setVisibility(View.VISIBLE);
                tv_tip.setText("您尚未绑定银行卡，请先绑定银行卡");
            } else if (!result.isPayPass()) {//用户未设置交易密码
                arl_top.setVisibility(View.VISIBLE);
                tv_tip.setText("点击设置交易密码");
            } else {
                arl_top.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds every view, sets up the refresh layout, and attaches listeners. Tapping any of the
     * four balance figures or the unpaid-income figure opens the same capital-flow screen.
     */
    private void findView() {
        arl_top = (AutoRelativeLayout) mContentView.findViewById(R.id.arl_top);
        arl_top2 = (AutoRelativeLayout) mContentView.findViewById(R.id.arl_top2);
        tv_all = (TextView) mContentView.findViewById(R.id.tv_all);
        tv_uncollected_revenue = (TextView) mContentView.findViewById(R.id.tv_uncollected_revenue);
        tv_account_frozen = (TextView) mContentView.findViewById(R.id.tv_account_frozen);
        tv_income_earned = (TextView) mContentView.findViewById(R.id.tv_income_earned);
        tv_avail = (TextView) mContentView.findViewById(R.id.tv_avail);
        bt_withdraw = (TextView) mContentView.findViewById(R.id.bt_withdraw);
        tv_recharge = (TextView) mContentView.findViewById(R.id.tv_recharge);
        tv_automatic_bid = (TextView) mContentView.findViewById(R.id.tv_automatic_bid);
        tv_bid_limit = (TextView) mContentView.findViewById(R.id.tv_bid_limit);
        tv_deposits_history = (TextView) mContentView.findViewById(R.id.tv_deposits_history);
        tv_return_plan = (TextView) mContentView.findViewById(R.id.tv_return_plan);
        tv_capital_flowing = (TextView) mContentView.findViewById(R.id.tv_capital_flowing);
        tv_my_reward = (TextView) mContentView.findViewById(R.id.my_reward);
        tv_personal_information = (TextView) mContentView.findViewById(R.id.tv_personal_information);
        tv_recommended_earnings = (TextView) mContentView.findViewById(R.id.tv_recommended_earnings);
        tv_tip = (TextView) mContentView.findViewById(R.id.tv_tip);
        tv_marquee = (TextView) mContentView.findViewById(R.id.tv_marquee);
        mRefreshLayout = (BGARefreshLayout) mContentView.findViewById(R.id.refresh_view);
        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Load-more is switched off here and is also refused in
        // onBGARefreshLayoutBeginLoadingMore.
        mRefreshLayout.setIsShowLoadingMoreView(false);
        arl_top.setOnClickListener(arlListener);
        bt_withdraw.setOnClickListener(withdrawListener);
        tv_recharge.setOnClickListener(rechargeListener);
        tv_automatic_bid.setOnClickListener(automaticListener);
        tv_bid_limit.setOnClickListener(bidLimitListener);
        tv_deposits_history.setOnClickListener(historyListener);
        tv_return_plan.setOnClickListener(returnPlanListener);
        tv_capital_flowing.setOnClickListener(capitalFlowingListener);
        tv_my_reward.setOnClickListener(rewardListener);
        tv_personal_information.setOnClickListener(personListener);
        tv_recommended_earnings.setOnClickListener(recommendedListener);
        tv_uncollected_revenue.setOnClickListener(capitalFlowingListener);
        tv_account_frozen.setOnClickListener(capitalFlowingListener);
        tv_income_earned.setOnClickListener(capitalFlowingListener);
        tv_avail.setOnClickListener(capitalFlowingListener);
    }

    //提现
    private View.OnClickListener withdrawListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (result != null && result.isOk()) {
                if (TextUtils.isEmpty(result.getRealName())) {//未实名认证
                    showAccountPopupWindow(getActivity(), tv_bid_limit, 1);
                }else if(!result.isOpenSumaPay()){//未开通托管账户
                    showAccountPopupWindow(getActivity(), tv_bid_limit, 4);
                }
                else if (!result.isBind()) {//未绑定银行卡
                    Intent intent = new Intent(getActivity(), BandCardActivity.class);
                    startActivity(intent);
                } else if (!result.isPayPass()) {//用户未设置交易密码
                    showAccountPopupWindow(getActivity(), tv_bid_limit, 2);
                } else {
                    Intent intent = new Intent(getActivity(), WithDrawNewActivity.class);
                    startActivity(intent);
                }
            }
        }
    };
    //充值
    private View.OnClickListener rechargeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (result != null && result.isOk()) {
                if (TextUtils.isEmpty(result.getRealName())) {//未实名认证
                    showAccountPopupWindow(getActivity(), tv_bid_limit, 1);
                }else if(!result.isOpenSumaPay()){//未开通托管账户
                    showAccountPopupWindow(getActivity(), tv_bid_limit, 4);
                }
                else if (!result.isBind()) {//未绑定银行卡
                    Intent intent = new Intent(getActivity(), BandCardActivity.class);
                    startActivity(intent);
                } else if (!result.isPayPass()) {//用户未设置交易密码
                    showAccountPopupWindow(getActivity(), tv_bid_limit, 2);
                } else {
                    Intent intent = new Intent(getActivity(), RechargeNewActivity.class);
                    getActivity().startActivityForResult(intent,RECHANGE);
                }
            }
        }
    };
    /**
     * Adds a fifth check after the trade password: without auto-bid authorisation, popup 5 is
     * shown. After that, isOpenAutoBid chooses between the auto-bid screen and the screen that
     * turns auto-bid on.
     */
    private View.OnClickListener automaticListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (result != null && result.isOk()) {
                if (TextUtils.isEmpty(result.getRealName())) {//未实名认证
                    showAccountPopupWindow(getActivity(), tv_bid_limit, 1);
                }else if(!result.isOpenSumaPay()){//未开通托管账户
                    showAccountPopupWindow(getActivity(), tv_bid_limit, 4);
                }
                else if (!result.isBind()) {//未绑定银行卡
                    Intent intent = new Intent(getActivity(), BandCardActivity.class);
                    startActivity(intent);
                } else if (!result.isPayPass()) {//用户未设置交易密码
                    showAccountPopupWindow(getActivity(), tv_bid_limit, 2);
                } else if (!result.isAuthority()) { //没有开通自动投标授权
                    showAccountPopupWindow(getActivity(), tv_bid_limit, 5);
                } else if (result.isOpenAutoBid()) { //是否开启自动投标
                    startActivity(new Intent(getActivity(), ActivityZidongTou.class));
                } else {
                    getActivity().startActivity(new Intent(getActivity(), ZiDongOpenActivity.class));
                }
            }
        }
    };
    /**
     * The same checks as the auto-bid button. When auto-bid is already on, it opens the
     * authorisation screen with is_tiaozhuan set to false; otherwise it opens the screen that
     * turns auto-bid on.
     */
    private View.OnClickListener bidLimitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (result != null && result.isOk()) {
                if (TextUtils.isEmpty(result.getRealName())) {//未实名认证
                    showAccountPopupWindow(getActivity(), tv_bid_limit, 1);
                }else if(!result.isOpenSumaPay()){//未开通托管账户
                    showAccountPopupWindow(getActivity(), tv_bid_limit, 4);
                }
                else if (!result.isBind()) {//未绑定银行卡
                    Intent intent = new Intent(getActivity(), BandCardActivity.class);
                    getActivity().startActivity(intent);
                } else if (!result.isPayPass()) {//用户未设置交易密码
                    showAccountPopupWindow(getActivity(), tv_bid_limit, 2);
                } else if (!result.isAuthority()) { //没有开通自动投标授权
                    showAccountPopupWindow(getActivity(), tv_bid_limit, 5);
                } else {
                    if (result.isOpenAutoBid()) {
                        Intent intents = new Intent(getActivity(), ZiDongShouquanActivity.class);
                        intents.putExtra("is_tiaozhuan",false);
                        startActivity(intents);
                    } else {
                        getActivity().startActivity(new Intent(getActivity(), ZiDongOpenActivity.class));
                    }
                }
            }
        }
    };
    //去注册
    private View.OnClickListener arlListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (result != null && result.isOk()) {
                if (TextUtils.isEmpty(result.getRealName())) {//未实名认证
                    Intent intent = new Intent(getActivity(), RegisterNextActivity.class);
                    intent.putExtra(RegisterNextActivity.CHOOSE, 1);
                    getActivity().startActivityForResult(intent, REGISTER_NEXT);
                } else if (!result.isOpenSumaPay()) {//未开通托管账户
                    Intent intent = new Intent(getActivity(), RegisterNextActivity.class);
                    intent.putExtra(RegisterNextActivity.CHOOSE, 3);
                    getActivity().startActivityForResult(intent, REGISTER_NEXT);
                } else if (!result.isBind()) {//未绑定银行卡
                    Intent intent = new Intent(getActivity(), BandCardActivity.class);
                    startActivity(intent);
                } else if (!result.isPayPass()) {//用户未设置交易密码
                    Intent intent = new Intent(getActivity(), RegisterNextActivity.class);
                    intent.putExtra(RegisterNextActivity.CHOOSE, 2);
                    getActivity().startActivityForResult(intent, REGISTER_NEXT);
                }
            }
        }
    };
    /**
     * Opens without checking account state, so it works even before result has loaded.
     */
    private View.OnClickListener historyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), InvestNotesNewActivity.class);
            getActivity().startActivityForResult(intent, NOTES);
        }
    };
    private View.OnClickListener returnPlanListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().startActivity(new Intent(getActivity(), ReceivedPaymentActivity.class));
        }
    };
    /**
     * Shared by the capital-flow entry and the five balance figures bound in findView.
     */
    private View.OnClickListener capitalFlowingListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), BusinessNotesActivity.class);
            startActivity(intent);
        }
    };
    private View.OnClickListener rewardListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().startActivity(new Intent(getActivity(), MyRewardActivity.class));
        }
    };
    /**
     * The result returns to the host activity under PERSONAL_INFORMAL.
     */
    private View.OnClickListener personListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), PersonalInformationActivity.class);
            getActivity().startActivityForResult(intent, PERSONAL_INFORMAL);
        }
    };


    private View.OnClickListener recommendedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().startActivity(new Intent(getActivity(), InvestmentsActivity.class));
        }
    };

    /**
     * choose selects both the message and the action of the OK button: 1 and 4 share the same text
     * but open different setup steps, 2 is the trade password, 3 turns on auto-bid and 5 is
     * auto-bid authorisation. Any other value keeps the layout's default text, and OK then only
     * dismisses.
     */
    private void showAccountPopupWindow(Context context, View parent, final int choose) {
        View vPopupWindow = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwindows_account, null, false);
        // A focusable popup filling the whole screen, so it covers the fragment until a button
        // dismisses it.
        final PopupWindow pw = new PopupWindow(vPopupWindow, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        pw.setContentView(vPopupWindow);
        pw.setFocusable(true);
        // Shown before its text is set; the text views update while visible, so this order has no
        // effect on what the user ends up seeing.
        pw.showAtLocation(parent, Gravity.CENTER, 0, 0);
        Button btnOK = (Button) vPopupWindow.findViewById(R.id.popupwindow_demo01_BtnOK);
        TextView tv_content = (TextView) vPopupWindow.findViewById(R.id.tv_content);
        Button btnCancel = (Button) vPopupWindow.findViewById(R.id.popupwindow_demo01_BtnCancel);
        if (choose == 1) {
            tv_content.setText("请先开通银行存管账户");
            btnOK.setText("去开通");
        } else if (choose == 2) {
            tv_content.setText("请先设置交易密码");
            btnOK.setText("去设置");
        } else if (choose == 3) {
            tv_content.setText("请先开启自动投标");
            btnOK.setText("去开启");
        }  else if (choose == 4) {
            tv_content.setText("请先开通银行存管账户");
            btnOK.setText("去开通");
        }   else if (choose == 5) {
            tv_content.setText("请先开通银行自动投标授权功能");
            btnOK.setText("去开通");
        }
        // Each branch starts its screen through the host activity, and the popup is dismissed
        // afterwards in every case, including values that match no branch.
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (choose) {
                    case 1:
                        Intent intent = new Intent(getActivity(), RegisterNextActivity.class);
                        intent.putExtra(RegisterNextActivity.CHOOSE, 1);
                        getActivity().startActivityForResult(intent, REGISTER_NEXT);
                        break;
                    case 2://设置交易密码
                        Intent intent1 = new Intent(getActivity(), RegisterNextActivity.class);
                        intent1.putExtra(RegisterNextActivity.CHOOSE, 2);
                        getActivity().startActivityForResult(intent1, REGISTER_NEXT);
                        break;
                    case 3: //开启自动投标
                        getActivity().startActivity(new Intent(getActivity(), ZiDongOpenActivity.class));
                        break;
                    case 4:    //开通托管账户
                        Intent intent4 = new Intent(getActivity(), RegisterNextActivity.class);
                        intent4.putExtra(RegisterNextActivity.CHOOSE, 3);
                        getActivity().startActivityForResult(intent4, REGISTER_NEXT);
                        break;

                    case 5://自动投标授权
                        Intent intent5 = new Intent(getActivity(), OpenHFAuthorActivity.class);
                        // result is non-null here because every caller runs only after result
                        // passed its null and isOk checks.
                        intent5.putExtra("userId",result.getUserID());
                        intent5.putExtra("title","自动投标授权");
                        getActivity().startActivityForResult(intent5, OPEN_HF);
                        break;

                }
                pw.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        refreshAccount();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }
}
