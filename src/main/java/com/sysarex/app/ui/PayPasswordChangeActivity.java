/*
 * Runs a three-step flow to change the payment password. First it loads the user's name and phone,
 * then it sends an SMS code after checking the entered ID card number, and finally it submits that
 * code and opens the returned page in a web activity for result. Each request shows the loading
 * dialog, and its callback stores the body in infoJson, authJson or pwdJson before posting a
 * message code. The handler therefore reads the body of the matching step on the UI thread. When
 * the web activity returns RESULT_OK for CHANGE_PWD, this screen also finishes with RESULT_OK.
 */
package com.sysarex.app.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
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
import com.sysarex.app.ui.entity.SetPwd;
import com.sysarex.app.ui.entity.SetPwdInfo;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.util.CommonUtils;
import com.google.gson.Gson;

public class PayPasswordChangeActivity extends BaseActivity {

	private ImageView iv_back;

	private TextView tv_name;

	private EditText et_idCard;

	private TextView tv_phone;

	private TextView tv_send;
	private TextView tv_phones;

	private EditText et_verification;

	private Button bt_set;

	/**
	 * CHANGE_PWD is the request code for the web activity; the other constants are handler message
	 * codes that only need to be distinct.
	 */
	private static final int CHANGE_PWD = 0x31;
	private static final int INFO = 0x162;// 获取个人信息
	private static final int AUTH = 0x192;// 获取交易密码验证码
	private static final int SET_PSW = 0x928;// 设置密码
	private static final int ERROR = 0x722;
	private String infoJson;
	private String pwdJson;
	private String authJson;
	/**
	 * Set by the INFO step. The AUTH step reads the mobile number from it for the notice text and
	 * uses an empty string if info is still null.
	 */
	private SetPwdInfo info;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_password_change);
		findView();
		initData();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==CHANGE_PWD && resultCode==RESULT_OK){
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels the countdown so its callbacks stop touching views after destruction. time stays
		// null until the send control has been tapped.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	private void findView() {
		iv_back=(ImageView) findViewById(R.id.iv_back);
		tv_name = (TextView) findViewById(R.id.tv_name);
		et_idCard = (EditText) findViewById(R.id.et_idCard);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		et_verification = (EditText) findViewById(R.id.et_verification);
		tv_send = (TextView) findViewById(R.id.tv_send);
		bt_set = (Button) findViewById(R.id.bt_set);
		tv_phones=(TextView) findViewById(R.id.tv_phones);
		tv_send.setOnClickListener(sendListener);
		bt_set.setOnClickListener(setListener);
		
		iv_back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				finish();
				
			}
			
		});
	}
	
	private void initData() {
		startLoadingDialog();
		RequestService.getPasswordSetInfo(this,new NetRequest.RequestListener2() {
			@Override
			public void onSuccess(String resultData) {
				if (TextUtils.isEmpty(resultData)) {
					handler.sendEmptyMessage(ERROR);
				} else {
					infoJson = resultData;
					handler.sendEmptyMessage(INFO);
				}
			}
			@Override
			public void onFailed(Exception e, String error) {
				handler.sendEmptyMessage(ERROR);
			}

		});
	}

	// 获取验证码
	private void getAuthCode() {
		// The ID number is checked locally first. An empty value or one that fails
		// CommonUtils.is18ByteIdCard shows a toast and returns without any request.
		String idCard = et_idCard.getText().toString().trim();
		if (TextUtils.isEmpty(idCard)) {
			Toast.makeText(PayPasswordChangeActivity.this, "身份证号不能为空", Toast.LENGTH_SHORT).show();
		} else if (!CommonUtils.is18ByteIdCard(idCard)) {
			Toast.makeText(PayPasswordChangeActivity.this, "身份证号格式不正确", Toast.LENGTH_SHORT).show();
		} else {
			startLoadingDialog();
			RequestService.getPayPswAuthCode(this, idCard, new NetRequest.RequestListener2() {
						@Override
						public void onSuccess(String resultData) {
							if (TextUtils.isEmpty(resultData)) {
								handler.sendEmptyMessage(ERROR);
							} else {
								authJson = resultData;
								handler.sendEmptyMessage(AUTH);
							}
						}
						@Override
						public void onFailed(Exception e, String error) {
							handler.sendEmptyMessage(ERROR);
						}
					});
		}
	}

	// 发送验证码功能
	private View.OnClickListener sendListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) { // 发送验证码
			// A fresh 60-second timer with 1-second ticks is made on each tap, but it is only
			// started once the AUTH reply is OK. Until then the send control stays clickable.
			// Creating it before getAuthCode means time is never null when AUTH arrives.
			time = new TimeCount(60000, 1000);
			getAuthCode();
		}
	};

	// 设置密码功能
	private View.OnClickListener setListener = new View.OnClickListener() {	
		@Override
		public void onClick(View v) {
			// Only the code is validated here. The request sends verCode alone, not the ID number
			// entered earlier.
			String verCode = et_verification.getText().toString().trim();
			if(TextUtils.isEmpty(verCode)){
				Toast.makeText(PayPasswordChangeActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
			}else{
				startLoadingDialog();
				RequestService.ModifySumaPassword(PayPasswordChangeActivity.this, verCode, new NetRequest.RequestListener2() {
							@Override
							public void onSuccess(String resultData) {
								if (TextUtils.isEmpty(resultData)) {
									handler.sendEmptyMessage(ERROR);
								} else {
									pwdJson = resultData;
									handler.sendEmptyMessage(SET_PSW);
								}
							}
							@Override
							public void onFailed(Exception e, String error) {
								handler.sendEmptyMessage(ERROR);
							}

						});
			}
		}

	};

	private TimeCount time;

	/**
	 * While counting, onTick keeps the send control unclickable and shows the seconds left;
	 * onFinish restores it with the retry text.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			tv_send.setText("重新获取");
			tv_send.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			tv_send.setClickable(false);
			// Long division truncates, so 59400 ms left shows 59. The leading unary plus doesn't
			// change the value.
			tv_send.setText(+millisUntilFinished / 1000 + "秒后可重发");
		}
	}
	
	@SuppressLint("ShowToast")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case INFO:
				try {
					dismissLoadingDialog();
					info = new Gson().fromJson(infoJson, SetPwdInfo.class);
					if(info.isOk()){
						tv_name.setText(info.getRealName());
						tv_phone.setText(info.getMobile());
					}else{
						showToast(info.getRespDesc());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case AUTH:
				try {
					dismissLoadingDialog();
					BaseEntity auth = new Gson().fromJson(authJson, BaseEntity.class);
					// A send counts as successful only when respCode is exactly "OK". In that case
					// the countdown starts and the notice with the phone number appears.
					if(auth.getRespCode().equals("OK")){
						time.start();
						Toast.makeText(PayPasswordChangeActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
						tv_phones.setText("已向您的手机"+(info != null ? info.getMobile() : "")+"发送短信验证码，请注意查看");
						tv_phones.setVisibility(View.VISIBLE);
					}else{
						Toast.makeText(PayPasswordChangeActivity.this, auth.getRespDesc(), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SET_PSW:
				try {
					dismissLoadingDialog();
					SetPwd setPwd = new Gson().fromJson(pwdJson, SetPwd.class);
					if(setPwd.isOk()){
						// The returned data goes under the "web" extra, and the activity is
						// started with CHANGE_PWD so onActivityResult can match its answer.
						Intent intent=new Intent(PayPasswordChangeActivity.this,SinaPayWebActivity.class);
				    	intent.putExtra("web", setPwd.getData());
				    	intent.putExtra("title", "设置交易密码");
				    	startActivityForResult(intent, CHANGE_PWD);
					}else{
						Toast.makeText(PayPasswordChangeActivity.this, setPwd.getRespDesc(), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Shown both for failed requests and for empty bodies, since both callbacks post
			// ERROR.
			case ERROR:
				try {
					dismissLoadingDialog();
					Toast.makeText(PayPasswordChangeActivity.this,R.string.please_check_network, Toast.LENGTH_SHORT).show();
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				}
				break;
			}
		};
	};

}
