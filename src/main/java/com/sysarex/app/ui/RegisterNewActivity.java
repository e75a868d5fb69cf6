/*
 * Runs the sign-up screen: it collects phone, image code, SMS code, password and an optional
 * recommendation code, then registers the account. onCreate picks a device id, binds views and
 * starts the first image-code download. Tapping tv_again checks the phone and image text, requests
 * an SMS code and, once it is sent, starts a sixty-second countdown. Register checks the inputs,
 * reads the channel from manifest metadata, fetches a temporary key, encrypts the password and
 * posts the registration. The reply reaches handler on the main thread, which saves the account
 * and opens the next step; a RESULT_OK from that step closes this screen too.
 */
package com.sysarex.app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sysarex.app.R;
import com.sysarex.app.ui.entity.AesKeyEntity;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.entity.LoginResponse;
import com.sysarex.app.ui.entity.MobileCodeEntity;
import com.sysarex.app.ui.manager.AccountManager;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.utils.SharedPreferencesHelper;
import com.sysarex.app.ui.utils.StringHelper;
import com.sysarex.app.ui.xieyi.XieYiActivity;
import com.sysarex.app.util.EncryptUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public class RegisterNewActivity extends BaseActivity {
    /**
     * Message code posted to handler when the registration call returns a body; ERROR marks a
     * failed call, and OPEN_ACCOUNT is only the request code for the next-step screen, never a
     * message code.
     */
    private static final int REGISTER = 547;
    private ImageView iv_close;
    private ImageView iv_msg;
    private ImageView iv_pwd;
    private ImageView iv_phone;
    private ImageView iv_auth;
    private EditText et_phone;
    private ImageView iv_code;
    private EditText et_auth;
    private EditText et_msg;
    private TextView tv_again;
    private EditText et_pwd;
    private ImageView iv_eye;
    private ImageView iv_recommendation_code;
    private EditText et_recommendation;
    private ImageView iv_open;
    private TextView tv_protocol;
    private Button bt_register;
    private TextView tv_login;
    private TextView tv_invitation;
    /**
     * Built anew by each tap on tv_again and null until the first tap, which is why onDestroy
     * checks it before cancelling.
     */
    private TimeCount time;
    private static final int ERROR = 0x321;
    private static final int OPEN_ACCOUNT = 0x292;
    /**
     * Set once in onCreate and reused as the sessionKey of the image-code URL, in the SMS-code
     * request and in the registration request.
     */
    private String DEVICE_ID;
    /**
     * Raw registration response body, written in the network callback just before REGISTER is
     * posted and parsed by handler when that message arrives.
     */
    private String jsonRegister;
    private View view_bottom;
    /**
     * Filled from manifest metadata on each register tap; it keeps its earlier value, null the
     * first time, if the package lookup throws.
     */
    private String channel;
    private TextView tv_invest_agreement;
    private TextView tv_invest_pager;
    private DownloadImageRunner runnable;
    /**
     * Counts image-code loads; each load tags its message with its own count, and MyHandler drops
     * any message whose tag is no longer the latest count.
     */
    private final AtomicInteger loadSeq = new AtomicInteger();
    private MyHandler mHandler;

    /**
     * Built while the activity is constructed on the main thread, so this no-argument Handler uses
     * the main looper; network callbacks post here so that dialogs, toasts and the next screen are
     * handled on that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REGISTER:
                    dismissLoadingDialog();

                    try {
                        // The loading dialog is already dismissed above, so a malformed or empty
                        // response logs a stack trace and shows a toast.
                        LoginResponse result = new Gson().fromJson(jsonRegister, LoginResponse.class);
                        // On success the mobile number, an empty gesture password, the account and
                        // the recommend code are stored before the next step opens, so that screen
                        // can read them.
                        if (result != null && result.isOk()) {
                            SharedPreferencesHelper.setString(RegisterNewActivity.this, SharedPreferencesHelper.Field.MOBLE, result.getMobile());
                            AccountManager.setGesturePassword(RegisterNewActivity.this, "");
                            AccountManager.saveAccount(RegisterNewActivity.this, result);
                            SharedPreferencesHelper.setString(RegisterNewActivity.this, SharedPreferencesHelper.Field.RECOMMENDCODE, result.getRecommendCode());
                            Intent intent = new Intent(getApplicationContext(), RegisterNextActivity.class);
                            intent.putExtra(RegisterNextActivity.CHOOSE, 0);
                            // Opened for a result so that onActivityResult can close this screen
                            // when the next step reports RESULT_OK.
                            startActivityForResult(intent, OPEN_ACCOUNT);
                        } else {
                            // A non-OK reply shows the server's description; a null result, which
                            // Gson gives for an empty body, shows the network message instead. Any
                            // exception while showing it is printed and swallowed.
                            try {
                                if (result != null) {
                                    showToast(result.getRespDesc());
                                } else {
                                    showToast(R.string.please_check_network);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        showToast(R.string.please_check_network);
                    }
                    break;
                case ERROR:
                    dismissLoadingDialog();
                    showToast(R.string.please_check_network);
                    break;
            }
        }
    };


    private View.OnClickListener investPagerListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent inte = new Intent(RegisterNewActivity.this, XieYiActivity.class);
            startActivity(inte);
        }
    };
    private View.OnClickListener protocolListener = new View.OnClickListener() {
        public void onClick(View v) {
            Intent i = new Intent(getApplicationContext(), AServiceActivity.class);
            startActivity(i);
        }
    };

    private View.OnClickListener investAgreement = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent i = new Intent(getApplicationContext(), MyServiceActivity.class);
            startActivity(i);
        }
    };
    /**
     * Toggles the recommendation row. When collapsing, the icon, field and underline become
     * invisible and tv_invitation ends up visible; when expanding they show and tv_invitation ends
     * up invisible.
     */
    private View.OnClickListener openListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.isSelected()) {
                view.setSelected(false);
                iv_recommendation_code.setVisibility(View.INVISIBLE);
                et_recommendation.setVisibility(View.INVISIBLE);
                tv_invitation.setVisibility(View.INVISIBLE);
                view_bottom.setVisibility(View.INVISIBLE);
                tv_invitation.setVisibility(View.VISIBLE);
            } else {
                view.setSelected(true);
                iv_recommendation_code.setVisibility(View.VISIBLE);
                et_recommendation.setVisibility(View.VISIBLE);
                tv_invitation.setVisibility(View.VISIBLE);
                view_bottom.setVisibility(View.VISIBLE);
                tv_invitation.setVisibility(View.INVISIBLE);
            }
        }
    };

    private View.OnClickListener registerListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            register();
        }
    };
    private View.OnClickListener authListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Reuses the same runnable on a fresh thread; each run takes a new loadSeq number, so
            // repeated taps show only the newest image.
            new Thread(runnable).start();// 开启线程下载图片
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_new);
        // Without READ_PHONE_STATE, or when the phone gives no id, ANDROID_ID is used instead.
        if (getPackageManager().checkPermission("android.permission.READ_PHONE_STATE", getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            DEVICE_ID = tm.getDeviceId();
        } else {
            LogUtils.e("no perission()");
        }
        if (TextUtils.isEmpty(DEVICE_ID)) {
            DEVICE_ID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // findView must come first, because initData attaches listeners to the views it fills.
        findView();
        initData();
    }

    private void initData() {
        // Created before the first download thread starts, because DownloadImageRunner posts its
        // result to mHandler.
        mHandler = new MyHandler();
        runnable = new DownloadImageRunner();
        // Loads the first image code as the screen opens; later loads come from taps on iv_auth.
        new Thread(runnable).start();
        tv_again.setOnClickListener(againListener);
        iv_eye.setOnClickListener(eyeListener);
        iv_auth.setOnClickListener(authListener);
        iv_open.setOnClickListener(openListener);
        tv_login.setOnClickListener(loginListener);
        bt_register.setOnClickListener(registerListener);
        // Every field below follows one pattern: gaining focus selects only its own icon and
        // clears the other four, and losing focus clears its own icon.
        et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    iv_pwd.setSelected(false);
                    iv_msg.setSelected(false);
                    iv_code.setSelected(false);
                    iv_recommendation_code.setSelected(false);
                    iv_phone.setSelected(true);
                } else {
                    iv_phone.setSelected(false);
                }
            }
        });
        et_auth.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    iv_pwd.setSelected(false);
                    iv_msg.setSelected(false);
                    iv_code.setSelected(true);
                    iv_recommendation_code.setSelected(false);
                    iv_phone.setSelected(false);
                } else {
                    iv_code.setSelected(false);
                }
            }
        });
        et_msg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    iv_pwd.setSelected(false);
                    iv_msg.setSelected(true);
                    iv_code.setSelected(false);
                    iv_recommendation_code.setSelected(false);
                    iv_phone.setSelected(false);
                } else {
                    iv_msg.setSelected(false);
                }
            }
        });
        et_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    iv_pwd.setSelected(true);
                    iv_msg.setSelected(false);
                    iv_code.setSelected(false);
                    iv_recommendation_code.setSelected(false);
                    iv_phone.setSelected(false);
                } else {
                    iv_pwd.setSelected(false);
                }
            }
        });
        et_recommendation.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    iv_pwd.setSelected(false);
                    iv_msg.setSelected(false);
                    iv_code.setSelected(false);
                    iv_recommendation_code.setSelected(true);
                    iv_phone.setSelected(false);
                } else {
                    iv_recommendation_code.setSelected(false);
                }
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_protocol.setOnClickListener(protocolListener);
        tv_invest_agreement.setOnClickListener(investAgreement);
        tv_invest_pager.setOnClickListener(investPagerListener);
    }

    private void findView() {
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_msg = (ImageView) findViewById(R.id.iv_msg);
        iv_pwd = (ImageView) findViewById(R.id.iv_pwd);
        iv_phone = (ImageView) findViewById(R.id.iv_phone);

        iv_auth = (ImageView) findViewById(R.id.iv_auth);
        et_phone = (EditText) findViewById(R.id.et_phone);
        iv_code = (ImageView) findViewById(R.id.iv_code);
        et_auth = (EditText) findViewById(R.id.et_auth);
        et_msg = (EditText) findViewById(R.id.et_msg);
        tv_again = (TextView) findViewById(R.id.tv_again);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        iv_eye = (ImageView) findViewById(R.id.iv_eye);
        iv_recommendation_code = (ImageView) findViewById(R.id.iv_recommendation_code);
        et_recommendation = (EditText) findViewById(R.id.et_recommendation);
        iv_open = (ImageView) findViewById(R.id.iv_open);
        tv_protocol = (TextView) findViewById(R.id.tv_protocol);
        bt_register = (Button) findViewById(R.id.bt_register);
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_invitation = (TextView) findViewById(R.id.tv_invitation);
        view_bottom = findViewById(R.id.view_bottom);
        tv_invest_agreement = (TextView) findViewById(R.id.tv_invest_agreement);
        tv_invest_pager = (TextView) findViewById(R.id.tv_invest_pager);
    }

    private void register() {
        // Checks run in this order, password, phone, then SMS code, and the first failure shows a
        // toast and returns before any network call or dialog.
        String password = et_pwd.getText().toString().trim();
        if (!StringHelper.isPassword(password)) {
            showToast("密码只能为 6 - 32 位数字，字母及常用符号");
            return;
        }
        final String phone = et_phone.getText().toString().trim();
        if (!StringHelper.isPhoneNumber(phone)) {
            showToast("手机号码不合格");
            return;
        }
        String authCode = et_msg.getText().toString().trim();
        if (TextUtils.isEmpty(authCode)) {
            showToast("请输入短信验证码");
            return;
        }
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            // Concatenating with an empty string turns the metadata value into text, so a missing
            // UMENG_CHANNEL key gives the text "null".
            channel = appInfo.metaData.get("UMENG_CHANNEL") + "";
            LogUtils.e("channel==" + channel);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        // The dialog stays open across both requests; every path below closes it: the key failure,
        // the encryption failure, or handler for REGISTER and ERROR.
        startLoadingDialog();
        RequestService.getTemporaryKey(this, phone, AesKeyEntity.class, new NetRequest.RequestListener() {
            @Override
            public void onSuccess(BaseEntity resultData) {
                // Round-trips through Gson to turn the returned BaseEntity into an AesKeyEntity,
                // whatever its runtime class is.
                AesKeyEntity result = new Gson().fromJson(new Gson().toJson(resultData), AesKeyEntity.class);
                String encryptString = null;
                // The key is built from the password text and the server's accessKey. Both views
                // are read again here, so edits made while the key request is pending are what get
                // sent. If encryption throws, the loading dialog is closed and nothing is sent.
                try {
                    EncryptUtil eu = EncryptUtil.getInstance(et_pwd.getText().toString().trim(), result.getAccessKey());
                    encryptString = eu.encrypt(et_pwd.getText().toString().trim().getBytes());
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoadingDialog();
                    showToast(R.string.please_check_network);
                    return;
                }
                Log.i("surf_channel" , channel);
                // The phone, SMS code and recommendation code are read again at this moment; an
                // empty recommendation code is sent as an empty string, since nothing checks it.
                RequestService.registerNew(RegisterNewActivity.this, encryptString, et_phone.getText().toString().trim(),
                        et_msg.getText().toString().trim(), et_recommendation.getText().toString().trim(), channel, DEVICE_ID, new NetRequest.RequestListener2() {
                    @Override
                    public void onSuccess(String resultData) {
                        // The body is stored before the message is posted, so handler always finds
                        // it when REGISTER is handled.
                        jsonRegister = resultData;
                        handler.sendEmptyMessage(REGISTER);
                    }

                    @Override
                    public void onFailed(Exception error, String msg) {
                        handler.sendEmptyMessage(ERROR);
                    }
                });
            }

            @Override
            public void onFailed(Exception error, String msg) {
                // A key-request failure shows the listener's own message rather than the generic
                // network text used elsewhere.
                dismissLoadingDialog();
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the next step's success back to whoever opened this screen; any other result
        // leaves this screen open for another try.
        if (requestCode == OPEN_ACCOUNT && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            RegisterNewActivity.this.finish();
        }
    }

    private void getAuthCode() {
        // The phone is checked before the image text, so an invalid phone with an empty image
        // field shows only the phone message.
        String phoneNumber = et_phone.getText().toString().trim();
        String imagenum = et_auth.getText().toString().trim();
        if (!StringHelper.isPhoneNumber(phoneNumber)) {
            showToast("请输入合格电话号码");
            return;
        }
        if (TextUtils.isEmpty(imagenum)) {
            showToast("请输入图形验证码");
            return;
        }
        startLoadingDialog();
        // Sends the same DEVICE_ID that was used as sessionKey when the image code was downloaded.
        RequestService.getAuthcode(RegisterNewActivity.this, phoneNumber, DEVICE_ID, imagenum, MobileCodeEntity.class, new NetRequest.RequestListener() {
            @Override
            public void onSuccess(BaseEntity resultData) {
                dismissLoadingDialog();
                // Cast directly, unlike the Gson round trip used for the key response in register.
                MobileCodeEntity result = (MobileCodeEntity) resultData;
                if (result != null && result.isOk()) {
                    // The countdown starts only after the server confirms sending; time was
                    // created by againListener just before this request.
                    time.start();
                    showToast("验证码已发送");
                } else if (result != null) {
                    showToast(result.getRespDesc());
                } else {
                    showToast(R.string.please_check_network);
                }
            }

            @Override
            public void onFailed(Exception error, String msg) {
                dismissLoadingDialog();
                showToast(R.string.please_check_network);
            }
        });
    }


    private View.OnClickListener loginListener = new View.OnClickListener() {
        public void onClick(View v) {

            Intent intent = new Intent(RegisterNewActivity.this, LoginNewActivity.class);
            startActivity(intent);

        }
    };
    private View.OnClickListener eyeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Showing the password switches the input type to visible text, and hiding it restores
            // the password transformation; the selected state of iv_eye records which mode is
            // current.
            if (iv_eye.isSelected()) {
                iv_eye.setSelected(false);
                et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                iv_eye.setSelected(true);
                et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
            // Puts the cursor back at the end of the text after the mode change, so further typing
            // goes after the existing characters.
            int selectionStart = et_pwd.getText().length();
            LogUtils.e("selectionStart===" + selectionStart);
            et_pwd.setSelection(selectionStart);
        }
    };
    private View.OnClickListener againListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Sixty seconds with one-second ticks; a new timer is built on each tap, but it runs
            // only if the SMS request succeeds.
            time = new TimeCount(60000, 1000);
            getAuthCode();
        }
    };

    @Override
    protected void onDestroy() {
        // Stops the countdown so that no ticks reach tv_again after the screen is destroyed.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the retry label and makes tv_again tappable again once the sixty seconds
            // are over.
            tv_again.setText("重新获取");
            tv_again.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Keeps the button disabled while counting; the seconds come from integer division, so
            // 42500 ms left shows "42秒".
            tv_again.setClickable(false);
            tv_again.setText(millisUntilFinished / 1000 + "秒");
        }
    }


    /**
     * 从服务器读取图片;刷新图片
     *
     */
    private class DownloadImageRunner implements Runnable {

        @Override
        public void run() {
            Message msg = new Message();
            // Numbers this load before the network call, so a load started later always has a
            // higher number than one started earlier.
            msg.arg1 = loadSeq.incrementAndGet();
            try {

                // DEVICE_ID is the session key here, so the image text typed by the user is
                // checked against the same key in getAuthCode.
                URL url = new URL("https://api.app.example/api/v2/validata/validatecode?sessionKey=" + DEVICE_ID);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // A server that cannot be reached within 6000 ms throws, and what stays 0, which
                // leads to the failure toast.
                conn.setConnectTimeout(6000);
                conn.setDoInput(true);
                conn.setUseCaches(false);
                InputStream is = conn.getInputStream();
                // The bitmap travels in the message, and only the latest load is shown. If
                // decoding fails, decodeStream returns null while what is still 1, so the image
                // view is cleared.
                msg.obj = BitmapFactory.decodeStream(is);
                is.close();
                // what is set to 1 only after decoding and closing succeed; an exception in any
                // earlier step leaves it at 0.
                msg.what = 1;
            } catch (IOException e) {
                msg.what = 0;
                e.printStackTrace();
            } catch (Exception e) {
                msg.what = 0;
                e.printStackTrace();
            }
            // Posted on success and on failure alike, so every load reports its outcome to the
            // main thread.
            mHandler.sendMessage(msg);// 将消息发送到主线程的消息队列
        }


    }

    /**
     * 更新UI
     *
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops stale results: if loads 1 and 2 overlap and load 1 finishes last, its arg1 of
            // 1 is not the current 2, so it is ignored.
            if (msg.arg1 != loadSeq.get()) {
                return;
            }
            if (msg.what == 1) {
                iv_auth.setImageBitmap((Bitmap) msg.obj);// 刷新图片
            } else {
                // Shown only for the latest load, so an older failure never replaces a newer
                // image.
                Toast.makeText(getApplicationContext(), "获取验证码失败，请点击刷新", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
