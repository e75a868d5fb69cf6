/*
 * Second step of the password reset: the user enters the SMS code and a new password for the phone
 * passed in from ForgetPasswordNewActivity. A 60 second TimeCount keeps the resend link disabled.
 * A resend stores the raw reply in jsonData, and the handler parses it on the main thread. A reset
 * first fetches a temporary key, then encrypts the new password with EncryptUtil using the phone
 * and that key, and finally calls resetForgotPwd. On success it sets RESULT_OK and finishes, which
 * also closes the previous screen.
 */
package com.sysarex.app.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.entity.AesKeyEntity;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.utils.StringHelper;
import com.sysarex.app.util.EncryptUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;

public class ForgetPasswordNextActivity extends BaseActivity {
	private ImageView iv_back;
	private TextView tv_forget_text;
	private EditText et_auth;
	private TextView tv_again;
	private EditText et_pwd;
	private Button bt_next;
	private ImageView iv_eye;
	private String phone;
	private String nPhone;
	String DEVICE_ID;
	private String jsonData;
	private static final int ERROR = 21;
	private static final int MSG_CODE = 23;
	/**
	 * Countdown that locks the resend link; it is started in initData and restarted after each
	 * accepted resend.
	 */
	private TimeCount time;
	private int mWidth;
	private int densityDpi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd_next);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		mWidth = metric.widthPixels;
		// 屏幕宽度（像素）
		int mHeight = metric.heightPixels;
		// 屏幕高度（像素）
		float mDensity = metric.density;
		densityDpi = metric.densityDpi;
		// 屏幕密度（0.75 / 1.0 / 1.5）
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
		// Phone number handed over by the previous screen. It is used for masking, for resending
		// and, with the server's access key, for the encryption key.
		phone = getIntent().getStringExtra("phone");

		findView();
		initData();
	}

	private void initData() {
		// Runs 60000 ms in 1000 ms steps, so the resend link stays disabled for about a minute
		// after the code was sent.
		time = new TimeCount(60000, 1000);
		time.start();
		LogUtils.e("phone===" + phone);
		// The mask keeps characters 0–2 and 7–10, so it expects an 11-character number; e.g.
		// 13812345678 becomes 138****5678.
		if (!TextUtils.isEmpty(phone))
			nPhone = phone.substring(0, 3) + "****"
					+ phone.substring(7, 11);
		tv_forget_text.setText("已向手机" + nPhone + "发送短信");
		// Must run after setText, since it styles the text currently in the view.
		showText();
		iv_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		iv_eye.setOnClickListener(eyeClickListener);

		tv_again.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Asks getLoginAuth for a new SMS with the same phone and DEVICE_ID. An empty or
				// failed reply becomes ERROR; otherwise the reply is parked in jsonData before
				// MSG_CODE is sent.
				RequestService.getLoginAuth(phone, DEVICE_ID,
						new NetRequest.RequestListener2() {

							@Override
							public void onSuccess(String resultData) {
								if (TextUtils.isEmpty(resultData)) {
									handler.sendEmptyMessage(ERROR);
								} else {
									jsonData = resultData;
									handler.sendEmptyMessage(MSG_CODE);
								}
							}

							@Override
							public void onFailed(Exception error, String msg) {
								handler.sendEmptyMessage(ERROR);
							}
						});
			}
		});
		bt_next.setOnClickListener(nextClickListener);
	}

	private void resetPassword() {
		// The checks run in order: new password empty, password format, code empty. Only the first
		// one that fails is reported.
		final String auth = et_auth.getText().toString();
		final String newpass = et_pwd.getText().toString();
		if (TextUtils.isEmpty(newpass)) {
			showToast("请输入新密码");
		} else if (!StringHelper.isPassword(newpass)){
			showToast("新密码不合格");
		} else if (TextUtils.isEmpty(auth)) {
			showToast("请输入验证码");
		} else {
			startLoadingDialog();
			RequestService.getTemporaryKey(this, phone, AesKeyEntity.class,
					new NetRequest.RequestListener() {
						@Override
						public void onSuccess(BaseEntity resultData) {
							// The entity becomes an AesKeyEntity by being written to JSON and read
							// back, so only fields present in that JSON reach the result.
							AesKeyEntity result = new Gson().fromJson(
									new Gson().toJson(resultData),
									AesKeyEntity.class);
							// 加密
							EncryptUtil eu = null;
							String encryptPsw = null;
							try {
								// Any exception while building the key or encrypting closes the
								// dialog, shows the network toast and sends no reset request.
								eu = EncryptUtil.getInstance(phone,
										result.getAccessKey());
								encryptPsw = eu.encrypt(et_pwd.getText()
										.toString().getBytes());
							} catch (Exception e) {
								e.printStackTrace();
								dismissLoadingDialog();
								showToast(R.string.please_check_network);
								return;
							}

							RequestService.resetForgotPwd(
									ForgetPasswordNextActivity.this, phone,
									et_auth.getText().toString().trim(),
									encryptPsw, BaseEntity.class,
									new NetRequest.RequestListener() {

										@Override
										public void onSuccess(
												BaseEntity resultData) {
											dismissLoadingDialog();
											if (resultData != null
													&& resultData.isOk()) {
												showToast("密码重置成功");
												// RESULT_OK tells ForgetPasswordNewActivity to
												// finish as well.
												setResult(Activity.RESULT_OK);
												finish();
											} else {
												showToast(resultData != null ? resultData
														.getRespDesc() : getString(R.string.please_check_network));
											}
										}

										@Override
										public void onFailed(Exception error,
												String msg) {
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

	private OnClickListener nextClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			resetPassword();
		}
	};

	/**
	 * Created while the activity is constructed, so it uses the main thread's looper and may
	 * update views. Both cases dismiss the loading dialog first.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ERROR:
				try {
					dismissLoadingDialog();
					showToast(getString(R.string.please_check_network));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case MSG_CODE:
				try {
					dismissLoadingDialog();
					// jsonData was stored by the resend callback just before MSG_CODE was sent. An
					// accepted resend restarts the 60 second countdown; any parse error is only
					// logged.
					BaseEntity entity = new Gson().fromJson(jsonData,
							BaseEntity.class);
					if (entity.isOk()) {
						time.start();
						showToast("发送成功");
					} else {
						showToast(entity.getRespDesc());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
	private OnClickListener eyeClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The selected state mirrors whether the password is visible. Deselecting hides it
			// with a transformation method; selecting shows it by switching the input type.
			if (iv_eye.isSelected()) {
				iv_eye.setSelected(false);
				et_pwd.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
			} else {
				iv_eye.setSelected(true);
				et_pwd.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
			// Changing how the text is shown can move the cursor, so it is put back after the last
			// character.
			int selectionStart = et_pwd.getText().length();
			LogUtils.e("selectionStart===" + selectionStart);
			et_pwd.setSelection(selectionStart);
		}
	};

	/**
	 * Characters 4 to 15 cover the masked number after the four-character prefix. For example, in
	 * "已向手机138****5678" the number occupies indices 4 to 14. Sizes are in pixels: 92 on screens at
	 * least 1080 wide, 62 otherwise.
	 */
	private void showText() {
		SpannableString textSpan = new SpannableString(tv_forget_text.getText()
				.toString().trim());
		if (mWidth == 720) {
			textSpan.setSpan(new AbsoluteSizeSpan(62), 4, 15,
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			textSpan.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.blue_text)), 4, 15,
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		} else if (mWidth >= 1080) {
			textSpan.setSpan(new AbsoluteSizeSpan(92), 4, 15,
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			textSpan.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.blue_text)), 4, 15,
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		} else {
			textSpan.setSpan(new AbsoluteSizeSpan(62), 4, 15,
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			textSpan.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.blue_text)), 4, 15,
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}
		tv_forget_text.setText(textSpan);
	}

	@SuppressLint("NewApi")
	private void findView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_forget_text = (TextView) findViewById(R.id.tv_forget_text);
		et_auth = (EditText) findViewById(R.id.et_auth);
		tv_again = (TextView) findViewById(R.id.tv_again);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		bt_next = (Button) findViewById(R.id.bt_next);
		iv_eye = (ImageView) findViewById(R.id.iv_eye);
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from touching tv_again after the activity is gone.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			tv_again.setText("重新获取");
			tv_again.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Called about once a second with the time left; 59000 ms shows 59. The link stays
			// unclickable until onFinish re-enables it.
			tv_again.setClickable(false);
			tv_again.setText(millisUntilFinished / 1000 + "秒后可重发");
		}
	}
}
