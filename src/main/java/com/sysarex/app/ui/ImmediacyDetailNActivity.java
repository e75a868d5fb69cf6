/*
 * Shows one lending project's detail screen and drives the invest flow from it. The presenter's
 * request results arrive in onSuccess/onError and are reposted to mHandler, which fills the views
 * (showDetail), sets the status and button state (showStatus, then initButton) and opens the prize
 * window. The shared fields project, userInfo and detialResult start null and are filled only by
 * those results, so most click handlers check them first. A local broadcast receiver ties in the
 * prize window: coupon picks update it, "toinvest" starts agreeInvest, and a login refreshes the
 * account. count turns an amount into expected earnings for the ruler, the text box and the invest
 * checks.
 */
package com.sysarex.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysarex.app.ApengApplication;
import com.sysarex.app.R;
import com.sysarex.app.interator.ImmediacyDetailNContract;
import com.sysarex.app.presenter.impl.ImmediacyDetailNPresenter;
import com.sysarex.app.ui.adapter.MainProjectListAdapter;
import com.sysarex.app.ui.entity.AesKeyEntity;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.entity.CouponEntity;
import com.sysarex.app.ui.entity.ImmediacyDetialResult;
import com.sysarex.app.ui.entity.InvestRedPacketEntity;
import com.sysarex.app.ui.entity.Project;
import com.sysarex.app.ui.entity.UserInfo;
import com.sysarex.app.ui.manager.AccountManager;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.utils.NumberConstant;
import com.sysarex.app.ui.utils.SharedPreferencesHelper;
import com.sysarex.app.ui.utils.StringHelper;
import com.sysarex.app.ui.view.DetailPrizeWindow;
import com.sysarex.app.ui.view.RulerView;
import com.sysarex.app.util.CommonUtils;
import com.sysarex.app.util.EncryptUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

import org.json.JSONException;
import org.json.JSONObject;

public class ImmediacyDetailNActivity extends BaseActivity implements ImmediacyDetailNContract.View, DetailPrizeWindow.ProtocolListener {

    /**
     * The int constants below double as presenter request tags and as mHandler message codes, so
     * onSuccess can repost a result under the same code it was requested with.
     */
    private static final int GET_DETAIL = 17;
    protected static final int USER_RESULT = 18;
    /**
     * Has the same value as RECHANGE. The two never clash because RED_PACKAGE is only a request
     * tag and handler code, while RECHANGE is only an activity request code.
     */
    private static final int RED_PACKAGE = 19;
    public static final String IS_SHOW_INVEST = "isshow_button";
    private static final int NOSDCARD = 272;
    private static final int SERVERERROR = 273;
    private static final int SHOWDOWNLOADDIALOG = 274;
    private static final int UPDATEDOWNLOADDIALOG = 275;
    private static final int DOWNLOADFINISHED = 276;
    public static final String STATUS_INPROCESS = "inProcess";
    private static final int ERROR = 2457;
    private static final int LOGIN = 1830;
    public static final String PROJECT_ID = "PROJECT_ID";
    public static final int SINA_PAY = 1906;
    public static final int RECHANGE = 19;
    public static final int TO_RELOGIN = 386; // 重新登录
    private ImageView iv_back;
    private ImageView iv_type;
    private TextView tv_type;
    private TextView tv_title;
    /**
     * Screen width in pixels, read in onCreate. changeTextSize picks its span sizes from it:
     * exactly 720, 1080 or more, or anything else.
     */
    public int mWidth;
    private ImageView iv_status;
    private RulerView rulerView;
    private ImageView iv_note;

    private TextView tv_rate;
    private TextView tv_pay;
    private TextView tv_borrow;
    private TextView tv_time;
    private TextView tv_money;
    private TextView tv_balance;
    private TextView tv_recharge;

    private TextView tv_all_invest;
    private EditText et_invest;
    private LinearLayout ll_bottom;
    private Button bt_register;
    private Button bt_login;
    private Button bt_invest;
    private View layout_empty;
    private TextView tv_state;
    private ImageView image_cat;
    private View rl_center;
    private TextView tv_detail;
    private TextView tv_borrower;
    private TextView tv_plan;
    private TextView tv_reocrd;
    private TextView tv_earnings;

    private ImmediacyDetailNPresenter detailNPresenter;
    private String projectId;
    private ImmediacyDetialResult detialResult;
    private Project project;
    private UserInfo userInfo;
    private ProgressDialog progressDialog;
    /**
     * Total size for the download progress dialog, taken from the SHOWDOWNLOADDIALOG message
     * before showDownloadDialog runs, because setMax reads it.
     */
    private int fileLength;
    /**
     * Trimmed text of et_invest, saved by investListener. The RED_PACKAGE handler passes it on to
     * DetailPrizeWindow, so it must be set before the red packet request is made.
     */
    private String amount;
    /**
     * Created only when a red packet response is OK. The "select" broadcast calls update on it, so
     * that action assumes the window already exists.
     */
    private DetailPrizeWindow detailPrizeWindow;


    /**
     * A Handler built with no Looper binds to the thread that creates the activity, the main
     * thread. Posting presenter results here keeps every view change on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_DETAIL:
                    // A logged-out user gets the loading dialog closed here. A logged-in user
                    // keeps it open at this point, because an account request was also started in
                    // init.
                    if (!AccountManager.isLogin(ImmediacyDetailNActivity.this)) {
                        dismissLoadingDialog();
                    }
                    try {
                        // Any exception from showDetail is caught and printed, so one bad project
                        // field leaves the screen only partly filled instead of crashing it.
                        showDetail();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Sent when the account request answers with respNo "1039". The user is sent to
                // login with "check_login", the local session is cleared and this screen closes.
                case TO_RELOGIN:
                    Intent intent = new Intent(ImmediacyDetailNActivity.this, LoginNewActivity.class);
                    intent.putExtra("check_login", true);
                    startActivity(intent);
                    AccountManager.logout(ImmediacyDetailNActivity.this);
                    ImmediacyDetailNActivity.this.finish();
                    break;
                case NOSDCARD:
                    dismissLoadingDialog();
                    Toast.makeText(getApplicationContext(), "SD卡异常", Toast.LENGTH_SHORT).show();

                    break;
                case SERVERERROR:
                    dismissLoadingDialog();
                    Toast.makeText(getApplicationContext(), "服务器异常", Toast.LENGTH_SHORT).show();
                    break;
                case SHOWDOWNLOADDIALOG:
                    dismissLoadingDialog();
                    // msg.obj must be a boxed Integer here and in UPDATEDOWNLOADDIALOG, or the
                    // cast throws.
                    fileLength = (int) msg.obj;
                    showDownloadDialog();
                    break;

                case UPDATEDOWNLOADDIALOG:
                    int curSize = (int) msg.obj;
                    // Needs progressDialog to exist, so a SHOWDOWNLOADDIALOG message has to arrive
                    // before any progress update.
                    progressDialog.setProgress(curSize);
                    break;

                case DOWNLOADFINISHED:
                    dismissLoadingDialog();
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    String filePath = (String) msg.obj;
                    // Opens the downloaded file as a PDF. If no app can view PDFs,
                    // ActivityNotFoundException is caught and nothing is shown.
                    Intent pdfIntent = getPdfFileIntent(filePath);
                    try {
                        startActivity(pdfIntent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;

                case ERROR:
                    Toast.makeText(ImmediacyDetailNActivity.this, getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
                    break;
                case USER_RESULT:
                    try {
                        // Caches the account, then reapplies the project status before initButton.
                        // showStatus may reset bt_invest's text and listener, and initButton must
                        // run last so its account-setup prompts win.
                        userInfo = (UserInfo) msg.obj;
                        CommonUtils.setAccountInfo(ImmediacyDetailNActivity.this, userInfo);
                        String status = project == null ? null : project.getStatus();
                        showStatus(status);
                        initButton();
                        tv_balance.setText("¥ " + userInfo.getUserAvaliableBalance());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case RED_PACKAGE:
                    try {
                        InvestRedPacketEntity redPacket = (InvestRedPacketEntity) msg.obj;
                        // An OK response opens the prize window pinned to the bottom of rl_all
                        // with the project, the saved amount and the red packet data. Any other
                        // response only toasts respDesc.
                        if (redPacket.isOk()) {
                            detailPrizeWindow = new DetailPrizeWindow(ImmediacyDetailNActivity.this, project, amount, redPacket);
                            detailPrizeWindow.showAtLocation((View) findViewById(R.id.rl_all), Gravity.BOTTOM, 0, 0);
                        } else {
                            showToast(redPacket.getRespDesc());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Three actions are handled. "select" pushes a chosen coupon from the "date" extra into the
     * open prize window. "toinvest" reads amount and coupon and calls agreeInvest. "action_login"
     * refreshes the buttons and re-requests the account.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            //更新红包列表
            if (action.equals("select")) {
                // The extra is read by the key "date" and cast to CouponEntity. A missing extra
                // gives null and the log call then throws.
                CouponEntity couponEntity = (CouponEntity) intent.getSerializableExtra("date");
                LogUtils.e("ccc==" + couponEntity.getSourceName());
                detailPrizeWindow.update(couponEntity);
            }
            //开始进行支付
            if (action.equals("toinvest")) {
                String amount = intent.getStringExtra("amount");
                String coupon = intent.getStringExtra("coupon");
                // A local variable named amount hides the field, so the field keeps the value from
                // investListener while this call uses the broadcast's amount.
                agreeInvest(amount, coupon);
            }
            //重新获取用户账户
            if (action.equals("action_login")) {
                initButton();
                detailNPresenter.getAccountInfo(USER_RESULT);
            }
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_immediacy_detail_n);
        // ADJUST_PAN moves the window up instead of resizing it, which keeps et_invest visible
        // above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWidth = dm.widthPixels;
        // The id comes from the launching intent under PROJECT_ID. A missing id stays null, and
        // initButton then treats the screen like a logged-out one.
        projectId = getIntent().getStringExtra(PROJECT_ID);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("select");
        intentFilter.addAction("toinvest");
        intentFilter.addAction("action_login");
        // From API 33 a receiver for non-system broadcasts must say whether it is exported.
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(myReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(myReceiver, intentFilter);
        }
        // The order is required: init uses rulerView and et_invest, which findView binds, and
        // initButton reads the views and login state set up before it.
        findView();
        init();
        initButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreate. Detaching the presenter afterwards stops late
        // request results from reaching a destroyed view.
        unregisterReceiver(myReceiver);
        detailNPresenter.detach();
    }

    private void showDownloadDialog() {
        // 进度条对话框
        progressDialog = new ProgressDialog(ImmediacyDetailNActivity.this);
        // The dialog cannot be cancelled, so it stays until DOWNLOADFINISHED dismisses it. Its
        // progress counts in the same units as fileLength.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在下载");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(0);
        progressDialog.setMax(fileLength);
        progressDialog.show();
    }

    private void init() {
        // The presenter gets the activity both as its context and as its view. Running init again
        // from onActivityResult builds a new presenter and asks for the detail again.
        detailNPresenter = new ImmediacyDetailNPresenter(this, this);
        detailNPresenter.getImmediacyDetail(projectId, GET_DETAIL);
        // The account is requested only for a logged-in user. Until USER_RESULT arrives, userInfo
        // stays null.
        if (AccountManager.isLogin(this)) {
            detailNPresenter.getAccountInfo(USER_RESULT);
        }
        rulerView.setOnValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                // Ruler values are cut to an int before display, so 1234.7 shows as "1234". The
                // earnings use the full float value.
                et_invest.setText("" + (int) value);
                et_invest.setSelection(et_invest.getText().length());
                tv_earnings.setText("预期收益: ¥ " + count(value));
            }
        });
    }

    /**
     * Returns zero while project is null or when the repayment type name matches none of the three
     * branches. Each branch starts from new BigDecimal(amount), which keeps the float's exact
     * binary value; the final two-place rounding hides the tiny tail.
     */
    public BigDecimal count(float amount) {
        BigDecimal amountBd = new BigDecimal(amount);
        BigDecimal money = new BigDecimal(0);
        if (project == null) {
            return money;
        }
        // Plain case: amount × maturity × equalRate, rounded half-up to two places. Example: 1000
        // × 12 × 0.005 gives 60.00.
        if (project.getRepaymentCalcTypeName().equals("EqualInterestPrincipal")) {
            String maturity = project.getFinancingMaturity();
            String equalRate = project.getEqualRate();
            BigDecimal maturityBig = new BigDecimal(maturity);
            BigDecimal equalRateBig = new BigDecimal(equalRate);
            money = amountBd.multiply(maturityBig).multiply(equalRateBig).setScale(2, BigDecimal.ROUND_HALF_UP);
            // A rate shown with "+" adds an extra rate. The base interest is rebuilt as a
            // per-period amount, cut to six places and summed once per whole period.
            if (project.getDisplayInterestRate().contains("+")) {
                money = amountBd.multiply(equalRateBig, new MathContext(16, NumberConstant.ROUNDING_MODE)).setScale(6, BigDecimal.ROUND_DOWN);
                int point = maturity.indexOf(".");
                // Only the digits before the first "." are used as the period count, so maturity
                // must contain a dot. With no dot, indexOf gives -1 and substring throws.
                Integer time = Integer.parseInt(maturity.substring(0, point));
                BigDecimal total = new BigDecimal(0);
                for (int i = 0; i < time; i++) {
                    total = total.add(money, new MathContext(16, NumberConstant.ROUNDING_MODE)).setScale(6, BigDecimal.ROUND_DOWN);
                }
                money = total;
                //累计加息
                String displayInterestRate = project.getDisplayInterestRate();
                // Takes the text after the "+" and drops "%". For "8%+2%" this gives "2", which
                // becomes 0.02 after multiplying by 0.01.
                String interestRate = displayInterestRate.substring(displayInterestRate.indexOf("+") + 1, displayInterestRate.length());
                interestRate = interestRate.replace("%", "");
                BigDecimal interRate = new BigDecimal(interestRate);
                interRate = interRate.multiply(new BigDecimal("0.01"), new MathContext(16, RoundingMode.HALF_EVEN)).setScale(6, BigDecimal.ROUND_DOWN);
                // Extra = rate ÷ 12 ÷ 1.9 × amount × maturity, cut to six places at each step,
                // then added to the base and rounded half-up to two places. Example with amount
                // 1000, equalRate 0.005, maturity 12 and "+2%": 0.02/12 = 0.001666, /1.9 =
                // 0.000876, ×1000 = 0.876, ×12 = 10.512. Adding the base 60 gives 70.51.
                money = interRate.divide(new BigDecimal(12), new MathContext(16, RoundingMode.HALF_EVEN)).setScale(6, BigDecimal.ROUND_DOWN).divide(new BigDecimal("1.9"), new MathContext(16, RoundingMode.HALF_EVEN)).setScale(6, BigDecimal.ROUND_DOWN).multiply(amountBd, new MathContext(16, RoundingMode.HALF_EVEN)).setScale(6, BigDecimal.ROUND_DOWN).multiply(maturityBig, new MathContext(16, RoundingMode.HALF_EVEN)).setScale(6, BigDecimal.ROUND_DOWN).add(money, new MathContext(16, RoundingMode.HALF_EVEN)).setScale(2, BigDecimal.ROUND_HALF_UP);
            }
        } else if (project.getRepaymentCalcTypeName().equals("MonthlyInterestOnePrincipal")) {
            String interestRate = project.getInterestRate();
            String maturity = project.getFinancingMaturity();
            // The monthly rate is rounded to four places before multiplying by the months.
            // Example: 10000 × 0.12 / 12 = 100.0000, × 6 = 600.00.
            money = amountBd.multiply(new BigDecimal(interestRate)).divide(new BigDecimal(12), 4, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(maturity)).setScale(2, BigDecimal.ROUND_HALF_UP);
        } else if (project.getRepaymentCalcTypeName().equals("OneInterestOnePrincipal")) {
            String financingMaturityDay = project.getFinancingMaturityDay();
            String interestRate = project.getInterestRate();
            // A daily rate over 365 days, rounded to four places, times the day count. Example:
            // 1000 × 0.1 / 365 = 0.2740 (0.273972… rounded), × 30 = 8.22.
            money = amountBd.multiply(new BigDecimal(interestRate)).divide(new BigDecimal(365), 4, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(financingMaturityDay)).setScale(2, BigDecimal.ROUND_HALF_UP);
        }
        return money;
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
        switch (request_tag) {
            case GET_DETAIL:
                // Keeps the whole result, which the plan, record and borrower screens need, and
                // pulls out project for everything else before handing display to the handler.
                detialResult = (ImmediacyDetialResult) entity;
                project = detialResult.getProject();
                mHandler.sendEmptyMessage(GET_DETAIL);
                break;
            case USER_RESULT:
                // "1039" is the one account response code handled apart; it forces re-login. Every
                // other response goes on to the handler as account data.
                if (entity.getRespNo().equals("1039")) {
                    mHandler.sendEmptyMessage(TO_RELOGIN);
                } else {
                    Message msg = new Message();
                    msg.what = USER_RESULT;
                    msg.obj = entity;
                    mHandler.sendMessage(msg);
                }
                break;
            case RED_PACKAGE:
                Message msg = new Message();
                msg.what = RED_PACKAGE;
                msg.obj = entity;
                mHandler.sendMessage(msg);
                break;
            case ERROR:
                mHandler.sendEmptyMessage(ERROR);
                break;
        }
    }

    @Override
    public void onError(String msg) {
        mHandler.sendEmptyMessage(ERROR);
    }

    private void showDetail() {
        if (project != null) {
            tv_time.setText(project.getFinancingDesc());
            String newCorporeType = project.getNewCorporeType();
            // With an empty newCorporeType the badge is not touched at all. The "+" rate badge is
            // checked only after the three named types fail to match.
            if (!TextUtils.isEmpty(newCorporeType)) {
                if (newCorporeType.equals("newbie")) {
                    iv_status.setBackgroundDrawable(getResources().getDrawable(R.mipmap.apeng_newuser_icon));
                    iv_status.setVisibility(View.VISIBLE);
                    tv_time.setText(project.getFinancingDesc());
                } else if (newCorporeType.equals("doubleegg")) {
                    iv_status.setBackgroundDrawable(getResources().getDrawable(R.mipmap.shuangdan));
                    iv_status.setVisibility(View.VISIBLE);
                } else if (newCorporeType.equals("charity")) {
                    iv_status.setBackgroundDrawable(getResources().getDrawable(R.mipmap.gongyi));
                    iv_status.setVisibility(View.VISIBLE);
                } else if (project.getDisplayInterestRate().contains("+")) {
                    iv_status.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_raise1));
                    iv_status.setVisibility(View.VISIBLE);
                } else {
                    iv_status.setVisibility(View.INVISIBLE);
                }
            }
            tv_title.setText(project.getProjectName());
            if (!TextUtils.isEmpty(project.getMinBidAmount())) {
                double minAmount = Double.parseDouble(project.getMinBidAmount());
                // If less is left to raise than the minimum bid, the hint is left as it is. A
                // missing minimum gives the default 100 hint.
                if (Double.parseDouble(project.getInvestmentBalance()) < minAmount) {

                } else {
                    et_invest.setHint(project.getMinBidAmount() + "元起投");
                }
            } else {
                et_invest.setHint("100元起投");
            }
            String projectCategory = project.getProjectCategory();
            if (!TextUtils.isEmpty(projectCategory)) {
                // Only these four category values get a label and icon. Any other value leaves
                // tv_type and iv_type as they were.
                if (projectCategory.equals("PersonalCredit")) {
                    tv_type.setText("信易融");
                    iv_type.setBackgroundResource(R.mipmap.icon_credit);
                } else if (projectCategory.equals("CarMortgage")) {
                    tv_type.setText("车易融");
                    iv_type.setBackgroundResource(R.mipmap.icon_car);
                } else if (projectCategory.equals("HouseCredit")) {
                    tv_type.setText("房易融");
                    iv_type.setBackgroundResource(R.mipmap.icon_house);
                } else if (projectCategory.equals("Company")) {
                    tv_type.setText("企易融");
                    iv_type.setBackgroundResource(R.mipmap.icon_company);
                }
            }
            String rate = project.getDisplayInterestRate();
            // A non-empty display rate is shown as given. Otherwise the plain interest rate is
            // formatted by the list adapter's helper.
            if (!TextUtils.isEmpty(project.getDisplayInterestRate())) {
                tv_rate.setText(rate);
            } else {
                tv_rate.setText(MainProjectListAdapter.formatInterestRate(project.getInterestRate()));
            }
            // The length of the text as displayed is measured before styling, so changeTextSize
            // can place its spans up to the end of the text.
            int length = tv_rate.getText().toString().length();
            LogUtils.e("length===" + length);
            try {
                changeTextSize(length);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tv_pay.setText(project.getRepaymentCalcTypeDesc());
            // The help icon and its dialog are shown only when the repayment description matches
            // this one value. Any other description hides the icon.
            if ("等额本息".equals(project.getRepaymentCalcTypeDesc())) {
                iv_note.setVisibility(View.VISIBLE);
                iv_note.setClickable(true);
                iv_note.setFocusable(true);
                iv_note.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showEqualDialog();
                    }
                });
            } else {
                iv_note.setVisibility(View.GONE);
            }
            tv_borrow.setText("¥ " + project.getAmount());
            tv_money.setText("¥ " + MainProjectListAdapter.formatAmount(project.getInvestmentBalance()));
            String status = project.getStatus();
            // Status goes first, then initButton, so the button prompts from the account state
            // replace the ones from the project status.
            showStatus(status);
            initButton();

        }
    }

    private void showStatus(String status) {
        // A null or empty status leaves every view unchanged. A status other than the five handled
        // here only makes bt_invest visible again.
        if (!TextUtils.isEmpty(status)) {
            bt_invest.setVisibility(View.VISIBLE);
            // "ready" stores dateTimeNow − allowInvestAt on the project, negative before opening:
            // now 5000 and opening 8000 give −3000. A number that does not parse skips this, but
            // the button text and grey state are still set.
            if (status.equals("ready")) {
                try {
                    String allowInvestAt = project.getAllowInvestAt();
                    String dateTimeNow = project.getDateTimeNow();
                    long allowInvestTime = Long.parseLong(allowInvestAt);
                    long dateTime = Long.parseLong(dateTimeNow);
                    long time = (dateTime - allowInvestTime);
                    project.setCountTime(time);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                bt_invest.setText(StringHelper.formatMonthDayTime(project.getAllowInvestAt()) + "开始");
                bt_invest.setBackgroundColor(getResources().getColor(R.color.main_grey));
                layout_empty.setVisibility(View.INVISIBLE);
                rl_center.setVisibility(View.VISIBLE);
                bt_invest.setClickable(false);
            } else if (status.equals(STATUS_INPROCESS)) {
                bt_invest.setText("立即出借");
                bt_invest.setBackgroundResource(R.mipmap.bt_bottom_invest);
                layout_empty.setVisibility(View.INVISIBLE);
                rl_center.setVisibility(View.VISIBLE);
                bt_invest.setClickable(true);
                // Only the in-process status makes the button clickable again and restores
                // investListener, which initButton may have replaced earlier.
                bt_invest.setOnClickListener(investListener);
            } else if (status.equals("finish")) {
                bt_invest.setText("募集完成");
                bt_invest.setBackgroundColor(getResources().getColor(R.color.main_grey));
                layout_empty.setVisibility(View.VISIBLE);
                image_cat.setBackgroundResource(R.mipmap.iv_cat_no);
                rl_center.setVisibility(View.INVISIBLE);
                tv_state.setText("客官，满标辣，请移步其它标的");
                bt_invest.setClickable(false);
            } else if (status.equals("repayment")) {
                bt_invest.setText("还款中");
                bt_invest.setBackgroundColor(getResources().getColor(R.color.main_grey));
                layout_empty.setVisibility(View.VISIBLE);
                rl_center.setVisibility(View.INVISIBLE);
                tv_state.setText("主子，此标的正在还款，换个标的试试");
                image_cat.setBackgroundResource(R.mipmap.ic_cat_repayment);
                bt_invest.setClickable(false);
            } else if (status.equals("clear")) {
                bt_invest.setText("还款完成");
                bt_invest.setBackgroundColor(getResources().getColor(R.color.main_grey));
                layout_empty.setVisibility(View.VISIBLE);
                rl_center.setVisibility(View.INVISIBLE);
                tv_state.setText("大人，此标的已过期，新标空位等您呢");
                image_cat.setBackgroundResource(R.mipmap.ic_cat_over);
                bt_invest.setClickable(false);
            }
        }
    }

    private void findView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_type = (ImageView) findViewById(R.id.iv_type);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_status = (ImageView) findViewById(R.id.iv_status);

        rulerView = (RulerView) findViewById(R.id.rulerView);
        tv_rate = (TextView) findViewById(R.id.tv_rate);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_borrow = (TextView) findViewById(R.id.tv_borrow);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_money = (TextView) findViewById(R.id.tv_money);

        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_recharge = (TextView) findViewById(R.id.tv_recharge);
        tv_all_invest = (TextView) findViewById(R.id.tv_all_invest);
        et_invest = (EditText) findViewById(R.id.et_invest);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        bt_register = (Button) findViewById(R.id.bt_register);
        bt_login = (Button) findViewById(R.id.bt_login);
        bt_invest = (Button) findViewById(R.id.bt_invest);
        layout_empty = findViewById(R.id.layout_empty);
        tv_state = (TextView) findViewById(R.id.tv_state);
        rl_center = findViewById(R.id.rl_center);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        tv_borrower = (TextView) findViewById(R.id.tv_borrower);
        tv_plan = (TextView) findViewById(R.id.tv_plan);
        tv_reocrd = (TextView) findViewById(R.id.tv_reocrd);
        tv_earnings = (TextView) findViewById(R.id.tv_earnings);
        iv_note = (ImageView) findViewById(R.id.iv_note);
        // The status picture is looked up inside layout_empty, not in the whole layout.
        image_cat = (ImageView) layout_empty.findViewById(R.id.iv_cat_state);
        et_invest.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The typed amount is mirrored into the ruler and the earnings only while
                // rulerView.isScroll() is true. Otherwise typing changes neither.
                if (rulerView.isScroll()) {
                    String value = editable.toString().trim();
                    if (value != null && value.length() > 0) {
                        // Text starting with "." gets a warning toast and is not parsed. Text that
                        // does not parse as a number is caught and ignored.
                        if (value.startsWith(".")) {
                            Toast.makeText(ImmediacyDetailNActivity.this, "请输入正确金额", Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                Float investAmount = Float.parseFloat(value);
                                tv_earnings.setText("预期收益: ¥ " + count(investAmount));
                                if (TextUtils.isEmpty(value)) {
                                    tv_earnings.setText("预期收益: ¥ ");
                                }
                                // The ruler is capped at 50000. A typed 80000 moves it to 50000,
                                // while the earnings still use 80000.
                                if (investAmount <= 50000) {
                                    rulerView.setOnValue(Float.parseFloat(value));
                                } else {
                                    rulerView.setOnValue(50000f);
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until the account is loaded. The checks go in order: real name,
                // then account opening, then bank card, then pay password. The first one missing
                // opens the presenter's prompt with its code (1, 3, 4 or 2).
                if (userInfo != null) {
                    if (TextUtils.isEmpty(userInfo.getRealName())) {
                        detailNPresenter.showPasswordPop(tv_recharge, 1);
                    } else {
                        if (!userInfo.isOpenSumaPay()) {
                            detailNPresenter.showPasswordPop(tv_recharge, 3);
                        } else {
                            if (!userInfo.isBind()) {
                                detailNPresenter.showPasswordPop(tv_recharge, 4);
                            } else {
                                if (!userInfo.isPayPass()) {
                                    detailNPresenter.showPasswordPop(tv_recharge, 2);
                                } else {
                                    Intent intent = new Intent(ImmediacyDetailNActivity.this, RechargeNewActivity.class);
                                    intent.putExtra("money", userInfo.getUserAvaliableBalance());
                                    // A recharge that returns RESULT_OK reloads the account in
                                    // onActivityResult, so the balance shown is updated.
                                    startActivityForResult(intent, RECHANGE);
                                }
                            }
                        }
                    }
                }
            }
        });
        tv_all_invest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo != null) {
                    // An empty balance is handled as not logged in and opens login for a result. A
                    // successful login reloads the account.
                    if (TextUtils.isEmpty(userInfo.getUserAvaliableBalance())) {
                        Intent intent = new Intent(ImmediacyDetailNActivity.this, LoginNewActivity.class);
                        intent.putExtra("flag", 1);
                        startActivityForResult(intent, LOGIN);
                    } else {
                        try {
                            // Fills in the smaller of the user's balance and the project's
                            // remaining amount. Example: balance 300 and remaining 5000 fill in
                            // 300. Ruler and earnings follow.
                            if (Double.parseDouble(userInfo.getUserAvaliableBalance()) > Double.parseDouble(project.getInvestmentBalance())) {
                                et_invest.setText(project.getInvestmentBalance());
                                et_invest.setSelection(et_invest.getText().toString().length());
                                rulerView.setOnValue(Float.parseFloat(project.getInvestmentBalance()));
                                float investAmount = Float.parseFloat(project.getInvestmentBalance());
                                tv_earnings.setText("预期收益: ¥ " + count(investAmount));
                            } else {
                                et_invest.setText(userInfo.getUserAvaliableBalance());
                                et_invest.setSelection(et_invest.getText().toString().length());
                                rulerView.setOnValue(Float.parseFloat(userInfo.getUserAvaliableBalance()));
                                float investAmount = Float.parseFloat(userInfo.getUserAvaliableBalance());
                                tv_earnings.setText("预期收益: ¥ " + count(investAmount));
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        });
        bt_register.setOnClickListener(registerListener);
        bt_login.setOnClickListener(loginListener);
        bt_invest.setOnClickListener(investListener);
        tv_detail.setOnClickListener(projectDetailListener);
        tv_borrower.setOnClickListener(borrowerListener);
        tv_plan.setOnClickListener(repaymentPlanListener);
        // Both tabs share one listener, which tells them apart by view id.
        tv_reocrd.setOnClickListener(repaymentPlanListener);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("111111rrr== " + requestCode + "  resultCode== " + resultCode);
        // A recharge or a login reloads the account. A finished payment page reruns init, which
        // reloads both the project and the account.
        if (requestCode == RECHANGE && resultCode == Activity.RESULT_OK) {
            detailNPresenter.getAccountInfo(USER_RESULT);
        }
        if (requestCode == SINA_PAY && resultCode == Activity.RESULT_OK) {
            init();
        }
        if (requestCode == LOGIN && resultCode == RESULT_OK) {
            detailNPresenter.getAccountInfo(USER_RESULT);
        }
    }

    private void initButton() {
        // The real name comes from shared preferences, not from userInfo. The first check can
        // therefore pass or fail before the account has loaded.
        String realName = SharedPreferencesHelper.getString(ImmediacyDetailNActivity.this,
                SharedPreferencesHelper.Field.REALNAME, "");
        // The body runs only when logged out or when the account is loaded. A logged-in user with
        // no account yet is skipped, and the USER_RESULT handler calls this again.
        if (!AccountManager.isLogin(ImmediacyDetailNActivity.this) || userInfo != null) {
            if (!TextUtils.isEmpty(projectId)) {
                if (bt_invest == null)
                    return;
                bt_invest.setVisibility(View.VISIBLE);
                if (AccountManager.isLogin(getApplicationContext())) {
                    ll_bottom.setVisibility(View.GONE);
                    tv_recharge.setVisibility(View.VISIBLE);
                    bt_invest.setVisibility(View.VISIBLE);
                    // The setup steps are checked in the same order as the recharge prompts. Each
                    // failed step makes the invest button open that step and returns early, which
                    // also skips setting noteListener below.
                    if (TextUtils.isEmpty(realName)) {
                        bt_invest.setText("开通银行存管");
                        bt_invest.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openFirstActivity();
                            }
                        });
                        return;
                    } else {
                        // From here on userInfo is known to be non-null, because the guard above
                        // needs either a loaded account or a logged-out user.
                        if (!userInfo.isOpenSumaPay()) {
                            bt_invest.setText("开通银行存管");
                            bt_invest.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openStockActivity();
                                }
                            });
                            return;
                        } else if (!userInfo.isBind()) {
                            bt_invest.setText("绑定银行卡");
                            bt_invest.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent4 = new Intent(ImmediacyDetailNActivity.this, BandCardActivity.class);
                                    startActivity(intent4);
                                }
                            });
                            return;
                        } else if (!userInfo.isPayPass()) {
                            bt_invest.setText("设置交易密码");
                            bt_invest.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openPwdActivity();
                                }
                            });
                        }
                    }
                } else {
                    // Logged out: the invest button is hidden, the register/login bar is shown,
                    // the balance text is replaced and recharge is hidden. An empty projectId does
                    // the same.
                    bt_invest.setVisibility(View.GONE);
                    tv_balance.setText("登录后可见");
                    ll_bottom.setVisibility(View.VISIBLE);
                    tv_recharge.setVisibility(View.INVISIBLE);
                }
            } else {
                bt_invest.setVisibility(View.GONE);
                tv_balance.setText("登录后可见");
                ll_bottom.setVisibility(View.VISIBLE);
                tv_recharge.setVisibility(View.INVISIBLE);
            }
            iv_note.setOnClickListener(noteListener);


        }
    }

    private void openPwdActivity() {
        //    设置支付密码
        Intent intent = new Intent(ApengApplication.mContext, RegisterNextActivity.class);
        intent.putExtra(RegisterNextActivity.CHOOSE, 2);
        startActivity(intent);
    }

    private void openFirstActivity() {
        //    开户认证
        Intent intent = new Intent(ApengApplication.mContext, RegisterNextActivity.class);
        intent.putExtra(RegisterNextActivity.CHOOSE, 1);
        startActivity(intent);
    }

    private void openStockActivity() {
        Intent intent = new Intent(ApengApplication.mContext, RegisterNextActivity.class);
        intent.putExtra(RegisterNextActivity.CHOOSE, 3);
        startActivity(intent);
    }

    /**
     * Two steps in a row: get a temporary key for the stored user name, then send the invest
     * request with the encrypted field. Every failure path closes the loading dialog and shows the
     * network toast.
     */
    private void agreeInvest(final String doubleAmount, final String conponCode) {
        startLoadingDialog();
        String username = SharedPreferencesHelper.getString(this,
                SharedPreferencesHelper.Field.USER_NAME, null);
        RequestService.getTemporaryKey(this, username, AesKeyEntity.class, new NetRequest.RequestListener() {
            @Override
            public void onSuccess(BaseEntity resultData) {
                String paypassas = null;
                try {
                    EncryptUtil eu = null;
                    // The result is turned into JSON and back so it can be read as an AesKeyEntity
                    // whatever class the callback returned. Its access key sets up the
                    // EncryptUtil.
                    eu = EncryptUtil.getInstance("", new Gson().fromJson(new Gson().toJson(resultData), AesKeyEntity.class).getAccessKey());
                    paypassas = eu.encrypt("".getBytes());
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoadingDialog();
                    showToast(R.string.please_check_network);
                    return;
                }

                // The amount and coupon code are sent as given, together with the fixed "1"
                // argument and the encrypted field.
                RequestService.agreeInvestsNew(getApplicationContext(), projectId, "" + doubleAmount, "1", conponCode, paypassas, new NetRequest.RequestListener2() {
                    @Override
                    public void onSuccess(String resultData) {
                        LogUtils.e("resultData====" + resultData);
                        dismissLoadingDialog();
                        try {
                            JSONObject obj = new JSONObject(resultData);
                            String respCode = obj.optString("respCode");
                            String respDesc = obj.optString("data");
                            String respNo = obj.optString("respNo");
                            // On "OK", the "data" field is passed as the "web" extra to the
                            // payment web page, opened for the SINA_PAY result. respNo "1079"
                            // opens the recover-password dialog. Any other reply toasts "data". A
                            // body that does not parse is only printed.
                            if (respCode.equals("OK")) {
                                Intent intent = new Intent(ImmediacyDetailNActivity.this, SinaPayWebActivity.class);
                                intent.putExtra("title", "投标申请");
                                intent.putExtra("web", respDesc);
                                startActivityForResult(intent, SINA_PAY);
                            } else {
                                if (respNo.equals("1079")) {
                                    showRecoverPayPasswordDialog();
                                } else {
                                    showToast(respDesc);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(Exception error, String msg) {
                        dismissLoadingDialog();
                        showToast(R.string.please_check_network);
                    }
                });
            }

            @Override
            public void onFailed(Exception error, String msg) {
                dismissLoadingDialog();
                showToast(R.string.please_check_network);
            }
        });

    }

    private void showRecoverPayPasswordDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ImmediacyDetailNActivity.this);
        View vPopupWindow = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popwindows, null);
        final AlertDialog dialog = builder.create();
        // The dialog is shown before its window gets the layout and full-screen size. Setting the
        // content view on the window after show() replaces the default layout built during show.
        dialog.show();
        dialog.getWindow().setLayout(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
        dialog.getWindow().setContentView(vPopupWindow);
        Button btnOK = (Button) vPopupWindow.findViewById(R.id.popupwindow_demo01_BtnOK);

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        textbottom.setVisibility(View.GONE);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Tapping the popup's root layout, the area around its content, closes the dialog, as
        // cancel does.
        popall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void showEqualDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ImmediacyDetailNActivity.this);
        View vPopupWindow = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_dialog_equal, null);
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setLayout(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
        dialog.getWindow().setContentView(vPopupWindow);
        // Outside touches cancel this dialog. Since the custom layout fills the window, the close
        // icon and the intro link are the main ways out.
        dialog.setCanceledOnTouchOutside(true);
        ImageView iv_close = (ImageView) vPopupWindow.findViewById(R.id.iv_close);
        TextView tv_knowns = (TextView) vPopupWindow.findViewById(R.id.tv_knowns);
        tv_knowns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ImmediacyDetailNActivity.this, KnownDetailActivity.class);
                intent.putExtra("title", "等额本息介绍");
                // Opens the intro page with a path relative to whatever base KnownDetailActivity
                // uses, then closes the dialog.
                intent.putExtra("url", "app/interest");
                startActivity(intent);
                dialog.dismiss();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    private void changeTextSize(int length) {
        SpannableString textSpan = new SpannableString(tv_rate.getText().toString().trim());
        // If there is one "%", or none, i equals j. With none, i is -1, setSpan rejects the range,
        // and showDetail's catch leaves the plain text.
        final int i = tv_rate.getText().toString().indexOf("%");
        final int j = tv_rate.getText().toString().lastIndexOf("%");
        // With one "%", the number before it is large and the sign with any text after it is
        // small. At width 720 or below 1080 the sizes are 62/32 px; at 1080 or more, 92/52.
        if (i == j) {
            if (mWidth == 720) {
                textSpan.setSpan(new AbsoluteSizeSpan(62), 0, i, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                textSpan.setSpan(new AbsoluteSizeSpan(32), i, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } else if (mWidth >= 1080) {
                textSpan.setSpan(new AbsoluteSizeSpan(92), 0, i, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                textSpan.setSpan(new AbsoluteSizeSpan(52), i, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                textSpan.setSpan(new AbsoluteSizeSpan(62), 0, i, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                textSpan.setSpan(new AbsoluteSizeSpan(32), i, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        } else {
            if (mWidth == 720) {
                textSpan.setSpan(new AbsoluteSizeSpan(62), 0, i, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                textSpan.setSpan(new AbsoluteSizeSpan(32), i, i + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                textSpan.setSpan(new AbsoluteSizeSpan(42), i + 1, length - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                textSpan.setSpan(new AbsoluteSizeSpan(32), length - 1, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } else if (mWidth >= 1080) {
                textSpan.setSpan(new AbsoluteSizeSpan(92), 0, i, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                textSpan.setSpan(new AbsoluteSizeSpan(52), i, i + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                textSpan.setSpan(new AbsoluteSizeSpan(72), i + 1, length - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                textSpan.setSpan(new AbsoluteSizeSpan(52), length - 1, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                textSpan.setSpan(new AbsoluteSizeSpan(62), 0, i, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                textSpan.setSpan(new AbsoluteSizeSpan(32), i, i + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                textSpan.setSpan(new AbsoluteSizeSpan(42), i + 1, length - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                textSpan.setSpan(new AbsoluteSizeSpan(32), length - 1, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        tv_rate.setText(textSpan);
    }

    /**
     * Does nothing until the detail has loaded. FLG is 0 for the plan tab and 1 for the record
     * tab, and the whole detail result goes along.
     */
    private View.OnClickListener repaymentPlanListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (detialResult != null) {
                Intent intent = new Intent(ImmediacyDetailNActivity.this, DetailPlanListActivity.class);
                intent.putExtra(DetailPlanListActivity.PROJECT, detialResult);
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
            if (detialResult != null) {
                Intent intent = new Intent(ImmediacyDetailNActivity.this, ProjectBorrowerDetailActivity.class);
                intent.putExtra(ProjectBorrowerDetailActivity.DETAIL, detialResult);
                startActivity(intent);
            }
        }
    };

    private View.OnClickListener projectDetailListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The catch also covers a null project inside a loaded result. An empty intro link
            // shows a toast instead of opening the web page.
            if (detialResult != null) {
                try {
                    if (TextUtils.isEmpty(project.getProjectIntroductLink())) {
                        showToast("暂无介绍");
                    } else {
                        Intent intent = new Intent(ImmediacyDetailNActivity.this, WebProjectDetailActivity.class);
                        intent.putExtra("title", "项目介绍");
                        intent.putExtra("path", project.getProjectIntroductLink());
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    private View.OnClickListener noteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            showEqualDialog();
        }
    };

    private View.OnClickListener investListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Saved to the field, because the RED_PACKAGE handler later passes this amount to the
            // prize window.
            amount = et_invest.getText().toString().trim();
            if (TextUtils.isEmpty(amount)) {
                showToast("出借金额不能为空");
            } else {
                try {
                    Double.parseDouble(amount);
                } catch (NumberFormatException e) {
                    showToast("请输入出借金额");
                    return;
                }
                LogUtils.e("invest");
                // Nothing happens if the project or its minimum bid is missing. The checks run in
                // order, and only the first match acts.
                if (project != null && !TextUtils.isEmpty(project.getMinBidAmount())) {
                    Double minAmount = Double.parseDouble(project.getMinBidAmount());
                    // First branch: the amount is below the minimum or above 1000000, and the
                    // project's remaining amount is also below the minimum. The red packet request
                    // goes ahead directly. Example: minimum 100, remaining 50, amount 50.
                    if ((Double.parseDouble(amount) < minAmount || Double.parseDouble(amount) > 1000000) &&
                            Double.parseDouble(project.getInvestmentBalance()) < minAmount) {
                        detailNPresenter.getRedPackage(projectId, amount, RED_PACKAGE);
                    } else if (Double.parseDouble(amount) < minAmount) {
                        showToast("出借金额必须大于等于" + minAmount + "元");
                    } else if (Double.parseDouble(amount) > Double.parseDouble(project.getInvestmentBalance())) {
                        showToast("出借金额不能超过剩余额度，已自动为您调整");
                        et_invest.setText(project.getInvestmentBalance());
                        float investAmount = Float.parseFloat(project.getInvestmentBalance());
                        tv_earnings.setText("预期收益: ¥ " + count(investAmount));
                    } else if (userInfo == null) {
                        detailNPresenter.getAccountInfo(USER_RESULT);
                    } else if (Double.parseDouble(amount) > Double.parseDouble(userInfo.getUserAvaliableBalance())) {
                        // The shortfall is rounded half-up to two places before the recharge
                        // window opens. Example: amount 1000 and balance 300 give "700.0".
                        Double chargeAmount = Double.parseDouble(amount) - Double.parseDouble(userInfo.getUserAvaliableBalance());
                        BigDecimal bd = new BigDecimal(chargeAmount);
                        chargeAmount = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        detailNPresenter.showRechangeWindow(bt_invest, chargeAmount + "", userInfo);
                    } else {
                        detailNPresenter.getRedPackage(projectId, amount, RED_PACKAGE);
                    }
                }
            }

        }

    };


    private View.OnClickListener loginListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(ImmediacyDetailNActivity.this, LoginNewActivity.class);
            intent.putExtra("flag", 1);
            startActivityForResult(intent, LOGIN);
        }
    };

    private View.OnClickListener registerListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(ImmediacyDetailNActivity.this, RegisterBeforeActivity.class);
            startActivity(intent);
        }
    };

    @Override
    public void choose(int flag) {
        LogUtils.e("fsdjfkls== " + flag);
        Intent intent = new Intent(this, WebAgreementActivity.class);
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

        }

        startActivity(intent);
    }

    /**
     * Builds a VIEW intent for a local file shown as "application/pdf". FLAG_ACTIVITY_NEW_TASK
     * lets the intent start even from a context that is not an activity.
     */
    public Intent getPdfFileIntent(String path) {

        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(new File(path));
        intent.setDataAndType(uri, "application/pdf");
        return intent;

    }

    /**
     * Looks for the file named by getFileNameFromUrl in the download folder on external storage.
     * If it is there, the file opens at once and true is returned. A missing folder, missing file
     * or any exception returns false.
     */
    private boolean fileIsExists(String urlPath) {
        boolean opened = false;
        try {
            File sdcardDir = Environment.getExternalStorageDirectory();
            String downloadDirPath = sdcardDir.getPath() + "/sysarexDownlod";
            File downloadDir = new File(downloadDirPath);
            if (downloadDir.exists()) {
                String filePath = downloadDirPath + "/" + getFileNameFromUrl(urlPath);
                LogUtils.e("filePath===" + filePath);
                File file = new File(filePath);
                if (file.exists()) {
                    opened = true;
                    Intent intent = getPdfFileIntent(filePath);
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return opened;
    }


    /**
     * A null or blank url gives "". Otherwise the name is cut from four characters before the last
     * "/" and every "/" is removed. Example: "files/abcd/report.pdf" has its last slash at 10, cut
     * from 6, giving "abcdreport.pdf". A last slash before index 4 makes substring throw.
     */
    public String getFileNameFromUrl(String url) {
        String name = "";
        if (url == null || url.trim().isEmpty()) {
            return name;
        }
        //最后一次出现的index
        int index = url.lastIndexOf("/");
        name = url.substring(index - 4, url.length()).replace("/", "");
        return name;
    }

}
