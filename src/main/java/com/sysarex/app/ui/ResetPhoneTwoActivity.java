/*
 * Lets the user enter a phone number, the text of a captcha image and an SMS code, then submits
 * them to change or verify the account's phone number. At start a worker thread downloads the
 * captcha image for the device id and hands the bitmap to a Handler on the main thread. That
 * Handler discards replies from superseded loads by comparing a sequence number. The SMS button
 * validates the input, asks the server to send a code using the same device id and captcha text,
 * and starts a 60-second countdown on the button only after a positive reply. The reset button
 * validates again and, on an "OK" response code, returns RESULT_OK and closes.
 */
package com.sysarex.app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.sysarex.app.R;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.entity.MobileCodeEntity;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.utils.DeviceHelper;
import com.sysarex.app.ui.utils.StringHelper;
import com.sysarex.app.ui.view.TopbarView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改手机号码
 */
public class ResetPhoneTwoActivity extends BaseActivity implements OnClickListener {
    private Button button_resetpt_get_authcode;//获取验证码
    private TimeCount time;
    private EditText edittext_resetpt_authcode, edittext_resetpt_zhifupass;
    private Button button_resetpt_reset;//重置
    private TopbarView mTopbarView;

    /**
     * Shows the captcha bitmap. Tapping it runs initwebview again to fetch a fresh one.
     */
    private ImageView mWebView;
    /**
     * Counts captcha loads. Each download takes the next number, and MyHandle applies only the
     * message carrying the current number. Example: with loads 1 and 2 in flight, load 1's reply
     * arrives with arg1 1 while loadSeq is 2, so it is dropped.
     */
    private final AtomicInteger loadSeq = new AtomicInteger();
    private MyHandle mHandle;
    /**
     * Used as the captcha sessionKey and sent again with the SMS request, so both calls carry the
     * same id.
     */
    String DEVICE_ID;
    private EditText edittext_tuxingyanzheng;
    /**
     * Stores a context but launches through the outer activity's startActivity.
     */
    public class JavaScriptInterface {

        Context mContext;// 上下文

        public JavaScriptInterface(Context c) {

            mContext = c;

        }

        public void startVideo(String videoAddress) {

            // 新建隐式Intent并指明URI

            Intent it = new Intent(Intent.ACTION_VIEW);

            Uri uri = Uri.parse(videoAddress);

            it.setDataAndType(uri, "video/*");

            // 调用隐式Intent

            startActivity(it);

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fresetphonetwo);
        // Read before the first captcha load, whose URL needs it.
        DEVICE_ID = DeviceHelper.getDeviceId(this);


        initview();
        initwebview();
    }
    private void initview() {
        mTopbarView = (TopbarView) findViewById(R.id.topbar);
        // Callers pass extra userrenphone 100 to get the verify title. A missing extra reads as 0
        // and gives the change title.
        if (getIntent().getIntExtra("userrenphone", 0) == 100) {
            mTopbarView.setCenterText("认证手机号码");
        } else {
            mTopbarView.setCenterText("修改手机号码");
        }
        mTopbarView.setLeftText("", true, true);
        mTopbarView.setLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        edittext_resetpt_zhifupass = (EditText) findViewById(R.id.edittext_resetpt_zhifupass);
        edittext_resetpt_authcode = (EditText) findViewById(R.id.edittext_resetpt_authcode);
        edittext_tuxingyanzheng = (EditText) findViewById(R.id.edittext_tuxingyanzheng);
        button_resetpt_get_authcode = (Button) findViewById(R.id.button_resetpt_get_authcode);
        button_resetpt_reset = (Button) findViewById(R.id.button_resetpt_reset);
        button_resetpt_get_authcode.setOnClickListener(this);
        button_resetpt_reset.setOnClickListener(this);
    }

    /**
     * Each call, including each tap on the image, creates a new handler and starts a new thread.
     * The shared loadSeq keeps only the newest result.
     */
    private void initwebview() {
        mWebView = (ImageView) findViewById(R.id.register_browser);
        // Built on the main thread, so handleMessage runs there and can update the ImageView.
        mHandle = new MyHandle();

        Runnable runnable = new DownloadImageRunner();
        new Thread(runnable).start();
        mWebView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                initwebview();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_resetpt_get_authcode:
                // A fresh timer is created on every tap, before validation. It is started only in
                // the success callback, so a rejected request leaves the button clickable.
                time = new TimeCount(60000, 1000);
                getAuthCode();
                break;
            case R.id.button_resetpt_reset:
                resetphone();
                break;
            default:
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getAuthCode() {
        String phone = edittext_resetpt_zhifupass.getText().toString().trim();
        String imagenum = edittext_tuxingyanzheng.getText().toString().trim();
        if (TextUtils.isEmpty(imagenum)) {
            showToast("请输入图形验证码");
            return;
        }
        if (!StringHelper.isPhoneNumber(phone)) {
            showToast("电话号码不合格");
            return;
        }
        startLoadingDialog();
        // Sends the device id that keyed the captcha image, together with the typed captcha text.
        RequestService.getResetPhoneduanxin(this, phone, DEVICE_ID, imagenum, MobileCodeEntity.class, new NetRequest.RequestListener() {
            @Override
            public void onSuccess(BaseEntity resultData) {
                // The countdown starts only once the server confirms the code was sent.
                dismissLoadingDialog();
                MobileCodeEntity result = (MobileCodeEntity) resultData;
                // A null result only dismisses the dialog. A result that isn't OK shows the
                // server's description.
                if (result != null&&result.isOk()) {
                    time.start();
                    showToast("验证码已发送");
                } else if (result != null) {
                    showToast(result.getRespDesc());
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
    protected void onDestroy() {
        // Stops further ticks once the activity is being destroyed, so the timer no longer updates
        // the button.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    /**
     * Counts down on the button. Every tick disables it and shows the whole seconds left, and
     * onFinish re-enables it with a retry label.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {

            button_resetpt_get_authcode.setText("重新获取");
            button_resetpt_get_authcode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            button_resetpt_get_authcode.setClickable(false);
            // Integer division truncates, so 42700 ms left shows 42秒.
            button_resetpt_get_authcode.setText(millisUntilFinished / 1000 + "秒");
        }

    }

    /**
     * 重置手机号
     */
    private void resetphone() {
        String phone = edittext_resetpt_zhifupass.getText().toString().trim();
        String imagenum = edittext_tuxingyanzheng.getText().toString().trim();
        // Not trimmed, unlike the other fields, so spaces count as input and are sent as part of
        // the code.
        String duanxin = edittext_resetpt_authcode.getText().toString();
        // The captcha field must be filled here, although only the phone and SMS code are passed
        // to resetPhone.
        if (TextUtils.isEmpty(imagenum)) {
            showToast("请输入图形验证码");
            return;
        }
        if (!StringHelper.isPhoneNumber(phone)) {
            showToast("电话号码不合格");
            return;
        }
        if (TextUtils.isEmpty(duanxin)) {
            showToast("请输入短信验证码");
            return;
        }
        startLoadingDialog();
        RequestService.resetPhone(getApplicationContext(), phone, duanxin, new NetRequest.RequestListener2() {
            @Override
            public void onSuccess(String resultData) {
                dismissLoadingDialog();
                try {
                    JSONObject obj = new JSONObject(resultData);
                    // optString yields an empty string for a missing key, so the equals call below
                    // never sees null. A missing respCode counts as failure.
                    String respCode = obj.optString("respCode");
                    String respDesc = obj.optString("respDesc");
                    if (respCode.equals("OK")) {
                        showToast("修改成功");
                        // The caller receives RESULT_OK only on this path. Every other outcome
                        // leaves the screen open with a toast.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showToast(respDesc);
                    }
                } catch (JSONException e) {
                    // A body that isn't JSON is logged. The loading dialog is already dismissed
                    // and a toast is shown.
                    e.printStackTrace();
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

    private class MyHandle extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Stale replies from an earlier load are dropped without touching the view or showing
            // a toast.
            if (msg.arg1 != loadSeq.get()) {
                return;
            }

            // what 1 means the download path threw nothing. The bitmap travels in this message.
            if (msg.what == 1) {
                // obj is null when the body could not be decoded, because decodeStream returns
                // null then. In that case the image is cleared.
                mWebView.setImageBitmap((Bitmap) msg.obj);
            } else {
                Toast.makeText(getApplicationContext(), "获取验证码失败，请点击刷新", Toast.LENGTH_SHORT).show();
            }
        }

    }


    private class DownloadImageRunner implements Runnable {

        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 1;
            // Taking the number on the worker thread marks this load as the newest one.
            msg.arg1 = loadSeq.incrementAndGet();
            InputStream is = null;
            try {
                URL url = new URL("https://api.lendapp.example/api/v2/validata/validatecode?sessionKey=" + DEVICE_ID);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // The 6000 ms limit applies to opening the connection.
                conn.setConnectTimeout(6000);
                conn.setDoInput(true);
                conn.setUseCaches(false);
                is = conn.getInputStream();

                //将输入流解码为图片
                msg.obj = BitmapFactory.decodeStream(is);

                is.close();

            } catch (IOException e) {
                // Any failure turns the message into the error case, whose toast asks the user to
                // tap the image to retry.
                msg.what = 0;
                e.printStackTrace();
            } catch (Exception e) {
                msg.what = 0;
                e.printStackTrace();
            }
            // mHandle is read at send time, so a later initwebview may already have replaced it.
            // Both handlers check the same loadSeq.
            mHandle.sendMessage(msg);

        }

    }

}
