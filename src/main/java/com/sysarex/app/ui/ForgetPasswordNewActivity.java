/*
 * Collects a phone number and an image captcha, then asks the server to send a reset code. If the
 * server accepts, it opens ForgetPasswordNextActivity with the phone number. DownloadImageRunner
 * fetches the captcha on a background thread at start-up, on each tap of the image and after a
 * refused request, and MyHandler puts the bitmap on screen. DEVICE_ID is sent with both the
 * captcha fetch and the code request, so it must be set before initData starts the first load.
 * When the next screen returns RESULT_OK, this one closes too.
 */
package com.sysarex.app.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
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
import com.sysarex.app.ui.utils.StringHelper;
import com.lidroid.xutils.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public class ForgetPasswordNewActivity extends BaseActivity {
	private ImageView iv_back;
	private EditText et_phone;
	private EditText et_auth;
	private Button bt_next;
	private ImageView iv_auth;
	private MyHandler mHandler;
	private String DEVICE_ID;
	private DownloadImageRunner runnable;
	/**
	 * Numbers each captcha load so the handler can drop results from loads that are no longer the
	 * newest.
	 */
	private final AtomicInteger loadSeq = new AtomicInteger();
	private String phoneNumber;
	private static final int NEXT = 19;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd_new);
		// A result of 0 is PackageManager.PERMISSION_GRANTED. Without the permission, or when the
		// telephony id is empty, the secure ANDROID_ID is used instead.
		if (getPackageManager().checkPermission(
				Manifest.permission.READ_PHONE_STATE, getPackageName()) == 0) {
			TelephonyManager tm = (TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE);
			DEVICE_ID = tm.getDeviceId();
		} else {
			LogUtils.e("no perission()");
		}
		if (TextUtils.isEmpty(DEVICE_ID)) {
			DEVICE_ID = Settings.Secure.getString(
					getApplicationContext().getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		findView();
		initData();
	}

	private void initData() {
		mHandler = new MyHandler();
		runnable = new DownloadImageRunner();
		// Loads the first captcha at once. The same runnable instance is reused for every reload,
		// which works because it keeps no per-run state of its own.
		new Thread(runnable).start();
		iv_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		iv_auth.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new Thread(runnable).start();
			}
		});
		bt_next.setOnClickListener(nextClickListener);
	}

	private void getAuthCode() {
		// Kept in a field because the success callback below reads it when building the intent for
		// the next screen.
		phoneNumber = et_phone.getText().toString().trim();
		String imagenum = et_auth.getText().toString().trim();
		// An invalid phone is reported before an empty captcha, and no request is sent in either
		// case.
		if (!StringHelper.isPhoneNumber(phoneNumber)) {
			showToast("请输入合格电话号码");
			return;
		} else if (TextUtils.isEmpty(imagenum)) {
			showToast("请输入图形验证码");
			return;
		} else {
			startLoadingDialog();
			RequestService.getResetAuthcode(this, phoneNumber, DEVICE_ID,
					imagenum, MobileCodeEntity.class,
					new NetRequest.RequestListener() {

						@Override
						public void onSuccess(BaseEntity resultData) {
							dismissLoadingDialog();
							MobileCodeEntity result = (MobileCodeEntity) resultData;
							if (result != null && result.isOk()) {
								Intent intent = new Intent(
										ForgetPasswordNewActivity.this,
										ForgetPasswordNextActivity.class);
								intent.putExtra("phone", phoneNumber);
								// NEXT lets onActivityResult recognise the return from this
								// screen.
								startActivityForResult(intent, NEXT);
							} else {
								if (result != null) {
									showToast(result.getRespDesc());
								}
								// A refused request is followed by a fresh captcha, so the user
								// enters a new image code before retrying.
								new Thread(runnable).start();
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

	private OnClickListener nextClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			getAuthCode();
		}
	};

	/**
	 * Loads the captcha off the main thread and reports what 1 on success or 0 on any failure; the
	 * bitmap is only shown from the handler, and only for the latest load.
	 */
	private class DownloadImageRunner implements Runnable {
		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 1;
			// The number is taken when the run starts, not when it ends. Example: loads 1 and 2
			// are running; once load 2 has begun, loadSeq is 2, so load 1's message is ignored
			// even if it finishes first.
			msg.arg1 = loadSeq.incrementAndGet();
			try {
				URL url = new URL(
						"https://api.lender-app.example/api/v2/validata/validatecode?sessionKey="
								+ DEVICE_ID);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setConnectTimeout(6 * 1000);// 设置连接超时
				conn.setDoInput(true);
				conn.setUseCaches(false);
				// getInputStream throws an IOException for HTTP error responses, which lands in
				// the failure branch below.
				InputStream is = conn.getInputStream();
				msg.obj = BitmapFactory.decodeStream(is);
				is.close();
			} catch (IOException e) {
				msg.what = 0;
				e.printStackTrace();
			} catch (Exception e) {
				msg.what = 0;
				e.printStackTrace();
			}
			mHandler.sendMessage(msg);
		}
	}

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.arg1 != loadSeq.get()) {
				return;
			}
			if (msg.what == 1) {
				iv_auth.setImageBitmap((Bitmap) msg.obj);
			} else {
				Toast.makeText(getApplicationContext(), "获取验证码失败，请点击刷新", Toast.LENGTH_SHORT)
						.show();
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ForgetPasswordNextActivity sets RESULT_OK only after a successful reset, so the whole
		// flow closes together.
		if (requestCode == NEXT && resultCode == Activity.RESULT_OK) {
			finish();
		}
	}

	private void findView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_auth = (EditText) findViewById(R.id.et_auth);
		bt_next = (Button) findViewById(R.id.bt_next);
		iv_auth = (ImageView) findViewById(R.id.iv_auth);
	}
}
