/*
 * Binds a new phone number to the account through two network calls: one requests an SMS code for
 * the entered number, and the other submits the number and code together. The code request's
 * callback stores the raw reply in a field and posts a message to the handler, which parses it on
 * the thread that created the activity and starts the 60-second resend countdown on success. The
 * submit call handles its reply directly. On success it saves a masked copy of the number to
 * shared preferences and shows a popup whose OK button returns RESULT_OK and closes the screen.
 */
package com.sysarex.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.entity.MobileCodeEntity;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.utils.SharedPreferencesHelper;
import com.sysarex.app.ui.utils.StringHelper;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNewBandActivity extends BaseActivity {

	private ImageView iv_back;
	private EditText et_phone;
	private EditText et_sms;
	private TextView tv_get_sms;
	private Button bt_next;
	private TimeCount time;
	/**
	 * Message codes posted from the SMS-code callback to the handler; they only need to differ
	 * from each other.
	 */
	private static final int SEND_OK = 19;
	private static final int ERROR = 50;
	/**
	 * Raw reply of the latest SMS-code request. The network callback writes it just before posting
	 * SEND_OK, and the handler reads it when that message arrives.
	 */
	private String json;

	/**
	 * Moves handling of the SMS-code reply onto the activity's thread, so the loading dialog,
	 * toasts and timer are touched from there. The dialog is dismissed before parsing, so a parse
	 * exception is only printed and leaves no dialog open.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SEND_OK:
				try {
					dismissLoadingDialog();
					Gson gson = new Gson();
					MobileCodeEntity isVerified = gson.fromJson(json, MobileCodeEntity.class);
					if (isVerified != null && isVerified.isOk()) {
						// The countdown starts only after the server accepts the request, so a
						// rejected request leaves the get-code label clickable.
						time.start();
						showToast("验证码已发送");
					} else {
						showToast(isVerified != null ? isVerified.getRespDesc() : PhoneNewBandActivity.this.getString(R.string.please_check_network));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case ERROR:
				try {
					dismissLoadingDialog();
					showToast(PhoneNewBandActivity.this.getString(R.string.please_check_network));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}

	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_new_band);
		findView();
		initData();
	}

	private void initData() {
		// 60 seconds in total with a 1-second tick, so the label shows the remaining whole seconds
		// once per second.
		time = new TimeCount(60000, 1000);
	}

	private void findView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_sms = (EditText) findViewById(R.id.et_sms);
		tv_get_sms = (TextView) findViewById(R.id.tv_get_sms);
		bt_next = (Button) findViewById(R.id.bt_next);

		tv_get_sms.setOnClickListener(getSmsListener);
		bt_next.setOnClickListener(nextListener);
		iv_back.setOnClickListener(backListener);
	}

	private View.OnClickListener nextListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			resetphone();
		}
	};

	/**
	 * Checks the phone for emptiness and then format, and the SMS code only for emptiness (it is
	 * not trimmed). It stops at the first failure with a toast and otherwise submits both.
	 */
	private void resetphone() {
		final String phone = et_phone.getText().toString().trim();
		String duanxin = et_sms.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			showToast("手机号码不能为空");
			return;
		}
		if (!StringHelper.isPhoneNumber(phone)) {
			showToast("手机号码不合格");
			return;
		}
		if (TextUtils.isEmpty(duanxin)) {
			showToast("请输入短信验证码");
			return;
		}
		startLoadingDialog();
		RequestService.resetPhone(getApplicationContext(), phone,  duanxin, new NetRequest.RequestListener2() {

			@Override
			public void onSuccess(String resultData) {
				dismissLoadingDialog();
				try {
					JSONObject jsonObject = new JSONObject(resultData);
					// optString yields an empty string for a missing key, so a reply without
					// respCode takes the else branch instead of throwing.
					String respCode = jsonObject.optString("respCode");
					String respDesc = jsonObject.optString("respDesc");
					if (respCode.equals("OK")) {
						showToast("修改成功");
						// The stored value keeps the first three characters and characters 7 to
						// 10. For example, 12345678901 is stored as 123****8901.
						SharedPreferencesHelper
								.setString(
										getApplicationContext(),
										SharedPreferencesHelper.Field.MOBLE,
										phone.substring(0, 3)
												+ "****"
												+ phone.substring(7, 11));
						showAccountPopupWindow(PhoneNewBandActivity.this, bt_next);
						
					} else {
						showToast(respDesc);
					}
				} catch (JSONException e) {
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
	
	/**
	 * Shows a full-screen, focusable popup inflated from popwindows_account with only the OK
	 * button visible. OK dismisses it, sets RESULT_OK and finishes the activity, so a successful
	 * change is reported to the caller through this path.
	 */
	public void showAccountPopupWindow(Context context, View parent) {
		View vPopupWindow = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwindows_account,
				null, false);
		final PopupWindow pw = new PopupWindow(vPopupWindow, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		pw.setContentView(vPopupWindow);
		pw.setFocusable(true);

		pw.showAtLocation(parent, Gravity.CENTER, 0, 0);

		TextView view = (TextView) vPopupWindow.findViewById(R.id.tv_title);
		Button btnOK = (Button) vPopupWindow.findViewById(R.id.popupwindow_demo01_BtnOK);
		TextView tv_content = (TextView)vPopupWindow.findViewById(R.id.tv_content);
		
		
		Button btnCancel = (Button) vPopupWindow.findViewById(R.id.popupwindow_demo01_BtnCancel);
		// With Cancel hidden, its dismiss-only listener below cannot be reached by a tap.
		btnCancel.setVisibility(View.GONE);
		
		tv_content.setText("绑定成功");
		
		btnOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pw.dismiss();
				setResult(RESULT_OK);
				PhoneNewBandActivity.this.finish();		
			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pw.dismiss();
			}
		});
	}

	private View.OnClickListener getSmsListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			getAuthCode();

		}
	};

	private View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	private void getAuthCode() {
		String phone = et_phone.getText().toString().trim();
		// Unlike resetphone, only the format check runs before a code is requested.
		if (!StringHelper.isPhoneNumber(phone)) {
			showToast("手机号码不合格");
			return;
		}
		startLoadingDialog();
		RequestService.getResetPhoneSms(this, phone , "device_id", "", new NetRequest.RequestListener2() {

			@Override
			public void onSuccess(String resultData) {
				// A null body is handled the same way as a network failure.
				if (resultData == null) {
					handler.sendEmptyMessage(ERROR);
				} else {
					json = resultData;
					handler.sendEmptyMessage(SEND_OK);
				}
			}

			@Override
			public void onFailed(Exception error, String msg) {
				handler.sendEmptyMessage(ERROR);
			}
		});

	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further onTick and onFinish calls, which would otherwise keep updating
		// the label after the activity is destroyed.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 获取手机验证码按钮的计时
	 * */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			tv_get_sms.setText("重新获取");
			tv_get_sms.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Disabling clicks on every tick keeps the get-code label locked until onFinish
			// re-enables it.
			tv_get_sms.setClickable(false);
			tv_get_sms.setText(millisUntilFinished / 1000 + "秒后可重新获取");
		}
	}
}
