/*
 * Shows the terms of transferring one investment, whose ID arrives as an intent extra, and submits
 * the transfer once the user enters an SMS code. Three server calls each parse their JSON with
 * Gson into a field and post a message code: transfer info on start, the SMS code on tap, and the
 * transfer on confirm. The handler then does all UI work, reading the field that the matching
 * callback just stored. The SMS request starts a 60-second countdown only after the server accepts
 * it. The submit outcome opens a web result page, and that page's returned result decides whether
 * this screen closes.
 */
package com.sysarex.app.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.entity.ApplyTransfer;
import com.sysarex.app.ui.entity.ApplyTransferInfo;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.entity.MobileCodeEntity;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.google.gson.Gson;

public class ApplyTransferActivity extends BaseActivity {

	public static final String INVESTMENT_ID = "investmentID";
	/**
	 * Message codes posted by the network callbacks and dispatched in the handler; they only need
	 * to differ from one another.
	 */
	private static final int INFOS = 18;
	private static final int ERROR = 19;
	private static final int FAILED = 20;
	private static final int MSG_OK = 21;
	private static final int MSG_ERROR = 22;
	private static final int APPLY_OK = 23;
	private static final int APPLY_ERROR = 24;
	/**
	 * Request code for the result web page; onActivityResult reacts only to results that carry it.
	 */
	private static final int TRANSFER_WEB = 532;
	private BaseEntity baseEntity;
	private String investmentID;
	private ImageView iv_back;
	private TextView tv_title, tv_capital, tv_income, tv_deadline, tv_charge,
			tv_preferential, tv_transfer_limit, tv_total, tv_phone, tv_send,
			tv_tips, tv_transfer_money;
	/**
	 * Filled by the info callback before INFOS or ERROR is posted; update, the SMS tips and the
	 * result-page addresses all read it.
	 */
	private ApplyTransferInfo transferInfo;
	private ImageView iv_detail, iv_type;
	private TextView tv_type, tv_transfer_agreement;
	private EditText et_sms;
	private Button bt_confirm;
	private MobileCodeEntity codeResult;
	private TimeCount time;

	/**
	 * Bound to the looper of the thread that builds the activity, so the callbacks hand work over
	 * here by message code instead of touching views. Each case first dismisses the loading dialog
	 * started before its request.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case INFOS:
				dismissLoadingDialog();
				update();
				break;
			case ERROR:
				dismissLoadingDialog();
				showToast(transferInfo.getRespDesc());
				break;
			case FAILED:
				dismissLoadingDialog();
				showToast(R.string.please_check_network);
				break;
			case APPLY_OK:
				dismissLoadingDialog();
				showToast(baseEntity.getRespDesc());
				Intent applyOk = new Intent(ApplyTransferActivity.this,
						TransferApplyWebActivity.class);
				applyOk.putExtra("title", "申请成功");
				// The result page is addressed by a relative path that carries the project ID, so
				// projectID 88 gives h5/successzz?projectID=88. Its answer arrives in
				// onActivityResult under TRANSFER_WEB.
				applyOk.putExtra("web",
						"h5/successzz?projectID="
								+ transferInfo.getInvestmentExt()
										.getProjectID());
				startActivityForResult(applyOk, TRANSFER_WEB);
				break;
			case APPLY_ERROR:
				dismissLoadingDialog();
				showToast(baseEntity.getRespDesc());
				Intent applyFailed = new Intent(ApplyTransferActivity.this,
						TransferApplyWebActivity.class);
				applyFailed.putExtra("title", "申请失败");
				applyFailed.putExtra("web",
						"h5/failzz?projectID="
								+ transferInfo.getInvestmentExt()
										.getProjectID());
				startActivityForResult(applyFailed, TRANSFER_WEB);
				break;
			case MSG_OK:
				dismissLoadingDialog();
				// time is assigned by the send click before the code is requested, so the timer
				// made for this request is the one started. It begins only after the server
				// confirms the SMS.
				time.start();
				tv_tips.setText("已向您的手机"
						+ (transferInfo != null ? transferInfo.getMobile() : "")
						+ "发送短信验证码，请注意查看。");
				tv_tips.setVisibility(View.VISIBLE);
				showToast("验证码已发送");
				break;
			case MSG_ERROR:
				dismissLoadingDialog();
				showToast(codeResult.getRespDesc());
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Copies the loaded figures into the views, appending the unit text. It runs only on INFOS,
	 * after transferInfo has been parsed and reported ok.
	 */
	private void update() {
		tv_transfer_money.setText(transferInfo.getAllPrincipalAmount() + "元");
		tv_capital.setText(transferInfo.getAllPrincipalAmount() + "元");
		tv_income.setText(transferInfo.getAllInterestAmount() + "元");
		tv_deadline.setText(transferInfo.getAllNum() + "个月");
		ApplyTransfer investmentExt = transferInfo.getInvestmentExt();
		String projectCategory = investmentExt.getProjectCategory();// 标的类型
		// Only the four known categories set an icon; any other value leaves the image's
		// background as the layout defines it.
		if ("PersonalCredit".equals(projectCategory)) {
			iv_type.setBackgroundResource(R.mipmap.icon_credit);
		} else if ("CarMortgage".equals(projectCategory)) {
			iv_type.setBackgroundResource(R.mipmap.icon_car);
		} else if ("Company".equals(projectCategory)) {
			iv_type.setBackgroundResource(R.mipmap.icon_company);
		} else if ("HouseCredit".equals(projectCategory)) {
			iv_type.setBackgroundResource(R.mipmap.icon_house);
		}
		tv_type.setText(investmentExt.getProjectName());
		tv_charge.setText(transferInfo.getServiceCharge() + "元");
		tv_preferential.setText(transferInfo.getUserCoupon() + "元");
		tv_transfer_limit.setText(transferInfo.getValidDay() + "天");
		tv_total.setText(transferInfo.getActualIncome() + "元");
		tv_phone.setText(transferInfo.getMobile());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_transfer);
		// Null when the extra is absent; it is passed as-is to both the info request and the
		// transfer request.
		investmentID = getIntent().getStringExtra(INVESTMENT_ID);
		// findView must run first because the handler cases triggered by initData write into these
		// views.
		findView();
		initData();
	}

	private void initData() {
		startLoadingDialog();
		RequestService.getTransferApplyInfo(investmentID,
				new NetRequest.RequestListener2() {

					@Override
					public void onSuccess(String resultData) {
						// An empty or whitespace-only body is treated as a network failure, not as
						// a server error.
						if (resultData == null || resultData.trim().length() == 0) {
							handler.sendEmptyMessage(FAILED);
						} else {
							transferInfo = new Gson().fromJson(resultData,
									ApplyTransferInfo.class);
							// isOk decides between showing the data and toasting the server's
							// description via ERROR.
							if (transferInfo.isOk()) {
								handler.sendEmptyMessage(INFOS);
							} else {
								handler.sendEmptyMessage(ERROR);
							}
						}
					}

					@Override
					public void onFailed(Exception error, String msg) {
						handler.sendEmptyMessage(FAILED);
					}
				});
	}

	private void findView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_detail = (ImageView) findViewById(R.id.iv_detail);
		iv_type = (ImageView) findViewById(R.id.iv_type);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_transfer_money = (TextView) findViewById(R.id.tv_transfer_money);
		tv_capital = (TextView) findViewById(R.id.tv_capital);
		tv_income = (TextView) findViewById(R.id.tv_income);
		tv_deadline = (TextView) findViewById(R.id.tv_deadline);
		tv_charge = (TextView) findViewById(R.id.tv_charge);
		tv_preferential = (TextView) findViewById(R.id.tv_preferential);
		tv_transfer_limit = (TextView) findViewById(R.id.tv_transfer_limit);
		tv_total = (TextView) findViewById(R.id.tv_total);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		et_sms = (EditText) findViewById(R.id.et_sms);
		tv_send = (TextView) findViewById(R.id.tv_send);
		bt_confirm = (Button) findViewById(R.id.bt_confirm);
		tv_tips = (TextView) findViewById(R.id.tv_tips);
		tv_transfer_agreement = (TextView) findViewById(R.id.tv_transfer_agreement);

		iv_detail.setOnClickListener(detailListener);
		bt_confirm.setOnClickListener(confirmListener);
		tv_send.setOnClickListener(sendListener);
		tv_transfer_agreement.setOnClickListener(agreementListener);

		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 协议
	 */
	private View.OnClickListener agreementListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ApplyTransferActivity.this,
					WebAgreementActivity.class);
			intent.putExtra("title", "债权转让协议");
			intent.putExtra("url", "agreement/apdzhaizhuan");
			startActivity(intent);
		}
	};

	/**
	 * 获取验证码
	 */
	private View.OnClickListener sendListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Every tap makes a fresh timer of 60 seconds ticking each second, and this replaces
			// the reference that MSG_OK will start.
			time = new TimeCount(60000, 1000);
			getAuthCode();
		}
	};

	/**
	 * 等额本息查看
	 */
	private View.OnClickListener detailListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showEqualDialog();
		}
	};

	/**
	 * 确认转让
	 */
	private View.OnClickListener confirmListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Trimmed so that a code made only of spaces counts as empty and is refused before any
			// request is sent.
			String msgCode = et_sms.getText().toString().trim();
			if (TextUtils.isEmpty(msgCode)) {
				showToast("请输入短信验证码");
			} else {
				startLoadingDialog();
				RequestService.applyTransfer(msgCode, investmentID,
						new NetRequest.RequestListener2() {

							@Override
							public void onSuccess(String resultData) {
								// Unlike the info call, only a null or zero-length body counts as
								// a failure here.
								if (TextUtils.isEmpty(resultData)) {
									handler.sendEmptyMessage(FAILED);
								} else {
									baseEntity = new Gson().fromJson(resultData,
											BaseEntity.class);
									if (baseEntity.isOk()) {
										handler.sendEmptyMessage(APPLY_OK);
									} else {
										handler.sendEmptyMessage(APPLY_ERROR);
									}
								}
							}

							@Override
							public void onFailed(Exception error, String msg) {
								handler.sendEmptyMessage(FAILED);
							}
						});
			}
		}
	};

	private void getAuthCode() {
		RequestService.getTransferAuthCode(new NetRequest.RequestListener2() {

			@Override
			public void onSuccess(String resultData) {
				if (TextUtils.isEmpty(resultData)) {
					handler.sendEmptyMessage(FAILED);
				} else {
					codeResult = new Gson().fromJson(resultData,
							MobileCodeEntity.class);
					if (codeResult != null && codeResult.isOk()) {
						handler.sendEmptyMessage(MSG_OK);
					} else {
						handler.sendEmptyMessage(MSG_ERROR);
					}
				}
			}

			@Override
			public void onFailed(Exception error, String msg) {
				handler.sendEmptyMessage(FAILED);
			}
		});
	}

	/**
	 * Countdown for the resend control. tv_send shows the remaining seconds and cannot be clicked
	 * while the timer ticks, then offers a new request when the time runs out.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			tv_send.setText("重新获取");
			tv_send.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			tv_send.setClickable(false);
			// Integer division truncates, so 42,700 ms remaining shows 42 seconds.
			tv_send.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops pending ticks from writing to tv_send after the activity is gone. time
		// is null if no code was ever requested.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK from the result page is passed on to this screen's caller before closing.
		// Result code 10292 closes without setting a result, and any other code keeps this screen
		// open.
		if (requestCode == TRANSFER_WEB && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		} else if (requestCode == TRANSFER_WEB
				&& resultCode == 10292) {
			finish();
		}
	}

	/**
	 * 显示等额本息dialog
	 */
	private void showEqualDialog() {
		// Builds a full-screen dialog from layout_transfer that closes through its close icon or a
		// touch outside it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View vPopupWindow = LayoutInflater.from(ApplyTransferActivity.this)
				.inflate(R.layout.layout_transfer, null);
		final AlertDialog dialog = builder.create();
		// The window is sized and given its content only after show. Its size is the full width
		// and height of the default display.
		dialog.show();
		dialog.getWindow()
				.setLayout(
						ApplyTransferActivity.this.getWindowManager()
								.getDefaultDisplay().getWidth(),
						ApplyTransferActivity.this.getWindowManager()
								.getDefaultDisplay().getHeight());
		dialog.getWindow().setContentView(vPopupWindow);
		dialog.setCanceledOnTouchOutside(true);
		ImageView iv_close = (ImageView) vPopupWindow
				.findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
