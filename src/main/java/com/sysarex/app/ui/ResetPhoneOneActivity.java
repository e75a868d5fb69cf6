/*
 * Runs the first step of changing the account's phone number: it shows the current number, loads
 * an image captcha, requests an SMS code using the typed captcha, and submits that SMS code before
 * opening ResetPhoneTwoActivity. Captcha images are downloaded on a background thread and posted
 * to MyHandle, which uses the shared loadSeq counter to display only the result of the most
 * recently started download. TimeCount locks the request button for sixty seconds after the server
 * confirms a code was sent, and onDestroy cancels it. Any screen started from here that returns
 * RESULT_OK also closes this one.
 */
package com.sysarex.app.ui;

import android.app.Activity;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sysarex.app.R;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.entity.MobileCodeEntity;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.utils.DeviceHelper;
import com.sysarex.app.ui.view.TopbarView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPhoneOneActivity extends BaseActivity implements View.OnClickListener {
	private TopbarView mTopbarView;
	private TextView text_resetphone_phone, otherreset;
	private Button button_resetphone_get_authcode, button_resetphone_reset;
	private EditText edittext_resetphone_authcode, edittext_tuxingyanzheng;
	private ImageView mWebView;
	private MyHandle mHandle;
	/**
	 * Numbers captcha downloads; each run takes the next value, so MyHandle can drop the result of
	 * a download that a later tap or a rejected SMS request has already replaced.
	 */
	private final AtomicInteger loadSeq = new AtomicInteger();
	String phone;
	boolean isrenzheng = false;
	String DEVICE_ID;
	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resetphone);
		// Used as the captcha session key in DownloadImageRunner and sent alongside the typed
		// captcha when an SMS code is requested.
		DEVICE_ID = DeviceHelper.getDeviceId(this);
		phone = getIntent().getStringExtra("userphone");
		// A missing extra reads as false, which keeps the alternative route in onClick blocked.
		isrenzheng = getIntent().getBooleanExtra("isrenzheng", false);
		initview();
		initwebview();
	}

	private void initview() {
		mTopbarView = (TopbarView) findViewById(R.id.topbar);
		mTopbarView.setCenterText("修改手机号码");
		mTopbarView.setLeftText("", true, true);
		mTopbarView.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		text_resetphone_phone = (TextView) findViewById(R.id.text_resetphone_phone);
		text_resetphone_phone.setText(phone);
		otherreset = (TextView) findViewById(R.id.otherreset);
		edittext_resetphone_authcode = (EditText) findViewById(R.id.edittext_resetphone_authcode);
		edittext_tuxingyanzheng = (EditText) findViewById(R.id.edittext_tuxingyanzheng);
		button_resetphone_get_authcode = (Button) findViewById(R.id.button_resetphone_get_authcode);
		button_resetphone_reset = (Button) findViewById(R.id.button_resetphone_reset);

		button_resetphone_get_authcode.setOnClickListener(this);
		button_resetphone_reset.setOnClickListener(this);
		otherreset.setOnClickListener(this);
	}

	/**
	 * 图形验证码
	 */
	private void initwebview() {
		mWebView = (ImageView) findViewById(R.id.register_browser);
		// Every refresh replaces the handler; a running thread posts to whatever mHandle holds
		// when it finishes, and the loadSeq check discards its stale result.
		mHandle = new MyHandle();
		DownloadImageRunner runnable = new DownloadImageRunner();
		new Thread(runnable).start();

		// Tapping the image reruns this method, starting a fresh download and installing the same
		// listener again.
		mWebView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initwebview();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_resetphone_get_authcode:
			// A new 60000 ms timer with 1000 ms ticks is built on each tap, but it is only started
			// in onSuccess once the server confirms the code was sent.
			time = new TimeCount(60000, 1000);
			getAuthCode();// 获取验证码
			break;
		case R.id.button_resetphone_reset:
			// 提交验证码
			unbindphone();
			break;
		case R.id.otherreset:
			if (isrenzheng) {
				Intent intent = new Intent(getApplicationContext(),
						ResetPhoneOtherActivity.class);
				this.startActivityForResult(intent, 120);
			} else {
				showToast("请先进行实名认证");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取验证码
	 */
	private void getAuthCode() {
		String imagenum = edittext_tuxingyanzheng.getText().toString().trim();
		// An empty captcha stops here, before any loading dialog or request.
		if (TextUtils.isEmpty(imagenum)) {
			showToast("请输入图形验证码");
			return;
		} else {
			startLoadingDialog();
			RequestService.getUnbindPhone(this, DEVICE_ID, imagenum,
					MobileCodeEntity.class,
					new NetRequest.RequestListener() {
						@Override
						public void onSuccess(BaseEntity resultData) {
							// The countdown starts only once the server confirms the code was
							// sent.
							dismissLoadingDialog();
							MobileCodeEntity result = (MobileCodeEntity) resultData;
							if (result != null && result.isOk() == true) {
								time.start();
								showToast("验证码已发送");
							} else {
								if (result != null) {
									showToast(result.getRespDesc());
								}
								// After a rejection a new captcha is loaded, so the user types the
								// next attempt against a fresh image.
								initwebview();
							}
						}

						@Override
						public void onFailed(Exception error, String msg) {
							dismissLoadingDialog();
							showToast(R.string.please_check_network);
						}
					});
		}
	}

	@Override
	protected void onDestroy() {
		// time stays null until the request button is first tapped, hence the check.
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
			button_resetphone_get_authcode.setText("重新获取");
			// Only the end of the countdown makes the button usable again.
			button_resetphone_get_authcode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick shows the whole seconds left, e.g. 42500 ms / 1000 gives 42秒, and keeps
			// the button locked.
			button_resetphone_get_authcode.setClickable(false);
			button_resetphone_get_authcode.setText(millisUntilFinished / 1000
					+ "秒");
		}
	}

	/**
	 * 提交网络接口
	 */
	private void unbindphone() {
		// Both fields must be filled, captcha first, although only the SMS code is sent to the
		// server.
		String yanzhengma = edittext_resetphone_authcode.getText().toString()
				.trim();
		String imagenum = edittext_tuxingyanzheng.getText().toString().trim();
		if (TextUtils.isEmpty(imagenum)) {
			showToast("请输入图形验证码");
			return;
		}
		if (TextUtils.isEmpty(yanzhengma)) {
			showToast("短信验证码不能为空");
			return;
		}
		startLoadingDialog();
		RequestService.unBindphone(getApplicationContext(), yanzhengma,
				new NetRequest.RequestListener2() {
					@Override
					public void onSuccess(String resultData) {
						dismissLoadingDialog();
						String respCode = "";
						JSONObject obj;
						try {
							obj = new JSONObject(resultData);
							respCode = obj.optString("respCode");
							String respDesc;
							respDesc = obj.optString("respDesc");
							// Only a respCode of exactly OK advances; request code 110 lets
							// onActivityResult close this screen once ResetPhoneTwoActivity
							// returns RESULT_OK.
							if (respCode.equals("OK")) {
								Intent intent = new Intent(
										getApplicationContext(),
										ResetPhoneTwoActivity.class);
								intent.putExtra("userrenphone", 150);
								startActivityForResult(intent, 110);
							} else {
								showToast(respDesc);
							}
						} catch (JSONException e) {
							// A malformed response is only logged; the dialog has already been
							// dismissed, so the screen simply stays as it is.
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

	// 图形验证码
	private class DownloadImageRunner implements Runnable {
		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 1;
			// The sequence number is taken when the thread starts running, so a later refresh
			// always carries a higher number.
			msg.arg1 = loadSeq.incrementAndGet();
			try {
				URL url = new URL("https://api.lender.example/api/v2/validata/validatecode?sessionKey="
						+ DEVICE_ID);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();// 获取连接
				conn.setConnectTimeout(6000);// 设置超时时间
				conn.setDoInput(true);
				conn.setUseCaches(false);
				InputStream is = conn.getInputStream();// 获得图片的数据流
				// The bitmap travels in the message below, so sendMessage must stay after this
				// assignment.
				msg.obj = BitmapFactory.decodeStream(is);
				is.close();
			} catch (IOException e) {
				// On failure msg.obj stays unset and the message is still sent, letting the
				// handler show the retry toast.
				msg.what = 0;
				e.printStackTrace();
			} catch (Exception e) {
				msg.what = 0;
				e.printStackTrace();
			}
			mHandle.sendMessage(msg);// 利用Handler更新UI
		}
	}

	/**
	 * 更新UI使用handler
	 */
	private class MyHandle extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Results from a download that is no longer the latest are ignored, so an older image
			// cannot replace a newer one.
			if (msg.arg1 != loadSeq.get()) {
				return;
			}
			if (msg.what == 1) {
				mWebView.setImageBitmap((Bitmap) msg.obj);
			} else {
				Toast.makeText(getApplicationContext(), "获取验证码失败，请点击刷新", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	// 页面传来的数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so RESULT_OK from either ResetPhoneTwoActivity or
		// ResetPhoneOtherActivity ends this screen.
		if (resultCode == Activity.RESULT_OK) {
			finish();
		}
	}

	public class JavaScriptInterface {
		Context mContext;

		public JavaScriptInterface(Context c) {
			mContext = c;
		}

		public void startVideo(String videoAddress) {
			Intent it = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(videoAddress);
			it.setDataAndType(uri, "video/*");
			startActivity(it);
		}

	}
}
