/*
 * Runs the login screen: it picks a device identifier, loads a captcha image on a worker thread,
 * and on submit fetches a temporary key for the phone number, encrypts the password with it, then
 * sends the login request with the captcha and device identifier. The network callbacks touch no
 * views; they post to handler with what 0 (response text in jsonData) or 1 (failure), and the
 * captcha thread posts to mHandler. A successful login stores the account, broadcasts
 * "action_login", then either opens gesture-password setup or finishes, possibly starting
 * HomeActivity.
 */
package com.sysarex.app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sysarex.app.R;
import com.sysarex.app.ui.entity.AesKeyEntity;
import com.sysarex.app.ui.entity.LoginResponse;
import com.sysarex.app.ui.manager.AccountManager;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.utils.SharedPreferencesHelper;
import com.sysarex.app.util.EncryptUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 登录页面
 */
public class LoginNewActivity extends BaseActivity {
	private ImageView iv_close;
	private ImageView iv_phone;
	private ImageView iv_pwd;
	private EditText et_phone;
	private EditText et_pwd;
	private TextView tv_forget;
	private Button bt_login;
	private TextView tv_register;
	private ImageView iv_eye;

	/**
	 * Raw login response text, written by the login callback just before message 0 is posted and
	 * parsed when handler processes that message.
	 */
	private String jsonData;
	private String phone;
	private String pwd;
	private String auth;
	/**
	 * Request code for the registration flow, matched in onActivityResult together with RESULT_OK.
	 */
	private static final int REGISTER_BEFORE = 19;
	private boolean isCheckLogin;
	/**
	 * Request code for gesture-password setup after a login with no stored gesture password.
	 */
	private static final int REQUEST_FIRST = 57;
	/**
	 * Read from the "flag" extra, default 0; only when it is 0 does a login with an existing
	 * gesture password open HomeActivity before finishing.
	 */
	private int flag = 0;
	/**
	 * Sent as the device identifier in the login request and as the sessionKey of the captcha
	 * download, so both requests carry the same value.
	 */
	private String DEVICE_ID;

	private Handler mHandler;
	private ImageView iv_code;
	private EditText et_auth;
	private ImageView iv_auth;
	private DownloadImageRunner runnable;
	/**
	 * Counts captcha downloads; each run takes the next value and MyHandler shows only the result
	 * carrying the latest one. Example: two quick refreshes take 1 and 2; if the first finishes
	 * last, its arg1 of 1 differs from the current 2, so it is dropped.
	 */
	private final AtomicInteger loadSeq = new AtomicInteger();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_new);

		Context context = getApplicationContext();

		// 检查是否获取权限
		PackageManager pm = context.getPackageManager();
		// Without this permission the telephony id is not read and the secure-settings id is used
		// instead.
		boolean permission = (pm.checkPermission(
				"android.permission.READ_PHONE_STATE",
				context.getPackageName()) == PackageManager.PERMISSION_GRANTED);

		if (permission) {

			TelephonyManager tm = (TelephonyManager) this
					.getSystemService(TELEPHONY_SERVICE);

			DEVICE_ID = tm.getDeviceId();
		} else {
			LogUtils.e("no perission()");
		}

		// Also covers a granted permission where getDeviceId returned null or an empty string.
		if (TextUtils.isEmpty(DEVICE_ID)) {

			DEVICE_ID = Settings.Secure.getString(
					getApplicationContext().getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}

		// Must exist before initData, which at once starts the captcha thread that posts here;
		// DEVICE_ID must also be set first because the download URL includes it.
		mHandler = new MyHandler();
		findView();
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void findView() {
		iv_close = (ImageView) findViewById(R.id.iv_close);
		iv_phone = (ImageView) findViewById(R.id.iv_phone);
		iv_pwd = (ImageView) findViewById(R.id.iv_pwd);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		tv_forget = (TextView) findViewById(R.id.tv_forget);
		bt_login = (Button) findViewById(R.id.bt_login);
		tv_register = (TextView) findViewById(R.id.tv_register);
		iv_eye = (ImageView) findViewById(R.id.iv_eye);
		iv_code = (ImageView) findViewById(R.id.iv_code);
		et_auth = (EditText) findViewById(R.id.et_auth);
		iv_auth = (ImageView) findViewById(R.id.iv_auth);

		iv_close.setOnClickListener(closeListener);
		tv_forget.setOnClickListener(forgetListener);
		bt_login.setOnClickListener(loginListener);
		tv_register.setOnClickListener(registerListener);
	}

	/**
	 * Runs on the main thread, where the Activity is constructed; what 0 means a response is in
	 * jsonData, what 1 means the request failed or returned nothing. MyHandler uses the opposite
	 * meaning, 1 for success.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 0:
				try {

					dismissLoadingDialog();
					LoginResponse result = new Gson().fromJson(jsonData,
							LoginResponse.class);
					// A response whose code equals "1039" falls through with the dialog closed and
					// nothing else shown.
					if (!("1039".equals(result.getRespNo()))) {

						if (result.isOk()) {

							// Clears any saved login password and turns auto-login on before the
							// account is stored.
							SharedPreferencesHelper.setString(
									LoginNewActivity.this,
									SharedPreferencesHelper.Field.LOGIN_PWD, "");
							SharedPreferencesHelper.setBoolean(
									LoginNewActivity.this,
									SharedPreferencesHelper.Field.USER_AOTU_LOGIN, true);
							// 保存账户信息
							AccountManager.saveAccount(LoginNewActivity.this,
									result);

							// 发送广播
							Intent intent = new Intent("action_login");
							LocalBroadcastManager.getInstance(
									LoginNewActivity.this).sendBroadcast(
									intent);
							// Sent both through LocalBroadcastManager and as a global broadcast,
							// so receivers registered either way get it.
							sendBroadcast(intent);
							// The gesture password is stored under the user ID as key; an empty
							// value means none was set for this account.
							String gesturePwd = SharedPreferencesHelper
									.getString(LoginNewActivity.this,
											result.getUserID(), "");

							if (TextUtils.isEmpty(gesturePwd)) {
								// 没有设置过手势密码，跳转设置
								Intent gestureIntent = new Intent(
										LoginNewActivity.this,
										ResetGestureNewActivity.class);
								// The setup result returns under REQUEST_FIRST, and
								// onActivityResult then opens HomeActivity.
								gestureIntent.putExtra("flag", 100);
								startActivityForResult(gestureIntent,
										REQUEST_FIRST);

							} else {// 设置过手势密码
								if (flag == 0) {
									Intent i = new Intent(LoginNewActivity.this,
											HomeActivity.class);
									startActivity(i);

								}
								// The caller gets RESULT_OK whether or not HomeActivity was
								// started.
								setResult(RESULT_OK);
								LoginNewActivity.this.finish();
							}
						} else {
							showToast(result.getRespDesc());

							// Starts a new captcha download after a rejected login, replacing the
							// shown image.
							new Thread(runnable).start();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("登录失败，请重试");
				}
				break;
			case 1:
				try {
					dismissLoadingDialog();
					showToast(R.string.please_check_network);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	// 注册按钮的监听
	private OnClickListener registerListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// 跳转到注册前的页面
			Intent intent = new Intent(LoginNewActivity.this,
					RegisterBeforeActivity.class);
			startActivityForResult(intent, REGISTER_BEFORE);
		}
	};

	// 登录按钮的监听
	private OnClickListener loginListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Inputs are copied into fields because the asynchronous callbacks below read phone,
			// pwd and auth after onClick returns.
			phone = et_phone.getText().toString().trim();
			pwd = et_pwd.getText().toString().trim();
			auth = et_auth.getText().toString().trim();
			// Checks run in the order phone, password, captcha; only the first empty one is
			// reported and no request is made.
			if (TextUtils.isEmpty(phone)) {
				showToast("手机号/用户名不能为空");
			} else if (TextUtils.isEmpty(pwd)) {
				showToast("密码不能为空");
			} else if (TextUtils.isEmpty(auth)) {
				showToast("图形验证码不能为空");
			} else {

				// In this class the dialog is closed only in handler, so every path below ends by
				// sending message 0 or 1.
				startLoadingDialog();
				// 1. 获取临时密钥
				RequestService.getTemporaryKey(phone,
						new NetRequest.RequestListener2() {

							@Override
							public void onSuccess(String resultData) {
								String accessToken = null;
								try {
									if (TextUtils.isEmpty(resultData)) {
										handler.sendEmptyMessage(1);
										return;
									}
									// The temporary key response supplies the access key;
									// EncryptUtil is built from the password and that key, and its
									// output goes to the server as accessToken instead of the
									// plain password.
									AesKeyEntity result = new Gson().fromJson(
											resultData, AesKeyEntity.class);
									// 2. AES 加密
									EncryptUtil eu = EncryptUtil.getInstance(
											pwd, result.getAccessKey());
									accessToken = eu.encrypt(pwd.getBytes());
								} catch (Exception e) {
									e.printStackTrace();
									handler.sendEmptyMessage(1);
									return;
								}
								// 3. 登录
								RequestService.login(phone, accessToken,
										DEVICE_ID, auth, new NetRequest.RequestListener2() {

											@Override
											public void onSuccess(
													String resultData) {
												// An empty body is treated like a failed request.
												if (TextUtils
														.isEmpty(resultData)) {
													handler.sendEmptyMessage(1);
												} else {
													jsonData = resultData;
													handler.sendEmptyMessage(0);
												}

											}

											@Override
											public void onFailed(
													Exception error,
													String msg) {
												handler.sendEmptyMessage(1);
											}
										});
							}

							@Override
							public void onFailed(Exception error, String msg) {
								handler.sendEmptyMessage(1);
							}
						});
			}
		}
	};

	// 忘记密码
	private OnClickListener forgetListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(LoginNewActivity.this,
					ForgetPasswordNewActivity.class);
			startActivity(intent);
		}
	};

	// 关闭页面
	private OnClickListener closeListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 注册完毕后的处理
		if (requestCode == REGISTER_BEFORE && resultCode == RESULT_OK) {
			// Registration finishing with RESULT_OK closes this screen with RESULT_OK too.
			setResult(RESULT_OK);
			finish();
		} else if (requestCode == REQUEST_FIRST && resultCode == RESULT_OK) {
			// After gesture setup succeeds, HomeActivity is opened regardless of flag, unlike the
			// path with an existing gesture password.
			Intent i = new Intent(LoginNewActivity.this, HomeActivity.class);
			startActivity(i);
			setResult(RESULT_OK);
			finish();
		}
	}

	private void initData() {
		// 是否检查登录
		isCheckLogin = getIntent().getBooleanExtra("check_login", false);
		try {
			flag = getIntent().getIntExtra("flag", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The runnable has no fields of its own, so the same instance is started on a new thread
		// for every refresh.
		runnable = new DownloadImageRunner();
		new Thread(runnable).start();

		iv_eye.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Selected means the password is currently shown; the branch switches between
				// masked text and a visible-password input type.
				if (iv_eye.isSelected()) {
					iv_eye.setSelected(false);
					et_pwd.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
				} else {
					iv_eye.setSelected(true);
					et_pwd.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}
				// Changing the display mode can move the cursor, so it is put back at the end; for
				// a 6-character password this calls setSelection(6).
				int selectionStart = et_pwd.getText().length();
				LogUtils.e("selectionStart===" + selectionStart);
				et_pwd.setSelection(selectionStart);
			}
		});

		et_phone.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focus highlights the phone icon and clears the password icon; losing focus only
				// clears the phone icon.
				if (hasFocus) {
					iv_pwd.setSelected(false);
					iv_phone.setSelected(true);
				} else {
					iv_phone.setSelected(false);
				}
			}
		});
		et_pwd.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					iv_pwd.setSelected(true);
					iv_phone.setSelected(false);

				} else {
					iv_pwd.setSelected(false);
				}
			}
		});
		et_auth.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focus on the captcha field selects only the captcha icon; losing focus clears
				// all three icons.
				if (hasFocus) {
					iv_code.setSelected(true);
					iv_pwd.setSelected(false);
					iv_phone.setSelected(false);

				} else {
					iv_code.setSelected(false);
					iv_pwd.setSelected(false);
					iv_phone.setSelected(false);
				}
			}
		});

		iv_auth.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the captcha image downloads a new one.
				new Thread(runnable).start();
			}
		});
	}

	/**
	 * Downloads the captcha image on a worker thread and posts the decoded bitmap, tagged with its
	 * sequence number, to mHandler.
	 */
	private class DownloadImageRunner implements Runnable {
		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 1;
			msg.arg1 = loadSeq.incrementAndGet();
			try {
				URL url = new URL("https://api.service.example/api/v2/validata/validatecode?sessionKey="+ DEVICE_ID);
				LogUtils.e("验证码==" + url);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				// Caches are turned off so each request fetches the image from the server.
				conn.setConnectTimeout(6000);
				conn.setDoInput(true);
				conn.setUseCaches(false);
				InputStream is = conn.getInputStream();
				msg.obj = BitmapFactory.decodeStream(is);
				is.close();
			} catch (IOException e) {
				// what 0 marks failure for MyHandler; the message is still sent so the user sees
				// the toast.
				msg.what = 0;
				e.printStackTrace();
			} catch (Exception e) {
				msg.what = 0;
				e.printStackTrace();
			}
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Shows the captcha bitmap (what 1) or a failure toast (what 0), only for the latest download.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.arg1 != loadSeq.get()) {
				return;
			}
			if (msg.what == 1) {
				iv_auth.setImageBitmap((Bitmap) msg.obj);
			} else {
				Toast.makeText(getApplicationContext(), "获取验证码失败，请点击刷新",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}
