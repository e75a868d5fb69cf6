/*
 * Shows one claim-transfer listing and lets a logged-in user buy it. onCreate reads the screen
 * width and binds views, then init asks ClaimsTransferPresenter for the transfer detail and, when
 * logged in, for account info. Results come back through onSuccess, are kept in fields, and are
 * passed on to the Handler by message code so that views are updated there. A purchase runs from
 * the invest button through a balance check to a recharge window or a red-package request, then
 * the prize window, a "toinvest" broadcast, agreeInvest (temporary key, then bid request) and
 * onBidResult, which opens the payment page. The BroadcastReceiver registered in init carries
 * coupon picks, invest confirmation, login and recharge events, so it is unregistered before init
 * runs again and in onDestroy.
 */
package com.sysarex.app.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysarex.app.ApengApplication;
import com.sysarex.app.R;
import com.sysarex.app.interator.ClaimsTransferContract;
import com.sysarex.app.presenter.impl.ClaimsTransferPresenter;
import com.sysarex.app.ui.entity.AesKeyEntity;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.entity.CouponEntity;
import com.sysarex.app.ui.entity.TransferDetailEntity;
import com.sysarex.app.ui.entity.TransferRedPackage;
import com.sysarex.app.ui.entity.UserInfo;
import com.sysarex.app.ui.manager.AccountManager;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.utils.SharedPreferencesHelper;
import com.sysarex.app.ui.utils.StringHelper;
import com.sysarex.app.ui.view.TransferPrizeWindow;
import com.sysarex.app.util.CommonUtils;
import com.sysarex.app.util.EncryptUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 债权转让
 */

public class ClaimsTransferActivity extends BaseActivity implements ClaimsTransferContract.View, TransferPrizeWindow.ProtocolListener {

    /**
     * Extra key for the investment id that init reads from the launching Intent and passes to
     * getTransferDetail.
     */
    public static final String INVESTMENT_ID = "INVESTMENT_ID";

    /**
     * Handler message codes; REQUEST_INVESTMENT, USER_RESULT and RED_PACKAGE also serve as request
     * tags given to the presenter and matched again in onSuccess, so each value must stay
     * distinct.
     */
    private static final int ERROR = 387;
    /**
     * Activity request code for the login screen, checked in onActivityResult.
     */
    private static final int LOGIN = 785;
    public static final int TO_RELOGIN = 322;
    private static final int REQUEST_INVESTMENT = 291;
    protected static final int USER_RESULT = 306;

    protected static final int TRANSFER_INVEST = 310;

    public static final String RECHARGE = "recharge";
    /**
     * RECHANGE_N and SINA_PAY are request codes for the recharge and payment screens; an OK result
     * from the payment screen ends this activity.
     */
    public static final int RECHANGE_N = 1905;
    public static final int SINA_PAY = 1909;//新浪支付
    private static final int RED_PACKAGE = 898;//红包
    /**
     * Screen width in pixels, read once in onCreate; changeTextSize picks span sizes by it.
     */
    private int mWidth;
    private ClaimsTransferPresenter mTransferPresenter;
    private TextView tv_type;
    private TextView tv_title;
    private TextView tv_rate;
    private TextView tv_original_rate;
    private TextView tv_time;
    private TextView tv_original_time;
    private TextView tv_original_creditors;
    private TextView tv_repay_type;
    private TextView tv_tranfer_money;
    private TextView tv_balance;
    private TextView tv_residual_income;
    private TextView tv_due_date;
    private TextView tv_indate;
    private Button bt_invest;
    /**
     * Text the invest button has from the layout, saved in findView before updateButton can
     * overwrite it, so the final branch there can put it back.
     */
    private CharSequence investText;
    private ImageView iv_back;
    private TextView tv_detail;
    private TextView tv_borrower;
    private TextView tv_plan;
    private TextView tv_reocrd;
    private ImageView iv_type;
    private RelativeLayout ll_bottom;
    private Button bt_register;
    private Button bt_login;
    /**
     * Detail response set in onSuccess; every listener checks it for null, because clicks can
     * arrive before the request returns.
     */
    private TransferDetialResult transferResult;
    /**
     * Raw JSON of the bid reply, written in the network callback and read by onBidResult once
     * TRANSFER_INVEST is handled.
     */
    private String transferBidResult;
    private UserInfo userInfo;
    /**
     * Shortfall between credit amount and balance, set only when investListener finds the balance
     * too small; the RECHARGE broadcast reads it.
     */
    private BigDecimal recharge;
    private TransferPrizeWindow transferWindow;
    /**
     * Red-package reply kept for the RED_PACKAGE message, which builds the prize window from it.
     */
    private TransferRedPackage redResult;

    /**
     * Created with the no-argument constructor while the activity is built, so it runs on the main
     * thread; network callbacks post codes here, and all view work happens in this handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REQUEST_INVESTMENT:
                    // When logged in, init also starts the account request, so the loading dialog
                    // stays up until USER_RESULT dismisses it. A logged-out user makes only this
                    // one request.
                    if (!AccountManager.isLogin(ClaimsTransferActivity.this)) {
                        dismissLoadingDialog();
                    }
                    updateUI();
                    break;
                case USER_RESULT:
                    try {
                        dismissLoadingDialog();
                        // Account info is saved before updateButton reads the fields of userInfo.
                        CommonUtils.setAccountInfo(ClaimsTransferActivity.this, userInfo);
                        updateButton();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case TRANSFER_INVEST:
                    dismissLoadingDialog();
                    onBidResult();
                    break;
                case TO_RELOGIN:// 跳转到重新登录
                    Intent intent = new Intent(ClaimsTransferActivity.this, LoginNewActivity.class);
                    intent.putExtra("check_login", true);
                    startActivity(intent);
                    // 清除用户信息
                    AccountManager.logout(ClaimsTransferActivity.this);
                    finish();
                    break;

                case ERROR:
                    dismissLoadingDialog();
                    showToast(R.string.please_check_network);
                    break;

                case RED_PACKAGE:
                    // Returns quietly when either reply or the detail entity is missing, so no
                    // window is built from partial data.
                    if (redResult==null||transferResult==null||transferResult.getInvestmentExt()==null) {
                        return;
                    }
                    // An "NG" code only shows the server's message; any other code opens the prize
                    // window at the bottom of the root view, with the detail and its credit
                    // amount.
                    if (redResult.getRespCode().equals("NG")) {
                        showToast(redResult.getRespDesc());
                    } else {
                        transferWindow = new TransferPrizeWindow(ClaimsTransferActivity.this, transferResult.getInvestmentExt()
                                , transferResult.getInvestmentExt().getCreditAmount(), redResult);
                        transferWindow.showAtLocation(
                                (View) findViewById(R.id.sl_all), Gravity.BOTTOM,
                                0, 0);
                    }
                    break;
            }
        }
    };
    /**
     * Handles four app-internal actions; each if is checked on its own, so a single intent runs
     * only the branch that matches its action.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("select")) {
                // Coupon picked in another screen arrives under the extra key "date" and is
                // applied to the open prize window, which exists only after a RED_PACKAGE success.
                CouponEntity entity = (CouponEntity) intent.getSerializableExtra("date");
                LogUtils.e("ccc==" + entity.getSourceName());
                transferWindow.update(entity);
            }
            if (action.equals("toinvest")) {
                // amount and coupon come from the broadcast; only the coupon code reaches the bid
                // request in agreeInvest.
                String amount = intent.getStringExtra("amount");
                String coupon = intent.getStringExtra("coupon");
                agreeInvest(amount, coupon);
            }
            if (action.equals("action_login")) {
                // After a login elsewhere the login-dependent layout and transfer detail are
                // rebuilt, and init() fetches fresh account info.
                mTransferPresenter.detach();
                unregisterReceiver(myReceiver);
                init();
            }
            if (action.equals(RECHARGE)) {
                // The shortfall goes as a plain number string: a credit of 1500.00 against a
                // balance of 1200.50 gives 299.50, and doubleValue makes it "299.5".
                Intent intents = new Intent(ApengApplication.mContext, RechargeNewActivity.class);
                intents.putExtra("recharge_money", recharge.doubleValue() + "");
                startActivityForResult(intents, RECHANGE_N);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claims_transfer);

        // The width is read before findView and init, so changeTextSize has it when the first
        // detail reply arrives.
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        mWidth = metric.widthPixels;
        // findView must come first, because init toggles bt_invest and ll_bottom right away.
        findView();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init; the presenter is detached so that late replies stop
        // reaching this view.
        unregisterReceiver(myReceiver);
        mTransferPresenter.detach();
    }

    /**
     * Runs once from onCreate and again after an "action_login" broadcast; each run makes a new
     * presenter and registers the receiver again, so the caller must detach and unregister first.
     */
    private void init() {
        if (AccountManager.isLogin(getApplicationContext())) {// 已登录
            bt_invest.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.GONE);
        } else {
            bt_invest.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.VISIBLE);
        }
        // May be null if the launcher gave no id; it is passed on to the presenter unchecked.
        String investmentId = getIntent().getStringExtra(INVESTMENT_ID);
        mTransferPresenter = new ClaimsTransferPresenter(this, this);
        mTransferPresenter.getTransferDetail(investmentId, REQUEST_INVESTMENT);
        if (AccountManager.isLogin(this)) {
            // Account info is needed for the balance check and the button state; logged-out users
            // skip it.
            mTransferPresenter.getAccountInfo(USER_RESULT);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("select");
        filter.addAction("toinvest");
        filter.addAction("action_login");
        filter.addAction(RECHARGE);
        // On API 33 and above, the receiver is registered as not exported, so broadcasts from
        // other apps are not delivered; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(myReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(myReceiver, filter);
        }


    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            startLoadingDialog();
        } else {
            dismissLoadingDialog();
        }
    }

    @Override
    public void onSuccess(int request_tag, BaseEntity entity) {
        if (request_tag == REQUEST_INVESTMENT) {
            transferResult = (TransferDetialResult) entity;
            handler.sendEmptyMessage(REQUEST_INVESTMENT);
        }
        if (request_tag == RED_PACKAGE) {
            redResult = (TransferRedPackage) entity;
            handler.sendEmptyMessage(RED_PACKAGE);
        }
        if (request_tag == USER_RESULT) {
            // respNo "1039" is checked before the cast and sends the user to log in again, leaving
            // userInfo unchanged.
            if (entity.getRespNo().equals("1039")) {
                handler.sendEmptyMessage(TO_RELOGIN);
            } else {
                userInfo = (UserInfo) entity;
                handler.sendEmptyMessage(USER_RESULT);
            }

        }
    }

    @Override
    public void onError(String msg) {
        handler.sendEmptyMessage(ERROR);
    }

    private void findView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_type = (ImageView) findViewById(R.id.iv_type);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_rate = (TextView) findViewById(R.id.tv_rate);
        tv_original_rate = (TextView) findViewById(R.id.tv_original_rate);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_original_time = (TextView) findViewById(R.id.tv_original_time);
        tv_original_creditors = (TextView) findViewById(R.id.tv_original_creditors);
        tv_repay_type = (TextView) findViewById(R.id.tv_repay_type);

        tv_tranfer_money = (TextView) findViewById(R.id.tv_tranfer_money);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_residual_income = (TextView) findViewById(R.id.tv_residual_income);
        tv_due_date = (TextView) findViewById(R.id.tv_due_date);
        tv_indate = (TextView) findViewById(R.id.tv_indate);

        tv_detail = (TextView) findViewById(R.id.tv_detail);
        tv_borrower = (TextView) findViewById(R.id.tv_borrower);
        tv_plan = (TextView) findViewById(R.id.tv_plan);
        tv_reocrd = (TextView) findViewById(R.id.tv_reocrd);
        bt_invest = (Button) findViewById(R.id.bt_invest);
        // Captured here, before any account reply can change the button text.
        investText = bt_invest.getText();

        ll_bottom = (RelativeLayout) findViewById(R.id.ll_bottom);
        bt_register = (Button) findViewById(R.id.bt_register);
        bt_login = (Button) findViewById(R.id.bt_login);

        // investListener is the start value; updateButton may swap it for a setup step until the
        // account is ready.
        bt_invest.setOnClickListener(investListener);
        tv_detail.setOnClickListener(detailClickListener);
        tv_borrower.setOnClickListener(borrowerListener);
        tv_plan.setOnClickListener(planListener);
        tv_reocrd.setOnClickListener(recordListener);
        bt_register.setOnClickListener(registerListener);
        bt_login.setOnClickListener(loginListener);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful login only the layout is toggled here; the account refresh comes from
        // the second LOGIN check further down.
        if (requestCode == LOGIN && resultCode == RESULT_OK) {
            if (AccountManager.isLogin(getApplicationContext())) {// 已登录
                bt_invest.setVisibility(View.VISIBLE);
                ll_bottom.setVisibility(View.GONE);
            } else {
                bt_invest.setVisibility(View.GONE);
                ll_bottom.setVisibility(View.VISIBLE);
            }
        }
        if (requestCode == RECHANGE_N && resultCode == RESULT_OK) {
            // A finished recharge changes the balance, so account info is fetched again before the
            // next balance check.
            mTransferPresenter.getAccountInfo(USER_RESULT);
        }
        //新浪支付
        if (requestCode == SINA_PAY && resultCode == RESULT_OK) {
            // A successful payment is passed to this screen's caller, and the screen closes.
            setResult(RESULT_OK);
            finish();
        }
        // Same condition as the first LOGIN branch; it loads the new user's account so that
        // updateButton can run.
        if (requestCode == LOGIN && resultCode == RESULT_OK) {
            mTransferPresenter.getAccountInfo(USER_RESULT);
        }
    }


    /**
     * The checks run in a fixed order: real name, deposit account, bound card, then trade
     * password. The first unmet step sets the button text and click target. When all are met, the
     * button's layout text and invest listener are restored.
     */
    private void updateButton() {
        // Called only from USER_RESULT, after userInfo is set, so the field reads below assume a
        // non-null account.
        if (bt_invest != null) {
            bt_invest.setVisibility(View.VISIBLE);
            if (AccountManager.isLogin(getApplicationContext())) {// 已登录
                ll_bottom.setVisibility(View.GONE);
                bt_invest.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(userInfo.getRealName())) {
                    bt_invest.setText("开通银行存管");
                    bt_invest.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openFirstActivity();
                        }
                    });
                } else {
                    if (!userInfo.isOpenSumaPay()) {
                        bt_invest.setText("开通银行存管");
                        bt_invest.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openStockActivity();
                            }
                        });
                    } else {
                        if (!userInfo.isBind()) {
                            bt_invest.setText("绑定银行卡");
                            bt_invest.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent bandCardIntent = new Intent(ClaimsTransferActivity.this, BandCardActivity.class);
                                    startActivity(bandCardIntent);
                                }
                            });
                        } else {
                            if (!userInfo.isPayPass()) {
                                bt_invest.setText("设置交易密码");
                                bt_invest.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openPwdActivity();
                                    }
                                });
                            } else {
                                bt_invest.setText(investText);
                                bt_invest.setOnClickListener(investListener);
                            }
                        }
                    }
                }
            } else {// 未登录
                // Logged out: the balance stays hidden and the login/register bar is shown.
                bt_invest.setVisibility(View.GONE);
                tv_balance.setText("登录后可见");
                ll_bottom.setVisibility(View.VISIBLE);
            }

        }
    }

    private void updateUI() {
        // Called for each REQUEST_INVESTMENT message; a null reply changes nothing.
        if (transferResult != null) {
            if (!transferResult.isOk()) {
                // A reply that is not OK only shows its description; the views keep their layout
                // text.
                showToast(transferResult.getRespDesc());
            } else {
                TransferDetailEntity detailEntity = transferResult.getInvestmentExt();
                if (detailEntity != null) {
                    String projectCategory = detailEntity.getProjectCategory();
                    // Unknown categories leave tv_type's text unchanged.
                    if (projectCategory != null) {
                        if ("PersonalCredit".equals(projectCategory)) {
                            tv_type.setText("信易融");
                        } else if ("CarMortgage".equals(projectCategory)) {
                            tv_type.setText("车易融");
                        } else if ("Company".equals(projectCategory)) {
                            tv_type.setText("企易融");
                        } else if ("HouseCredit".equals(projectCategory)) {
                            tv_type.setText("房易融");
                        }
                    }
                    tv_title.setText(detailEntity.getProjectName());
                    tv_rate.setText(detailEntity.getDisplayInterestRate());
                    // The length is measured after setText, so it counts the rate string as
                    // displayed; changeTextSize uses it as the end of its last span.
                    int rateLength = tv_rate.getText().toString().length();
                    changeTextSize(tv_rate, rateLength);
                    tv_original_rate.setText("(原" + detailEntity.getDisplayInterestRate() + ")");
                    String month = detailEntity.getSurplusFinancingMaturity();
                    // Values with a zero digit are parsed and cut to whole months: "12.00" gives
                    // 12 and "10" stays 10. Values without one, like "6" or "3.5", are shown as
                    // they are. A value with a zero must be numeric, or BigDecimal throws.
                    if (month.contains("0")) {
                        BigDecimal months = new BigDecimal(month);
                        tv_time.setText(months.intValue() + "");
                    } else {
                        tv_time.setText(month);
                    }
                    String oriMonth = detailEntity.getFinancingMaturity();
                    // Same rule for the original term, wrapped as "(原N个月)".
                    if (oriMonth.contains("0")) {
                        BigDecimal originalMonths = new BigDecimal(oriMonth);
                        tv_original_time.setText("(原" + originalMonths.intValue() + "个月)");
                    } else {
                        tv_original_time.setText("(原" + oriMonth + "个月)");
                    }
                    tv_original_creditors.setText("原债权人"+detailEntity.getMarkUserName());
                    String repaymentCalcType = detailEntity.getRepaymentCalcType();
                    // Unknown repayment types leave tv_repay_type unchanged.
                    if ("EqualInterestPrincipal".equals(repaymentCalcType)) {
                        tv_repay_type.setText("等额本息");
                    } else if ("OneInterestOnePrincipal".equals(repaymentCalcType)) {
                        tv_repay_type.setText("一次性还本付息");
                    } else if ("MonthlyInterestOnePrincipal".equals(repaymentCalcType)) {
                        tv_repay_type.setText("每月付息，到期还本");
                    }
                    // Transfer price and payable amount show the same credit amount.
                    tv_tranfer_money.setText("¥" + detailEntity.getCreditAmount());
                    tv_balance.setText("¥" + detailEntity.getCreditAmount());
                    tv_residual_income.setText("¥" + detailEntity.getSurplusIncome());
                    tv_due_date.setText(StringHelper.formatDateSlashed(detailEntity.getNextplanpayat()));
                    tv_indate.setText(detailEntity.getValidTime() + "天");
                }
            }

        }
    }


    /**
     * The three helpers open the same screen and differ only in CHOOSE: updateButton uses 1 for a
     * missing real name, 3 for no deposit account and 2 for no trade password.
     */
    private void openPwdActivity() {
        Intent intent = new Intent(this, RegisterNextActivity.class);
        intent.putExtra(RegisterNextActivity.CHOOSE, 2);
        startActivity(intent);
    }

    private void openFirstActivity() {
        Intent intent = new Intent(this, RegisterNextActivity.class);
        intent.putExtra(RegisterNextActivity.CHOOSE, 1);
        startActivity(intent);
    }

    private void openStockActivity() {
        Intent intent = new Intent(this, RegisterNextActivity.class);
        intent.putExtra(RegisterNextActivity.CHOOSE, 3);
        startActivity(intent);
    }

    private View.OnClickListener investListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Both the detail and the account are needed to compare amounts; until both have
            // arrived, taps do nothing.
            if (transferResult == null || userInfo == null)
                return;
            try {
                if (transferResult.getInvestmentExt() == null) {
                    showToast("请求异常,请重试");
                    return;
                }
                String creditId = transferResult.getInvestmentExt().getCreditId();
                String userAvaliableBalance = userInfo.getUserAvaliableBalance();
                // Both amounts are parsed from strings; a malformed value throws and is caught
                // below, so the tap is silently ignored.
                BigDecimal balance = new BigDecimal(userAvaliableBalance);
                String creditAmount = transferResult.getInvestmentExt().getCreditAmount();
                BigDecimal amount = new BigDecimal(creditAmount);
                // compareTo returns 1 only when the credit amount is larger. With a credit of
                // 1500.00 and a balance of 1200.50, the 299.50 shortfall opens the recharge
                // window; equal or larger balances go on to the red-package request.
                if (amount.compareTo(balance) == 1) {
                    recharge = amount.subtract(balance);
                    mTransferPresenter.showRechangeWindow(bt_invest, recharge.doubleValue()+"", userInfo);
                } else {
                    mTransferPresenter.getRedPackage(creditId, RED_PACKAGE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    private View.OnClickListener registerListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Registration is started with no result code, so returning from it does not refresh
            // this screen.
            Intent intent = new Intent(ClaimsTransferActivity.this, RegisterBeforeActivity.class);
            startActivity(intent);
        }
    };

    private View.OnClickListener loginListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(ClaimsTransferActivity.this, LoginNewActivity.class);
            // Started for a result so that onActivityResult can toggle the layout and load the
            // account after login.
            startActivityForResult(intent, LOGIN);
        }
    };

    private View.OnClickListener recordListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // recordListener and planListener have the same body except for the empty toast, and
            // both test the repayment plan list; the FLG extra is chosen by comparing the clicked
            // view's id with tv_plan and tv_reocrd.
            if (transferResult != null && transferResult.isOk()) {
                if (transferResult.getProjectRepaymentPlanList() == null) {
                    showToast("暂无出借记录");
                    return;
                }

                Intent intent = new Intent(ClaimsTransferActivity.this, TransferPlanListActivity.class);
                // The whole detail reply travels as an extra, under keys defined by
                // DetailPlanListActivity.
                intent.putExtra(DetailPlanListActivity.PROJECT, transferResult);
                if (tv_plan.getId() == v.getId()) {
                    intent.putExtra(DetailPlanListActivity.FLG, 0);
                }
                if (tv_reocrd.getId() == v.getId()) {
                    intent.putExtra(DetailPlanListActivity.FLG, 1);
                }
                startActivity(intent);
            }
        }
    };

    private View.OnClickListener planListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same flow as recordListener; clicking tv_plan sets FLG to 0.
            if (transferResult != null && transferResult.isOk()) {
                if (transferResult.getProjectRepaymentPlanList() == null) {
                    showToast("暂无还款计划");
                    return;
                }

                Intent intent = new Intent(ClaimsTransferActivity.this, TransferPlanListActivity.class);
                intent.putExtra(DetailPlanListActivity.PROJECT, transferResult);
                if (tv_plan.getId() == v.getId()) {
                    intent.putExtra(DetailPlanListActivity.FLG, 0);
                }
                if (tv_reocrd.getId() == v.getId()) {
                    intent.putExtra(DetailPlanListActivity.FLG, 1);
                }
                startActivity(intent);

            }
        }
    };
    private View.OnClickListener borrowerListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Opens the borrower screen only when the reply is OK and has loan-user data.
            if (transferResult != null && transferResult.isOk()) {
                if (transferResult.getProjectLoanUser() == null) {
                    showToast("暂无借款人信息");
                    return;
                }

                Intent intent = new Intent(ClaimsTransferActivity.this, TransferBorrowerDetailActivity.class);
                intent.putExtra(ProjectBorrowerDetailActivity.DETAIL, transferResult);
                startActivity(intent);
            }
        }
    };
    private View.OnClickListener detailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (transferResult != null && transferResult.isOk()) {
                    // An empty or null link shows a toast instead of opening the web page.
                    String projectIntroductLink = transferResult.getProjectIntroductLink();
                    if (TextUtils.isEmpty(projectIntroductLink)) {
                        showToast("暂无介绍");
                        return;
                    }
                    Intent intent = new Intent(ClaimsTransferActivity.this, WebProjectDetailActivity.class);
                    intent.putExtra("title", "项目介绍");
                    intent.putExtra("path", projectIntroductLink);
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    private void onBidResult() {
        try {
            // optString returns "" for missing keys, so the equals calls below cannot throw on
            // absent fields.
            JSONObject obj = new JSONObject(transferBidResult);
            String respCode = obj.optString("respCode");
            String data = obj.optString("data");
            String respDesc = obj.optString("respDesc");
            String respNo = obj.optString("respNo");
            // On "OK", the data field is handed to the payment web screen, and its OK result later
            // closes this activity.
            if (respCode.equals("OK")) {
                Intent intent = new Intent(this, SinaPayWebActivity.class);
                intent.putExtra("title", "投标申请");
                intent.putExtra("web", data);
                startActivityForResult(intent, SINA_PAY);
            } else {
                showToast(respDesc);
                //支付密码错误时提示找回
                if (respNo.equals("1079")) {
                    showRecoverPayPasswordDialog();
                }
            }
        } catch (JSONException e) {
            // Unparseable JSON is only logged; the loading dialog was already dismissed by the
            // handler.
            e.printStackTrace();
        }
    }

    private void changeTextSize(TextView tv_rate, int length) {
        // Empty text returns early, since no span range would be valid.
        if (length == 0) {
            return;
        }

        SpannableString textSpan = new SpannableString(tv_rate.getText().toString().trim());
        // i and j are the first and last '%'; when they are equal there is one percent sign, and i
        // marks where the small part begins.
        int i = tv_rate.getText().toString().indexOf("%");
        int j = tv_rate.getText().toString().lastIndexOf("%");
        // One percent sign: for "8.5%" (length 4, i = 3), [0,3) gets the large size and [3,4) the
        // small one. Sizes are in pixels and chosen by mWidth: 720, 1080, wider, or any other
        // width.
        if (i == j) {
            if (mWidth == 720) {
                textSpan.setSpan(new AbsoluteSizeSpan(52), 0, i, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                textSpan.setSpan(new AbsoluteSizeSpan(25), i, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } else if (mWidth == 1080) {
                textSpan.setSpan(new AbsoluteSizeSpan(65), 0, i, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                textSpan.setSpan(new AbsoluteSizeSpan(35), i, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } else if (mWidth > 1080) {
                textSpan.setSpan(new AbsoluteSizeSpan(95), 0, i, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                textSpan.setSpan(new AbsoluteSizeSpan(45), i, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                textSpan.setSpan(new AbsoluteSizeSpan(52), 0, i, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                textSpan.setSpan(new AbsoluteSizeSpan(32), i, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        } else {
            // Two percent signs, with the second taken to be the last character: for "8%+2%"
            // (length 5, i = 1), [0,1) is large, [1,2) small, [2,4) medium and [4,5) small.
            if (mWidth == 720) {
                textSpan.setSpan(new AbsoluteSizeSpan(52), 0, i, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                textSpan.setSpan(new AbsoluteSizeSpan(25), i, i + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                textSpan.setSpan(new AbsoluteSizeSpan(52), i + 1, length - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                textSpan.setSpan(new AbsoluteSizeSpan(25), length - 1, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } else if (mWidth == 1080) {
                textSpan.setSpan(new AbsoluteSizeSpan(65), 0, i, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                textSpan.setSpan(new AbsoluteSizeSpan(35), i, i + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                textSpan.setSpan(new AbsoluteSizeSpan(45), i + 1, length - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                textSpan.setSpan(new AbsoluteSizeSpan(35), length - 1, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } else if (mWidth > 1080) {
                textSpan.setSpan(new AbsoluteSizeSpan(95), 0, i, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                textSpan.setSpan(new AbsoluteSizeSpan(45), i, i + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                textSpan.setSpan(new AbsoluteSizeSpan(65), i + 1, length - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                textSpan.setSpan(new AbsoluteSizeSpan(45), length - 1, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                textSpan.setSpan(new AbsoluteSizeSpan(52), 0, i, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                textSpan.setSpan(new AbsoluteSizeSpan(25), i, i + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                textSpan.setSpan(new AbsoluteSizeSpan(52), i + 1, length - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                textSpan.setSpan(new AbsoluteSizeSpan(25), length - 1, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }

        }
        tv_rate.setText(textSpan);
    }

    @Override
    public void choose(int flag) {
        LogUtils.e("fsdjfkls== " + flag);
        Intent intent = new Intent(ClaimsTransferActivity.this, WebAgreementActivity.class);
        if (flag == 1) {
            String urlpath = "agreement/apdRisk";
            intent.putExtra("url", urlpath);
            intent.putExtra("title", "网络借贷风险提示书");
        } else if (flag == 2) {
            String urlpath = "agreement/apdHint";
            intent.putExtra("url", urlpath);
            intent.putExtra("title", "禁止性行为提示书");
        } else if (flag == 3) {
            String urlpath = "agreement/apdPromise";
            intent.putExtra("url", urlpath);
            intent.putExtra("title", "资金来源合法承诺书");
        }else if (flag == 4) {
            String urlpath = "agreement/apdzhaizhuan";
            intent.putExtra("url", urlpath);
            intent.putExtra("title", "债权转让协议");
        }
        startActivity(intent);
    }

    private void agreeInvest(String doubleAmount, String conponCode) {
        // Without the detail there is nothing to bid on, so the method returns before the loading
        // dialog starts.
        if (transferResult == null || transferResult.getInvestmentExt() == null) {
            return;
        }
        startLoadingDialog();
        // The saved user name is sent when asking for a temporary key, and is null if none is
        // stored.
        String username = SharedPreferencesHelper.getString(this, SharedPreferencesHelper.Field.USER_NAME, null);
        RequestService.getTemporaryKey(this, username, AesKeyEntity.class, new NetRequest.RequestListener() {
            @Override
            public void onSuccess(BaseEntity resultData) {
                String paypassas = null;
                try {
                    // The key reply is turned back into JSON with Gson and read as AesKeyEntity to
                    // get the access key for EncryptUtil; any failure posts ERROR and stops before
                    // the bid.
                    EncryptUtil eu = EncryptUtil.getInstance("", new Gson().fromJson(new Gson().toJson(resultData), AesKeyEntity.class).getAccessKey());
                    paypassas = eu.encrypt("".getBytes());

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(ERROR);
                    return;
                }
                // The bid request is sent only when the encryption above succeeded.
                TransferDetailEntity investmentExt = transferResult.getInvestmentExt();
                // The bid carries the detail's credit id and full credit amount, with the coupon
                // code from the broadcast and the encrypted password field.
                RequestService.applyTransferBid(investmentExt.getCreditId(), investmentExt.getCreditAmount(), conponCode, paypassas, new NetRequest.RequestListener2() {
                    @Override
                    public void onSuccess(String resultData) {
                        LogUtils.e("bigdddddd==" + resultData);

                        // An empty reply counts as a network error, since onBidResult would have
                        // nothing to parse.
                        if (TextUtils.isEmpty(resultData)) {
                            handler.sendEmptyMessage(ERROR);
                            return;
                        }
                        // The field is set before the message is posted, so the handler always
                        // sees this reply.
                        transferBidResult = resultData;
                        handler.sendEmptyMessage(TRANSFER_INVEST);
                    }

                    @Override
                    public void onFailed(Exception error, String msg) {
                        handler.sendEmptyMessage(ERROR);
                    }
                });
            }

            @Override
            public void onFailed(Exception error, String msg) {
                handler.sendEmptyMessage(ERROR);
            }
        });


    }

    private void showRecoverPayPasswordDialog() {
        // Asked for by onBidResult when respNo is "1079"; builds a full-screen dialog from the
        // popwindows layout.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View vPopupWindow = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popwindows, null);
        final AlertDialog dialog = builder.create();
        dialog.show();
        // Size and content are set after show(), on the dialog's own window, so the dialog fills
        // the screen.
        dialog.getWindow().setLayout(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());// 窗口区域=屏幕区域
        dialog.getWindow().setContentView(vPopupWindow);
        Button btnOK = (Button) vPopupWindow.findViewById(R.id.popupwindow_demo01_BtnOK);
        btnOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Confirming opens password recovery and closes the dialog.
                Intent intent = new Intent(getApplicationContext(), ForgetZhifuPassActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        Button btnCancel = (Button) vPopupWindow.findViewById(R.id.popupwindow_demo01_BtnCancel);
        TextView texttop = (TextView) vPopupWindow.findViewById(R.id.opowindow_top);
        TextView textbottom = (TextView) vPopupWindow.findViewById(R.id.popwindow_botton);
        RelativeLayout popall = (RelativeLayout) vPopupWindow.findViewById(R.id.popall);
        texttop.setText("支付密码错误，是否找回支付密码");
        // Only the top text is used, so the second line is hidden.
        textbottom.setVisibility(View.GONE);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                return;
            }
        });
        // Tapping the full-screen background closes the dialog like Cancel.
        popall.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                return;
            }
        });
    }

}
