/*
 * A password-setting step hosted in RegisterNextActivity. On creation it requests the user's name,
 * ID card and mobile through getPasswordSetInfo. tv_send requests an SMS code through
 * getMyAuthCode and starts a 60-second resend countdown when the reply is OK. bt_set submits the
 * entered code through setSumaPassword and passes the returned data to
 * RegisterNextActivity.startWebPasswordActivity. Every network callback only stores the raw JSON
 * in a field and posts a code; the handler parses it with Gson, dismisses the loading dialog that
 * was started before each request, and updates the views.
 */
package com.sysarex.app.ui.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sysarex.app.R;
import com.sysarex.app.ui.BaseActivity;
import com.sysarex.app.ui.RegisterNextActivity;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.entity.SetPwd;
import com.sysarex.app.ui.entity.SetPwdInfo;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.google.gson.Gson;

public class PasswordFragment extends Fragment {
	/**
	 * Codes that the network callbacks post to the handler to pick which stored JSON to parse.
	 */
	private static final int INFO = 0x162;
	private static final int AUTH = 0x192;
	private static final int SET_PSW = 0x928;
	private static final int ERROR = 0x722;
	public static final int OPEN_PWD = 0x813;
	private View view;
	private TextView tv_name, tv_idCard, tv_phone, tv_send,tv_phones;
	private Button bt_set;
	private EditText et_verification;
	private SetPwdInfo info;
	private TimeCount time;
	/**
	 * These three fields carry a raw response from a network callback to the handler case that
	 * parses it, so each must be set before its code is posted.
	 */
	private String infoJson;//认证json
	private String authJson;
	private String pwdJson;//密码json
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_password, null);
		findView();
		initData();
		return view;
	}

	private void initData() {
		// A total of 60000 ms with a tick every 1000 ms gives a countdown of about 60 one-second
		// ticks. It is created before any request, so the AUTH case can start it.
		time = new TimeCount(60000, 1000);
		((BaseActivity) getActivity()).startLoadingDialog();
		RequestService.getPasswordSetInfo(getActivity(), new NetRequest.RequestListener2() {
			@Override
			public void onSuccess(String resultData) {
				// A null or empty body counts as a failure and takes the same path as onFailed.
				if(TextUtils.isEmpty(resultData)){
					handler.sendEmptyMessage(ERROR);
				}else{
					infoJson = resultData;
					handler.sendEmptyMessage(INFO);
				}
			}

			@Override
			public void onFailed(Exception error, String msg) {
				handler.sendEmptyMessage(ERROR);

			}
		});
	}

	private void findView() {
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_idCard = (TextView) view.findViewById(R.id.tv_idCard);
		tv_phone = (TextView) view.findViewById(R.id.tv_phone);
		et_verification = (EditText) view.findViewById(R.id.et_verification);
		tv_send = (TextView) view.findViewById(R.id.tv_send);
		bt_set = (Button) view.findViewById(R.id.bt_set);
		tv_phones = (TextView) view.findViewById(R.id.tv_phones);
		tv_send.setOnClickListener(sendListener);
		bt_set.setOnClickListener(setListener);
	}

	private View.OnClickListener setListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			((BaseActivity) getActivity()).startLoadingDialog();
			// The trimmed code is sent as entered; an empty field is not checked here and goes to
			// the server as-is.
			String verCode = et_verification.getText().toString().trim();
			RequestService.setSumaPassword(getActivity(), verCode, new NetRequest.RequestListener2() {
				@Override
				public void onSuccess(String resultData) {
					if(TextUtils.isEmpty(resultData)){
						handler.sendEmptyMessage(ERROR);
					}else{
						pwdJson = resultData;
						handler.sendEmptyMessage(SET_PSW);
					}
				}

				@Override
				public void onFailed(Exception error, String msg) {
					handler.sendEmptyMessage(ERROR);
				}
			});
		}
	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case INFO:
					try {
						((BaseActivity) getActivity()).dismissLoadingDialog();
						// A parse failure or a null info is caught below, leaving the name, ID and
						// phone fields blank.
						info = new Gson().fromJson(infoJson, SetPwdInfo.class);
						tv_name.setText(info.getRealName());
						tv_idCard.setText(info.getIdCard());
						tv_phone.setText(info.getMobile());
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case ERROR:
					try {
						((BaseActivity) getActivity()).dismissLoadingDialog();
						Toast.makeText(getActivity(), R.string.please_check_network, Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case AUTH:
					try {
						((BaseActivity) getActivity()).dismissLoadingDialog();
						BaseEntity base = new Gson().fromJson(authJson, BaseEntity.class);
						// Only respCode "OK" starts the countdown and shows the phone hint. Any
						// other code shows the server's respDesc as a toast.
						if(base.getRespCode().equals("OK")){
							time.start();
							Toast.makeText(getActivity(), "发送成功", Toast.LENGTH_SHORT).show();
							tv_phones.setText("已向您的手机" + info.getMobile() + "发送短信验证码，请注意查看");
							tv_phones.setVisibility(View.VISIBLE);
						}else{
							Toast.makeText(getActivity(), base.getRespDesc(), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case SET_PSW:
					try {
						((BaseActivity) getActivity()).dismissLoadingDialog();
						SetPwd setPwd = new Gson().fromJson(pwdJson, SetPwd.class);
						// Success hands setPwd.getData() to the host, which must be a
						// RegisterNextActivity; otherwise the cast throws and is only printed.
						if(setPwd.isOk()){
							((RegisterNextActivity)getActivity()).startWebPasswordActivity(setPwd.getData());
						}else{
							Toast.makeText(getActivity(), setPwd.getRespDesc(), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
		}
	};

	private View.OnClickListener sendListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			getAuthCode();
		}
	};

	private void getAuthCode() {
		((RegisterNextActivity)getActivity()).startLoadingDialog();
		RequestService.getMyAuthCode(getActivity(), new NetRequest.RequestListener2() {
			@Override
			public void onSuccess(String resultData) {
				// No emptiness check here. A null body makes Gson return null, so getRespCode
				// throws in the handler; the dialog has already been dismissed and the exception
				// is printed.
				authJson = resultData;
				handler.sendEmptyMessage(AUTH);
			}

			@Override
			public void onFailed(Exception error, String msg) {
				handler.sendEmptyMessage(ERROR);
			}
		});
	}

	@Override
	public void onDestroyView() {
		// Cancelling stops ticks from writing to tv_send after its view is gone.
		if (time != null) {
			time.cancel();
		}
		super.onDestroyView();
	}

	/**
	 * Declared as an inner class so the callbacks can reach tv_send.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			// Re-enables the resend button once the 60 seconds run out.
			tv_send.setText("重新获取");
			tv_send.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			tv_send.setClickable(false);
			// The seconds are truncated by integer division, e.g. 45300 ms left shows 45.
			tv_send.setText(millisUntilFinished / 1000 + "秒后可重发");
		}
	}
}
