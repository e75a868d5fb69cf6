/*
 * Runs the forgotten-password screen: the user enters a phone number and an image code, requests
 * an SMS code, then submits a new password encrypted with a per-phone temporary key. The image
 * code is downloaded on a worker thread and handed to a main-thread Handler, and loadSeq lets only
 * the newest download reach the ImageView. A 60-second TimeCount locks the get-code button after
 * each successful SMS request. DEVICE_ID is read once in onCreate and is sent both as the image
 * code's session key and with the SMS request.
 */
package com.sysarex.app.ui;

import android.annotation.SuppressLint;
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
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.sysarex.app.R;
import com.sysarex.app.ui.entity.AesKeyEntity;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.entity.MobileCodeEntity;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.utils.DeviceHelper;
import com.sysarex.app.ui.utils.StringHelper;
import com.sysarex.app.ui.view.TopbarView;
import com.sysarex.app.util.EncryptUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 忘记密码 注册界面
 */
public class ForgotPasswordActivity extends BaseActivity implements  View.OnClickListener{

	private TopbarView mTopbarView;		// 顶部栏
	private View mRegisterLayout ;		// 注册的父容器
	private View mResetLayout ;	// 重置密码的父容器
	private EditText mPhoneEdit;		// 注册手机号
	private EditText mAuthcodeEdit;		// 验证码
	private Button mGetCodeButton;		// 获取验证码按钮
	private EditText mPasswordEdit;     // 注册密码
	private EditText edittext_tuxingyanzheng,forget_new_pass_again ;		// 录入图形验证码
	private EditText mSurePwdEdit;		// 确认密码
	private Button mRigisterButton;		// 提交注册按钮

	private EditText forget_new_pass;		// 录入新密码
	private Button mResetButton;		// 提交重置密码按钮
	private ImageView mWebView;		// 图形验证码
	private TimeCount time;
	private String phoneNumber;
	/**
	 * Incremented once per image download, and the handler ignores any result whose arg1 is not
	 * the current value. If two taps start loads 1 and 2 and load 1 finishes last, its arg1 of 1
	 * no longer equals 2, so it is dropped.
	 */
	private final AtomicInteger loadSeq = new AtomicInteger();
	/**
	 * Built on the main thread in initwebview, so handleMessage runs on the UI thread; each reload
	 * replaces it, and the worker reads this field only when it sends.
	 */
	private MyHandle mHandle ;
	String DEVICE_ID;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password);

		// Read before initwebview, because the download puts this value into the request URL.
		DEVICE_ID = DeviceHelper.getDeviceId(this);
		// initView must run first because setUpView and initwebview use the views it finds.
		initView();
		setUpView();
		initwebview() ;

	}

	private void initView() {
		mTopbarView = (TopbarView) findViewById(R.id.topbar);
		mRegisterLayout = findViewById(R.id.layout_register_layout);
		mResetLayout = findViewById(R.id.layout_reset_Password);

		mPhoneEdit = (EditText) findViewById(R.id.edittext_register_phone);
		mAuthcodeEdit = (EditText) findViewById(R.id.edittext_register_authcode);
		forget_new_pass_again = (EditText) findViewById(R.id.forget_new_pass_again);
		edittext_tuxingyanzheng = (EditText) findViewById(R.id.edittext_tuxingyanzheng);
		mGetCodeButton = (Button) findViewById(R.id.button_register_get_authcode);
		mRigisterButton = (Button) findViewById(R.id.button_register);
		mPasswordEdit = (EditText) findViewById(R.id.edittext_password);
		mSurePwdEdit = (EditText) findViewById(R.id.edittext_password_sure);
		forget_new_pass = (EditText) findViewById(R.id.forget_new_pass);
		mResetButton = (Button) findViewById(R.id.button_reset);

	}
	/**
	 * 加载图形验证码，点击图片重新加载
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void initwebview() {
		mWebView = (ImageView) findViewById(R.id.register_browser);
		mHandle = new MyHandle();
		// Each call starts a new thread that fetches a fresh image, including calls from a tap on
		// the image and from a refused SMS request.
		Runnable runnable = new DownloadImageRunner();
		Thread thread = new Thread(runnable);
		thread.start();
		// The listener is set again on every call and simply replaces the previous one.
		mWebView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initwebview() ;
			}
		});


	}
	private void setUpView() {
		mTopbarView.setLeftText("", true);
		mTopbarView.setCenterText("忘记密码");
		mTopbarView.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		mGetCodeButton.setOnClickListener(this);
		mRigisterButton.setOnClickListener(this);
		mResetButton.setOnClickListener(this);


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_register_get_authcode:
				// A new 60-second timer with one-second ticks is made on every tap, but it starts
				// only when the SMS request succeeds; getAuthCode relies on it being set here
				// first.
				time = new TimeCount(60 * 1000, 1000);
					getAuthCode();
				break;
			// Both submit buttons run the same reset flow.
			case R.id.button_register:
				resetPassword();
				break;
			case R.id.button_reset:
				resetPassword();
				break;

			default:
				break;
		}
	}

	private void resetPassword() {
		String newPassword = forget_new_pass.getText().toString();
		String PwdSure=mSurePwdEdit.getText().toString();
		String repeatedPassword=forget_new_pass_again.getText().toString();

		// The checks run in order and stop at the first failure: new password present, matching
		// the repeat, valid phone, acceptable password format, then a non-empty SMS code.
		if (TextUtils.isEmpty(newPassword)) {
			showToast("请输入新密码");
		} else {
			if(!newPassword.equals(repeatedPassword)){
				showToast("两次密码输入不一致");
				return;
			}
			phoneNumber = mPhoneEdit.getText().toString().trim();
			if (!StringHelper.isPhoneNumber(phoneNumber)) {
					showToast("请输入合格电话号码");
				} else {
					if (!StringHelper.isPassword(newPassword)) {
						showToast("新密码不合格");
					} else {
						if (TextUtils.isEmpty(mAuthcodeEdit.getText().toString())) {
							showToast("请输入验证码");
						} else {
							startLoadingDialog();
							// Two chained requests: first a temporary key for this phone, then the
							// reset itself, carrying the password encrypted with that key; the
							// loading dialog is dismissed on every exit from either callback.
							RequestService.getTemporaryKey(this, phoneNumber,AesKeyEntity.class, new NetRequest.RequestListener() {
								@Override
								public void onSuccess(BaseEntity resultData) {
										// The result is converted into AesKeyEntity through a JSON
										// round trip rather than cast.
										AesKeyEntity result = new Gson().fromJson(new Gson().toJson(resultData),AesKeyEntity.class);
									String encryptString = null;
										try {
											// The cipher is keyed by the phone number together
											// with the returned access key; any exception here
											// ends the flow with the network message, and the
											// reset request is not sent.
											EncryptUtil eu = EncryptUtil.getInstance(phoneNumber, result.getAccessKey());
											encryptString = eu.encrypt(forget_new_pass.getText().toString().getBytes());
										} catch (Exception e) {
											e.printStackTrace();
											dismissLoadingDialog();
											showToast(R.string.please_check_network);
											return;
										}

										RequestService.resetForgotPwd(ForgotPasswordActivity.this, phoneNumber, mAuthcodeEdit.getText().toString().trim(),
												encryptString, BaseEntity.class, new NetRequest.RequestListener() {
													@Override
													public void onSuccess(BaseEntity resultData) {
														dismissLoadingDialog();
														// Only an OK response closes the screen; a null
														// result falls back to the network message, and
														// otherwise the server's description is shown.
														if (resultData != null && resultData.isOk()) {
															showToast("密码重置成功");
															ForgotPasswordActivity.this.finish();
														} else {
															showToast(resultData != null ? resultData.getRespDesc() : getString(R.string.please_check_network));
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
									Log.i("surf Faild ==========", msg);
								}
							});
						}
					}
				}

			}
	}


	/**
	 * 获取验证码
	 */
	private void getAuthCode() {
		// Sets the shared phoneNumber field, which resetPassword also overwrites before use.
		phoneNumber = mPhoneEdit.getText().toString().trim();
		String imagenum = edittext_tuxingyanzheng.getText().toString().trim();
		if (!StringHelper.isPhoneNumber(phoneNumber)) {
			showToast("请输入合格电话号码");
		} else {
			if(TextUtils.isEmpty(imagenum)){
				showToast("请输入图形验证码");
			}else{
				startLoadingDialog();
				RequestService.getResetAuthcode(ForgotPasswordActivity.this, phoneNumber,DEVICE_ID,imagenum, MobileCodeEntity.class, new NetRequest.RequestListener() {
					@Override
					public void onSuccess(BaseEntity resultData) {
						dismissLoadingDialog();
						MobileCodeEntity result = (MobileCodeEntity) resultData;
						if (result != null && result.isOk()) {
							// time was created in onClick just before this request, so it is not
							// null here; starting it disables the button for 60 seconds.
							time.start();
							showToast("验证码已发送");

						} else {
							if (result != null) {
								showToast(result.getRespDesc());
							}
							// On a refused request the image is reloaded so a new code can be
							// entered; a transport failure in onFailed leaves the image as it is.
							initwebview() ;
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
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops pending ticks from touching the button after the screen is gone; time
		// is still null if the get-code button was never tapped.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 时间控制
	 *
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		/**
		 * 结束
		 */
		@Override
		public void onFinish() {
			mGetCodeButton.setText("重新获取");
			mGetCodeButton.setClickable(true);
		}

		/**
		 * 每次计时回调，显示剩余秒数
		 */
		@SuppressLint("NewApi")
		@Override
		public void onTick(long millisUntilFinished) {
			mGetCodeButton.setClickable(false);
			// Shows the remaining time by integer division, e.g. 59,400 ms shows 59秒; the button
			// stays unclickable until onFinish re-enables it.
			mGetCodeButton.setText(millisUntilFinished / 1000 + "秒");
		}
	}
	/** 显示下载的验证码 */
	@SuppressLint("HandlerLeak")
	private class MyHandle extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Stale downloads are dropped here; see loadSeq.
			if (msg.arg1 != loadSeq.get()) {
				return;
			}
			if (msg.what == 1) {
				// obj holds what BitmapFactory returned; an undecodable stream gives null, which
				// clears the image instead of showing the failure toast.
				mWebView.setImageBitmap((Bitmap) msg.obj);
			} else {
				Toast.makeText(getApplicationContext(), "获取验证码失败，请点击刷新", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** 真正下载验证码 */
	private class DownloadImageRunner implements Runnable {
		@Override
		public void run() {
			// The message starts as success and either catch turns it to 0. The bitmap travels in
			// the message, and the handler shows only the latest load.
			Message msg = new Message();
			msg.what = 1;
			// The sequence number is taken when the worker runs, so the download that runs later
			// wins.
			msg.arg1 = loadSeq.incrementAndGet();
			try {
				URL url = new URL("https://api.lender.example/api/v2/validata/validatecode?sessionKey=" + DEVICE_ID);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				// A connection attempt that takes longer than 6 seconds fails and turns msg.what
				// into 0.
				conn.setConnectTimeout(6000);
				conn.setDoInput(true);
				conn.setUseCaches(false);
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
			// Sent on success and on failure, so the handler can show either the image or the
			// failure toast.
			mHandle.sendMessage(msg);
		}
	}

	public class JavaScriptInterface {
		Context mContext;
		/** Instantiate the interface and set the context */
		public JavaScriptInterface(Context c) {
			mContext = c;
		}
		/** Open the video address in an external player */
		public void startVideo(String videoAddress) {
			Intent it = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(videoAddress);
			it.setDataAndType(uri, "video/*");
			startActivity(it);
		}
	}

}
