/*
 * Drives the screen for resetting a payment password: it shows the stored phone number, loads an
 * image captcha in the background, asks the server to send an SMS code, then sends the new
 * password encrypted. Data flows from the input fields through validation into RequestService
 * calls, and their callbacks update toasts, the countdown and the loading dialog. The image
 * download runs on a worker thread and hands its result to a Handler on the main thread. The SMS
 * step needs the image code to be filled in. The reset step fetches a temporary key first,
 * encrypts the password with it and only then submits.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sysarex.app.R;
import com.sysarex.app.ui.entity.AesKeyEntity;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.entity.MobileCodeEntity;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.utils.DeviceHelper;
import com.sysarex.app.ui.utils.SharedPreferencesHelper;
import com.sysarex.app.ui.utils.StringHelper;
import com.sysarex.app.ui.view.TopbarView;
import com.sysarex.app.util.EncryptUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetZhifuPassActivity extends BaseActivity implements
		View.OnClickListener {
	private TopbarView mTopbarView;
	// 认证手机
	private TextView text_forgrtzhifupass_phone;
	// 身份证号
	private EditText edittext_forget_zhifupass;
	// 短信验证码
	private EditText edittext_forgetzhifupass_authcode;
	// 图形验证码
	private EditText edittext_tuxingyanzheng;
	// 新支付密码
	private EditText edittext_reset_zhifupass;
	// 再次输入新支付密码
	private EditText edittext_reset_zhifupass_new;
	// 获取验证码
	private Button button_forgetzhifu_get_authcode;
	// 重置
	private Button button_forget_zhifupass_reset;
	/**
	 * Filled in onCreate before any request runs, and reused as the captcha session key and as the
	 * id in the SMS code request, so the image and the code request refer to the same session.
	 */
	String DEVICE_ID;
	// ------------------------------------------------验证码部分
	private ImageView mWebView;
	/**
	 * Created on the main thread in initwebview, so it is bound to the main looper and can touch
	 * the ImageView when the worker posts to it.
	 */
	private MyHandle mHandle;
	/**
	 * Load counter for the captcha: each download takes the next value when it starts, and the
	 * handler ignores any result whose value is no longer the latest.
	 */
	private final AtomicInteger loadSeq = new AtomicInteger();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_zhifupass);
		// 获取手机的imei
		DEVICE_ID = DeviceHelper.getDeviceId(this);
		// Must run before initwebview, because the download thread builds its URL from DEVICE_ID.
		initview();
		initwebview();
	}

	/**
	 * Binds the views and listeners, and shows the phone number read from preferences, which is
	 * empty when none is stored.
	 */
	private void initview() {
		mTopbarView = (TopbarView) findViewById(R.id.topbar);
		mTopbarView.setCenterText("忘记支付密码");
		mTopbarView.setLeftText("", true, true);
		mTopbarView.setLeftClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 认证手机
		text_forgrtzhifupass_phone = (TextView) findViewById(R.id.text_forgrtzhifupass_phone);
		// 身份证号
		edittext_forget_zhifupass = (EditText) findViewById(R.id.edittext_forget_zhifupass);
		// 短信验证码
		edittext_forgetzhifupass_authcode = (EditText) findViewById(R.id.edittext_forgetzhifupass_authcode);
		// 图形验证码
		edittext_tuxingyanzheng = (EditText) findViewById(R.id.edittext_tuxingyanzheng);
		// 获取验证码
		button_forgetzhifu_get_authcode = (Button) findViewById(R.id.button_forgetzhifu_get_authcode);
		// 重置
		button_forget_zhifupass_reset = (Button) findViewById(R.id.button_forget_zhifupass_reset);
		// 新支付密码
		edittext_reset_zhifupass = (EditText) findViewById(R.id.edittext_reset_zhifupass);
		// 再次输入新支付密码
		edittext_reset_zhifupass_new = (EditText) findViewById(R.id.edittext_reset_zhifupass_new);
		button_forgetzhifu_get_authcode.setOnClickListener(this);
		button_forget_zhifupass_reset.setOnClickListener(this);
		String phone = SharedPreferencesHelper.getString(
				getApplicationContext(), SharedPreferencesHelper.Field.MOBLE, "");
		System.out.println("解析出来的手机号==" + phone);
		text_forgrtzhifupass_phone.setText(phone);
	}

	/**
	 * Starts a fresh captcha download each time it is called. Tapping the image calls it again,
	 * and so does a failed SMS request, so several downloads can overlap; loadSeq keeps only the
	 * newest result.
	 */
	private void initwebview() {

		mWebView = (ImageView) findViewById(R.id.register_browser);

		mHandle = new MyHandle();
		Runnable runnable = new DownloadImageRunner();
		new Thread(runnable).start();

		// 点击图片重新加载图形验证码
		mWebView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initwebview();
			}
		});
	}

	private TimeCount time;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_forgetzhifu_get_authcode:
			// A new 60-second timer with 1-second ticks is built on every tap but only started
			// once the server accepts the request, so a rejected request leaves the button usable.
			time = new TimeCount(60000, 1000);
			getAuthCode();
			break;
		case R.id.button_forget_zhifupass_reset:
			resetzhifupass();
			break;

		default:
			break;
		}
	}

	/***********************************************************************
	 ** 获取验证码
	 ***********************************************************************/
	private void getAuthCode() {
		// The ID number is only checked for being present here; it is not passed to the SMS
		// request, which gets the device id and the image code.
		final String imagenum = edittext_tuxingyanzheng.getText().toString()
				.trim();
		String iscard = edittext_forget_zhifupass.getText().toString().trim();
		if (TextUtils.isEmpty(imagenum)) {
			showToast("请输入图形验证码");
		} else if (TextUtils.isEmpty(iscard)) {
			showToast("请输入身份证号码");
		} else {
			startLoadingDialog();
			RequestService.getResetzhifucode(this, DEVICE_ID, imagenum,
					MobileCodeEntity.class, new NetRequest.RequestListener() {
						@Override
						public void onSuccess(BaseEntity resultData) {
							dismissLoadingDialog();
							MobileCodeEntity result = (MobileCodeEntity) resultData;
							// Success needs both a non-null entity and isOk(); a null result means
							// no usable response and shows the network message.
							if (result != null && result.isOk() == true) {
								// 倒计时开始
								time.start();
								showToast("验证码已发送");
							} else {
								if (result != null) {
									showToast(result.getRespDesc());
								} else {
									showToast(R.string.please_check_network);
								}
								// After a rejection a new image is loaded so the user can retry
								// with a fresh code.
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

	// 重置支付密码
	private void resetzhifupass() {

		String idcard = edittext_forget_zhifupass.getText().toString().trim();// 身份证
		String mobileCode = edittext_forgetzhifupass_authcode.getText()
				.toString().trim();// 验证码
		String newPayPass = edittext_reset_zhifupass.getText().toString()
				.trim();// 新支付密码
		String newpassagain = edittext_reset_zhifupass_new.getText().toString()
				.trim();// 新支付密码
		String imagenum = edittext_tuxingyanzheng.getText().toString().trim();
		// Accepts 15 or 18 characters: 14 or 17 digits followed by one digit or letter, e.g. 17
		// digits then "X". matches() needs the whole string to fit.
		Pattern idNumPattern = Pattern
				.compile("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])");
		Matcher idNumMatcher = idNumPattern.matcher(idcard);
		// The checks run in order and only the first failing one is reported; the image code is
		// required here even though the reset call does not send it.
		if (TextUtils.isEmpty(idcard)) {
			showToast("身份证号不能为空");
			// 输入的校验逻辑
		} else if (!idNumMatcher.matches()) {
			showToast("您输入的并不是身份证号");
		} else if (TextUtils.isEmpty(mobileCode)) {
			showToast("短信验证码不能为空");
		} else if (TextUtils.isEmpty(imagenum)) {
			showToast("图形验证码不能为空");
		} else if (TextUtils.isEmpty(newPayPass)) {
			showToast("密码不能为空");
		} else if (!StringHelper.isPassword(newPayPass)) {
			showToast("密码不合格");
		} else if (!newPayPass.equals(newpassagain)) {
			showToast("两次输入密码不一致");
		} else {
			startLoadingDialog();
			// The username defaults to null when it is not stored, and it is passed to the
			// temporary-key request as is.
			String username = SharedPreferencesHelper.getString(this,
					SharedPreferencesHelper.Field.USER_NAME, null);
			RequestService.getTemporaryKey(this, username,
					AesKeyEntity.class, new NetRequest.RequestListener() {

						@Override
						public void onSuccess(BaseEntity resultData) {
							dismissLoadingDialog();
							// The result is turned back into JSON with Gson and read again as
							// AesKeyEntity, so the code gets that type whatever concrete entity
							// the listener delivered.
							AesKeyEntity result = new Gson().fromJson(
									new Gson().toJson(resultData),
									AesKeyEntity.class);

							if (result == null
									|| TextUtils.isEmpty(result.getAccessKey())) {
								showToast(R.string.please_check_network);
								return;
							}
							EncryptUtil pas;
							String pass = null;
							try {
								// The key is built from the new password plus the server's access
								// key, then used to encrypt the password bytes in the platform
								// default charset.
								pas = EncryptUtil.getInstance(newPayPass,
										result.getAccessKey());
								pass = pas.encrypt(newPayPass.getBytes());
							} catch (Exception e) {
								e.printStackTrace();
							}
							// A null value means encryption threw, and the error is shown as a
							// network problem.
							if (pass == null) {
								showToast(R.string.please_check_network);
								return;
							}
							RequestService.resetZhifuPass(
									getApplicationContext(), idcard,
									mobileCode, pass,
									new NetRequest.RequestListener2() {
										@Override
										public void onSuccess(String resultData) {
											dismissLoadingDialog();
											try {
												JSONObject obj = new JSONObject(
														resultData);
												String respCode = obj
														.optString("respCode");
												String respDesc = obj
														.optString("respDesc");
												obj.optString("respNo");
												// Only the exact code "OK" counts as success and
												// closes the screen; any other code shows the
												// server's description.
												if (respCode.equals("OK")) {
													showToast("设置成功");
													finish();
												} else {
													showToast(respDesc);
												}
											} catch (JSONException e) {
												// Raised when the response body is not valid JSON.
												dismissLoadingDialog();
												showToast(R.string.please_check_network);
											}
										}

										@Override
										public void onFailed(Exception error,
												String msg) {
											showToast(R.string.please_check_network);
										}
									});
						}

						@Override
						public void onFailed(Exception error, String msg) {
							dismissLoadingDialog();
							Toast.makeText(getApplicationContext(), msg,
									Toast.LENGTH_SHORT).show();
						}
					});
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown held in time so its ticks do not update the button after the screen
		// is gone.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	/*************************************************************************************
	 ** 倒计时内部类
	 *************************************************************************************/
	class TimeCount extends CountDownTimer {
		/**
		 * The tick interval and total time come from onClick: 60000 ms total and 1000 ms steps.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		/**
		 * Makes the button usable again and changes its label once the full time has passed.
		 */
		@Override
		public void onFinish() {// 计时完毕时触发
			button_forgetzhifu_get_authcode.setText("重新获取");
			button_forgetzhifu_get_authcode.setClickable(true);
		}

		/**
		 * Keeps the button unclickable while counting and shows whole seconds left by integer
		 * division, e.g. 59400 ms shows 59.
		 */
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			button_forgetzhifu_get_authcode.setClickable(false);
			button_forgetzhifu_get_authcode.setText(millisUntilFinished / 1000
					+ "秒");
		}
	}

	/*******************************************************************
	 ** 拿到图片地址：生成Bitmap
	 ********************************************************************/
	private class DownloadImageRunner implements Runnable {
		/**
		 * Runs on its own thread; it always sends one message, with what 1 for a decoded image and
		 * 0 for any exception.
		 */
		@Override
		public void run() {
			/*
			 * 创建消息对象
			 */
			Message msg = new Message();
			msg.what = 1;
			// Takes the sequence number at the start of the download; the handler compares it with
			// the latest one to drop stale images.
			msg.arg1 = loadSeq.incrementAndGet();
			try {
				/*
				 * 获取网络连接
				 */
				URL url = new URL("https://api.loanapp.example/api/v2/validata/validatecode?sessionKey="
						+ DEVICE_ID);
				/*
				 * 基于HTTP协议连接对象
				 */
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				// Only the connect timeout is set to 6 seconds; the read uses the connection's
				// default.
				conn.setConnectTimeout(6000);// 设置超时
				conn.setDoInput(true);
				conn.setUseCaches(false);// 不缓存
				/*
				 * 得到网络返回的输入流
				 */
				InputStream is = conn.getInputStream();
				// decodeStream returns null when the bytes are not an image, so what stays 1 and
				// the ImageView is cleared.
				msg.obj = BitmapFactory.decodeStream(is);
				is.close();
			} catch (IOException e) {
				msg.what = 0;
				e.printStackTrace();
			} catch (Exception e) {
				msg.what = 0;
				e.printStackTrace();
			}
			mHandle.sendMessage(msg);
		}
	}

	private class MyHandle extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A result from an older download is dropped, so a slow earlier request cannot replace
			// a newer image or show a failure toast.
			if (msg.arg1 != loadSeq.get()) {
				return;
			}

			if (msg.what == 1) {
				// 显示图片
				mWebView.setImageBitmap((Bitmap) msg.obj);
			} else {
				Toast.makeText(getApplicationContext(), "获取验证码失败，请点击刷新",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Holds a Context and exposes startVideo, which opens a URL in an external video player.
	 */
	public class JavaScriptInterface {

		Context mContext;

		public JavaScriptInterface(Context c) {
			mContext = c;
		}

		/** 播放视频地址 */
		public void startVideo(String url) {
			// Uses the activity's startActivity, so the chooser is launched from this screen; it
			// throws if no app can handle video for that URI.
			Intent it = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(url);
			it.setDataAndType(uri, "video/*");
			startActivity(it);
		}

	}
}
