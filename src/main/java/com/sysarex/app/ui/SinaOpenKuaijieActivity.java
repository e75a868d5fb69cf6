/*
 * Runs the bank-card quick-payment binding screen: on creation it fetches the card's details using
 * the transaction id passed in the intent, fills the read-only holder, ID, bank and card-number
 * fields, and records whether the card supports quick pay. The user then enters the bank's
 * reserved phone number and requests an SMS code, which stores a ticket from the response and
 * starts a 60-second countdown on the code button. Submitting sends that ticket, the typed code
 * and the transaction id from the card details, and on an OK reply sets RESULT_OK and closes after
 * three seconds. Both the code and submit buttons only show a toast while quickpay is false, which
 * is its value until the detail response says otherwise.
 */
package com.sysarex.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.entity.Bank;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.view.BankPickerWindow;
import com.sysarex.app.ui.view.ShengPickerWindow;
import com.sysarex.app.ui.view.ShiPickerWindow;
import com.sysarex.app.ui.view.TopbarView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SinaOpenKuaijieActivity extends BaseActivity implements View.OnClickListener {
	private TopbarView mTopbarView;
	private TextView bangka_care_name,bangka_care_nameid,bangka_bank_name,bangka_bank_num,bandcard_agree_text;
	private EditText bangka_phonenum,bangka_authcode;
	private Button button_bangka,bangka_get_authcode;
	/**
	 * Built fresh on every code-button tap, started only when the SMS request returns OK, and
	 * cancelled in onDestroy.
	 */
	private TimeCount time;
	private List<Bank> mBankList;
	private Bank mCurrentBank;
	private PopupWindow popWindow;
	ShengPickerWindow shengwindow;
	ShiPickerWindow shiwindow;
	BankPickerWindow menuWindow;
	private List<String> shenglist = new ArrayList<>();
	private List<String> shilist = new ArrayList<>();
	/**
	 * bankcardno, bankName, province and city are filled from the card-detail response and passed
	 * unchanged to the SMS request.
	 */
	String bankcardno;
	String bankName;
	String province;
	String city;
	/**
	 * Transaction id taken from the card-detail response and sent with both the SMS and the bind
	 * requests, unlike trxID, which comes from the intent and is only used to fetch the details.
	 */
	String trxId;
	String trxID;
	int sinaband;
	/**
	 * Defaults to false, so both actions stay blocked until a detail response with quickpay true
	 * has been parsed.
	 */
	boolean quickpay;
	/**
	 * Set from every parsed SMS response, OK or not, and sent with the bind request; it is null if
	 * no SMS response has been parsed yet.
	 */
	private String ticket;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bangka_openkuaijie);
		sinaband = getIntent().getIntExtra("sinaband", 0);
		// The "bankids" extra becomes the id for the card-detail request; a missing extra leaves
		// it null.
		trxID = getIntent().getStringExtra("bankids");
		initview();
		requestBankData();
	}

	private void initview() {
		bangka_care_name = (TextView) findViewById(R.id.bangka_care_name);
		bangka_phonenum = (EditText) findViewById(R.id.bangka_phonenum);
		button_bangka =  (Button) findViewById(R.id.button_bangka);
		bangka_get_authcode = (Button) findViewById(R.id.bangka_get_authcode);
		bangka_care_nameid = (TextView) findViewById(R.id.bangka_care_nameid);
		bangka_bank_name = (TextView) findViewById(R.id.bangka_bank_name);
		bangka_bank_num = (TextView) findViewById(R.id.bangka_bank_num);
		bangka_authcode = (EditText) findViewById(R.id.bangka_authcode);
		
		bandcard_agree_text = (TextView) findViewById(R.id.bandcard_agree_text);

		mTopbarView = (TopbarView) findViewById(R.id.topbar);
		mTopbarView.setCenterText("开通快捷支付");
		mTopbarView.setLeftText("", true,true);
		mTopbarView.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		button_bangka.setOnClickListener(this);
		bangka_get_authcode.setOnClickListener(this);
		bandcard_agree_text.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bangka_get_authcode:
			// Ticks every 1000 ms over 60000 ms; the timer is created here but only started in the
			// SMS success branch of getHcode.
			time = new TimeCount(60000, 1000);
			if(quickpay) {
				getHcode();
			} else {
				showToast("此卡不支持快捷支付");
			}
			break;
		case R.id.bandcard_agree_text:
			//协议
			Intent intent = new Intent(getApplicationContext(), BangkaXieYiActivity.class);
			startActivity(intent);
			break;
		case R.id.button_bangka:
			if(quickpay) {
				bandcard();
			} else {
				showToast("此卡不支持快捷支付");
			}
			break;
		}

	}
	/**
	 * 
	 * 获取数据
	 */
	private void requestBankData() {
		startLoadingDialog();
		RequestService.openKuaijie(this,trxID, new NetRequest.RequestListener2() {
			@Override
			public void onSuccess(String resultData) {
				dismissLoadingDialog();
				// An empty response only dismisses the dialog, with no toast and no change to the
				// fields.
				if (!TextUtils.isEmpty(resultData)) {
					try {
						JSONObject obj = new JSONObject(resultData);
						String respCode = obj.optString("respCode");
						String respDesc = obj.optString("respDesc");
						if(respCode.equals("OK")) {
							String bankdetail = obj.optString("bankdetail");
							// The details arrive as a JSON string inside a string field and are
							// parsed again; a missing field gives "" and new JSONObject("")
							// throws, landing in the catch below.
							JSONObject object = new JSONObject(bankdetail);
							bankcardno = object.optString("bankcardno"); // 卡号
							province = object.optString("province"); // 省份
							String idcard = object.optString("idcard"); // 身份证
							String bankChineseName = object.optString("bankChineseName"); // 银行名称
							bankName = object.optString("bankName"); // 渠道
							String realName = object.optString("realName"); // 持卡人姓名
							city = object.optString("city"); // 城市
							trxId = object.optString("trxId"); //交易号
							// optBoolean yields false when the key is absent, which blocks both
							// actions.
							quickpay = object.optBoolean("quickpay"); //是否支持快捷支付
							
							bangka_care_name.setText(realName);
							bangka_care_nameid.setText(idcard);
							bangka_bank_name.setText(bankChineseName);
							bangka_bank_num.setText(bankcardno);
							
							if(!quickpay){
								showToast("此卡不支持快捷支付");
							}
						} else {
							showToast(respDesc);
							// A non-OK reply locks both buttons and the phone field for the rest
							// of this screen, while the agreement link stays usable.
							button_bangka.setClickable(false);
							bangka_get_authcode.setClickable(false);
							bangka_phonenum.setFocusable(false);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showToast("获取银行卡信息失败");
					}
				}
			}

			@Override
			public void onFailed(Exception error, String msg) {
				dismissLoadingDialog();
				showToast(R.string.please_check_network);
			}

		});
	}
	
	private void getHcode() {
		String phonenum = bangka_phonenum.getText().toString();
		if(TextUtils.isEmpty(phonenum)) {
			showToast("请输入银行预留手机号");
			return;
		}
		startLoadingDialog();
		RequestService.getBangkaDuanxin(getApplicationContext(), "绑卡类型", bankName,
				province, city, bankcardno, phonenum, trxId,
				new NetRequest.RequestListener2() {
					@Override
					public void onSuccess(String resultData) {
						dismissLoadingDialog();
						if (!TextUtils.isEmpty(resultData)) {
							try {
								JSONObject obj = new JSONObject(resultData);
								String respDesc = obj.optString("respDesc");
								// The ticket is read before respCode is checked, so a failed reply
								// can overwrite an earlier ticket.
								ticket = obj.optString("ticket");//  票据
								String respCode = obj.optString("respCode");
								if(respCode.equals("OK")){
									// Starts the timer built in onClick, which disables the code
									// button while it counts.
									time.start();
									showToast("短信验证码发送成功");
								} else {
									showToast(respDesc);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					@Override
					public void onFailed(Exception error, String msg) {
						dismissLoadingDialog();
						showToast(R.string.please_check_network);
					}
				});
	}
	
	private void bandcard() {
		String phonenum = bangka_phonenum.getText().toString();
		String duanxin = bangka_authcode.getText().toString();
		if(TextUtils.isEmpty(phonenum)) {
			showToast("请输入银行预留手机号");
			return;
		}
		if(TextUtils.isEmpty(duanxin)) {
			showToast("请输入短信验证码");
			return;
		}
		startLoadingDialog();
		// The ticket comes from the latest SMS response, so the SMS step has to run first for the
		// server to get a non-null ticket.
		RequestService.setBandCard(getApplicationContext(), ticket, duanxin, trxId, new NetRequest.RequestListener2() {
			@Override
			public void onSuccess(String resultData) {
				try {
					JSONObject obj = new JSONObject(resultData);
					String respCode = obj.optString("respCode");
					String respDesc = obj.optString("respDesc");
					if(respCode.equals("OK")) {
						// The result is set before the 3000 ms delay, so the caller still sees
						// RESULT_OK if the screen is left during the wait; the loading dialog
						// stays up until the delayed task runs.
						setResult(RESULT_OK);
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								dismissLoadingDialog();
								showToast("绑卡成功");
								finish();
							}
						}, 3000);
					} else {
						dismissLoadingDialog();
						showToast(respDesc);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					dismissLoadingDialog();
					showToast("绑卡失败");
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
	protected void onDestroy() {
		// time is null if the code button was never tapped.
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
			// Re-enables the code button once the 60 seconds have run out, so a new code can be
			// requested.
			bangka_get_authcode.setText("重新获取");
			bangka_get_authcode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			bangka_get_authcode.setClickable(false);
			// Integer division drops the fraction, so 59999 ms left shows as "59秒".
			bangka_get_authcode.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
