/*
 * Lets the user replace the bound phone number. On one path an SMS code is sent to the stored
 * number, a 60-second resend countdown starts, and once the user submits the code and the server
 * accepts it, PhoneNewBandActivity opens; the other path opens IdentityInformationActivity. If
 * either child screen returns RESULT_OK, this screen also returns RESULT_OK and closes. The reply
 * to the code check is stored in json and handed to handler, which parses it with Gson and does
 * the dialog and navigation work. A popup offers a call to customer service.
 */
package com.sysarex.app.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.entity.MobileCodeEntity;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.utils.SharedPreferencesHelper;
import com.google.gson.Gson;

/**
 * 
 * 手机修改页面
 */

public class ModifyActivity extends BaseActivity {
	/**
	 * SEND_OK and ERROR are message codes for handler; MOTIFY_OTHER and NEW_PHONE are request
	 * codes that identify the two child screens in onActivityResult.
	 */
	private static final int SEND_OK = 19;
	private static final int MOTIFY_OTHER = 33;
	private static final int NEW_PHONE = 34;
	private static final int ERROR = 50;
	private ImageView iv_back;
	private TextView tv_phone;
	private TextView tv_send, tv_send_sms;
	private TextView tv_modify;
	private TextView tv_phone_call;
	private EditText et_verification;
	private Button bt_set;
	private TimeCount time;
	/**
	 * Phone number read from shared preferences at create time, empty if none is stored; it is
	 * shown on screen and in the sent-code notice.
	 */
	String userPhone;
	/**
	 * Raw reply to the code check, written in the callback just before SEND_OK is sent and read by
	 * handler.
	 */
	private String json;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify);
		userPhone = SharedPreferencesHelper.getString(this,
				SharedPreferencesHelper.Field.MOBLE, "");
		findView();
		initData();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks, which would otherwise keep setting tv_send's text after
		// the activity is gone.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	// 初始数据
	private void initData() {
		tv_phone.setText(userPhone);
		// Counts down 60000 ms in steps of 1000 ms; it is created here but started only after a
		// successful code request.
		time = new TimeCount(60000, 1000);
	}

	// 初始化控件
	private void findView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_send = (TextView) findViewById(R.id.tv_send);
		tv_send_sms = (TextView) findViewById(R.id.tv_send_sms);
		tv_modify = (TextView) findViewById(R.id.tv_modify);
		tv_phone_call = (TextView) findViewById(R.id.tv_phone_call);
		et_verification = (EditText) findViewById(R.id.et_verification);
		bt_set = (Button) findViewById(R.id.bt_set);

		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_send.setOnClickListener(sendListener);
		tv_modify.setOnClickListener(modifyListener);
		bt_set.setOnClickListener(setListener);
		tv_phone_call.setOnClickListener(callListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both child screens end the same way: on RESULT_OK this screen passes RESULT_OK to its
		// own caller and closes, and other results leave it open.
		if(requestCode==MOTIFY_OTHER && resultCode==Activity.RESULT_OK){
			setResult(Activity.RESULT_OK);
			finish();
		}
		 if(requestCode == NEW_PHONE && resultCode == RESULT_OK){
			 setResult(Activity.RESULT_OK);
				finish();
		 }
	}

	private View.OnClickListener callListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showAccountPopupWindow(ModifyActivity.this, tv_phone_call);
		}
	};

	/**
	 * Created during construction on the main thread with no looper argument, so handleMessage
	 * runs on that thread's looper whichever thread the network callbacks use.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SEND_OK:
				try {
					dismissLoadingDialog();
					// The whole reply is parsed as a BaseEntity; if Gson throws, the catch only
					// logs, and the loading dialog has already been dismissed.
					BaseEntity be = new Gson()
							.fromJson(json, BaseEntity.class);
					if (be != null && be.isOk()) {
						Intent intent = new Intent(ModifyActivity.this,
								PhoneNewBandActivity.class);
						// Opens the new-number screen and waits for it; its result comes back
						// under NEW_PHONE.
						startActivityForResult(intent, NEW_PHONE);
					} else {
						showToast(be != null ? be.getRespDesc()
								: getString(R.string.please_check_network));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case ERROR:
				try {
					dismissLoadingDialog();
					showToast(getString(R.string.please_check_network));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		};
	};
	private View.OnClickListener setListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			unbindphone();
		}
	};
	private View.OnClickListener sendListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			getAuthCode();
		}
	};
	private View.OnClickListener modifyListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ModifyActivity.this,
					IdentityInformationActivity.class);
			startActivityForResult(intent,MOTIFY_OTHER);
		}
	};

	/**
	 * 验证短信验证码是否正确
	 */
	private void unbindphone() {
		String yanzhengma = et_verification.getText().toString().trim();
		// An empty or all-space code is rejected before any request is made, so no loading dialog
		// is shown.
		if (TextUtils.isEmpty(yanzhengma)) {
			showToast("短信验证码不能为空");
			return;
		}
		startLoadingDialog();
		RequestService.unBindphoneNew(this, yanzhengma,
				new NetRequest.RequestListener2() {

					@Override
					public void onFailed(Exception error, String msg) {
						handler.sendEmptyMessage(ERROR);
					}

					@Override
					public void onSuccess(String resultData) {
						// A null reply is handled the same way as a network failure.
						if (resultData == null) {
							handler.sendEmptyMessage(ERROR);
						} else {
							json = resultData;
							handler.sendEmptyMessage(SEND_OK);
						}
					}
				});
	}

	private void getAuthCode() {
		startLoadingDialog();
		RequestService.getUnbindPhone(this, "device_id", "",
				MobileCodeEntity.class,
				new NetRequest.RequestListener() {

					@Override
					public void onSuccess(BaseEntity resultData) {
						// The countdown starts only once the server confirms the code was
						// sent.
						dismissLoadingDialog();
						MobileCodeEntity result = (MobileCodeEntity) resultData;
						if (result != null && result.isOk()) {
							time.start();
							showToast("验证码已发送");
							tv_send_sms.setText("已向您的手机" + userPhone
									+ "发送短信验证码，请注意查看");
						} else {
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

	// 生成验证码倒计时
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			tv_send.setText("重新获取");
			tv_send.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// The label stays unclickable for the whole countdown; onFinish makes it clickable
			// again.
			tv_send.setClickable(false);
			// Whole seconds left, rounded down: 59999 ms remaining shows 59.
			tv_send.setText(millisUntilFinished / 1000 + "秒后可重新获取");
		}
	}

	/**
	 * 联系客服 弹窗
	 */
	public void showAccountPopupWindow(Context context, View parent) {
		LayoutInflater l = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vPopupWindow = l.inflate(R.layout.popwindows_account, null, false);
		// -1 for width and height is MATCH_PARENT, so the popup fills the window; the true
		// argument makes it focusable.
		final PopupWindow pw = new PopupWindow(vPopupWindow, -1, -1, true);

		pw.setContentView(vPopupWindow);
		pw.setFocusable(true);
		pw.showAtLocation(parent, Gravity.CENTER, 0, 0);
		TextView tv_title = (TextView) vPopupWindow.findViewById(R.id.tv_title); // 窗体头部的 tv_title
		Button btnOK = (Button) vPopupWindow
				.findViewById(R.id.popupwindow_demo01_BtnOK);
		// The button, title and content texts are set in code after the layout is inflated.
		btnOK.setText("立即拨打");
		TextView tv_content = (TextView) vPopupWindow
				.findViewById(R.id.tv_content);
		Button btnCancel = (Button) vPopupWindow
				.findViewById(R.id.popupwindow_demo01_BtnCancel);
		tv_title.setText("联系客服");
		tv_content.setText("呼叫4000-000-000");
		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 指定为拨号
				Intent intent = new Intent(ActivityCompat.checkSelfPermission(ModifyActivity.this,
						Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
						? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
				// ACTION_CALL places the call directly without going through the dialer, and it
				// needs the CALL_PHONE permission; without it the dialer opens.
				startActivity(intent);
				// Dismissed once the call or dialer screen has been launched.
				pw.dismiss();
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});

	}

}
