/*
 * Takes a recharge amount, checks it and sends it to the server; the respDesc of a successful
 * reply is passed to SinaPayWebActivity. The amount field is filled first from the saved acount
 * preference, then from the recharge_money extra when that is present. The preference is cleared
 * on a successful recharge and on back. Network callbacks store respDesc in a field and post a
 * message code to the handler, which closes the loading dialog and reacts to that code. The
 * auth-code button sends the same request and creates a sixty-second countdown that starts only on
 * success.
 */
package com.sysarex.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sysarex.app.R;
import com.sysarex.app.ui.entity.Bank;
import com.sysarex.app.ui.manager.AccountManager;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.utils.DeviceHelper;
import com.sysarex.app.ui.utils.SharedPreferencesHelper;
import com.sysarex.app.ui.view.BankPickerWindow;
import com.sysarex.app.ui.view.TopbarView;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值界面
 * 
 */
public class RechargeActivity extends BaseActivity {
    private String money;
    private LinearLayout layout_banks;
    private TopbarView mTopbarView;
    private EditText mBankName;
    private Button mRechargeButton;
    private EditText mAmountEdit;
    private List<Bank> mBankList;
    private Bank mCurrentBank;
    /**
     * Intent extra key for an amount that, when present and non-empty, replaces the saved value in
     * the amount field.
     */
    public static final String RECHARGE_MONEY = "recharge_money";
    private String chargeMoney;
    private EditText chongzhi_zhifupass;
    private TextView bank_can_count, mbankcard;
    private Button bangka_get_authcode;
    private EditText bangka_authcode;
    BankPickerWindow menuWindow;
    private List<String> bankinfo;
    private TimeCount time;
    private static final int REQUESTCODE = 101;
    private PopupWindow popWindow;
    /**
     * Handler message codes: CHONGOK for an OK reply, CHONGNO for any other response code, and
     * CHONGERROR for a network or JSON failure.
     */
    protected static final int CHONGERROR = 1893;
    protected static final int CHONGOK = 564;
    protected static final int CHONGNO = 1106;
    protected static final String TAG = "RechargeActivity";
    /**
     * respDesc is written by both requests and read by the handler and the auth-code button.
     * respCode, realName, idCard and banklist are set only by getRechargeinfo.
     */
    String realName, idCard, banklist, ticket, respDesc, respCode, DEVICE_ID;
    boolean isBindSafeCard = false;

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            dismissLoadingDialog();
            // Every message closes the loading dialog before the switch, whatever its code.
            switch (msg.what) {
            case CHONGOK:
                // The auth-code button's countdown starts only when its request returns OK.
                if (time != null) {
                    time.start();
                }
                // The respDesc of the OK reply is passed under the web extra, and the title extra
                // is fixed to 充值.
                Intent intent = new Intent(getApplicationContext(), SinaPayWebActivity.class);
                intent.putExtra("title", "充值");
                intent.putExtra("web", respDesc);
                startActivity(intent);
                break;
            case CHONGNO:
                showToast(respDesc);
                break;
            case CHONGERROR:
                showToast(R.string.please_check_network);
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        // The phone's id needs READ_PHONE_STATE; without it ANDROID_ID is used.
        DEVICE_ID = DeviceHelper.getDeviceId(this);
        bankinfo = new ArrayList<String>();
        Intent intent = getIntent();
        money = intent.getStringExtra("money");
        chargeMoney = intent.getStringExtra(RECHARGE_MONEY);
        initView();
        setUpView();
        checkLogin();
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so its ticks stop updating the button once the activity is being
        // destroyed.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Each restart looks up the views and binds the listeners again. The amount field is
        // reloaded from the saved preference and then from the extra, which replaces whatever was
        // typed.
        initView();
        setUpView();
        checkLogin();
    }

    private void checkLogin() {
        if (AccountManager.checkLogin(this)) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isNeedRequest) {
            isNeedRequest = false;
        }

    }

    private void initView() {
        mTopbarView = (TopbarView) this.findViewById(R.id.topbar);
        layout_banks = (LinearLayout) this.findViewById(R.id.layout_banks);// 选择已绑卡
        mBankName = (EditText) this.findViewById(R.id.textview_bank_name);
        mRechargeButton = (Button) this.findViewById(R.id.button_recharge);
        mAmountEdit = (EditText) this.findViewById(R.id.edittext_recharge_amount);
        mAmountEdit.setText(SharedPreferencesHelper.getString(getApplicationContext(), "acount", ""));
        chongzhi_zhifupass = (EditText) this.findViewById(R.id.chongzhi_zhifupass);
        bank_can_count = (TextView) this.findViewById(R.id.bank_can_count);
        mbankcard = (TextView) this.findViewById(R.id.mbankcard);

        bangka_get_authcode = (Button) this.findViewById(R.id.bangka_get_authcode);
        bangka_authcode = (EditText) this.findViewById(R.id.bangka_authcode);
        // The money extra is shown as the available balance until getRechargeinfo overwrites it.
        bank_can_count.setText(money);
        if (!TextUtils.isEmpty(chargeMoney))
            mAmountEdit.setText(chargeMoney);
    }

    private void setUpView() {
        mTopbarView.setLeftText("", true);
        mTopbarView.setCenterText("充值");
        mTopbarView.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Returns result code 105 to the caller; the saved amount is cleared after finish
                // is called.
                setResult(105);
                finish();
                SharedPreferencesHelper.setString(getApplicationContext(), "acount", "");
            }
        });

        mRechargeButton.setOnClickListener(new View.OnClickListener() {

            // 充值按钮响应
            @Override
            public void onClick(View v) {
                // 获取充值金额

                String amount = mAmountEdit.getText().toString().trim();
                // Double.valueOf throws on an empty string as well as on non-numeric text, so both
                // cases show the enter-amount toast here.
                try {
                    Double.valueOf(amount);
                } catch (NumberFormatException e) {
                    showToast("请输入充值金额");
                    return;
                }
                if (TextUtils.isEmpty(amount)) {
                    showToast("请输入充值金额");
                } else if (Double.valueOf(amount) < 10) {
                    showToast("充值金额过小");
                } else if (Double.valueOf(amount) > 1000000) {
                    showToast("充值金额过大");
                } else {
                    getchongzhiduanxin();
                }
            }
        });
        bangka_get_authcode.setOnClickListener(new View.OnClickListener() { // 发送短信

                    @Override
                    public void onClick(View v) {
                        // Compares the field respCode, which only getRechargeinfo sets;
                        // getchongzhiduanxin keeps its response code in a local variable of the
                        // same name.
                        if (!"OK".equals(respCode)) {
                            showToast(respDesc);
                        } else {
                            // A new timer is created on each tap but started only when the handler
                            // receives CHONGOK, so a failed request leaves the button clickable.
                            time = new TimeCount(60000, 1000);
                            getchongzhiduanxin();
                        }
                    }
                });
    }

    private void getchongzhiduanxin() {

        // The raw field text is sent without the trim that the recharge button applies before its
        // checks.
        String acount = mAmountEdit.getText().toString();
        startLoadingDialog();
        RequestService.getMyChongZhi(getApplicationContext(), acount, new NetRequest.RequestListener2() {

            @Override
            public void onSuccess(String resultData) {
                // An empty reply posts no message, so the loading dialog stays open.
                if (!TextUtils.isEmpty(resultData)) {
                    LogUtils.e(resultData);
                    try {
                        JSONObject obj = new JSONObject(resultData);
                        // Local variable that shadows the field; only respDesc is stored for the
                        // handler and the auth-code button.
                        String respCode = obj.optString("respCode");
                        respDesc = obj.optString("respDesc");
                        if (respCode.equals("OK")) {
                            SharedPreferencesHelper.setString(getApplicationContext(), "acount", "");
                            // The callback's thread is held for three seconds before CHONGOK is
                            // posted, so the web screen opens at least that long after the reply
                            // arrives.
                            SystemClock.sleep(3000);
                            handler.sendEmptyMessage(CHONGOK);
                        } else {
                            handler.sendEmptyMessage(CHONGNO);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(CHONGERROR);
                    }
                }
            }

            @Override
            public void onFailed(Exception error, String msg) {
                handler.sendEmptyMessage(CHONGERROR);
            }
        });
    }

    /**
     * Loads the available balance, the bound card and the bank list. On OK it fills the bank name,
     * card number and balance; otherwise it shows respDesc. It is also the only place that sets
     * the respCode the auth-code button checks.
     */
    private void getRechargeinfo() {
        startLoadingDialog();
        RequestService.getRechangeInfo(getApplicationContext(), new NetRequest.RequestListener2() {

            @Override
            public void onSuccess(String resultData) {
                LogUtils.e("resultData===" + resultData);
                dismissLoadingDialog();
                if (!TextUtils.isEmpty(resultData)) {
                    try {
                        JSONObject obj = new JSONObject(resultData);
                        String userAvaliableBalance = obj.optString("userAvaliableBalance");
                        isBindSafeCard = obj.optBoolean("isBindSafeCard");// 是否免密绑定卡
                        String bankName = obj.optString("bankName");
                        String cardId = obj.optString("cardId");
                        respCode = obj.optString("respCode");

                        respDesc = obj.optString("respDesc");
                        banklist = obj.optString("banks");
                        realName = obj.optString("realName");
                        idCard = obj.optString("idCard");
                        if (!respCode.equals("OK")) {// 获取失败
                            showToast(respDesc);
                        } else {// 获取成功 初始化界面
                            mBankName.setText(bankName);
                            mbankcard.setText(cardId);
                            bank_can_count.setText(userAvaliableBalance);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK counts as success: it shows a toast, returns
        // RESULT_OK and closes this screen.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Toast.makeText(this, "充值成功", Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        }

    }

    /**
     * Countdown for the auth-code button; both the total length and the tick interval are in
     * milliseconds.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            bangka_get_authcode.setText("重新获取");
            bangka_get_authcode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            bangka_get_authcode.setClickable(false);
            // Shows whole seconds by integer division, so 45500 ms left shows 45秒; the button
            // stays unclickable until onFinish.
            bangka_get_authcode.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
