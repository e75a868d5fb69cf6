/*
 * Runs a bank-card recharge in three network round trips: it loads the card and limit details on
 * create, requests an SMS code for the typed amount, then submits that code together with the
 * ticket, trade id and request id from the SMS reply. Each RequestService callback stores its raw
 * response string in a field and posts a message code, and the handler then parses that string
 * with Gson and updates the views. The SMS request waits until the card details are loaded,
 * because they supply the minimum amount. Submitting waits until an SMS reply exists. A 60-second
 * countdown blocks resending after a successful SMS request, and a result popup either closes the
 * screen with RESULT_OK or reloads the details.
 */
package com.sysarex.app.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sysarex.app.R;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.entity.RechargeBefore;
import com.sysarex.app.ui.entity.RechargeMsg;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.utils.SharedPreferencesHelper;
import com.sysarex.app.util.CommonUtils;
import com.google.gson.Gson;

import java.math.BigDecimal;

public class RechargeNewActivity extends BaseActivity {

	/**
	 * Message codes for the handler. Each network callback stores its response in the matching
	 * json field and then posts one of these. ERROR is posted for empty responses and for failures
	 * from all three requests.
	 */
	private static final int RECHARGE_INFO = 291;
	private static final int MSG_CODE = 51;
	private static final int ERROR = 35;

	private static final int TO_RECHARGE = 52;
	/**
	 * Created in initData and started only when an SMS request succeeds. It is cancelled in
	 * onDestroy.
	 */
	private TimeCount time;
	
	/**
	 * Raw responses written by the network callbacks just before they post their message. The
	 * handler reads them when that message is handled.
	 */
	private String jsonInfo;
	private String jsonMsg;
	private String jsonRecharge;
	/**
	 * rechargeBefore gates the SMS request and supplies its minimum amount. rechargeMsg gates the
	 * final submit and supplies its ids.
	 */
	private RechargeBefore rechargeBefore;
	private RechargeMsg rechargeMsg;
	/**
	 * A Handler built without a Looper binds to the creating thread's looper, which is the main
	 * thread for an activity field. Parsing and all view updates therefore happen there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RECHARGE_INFO:
				try {
					dismissLoadingDialog();
					// Any exception from parsing or from updating views is caught here and
					// reported with the same network toast as a failed request.
					rechargeBefore = new Gson().fromJson(jsonInfo,
							RechargeBefore.class);
					updateUI(rechargeBefore);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(RechargeNewActivity.this,
							R.string.please_check_network, Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case MSG_CODE:
				try {
					dismissLoadingDialog();
					rechargeMsg = new Gson().fromJson(jsonMsg,
							RechargeMsg.class);
					// On success the countdown starts and the notice shows the stored mobile
					// number. Otherwise the server's description is shown as a toast.
					if (rechargeMsg.isOk()) {
						time.start();
						tv_sms_info.setText("已向您的手机"+mobile+"发送短信验证码，请注意查看");
						tv_sms_info.setVisibility(View.VISIBLE);
					} else
						showToast(rechargeMsg.getRespDesc());
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(RechargeNewActivity.this,
							R.string.please_check_network, Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case ERROR:
				try {
					dismissLoadingDialog();
					Toast.makeText(RechargeNewActivity.this,
							R.string.please_check_network, Toast.LENGTH_SHORT)
							.show();
				} catch (Resources.NotFoundException e) {

					e.printStackTrace();
				}
				break;
			case TO_RECHARGE:
				try {
					dismissLoadingDialog();
					BaseEntity base = new Gson().fromJson(jsonRecharge,
							BaseEntity.class);
					// Flag 1 shows the success popup. Flag 2 shows the failure popup, using the
					// server's description as its content.
					if (base.isOk()) {
						showRechargePopupWindow(RechargeNewActivity.this,
								bt_recharge, 1, "");
					} else {
						showRechargePopupWindow(RechargeNewActivity.this,
								bt_recharge, 2, base.getRespDesc());
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(RechargeNewActivity.this,
							R.string.please_check_network, Toast.LENGTH_SHORT)
							.show();
				}
				break;
			default:
				break;
			}

		}
	};

	private ImageView iv_back;
	private TextView tv_history;
	private ImageView iv_bank;
	private TextView tv_bank;
	private TextView tv_balance;
	private TextView tv_name;
	private TextView tv_card_number;
	private TextView tv_bank_info;
	private EditText et_recharge;
	private EditText et_phone;
	private EditText et_sms;
	private TextView tv_retry;
	private TextView tv_sms_info;
	private TextView tv_phone_call;
	private Button bt_recharge;

	/**
	 * Intent extra key for a preset amount. It is read in onCreate and prefilled into the amount
	 * field by initData.
	 */
	public static final String RECHARGE_MONEY = "recharge_money";

	private String toRechargeMoney;

	/**
	 * The bank icon resource is chosen by CommonUtils.bankname from the bank id. The amount hint
	 * and the limit line are built by concatenating the server's strings, e.g.
	 * "…单笔限5000元，单日限20000元".
	 */
	private void updateUI(RechargeBefore rechargeBefore) {
		iv_bank.setScaleType(ImageView.ScaleType.CENTER);
		iv_bank.setAdjustViewBounds(true);
		iv_bank.setImageDrawable(getResources().getDrawable(
				CommonUtils.bankname(rechargeBefore.getBankId())));
		tv_bank.setText(rechargeBefore.getBankName());
		tv_balance.setText(rechargeBefore.getUserAvaliableBalance());
		tv_name.setText("持卡人：" + rechargeBefore.getRealName());
		tv_card_number.setText(rechargeBefore.getCardId());
		et_recharge.setHint("请输入充值金额，最低"
				+ rechargeBefore.getMinRechargeAmount() + "元");
		tv_bank_info.setText(rechargeBefore.getBankName() + "限额：单笔限"
				+ rechargeBefore.getSingleAmountLimit() + "元，单日限"
				+ rechargeBefore.getDayAmountLimit()+"元");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_recharge_new);
		try {
			// A missing extra leaves toRechargeMoney null, and initData then skips the prefill.
			toRechargeMoney = getIntent().getStringExtra(RECHARGE_MONEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// findView must run first, because initData writes into et_recharge and et_phone.
		findView();
		initData();

	}

	private String mobile;

	private void initData() {
		if (!TextUtils.isEmpty(toRechargeMoney)) {
			et_recharge.setText(toRechargeMoney);
		}
		// Counts down 60000 ms in 1000 ms ticks. onTick divides the remaining milliseconds by 1000
		// for the label.
		time = new TimeCount(60000, 1000);
		// The stored mobile is used only as the phone field's hint and in the SMS notice text.
		mobile = SharedPreferencesHelper.getString(this,
				SharedPreferencesHelper.Field.MOBLE, "");
		et_phone.setHint(mobile);
		// The handler dismisses this dialog in every branch it handles.
		startLoadingDialog();
		RequestService.getRechargeInfoNew(this, new NetRequest.RequestListener2() {
			@Override
			public void onSuccess(String resultData) {
				// An empty body is handled exactly like a failed request.
				if (TextUtils.isEmpty(resultData)) {
					handler.sendEmptyMessage(ERROR);
				} else {
					jsonInfo = resultData;
					handler.sendEmptyMessage(RECHARGE_INFO);
				}
			}

			@Override
			public void onFailed(Exception error, String msg) {
				handler.sendEmptyMessage(ERROR);
			}
		});
	}

	private void findView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_history = (TextView) findViewById(R.id.tv_history);
		iv_bank = (ImageView) findViewById(R.id.iv_bank);
		tv_bank = (TextView) findViewById(R.id.tv_bank);
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_card_number = (TextView) findViewById(R.id.tv_card_number);
		tv_bank_info = (TextView) findViewById(R.id.tv_bank_info);
		et_recharge = (EditText) findViewById(R.id.et_recharge);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_sms = (EditText) findViewById(R.id.et_sms);
		tv_retry = (TextView) findViewById(R.id.tv_retry);
		tv_sms_info = (TextView) findViewById(R.id.tv_sms_info);
		tv_phone_call = (TextView) findViewById(R.id.tv_phone_call);
		bt_recharge = (Button) findViewById(R.id.bt_recharge);
		bt_recharge.setOnClickListener(rechargeListener);
		tv_phone_call.setOnClickListener(phoneCallListener);
		tv_history.setOnClickListener(historyListener);
		tv_retry.setOnClickListener(retryListener);
		iv_back.setOnClickListener(backListener);
	}

	/**
	 * The retry label is what requests the SMS code. Nothing happens until the card details have
	 * loaded and rechargeBefore is set.
	 */
	private View.OnClickListener retryListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (rechargeBefore != null) {
				String recharge = et_recharge.getText().toString().trim();
				if (TextUtils.isEmpty(recharge)) {
					showToast("请输入充值金额");
				} else {
					// An amount with a leading "." is rejected before it reaches BigDecimal.
					if (recharge.startsWith(".")) {
						Toast.makeText(RechargeNewActivity.this, "请正确输入!",
								Toast.LENGTH_SHORT).show();
					} else {
						String minRechargeAmount = rechargeBefore.getMinRechargeAmount();
						BigDecimal amount = new BigDecimal(recharge);
						BigDecimal minAmount = new BigDecimal(minRechargeAmount);
						// compareTo returns -1 only when the amount is below the minimum. For
						// example, "50" against a minimum of "100" shows "单笔充值最低100元", while "100"
						// passes.
						if (amount.compareTo(minAmount) == -1) {
							showToast("单笔充值最低" + minAmount + "元");
						} else {
							startLoadingDialog();
							RequestService.getRechargeMessageCode(
									RechargeNewActivity.this, recharge,
									new NetRequest.RequestListener2() {
										@Override
										public void onSuccess(String resultData) {
											if (TextUtils.isEmpty(resultData)) {
												handler.sendEmptyMessage(ERROR);
											} else {
												jsonMsg = resultData;
												handler.sendEmptyMessage(MSG_CODE);
											}

										}

										@Override
										public void onFailed(Exception error,
												String msg) {
											handler.sendEmptyMessage(ERROR);
										}
									});
						}

					}
				}
			}
		}
	};
	private View.OnClickListener historyListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(RechargeNewActivity.this,RechargeHistoryActivity.class);
			startActivity(intent);
		}
	};

	private View.OnClickListener phoneCallListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showAccountPopupWindow(RechargeNewActivity.this,
					tv_phone_call);

		}
	};

	/**
	 * Submitting needs a non-empty code and an SMS reply in rechargeMsg. Before any reply has
	 * arrived, a click does nothing.
	 */
	private View.OnClickListener rechargeListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String sms = et_sms.getText().toString().trim();
			if (TextUtils.isEmpty(sms)) {
				showToast("验证码不能为空!");
			} else {
				if (rechargeMsg != null) {
					startLoadingDialog();
					// The ids come from the latest SMS reply, so a later SMS request replaces
					// which trade is submitted.
					RequestService.ToRecharge(RechargeNewActivity.this,
							rechargeMsg.getTicket(), rechargeMsg.getTradeid(),
							sms, rechargeMsg.getRequestid(),
							new NetRequest.RequestListener2() {

								@Override
								public void onSuccess(String resultData) {
									if (TextUtils.isEmpty(resultData)) {
										handler.sendEmptyMessage(ERROR);
									} else {
										jsonRecharge = resultData;
										handler.sendEmptyMessage(TO_RECHARGE);
									}

								}

								@Override
								public void onFailed(Exception error,
										String msg) {
									handler.sendEmptyMessage(ERROR);
								}
							});
				}

			}
		}

	};
	private View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * Flag 1 inflates the success layout, and flags 2 and 3 inflate the failure layout. Only flags
	 * 1 and 2 change any text. The popup fills the screen and takes focus.
	 */
	public void showRechargePopupWindow(Context context, View parent,
			final int flag, String content) {
		/* 获取LayoutInflater实例 */
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vPopupWindow = null;
		if (flag == 1) {
			/* 要装载的布局 */
			vPopupWindow = inflater.inflate(R.layout.popwindows_recharge, null,
					false);
		} else if (flag == 2) {
			vPopupWindow = inflater.inflate(R.layout.popwindows_recharge2,
					null, false);
		}
		else if(flag == 3){
			vPopupWindow = inflater.inflate(R.layout.popwindows_recharge2,
					null, false);
		}

		/* 使用装了内容的View */
		final PopupWindow pw = new PopupWindow(vPopupWindow,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		pw.setContentView(vPopupWindow);
		pw.setFocusable(true);
		pw.showAtLocation(parent, Gravity.CENTER, 0, 0);

		/* 从装载内容的view中获取控件设置显示逻辑 */
		TextView tv_title = (TextView) vPopupWindow.findViewById(R.id.tv_title);
		Button btnOK = (Button) vPopupWindow
				.findViewById(R.id.popupwindow_demo01_BtnOK);
		TextView tv_content = (TextView) vPopupWindow
				.findViewById(R.id.tv_content);
		Button btnCancel = (Button) vPopupWindow
				.findViewById(R.id.popupwindow_demo01_BtnCancel);
		switch (flag) {
		case 1:
			btnOK.setText("去出借");
			btnCancel.setText("继续充值");
			break;
		case 2:
			tv_content.setText(content);
			break;
		default:
			break;
		}

		// On success this returns RESULT_OK to the caller and finishes. In every case it dismisses
		// the popup.
		btnOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(flag==1){
					setResult(RESULT_OK);
					finish();
				}
				if(flag==2){
				}
				pw.dismiss();
			}
		});
		// On success, "继续充值" reloads the card details through the same RECHARGE_INFO path as
		// initData, so the balance shown is refreshed.
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if(flag==1){
					startLoadingDialog();
					RequestService.getRechargeInfoNew(RechargeNewActivity.this, new NetRequest.RequestListener2() {
						@Override
						public void onSuccess(String resultData) {
							if (TextUtils.isEmpty(resultData)) {
								handler.sendEmptyMessage(ERROR);
							} else {
								jsonInfo = resultData;
								handler.sendEmptyMessage(RECHARGE_INFO);
							}
						}

						@Override
						public void onFailed(Exception error, String msg) {
							handler.sendEmptyMessage(ERROR);
						}
					});
				}
				pw.dismiss();
			}
		});

	}

	/**
	 * Contact-support popup, built the same way as the recharge popup, with its title, content and
	 * button text set here.
	 */
	public void showAccountPopupWindow(Context context, View parent) {

		/* 获取LayoutInflater实例 */
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		/* 要装载的布局 */
		View vPopupWindow = inflater.inflate(R.layout.popwindows_account, null,
				false);

		/* 使用装了内容的View */
		final PopupWindow pw = new PopupWindow(vPopupWindow,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		pw.setContentView(vPopupWindow);
		pw.setFocusable(true);
		pw.showAtLocation(parent, Gravity.CENTER, 0, 0);

		/* 从装载内容的view中获取控件设置显示逻辑 */
		TextView tv_title = (TextView) vPopupWindow.findViewById(R.id.tv_title);
		Button btnOK = (Button) vPopupWindow
				.findViewById(R.id.popupwindow_demo01_BtnOK);
		btnOK.setText("立即拨打");
		TextView tv_content = (TextView) vPopupWindow
				.findViewById(R.id.tv_content);
		Button btnCancel = (Button) vPopupWindow
				.findViewById(R.id.popupwindow_demo01_BtnCancel);
		tv_title.setText("联系客服");
		tv_content.setText("呼叫4000-000-000");
		btnOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// ACTION_CALL places the call directly instead of opening the dialer, which
				// requires the CALL_PHONE permission; without it the dialer opens.
				Intent intent = new Intent(ActivityCompat.checkSelfPermission(RechargeNewActivity.this,
						Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
						? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
				startActivity(intent);
				pw.dismiss();
			}

		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pw.dismiss();
			}
		});

	}

	@Override
	protected void onDestroy() {
		// Cancelling stops any pending ticks from writing to tv_retry after the activity is gone.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		/**
		 * The first argument is the total duration and the second the tick interval, both in
		 * milliseconds.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// The label becomes clickable again, so another SMS code can be requested.
			tv_retry.setText("重新获取");
			tv_retry.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Clicks are disabled on every tick. For example, 45300 ms remaining shows "45秒后可重发".
			tv_retry.setClickable(false);
			tv_retry.setText(millisUntilFinished / 1000 + "秒后可重发");
		}
	}
}
