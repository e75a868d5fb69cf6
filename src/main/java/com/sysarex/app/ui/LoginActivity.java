/*
 * Drives the login screen: it collects a user name, a password and an image captcha, then logs in
 * through a two-step request. onCreate picks a device identifier, the telephony ID when
 * READ_PHONE_STATE is granted and otherwise ANDROID_ID, which both keys the captcha download and
 * is sent with the login. initwebview starts a background thread that fetches the captcha bitmap
 * and posts it to MyHandle, which drops stale downloads by comparing a sequence number. login()
 * fetches a temporary key, encrypts the password with it, then sends the login; both callbacks
 * report through handler, which parses LoginResponse, saves the account, broadcasts "action_login"
 * and routes onward. The overridden finish() sets result 109 on every close except success, which
 * sets 105 and calls the superclass finish directly.
 */
package com.sysarex.app.ui;

import android.Manifest;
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
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysarex.app.R;
import com.sysarex.app.ui.entity.AesKeyEntity;
import com.sysarex.app.ui.entity.LoginResponse;
import com.sysarex.app.ui.manager.AccountManager;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.utils.SharedPreferencesHelper;
import com.sysarex.app.ui.utils.StringHelper;
import com.sysarex.app.ui.view.TopbarView;
import com.sysarex.app.util.EncryptUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lidroid.xutils.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 登录页
 * 
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private int bindCard;
	private int isPayPass;
	private TopbarView mTopbarView;
	private EditText mUserNameEdit;
	private EditText mPasswordEdit;
	private EditText edittext_tuxingyanzheng;
	private ImageView mWebView;
	private CheckBox mAutoLoginCb;
	private Button mLoginBt;
	private TextView mForgotPasswordText;
	private TextView mRegisterText;
	private LinearLayout webview_lay;
	/**
	 * Set in onCreate before any captcha download starts; read by the download thread and by the
	 * login request.
	 */
	String DEVICE_ID = "";
	/**
	 * Bumped once per captcha download; MyHandle shows only the bitmap whose message carries the
	 * current value. Example: taps start downloads 1 and 2, download 1 finishes last, its arg1 of
	 * 1 differs from the current 2, so it is ignored.
	 */
	private final AtomicInteger loadSeq = new AtomicInteger();
	private MyHandle mHandle;
	private String userNameText;
	private String passwordText;
	/**
	 * Raw body of the last login reply, written on the network callback and read by handler case
	 * 0, because the message itself carries no payload.
	 */
	private String jsonData;
	private boolean isCheckLogin;
	/**
	 * Caller's "flag" extra; with 0, a successful login with an existing profile opens
	 * HomeActivity, and any other value skips that step.
	 */
	private int flag = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		Context context = this.getApplicationContext();
		if (PackageManager.PERMISSION_GRANTED==context.getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE, context.getPackageName())) {
			TelephonyManager TelephonyMgr = (TelephonyManager)
					this.getSystemService(TELEPHONY_SERVICE);

			DEVICE_ID = TelephonyMgr.getDeviceId(); 
		} else {
			LogUtils.e("no perission()");
		}
		// Falls back to Settings.Secure.ANDROID_ID when the permission is denied or getDeviceId
		// gave null or an empty string.
		if (TextUtils.isEmpty(DEVICE_ID)) {
			DEVICE_ID = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		System.out.println("安卓设备号=="+DEVICE_ID);
		initData();
		initView();
		initwebview();
		setUpView();
		// Clears the stored gesture password whenever this screen is created, and again on every
		// restart.
		AccountManager.setGesturePassword(this, "");
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Restarting repeats the whole setup, so returning here re-reads the intent, rebinds the
		// views and downloads a fresh captcha.
		initData();
		initView();
		initwebview();
		setUpView();
		AccountManager.setGesturePassword(this, "");
	}
	
	/**
	 * Rebinds the captcha ImageView, replaces the handler and starts a new download thread;
	 * tapping the image repeats this to refresh the captcha.
	 */
	private void initwebview() {
		mWebView = (ImageView)findViewById(R.id.register_browser);
		mHandle = new MyHandle();
		DownloadImageRunner runnable = new DownloadImageRunner();
		new Thread(runnable).start();// 启动下载线程
		mWebView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initwebview();
			}
		});
	}

	private void initData() {
		isCheckLogin = getIntent().getBooleanExtra("check_login", false);
		try {
			flag = getIntent().getIntExtra("flag", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	private void initView(){
		webview_lay = (LinearLayout)findViewById(R.id.webview_lay);
		webview_lay.setOnClickListener(this);
		mTopbarView = (TopbarView)findViewById(R.id.topbar);
		mTopbarView.setLeftText("      ",true);
		mTopbarView.setLeftClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				setResult(109);
				finish();
			}
		});
		mUserNameEdit = (EditText)findViewById(R.id.edittext_login_username);
		mPasswordEdit = (EditText)findViewById(R.id.edittext_login_password);
		edittext_tuxingyanzheng = (EditText)findViewById(R.id.edittext_tuxingyanzheng);
		mAutoLoginCb = (CheckBox)findViewById(R.id.checkbox_login_autoLogin);
		mLoginBt = (Button)findViewById(R.id.button_login);
		mForgotPasswordText = (TextView)findViewById(R.id.textview_login_forgot_password);
		mRegisterText = (TextView)findViewById(R.id.textview_login_create_new_account);
	}
	
	private void setUpView() {
		mTopbarView.setCenterText("登录");
		boolean isAotuLogin = SharedPreferencesHelper.getBoolean(this,
				SharedPreferencesHelper.Field.USER_AOTU_LOGIN, false);
		mAutoLoginCb.setChecked(isAotuLogin);
		
		mLoginBt.setOnClickListener(this);
		mForgotPasswordText.setOnClickListener(this);
		mRegisterText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.webview_lay:
			initwebview();
			break;
		case R.id.button_login:
			login();
			break;
		case R.id.textview_login_forgot_password:
			Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.textview_login_create_new_account:
			startActivityForResult(new Intent(LoginActivity.this, RegisterActivity.class),100);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any child that returns RESULT_OK, whatever the request code, also closes this screen
		// with result 109.
		if (resultCode == RESULT_OK) {
			setResult(109);
			finish();
		}
	}

	/**
	 * Checks the user name, then the password, then the password's characters via
	 * StringHelper.isPassword, then the captcha; the first failure shows a toast and stops before
	 * any network call.
	 */
	private void login() {
		userNameText = mUserNameEdit.getText().toString().trim();
		
		if (TextUtils.isEmpty(userNameText)) {
			showToast("请输入用户名");
			return;
		} else {
			passwordText = mPasswordEdit.getText().toString().trim();
			if (TextUtils.isEmpty(passwordText)) {
				showToast("请输入密码");
				return;
			}else{
				if (!StringHelper.isPassword(passwordText)) {
					showToast("密码不能含有特殊符号");
					return;
				}
			}
		}
		final String imagenum = edittext_tuxingyanzheng.getText().toString().trim();
		if (TextUtils.isEmpty(imagenum)) {
			showToast("请输入图形验证码");
			return;
		}
		
		// The dialog stays up until handler receives message 0 or 1.
		startLoadingDialog();
		
		// The first request gets a per-user access key; EncryptUtil, built from the password and
		// that key, encrypts the password, and only then is login sent with the ciphertext, device
		// ID and captcha text.
		RequestService.getTemporaryKey(userNameText, new NetRequest.RequestListener2() {
			
			@Override
			public void onSuccess(String jsonData) {
				String encypt = null;
				try {
					AesKeyEntity res = new Gson().fromJson(jsonData, AesKeyEntity.class);
					EncryptUtil eu = EncryptUtil.getInstance(passwordText, res.getAccessKey());
					encypt = eu.encrypt(passwordText.getBytes());
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
					return;
				}
				RequestService.login(userNameText, encypt, DEVICE_ID,
						imagenum, new NetRequest.RequestListener2() {

							@Override
							public void onSuccess(String jsonData) {
								LoginActivity.this.jsonData = jsonData;
								handler.sendEmptyMessage(0);
							}

							@Override
							public void onFailed(Exception error, String msg) {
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
	/**
	 * Runs on the main thread: message 0 means a login reply arrived, and 1 means either request
	 * or the encryption step failed.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				dismissLoadingDialog();
				final Gson gson = new Gson();
				LoginResponse result = null;
				try {
					result = gson.fromJson(jsonData, LoginResponse.class);
				} catch (JsonParseException e) {
					e.printStackTrace();
				}
				// A body that cannot be parsed shows a network error and fetches a new captcha.
				if (result == null) {
					showToast(R.string.please_check_network);
					initwebview();
				}
				else if ("1039".equals(result.getRespNo())) {
					Intent intent = new Intent(LoginActivity.this, LoginActivity.class);
		        	intent.putExtra("check_login", true);
		        	startActivity(intent);
		        	AccountManager.logout(getApplicationContext());
	        	}
				else if (result != null && result.isOk()) {
					// On success it clears the saved LOGIN_PWD, stores the auto-login choice,
					// saves the account, then announces "action_login" both through
					// LocalBroadcastManager and system-wide.
					SharedPreferencesHelper.setString(
							LoginActivity.this,
							SharedPreferencesHelper.Field.LOGIN_PWD, "");
					SharedPreferencesHelper.setBoolean(LoginActivity.this,
							SharedPreferencesHelper.Field.USER_AOTU_LOGIN,
							mAutoLoginCb.isChecked());
					AccountManager.saveAccount(LoginActivity.this, result);

					Intent intent = new Intent("action_login");
					LocalBroadcastManager.getInstance(LoginActivity.this)
							.sendBroadcast(intent);
					sendBroadcast(intent);
					
					// A non-empty string stored under the user's ID leads to HomeActivity (only
					// when flag is 0); otherwise ResetGestureNewActivity opens with flag 100.
					String profile = SharedPreferencesHelper.getString(
							LoginActivity.this, result.getUserID(), "");
					if (!TextUtils.isEmpty(profile)) {
						if (flag == 0) {
							Intent intent1 = new Intent(LoginActivity.this,
									HomeActivity.class);
							startActivity(intent1);
						}
					} else {
						Intent intentTo = new Intent(LoginActivity.this, ResetGestureNewActivity.class);
						intentTo.putExtra("flag", 100);
						startActivity(intentTo);
					}
					setResult(105);
					// Calls the superclass finish directly so the override below does not replace
					// result 105 with 109.
					LoginActivity.super.finish();
					
				} else {
					// A server rejection shows the reply's description and refreshes the captcha.
					showToast(result.getRespDesc());
					initwebview();
				}
				break;
				
			case 1:
				dismissLoadingDialog();
				showToast(R.string.please_check_network);
				break;
			}
		}

	};
	
	@Override
	public void finish() {
		// Every close that goes through this method reports 109, including the top bar button and
		// the system back key.
		setResult(109);
		super.finish();
	}



	private class MyHandle extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Ignores results from any download that is not the most recently started one; see
			// loadSeq.
			if (msg.arg1 != loadSeq.get()) {
				return;
			}
			// A what of 1 carries the decoded bitmap; 0 marks a failed download.
			if (msg.what == 1) {

				mWebView.setImageBitmap((Bitmap) msg.obj);// 利用主线程刷新验证码

			} else {
				Toast.makeText(getApplicationContext(), "获取验证码失败，请点击刷新", Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 下载线程
	private class DownloadImageRunner implements Runnable {
		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 1;
			// The number is taken when the thread starts, before the network call, so a
			// later-started download always carries a higher value.
			msg.arg1 = loadSeq.incrementAndGet();
			try {// 用URL方式下载网络上的图片
				// The device ID is sent as the session key, tying this image to the same ID that
				// the login request carries.
				URL url = new URL("https://api.p2p-app.example/api/v2/validata/validatecode?sessionKey=" + DEVICE_ID);
				System.out.println("图形验证码链接==" + url);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(6000);
				conn.setDoInput(true);
				conn.setUseCaches(false);
				InputStream is = conn.getInputStream();
				msg.obj = BitmapFactory.decodeStream(is);// 把网络流转换为bitmap格式
				is.close();
			} catch (IOException e) {
				msg.what = 0;// 不成功，则置为0
				e.printStackTrace();
			} catch (Exception e) {
				msg.what = 0;
				e.printStackTrace();
			}
			// The handler was created on the main thread, so the ImageView update happens on the
			// UI thread.
			mHandle.sendMessage(msg);
		}
	}
	
	
}
