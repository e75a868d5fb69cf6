/*
 * Shows a withdrawal form. On create and on every restart it binds the views and calls
 * RequestService.getTInfo. That reply fills in the balance, fee, limits and bank card, and stores
 * respCode and respDesc in fields that gate both buttons. Submitting first checks the typed
 * password and amount on the device, then makes two chained requests. getTemporaryKey returns an
 * access key that EncryptUtil uses to encrypt the password, and RequestService.tixian is sent with
 * the amount and ciphertext only from inside that callback. A loading dialog stays up across the
 * requests, and every callback of each request dismisses it.
 */
package com.sysarex.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.entity.AesKeyEntity;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.utils.SharedPreferencesHelper;
import com.sysarex.app.ui.view.TopbarView;
import com.sysarex.app.util.EncryptUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class TiXianActivity extends BaseActivity implements View.OnClickListener {

	// textview_withdraw_left_money
	private TextView textview_withdraw_left_money, sinaxieyi;
	private EditText edittext_withdraw_amount;
	private Button button_withdraw_sure, button_withdraw_bindcard;
	private LinearLayout layout_withdraw_bindcardLayout, layout_withdrawLayout;
	private TopbarView mTopbarView;
	private EditText tixian_zhifupass;
	private TextView tixian_bankname;
	private TextView tixian_bankcard;
	private TextView tv_transfer;
	private TextView tv_cash;
	/**
	 * Written only by the getTInfo reply and null until it arrives. Until then the "OK".equals
	 * checks in onClick fail, and the stored respDesc is shown instead.
	 */
	String respCode;
	String respDesc;
	/**
	 * Limit strings from the getTInfo reply, used only to build the amount hint text.
	 */
	String minCash, maxCash, maxDayCash;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tixian);
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE); // 取得相关系统服务
		initview();
		gettixianinfo();
	}

	/**
	 * 重写onRestart方法
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs again after returning from another screen, such as the card-binding page opened
		// from onClick, so the bound-card state and balance are fetched fresh.
		initview();
		gettixianinfo();

	}

	private void initview() {
		textview_withdraw_left_money = (TextView) findViewById(R.id.textview_withdraw_left_money);
		tixian_bankname = (TextView) findViewById(R.id.tixian_bankname);
		tixian_bankcard = (TextView) findViewById(R.id.tixian_bankcard);
		sinaxieyi = (TextView) findViewById(R.id.sinaxieyi);
		edittext_withdraw_amount = (EditText) findViewById(R.id.edittext_withdraw_amount);
		tixian_zhifupass = (EditText) findViewById(R.id.tixian_zhifupass);
		button_withdraw_sure = (Button) findViewById(R.id.button_withdraw_sure);
		button_withdraw_bindcard = (Button) findViewById(R.id.button_withdraw_bindcard);
		layout_withdraw_bindcardLayout = (LinearLayout) findViewById(R.id.layout_withdraw_bindcardLayout);
		layout_withdrawLayout = (LinearLayout) findViewById(R.id.layout_withdrawLayout);
		tv_transfer = (TextView) findViewById(R.id.tv_transfer);
		tv_cash = (TextView) findViewById(R.id.tv_cash);
		button_withdraw_sure.setOnClickListener(this);
		mTopbarView = (TopbarView) findViewById(R.id.topbar);
		mTopbarView.setLeftText("", true);
		mTopbarView.setCenterText("提现");
		button_withdraw_bindcard.setOnClickListener(this);

		mTopbarView.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_withdraw_bindcard:
			// respCode is the last getTInfo result. When it is not "OK", the action is refused and
			// the server's respDesc is shown.
			if ("OK".equals(respCode)) {
				// 跳转至绑卡页面
				Intent intent = new Intent(getApplicationContext(),
						SinaBandCardTixianActivity.class);
				intent.putExtra("bang", 100);
				startActivity(intent);
			} else {
				showToast(respDesc);
			}
			break;
		case R.id.button_withdraw_sure:
			if ("OK".equals(respCode)) {
				tixian();
			} else {
				showToast(respDesc);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Starts the loading dialog and requests account info. The reply drives the labels, the limits
	 * hint, the stored respCode and respDesc, and which of the two layouts is visible.
	 */
	private void gettixianinfo() {
		startLoadingDialog();
		RequestService.getTInfo(getApplicationContext(),
				new NetRequest.RequestListener2() {

					@Override
					public void onSuccess(String resultData) {
						dismissLoadingDialog();
						// An empty body dismisses the dialog but shows nothing and leaves respCode
						// and respDesc unchanged.
						if (!TextUtils.isEmpty(resultData)) {
							try {
								JSONObject obj = new JSONObject(resultData);
								respDesc = obj.optString("respDesc");
								String cardId = obj.optString("cardId");
								// optBoolean gives false for a missing key, so a reply without
								// isBindCard shows the bind-card layout.
								boolean isBindCard = obj
										.optBoolean("isBindCard");
								String bankName = obj.optString("bankName");
								String userAvaliableBalance = obj
										.optString("userAvaliableBalance");
								@SuppressWarnings("unused")
								String respNo = obj.optString("respNo");
								respCode = obj.optString("respCode");
								minCash = obj.optString("minCash");
								maxCash = obj.optString("maxCash");
								maxDayCash = obj.optString("maxDayCash");
								String withdrawCashFee = obj
										.optString("withdrawCashFee");
								try {
									String avaliableWithdrawCash = obj
											.optString("avaliableWithdrawCash");
									// optString yields an empty string for a missing key, so the
									// label then shows no number before the unit.
									tv_cash.setText("实际到账金额: " + avaliableWithdrawCash+"元");
								} catch (Exception e) {
									e.printStackTrace();
								}
								tv_transfer.setText("提现手续费: " + withdrawCashFee
										+ "元");
								// Set before the respCode check, so the hint appears even on a
								// non-OK reply. For example, minCash "100", maxCash "50000" and
								// maxDayCash "200000" give "单笔限额100—50000元，每日最高200000元".
								edittext_withdraw_amount.setHint("单笔限额"
										+ minCash + "—" + maxCash + "元，每日最高"
										+ maxDayCash + "元");
								// optString never returns null, so calling equals here cannot
								// throw. The balance and layouts change only on "OK".
								if (respCode.equals("OK")) {
									textview_withdraw_left_money
											.setText(userAvaliableBalance);
									// Exactly one of the two layouts is made visible: the form
									// with the bank name and card id, or the bind-card prompt.
									if (isBindCard) {
										layout_withdrawLayout
												.setVisibility(View.VISIBLE);
										layout_withdraw_bindcardLayout
												.setVisibility(View.GONE);
										tixian_bankname.setText(bankName);
										tixian_bankcard.setText(cardId);
									} else {
										layout_withdraw_bindcardLayout
												.setVisibility(View.VISIBLE);
										layout_withdrawLayout
												.setVisibility(View.GONE);
									}
								} else {
									showToast(respDesc);
								}

							} catch (JSONException e) {
								e.printStackTrace();
								showToast(R.string.please_check_network);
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

	/**
	 * Double.valueOf trims surrounding whitespace and accepts forms such as "1e3" (1000.0). "NaN"
	 * parses but is rejected by the isNaN test, while "Infinity" passes and is then stopped by the
	 * 50000 check.
	 */
	private static boolean isAmount(String s) {
		try {
			return !Double.isNaN(Double.valueOf(s));
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Reads the password and amount once at click time into final locals. The later callbacks use
	 * these copies, so edits made while the requests run change nothing that is sent.
	 */
	private void tixian() {
		final String acount = edittext_withdraw_amount.getText().toString();
		final String paypass = tixian_zhifupass.getText().toString();
		// Checks run in this order: password, empty amount, numeric amount, amount above 0, amount at most 50000.
		// "50000" passes and "50000.01" is rejected. The server's maxCash is not consulted here.
		if (TextUtils.isEmpty(paypass)) {
			showToast("支付密码不能为空");
		} else if (TextUtils.isEmpty(acount)) {
			showToast("提现钱数不能为空");
		} else if (!isAmount(acount)) {
			showToast("提现钱数格式不正确");
		} else if (Double.valueOf(acount) <= 0) {
			showToast("提现钱数必须大于0元");
		} else if (Double.valueOf(acount) > 50000) {
			showToast("每笔提现不得超过5万元");
		} else {
			startLoadingDialog();
			// The username saved under USER_NAME, or null if absent, is sent to obtain the
			// temporary key.
			final String username = SharedPreferencesHelper.getString(this,
					SharedPreferencesHelper.Field.USER_NAME, null);
			RequestService.getTemporaryKey(this, username, AesKeyEntity.class,
					new NetRequest.RequestListener() {

						@Override
						public void onSuccess(BaseEntity resultData) {
							// Round-trips the BaseEntity through JSON to get an AesKeyEntity. A
							// null resultData becomes the JSON "null", so result is null and the
							// failure on getAccessKey is caught below.
							AesKeyEntity result = new Gson()
									.fromJson(new Gson().toJson(resultData),
											AesKeyEntity.class);
							String encryptString = null;
							try {
								// EncryptUtil is set up from both the password and the server's
								// access key. The password's bytes, in the platform default
								// charset, are then encrypted into the string sent to the server.
								EncryptUtil eu = EncryptUtil.getInstance(
										paypass, result.getAccessKey());
								encryptString = eu.encrypt(paypass.getBytes());
							} catch (Exception e1) {
								e1.printStackTrace();
								dismissLoadingDialog();
								showToast(R.string.please_check_network);
								// Returning here keeps RequestService.tixian from being called
								// without a ciphertext.
								return;
							}
							RequestService.tixian(getApplicationContext(),
									acount, encryptString,
									new NetRequest.RequestListener2() {
										@Override
										public void onSuccess(String resultData) {
											dismissLoadingDialog();
											if (TextUtils.isEmpty(resultData)) {
												showToast(R.string.please_check_network);
											} else {
												JSONObject object;
												try {
													object = new JSONObject(
															resultData);
													// These locals shadow the fields, so the withdrawal
													// reply does not change the gating state set by
													// getTInfo.
													String respCode = object
															.optString("respCode");
													@SuppressWarnings("unused")
													String respNo = object
															.optString("respNo");
													String respDesc = object
															.optString("respDesc");
													// On "OK" the screen closes. Any other code shows
													// the server's respDesc and leaves the form filled
													// in so it can be resubmitted.
													if (respCode.equals("OK")) {
														showToast("提现成功");
														finish();
													} else {
														showToast(respDesc);
													}
												} catch (JSONException e) {
													e.printStackTrace();
													showToast(R.string.please_check_network);
												}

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

}
