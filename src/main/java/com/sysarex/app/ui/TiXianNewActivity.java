/*
 * A simpler withdrawal form. The balance shown comes from the "money" Intent extra rather than
 * from a request. The button validates the amount and then runs the same getTemporaryKey, encrypt
 * and RequestService.tixian chain as TiXianActivity. The value encrypted is the paypass field, not
 * user input. On an "OK" reply this screen stays open and starts SinaPayWebActivity, passing the
 * reply's respDesc as the "web" extra.
 */
package com.sysarex.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

/**
 * 提现
 * 
 */
public class TiXianNewActivity extends BaseActivity {

	private TopbarView topbar;
	private TextView tv_money;
	private EditText et_money;
	private Button bt_cash;
	/**
	 * Null when the extra is absent, in which case initData leaves the balance text as the layout
	 * sets it.
	 */
	private String money;
	/**
	 * Overwritten on each click and read later inside TakeCash's callback, so it holds the amount
	 * from the latest click.
	 */
	private String acount;
	String paypass = "111111";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tixiannew);
		try {
			money = getIntent().getStringExtra("money");
		} catch (Exception e) {
			e.printStackTrace();
		}
		findView();
		initData();
	}

	private void findView() {
		topbar = (TopbarView) findViewById(R.id.topbar);
		bt_cash = (Button) findViewById(R.id.button_withdraw_sure);
		et_money = (EditText) findViewById(R.id.edittext_withdraw_amount);
		tv_money = (TextView) findViewById(R.id.textview_withdraw_left_money);
		topbar.setCenterText("提现");
		topbar.setLeftText("", true);
		topbar.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initData() {
		if (!TextUtils.isEmpty(money)) {
			tv_money.setText(money);
		}
		// The first Double.valueOf doubles as the format check. "abc" throws and lands in the
		// catch, "0" gets the must-be-positive toast, "50000" passes and "50000.5" is rejected.
		bt_cash.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				acount = et_money.getText().toString();
				try {
					if (TextUtils.isEmpty(acount)) {
						showToast("提现钱数不能为空");
					} else if (Double.valueOf(acount) <= 0) {
						showToast("提现钱数必须大于0元");
					} else if (Double.valueOf(acount) > 50000) {
						showToast("每笔提现不得超过5万元");
					} else {
						TakeCash();
					}
				} catch (NumberFormatException e) {
					showToast("提现钱数格式不正确");
				}
			}
		});
	}

	/**
	 * Shows the loading dialog, fetches a temporary key for the stored username, encrypts paypass
	 * with it, then submits the acount field. Every callback dismisses the dialog.
	 */
	private void TakeCash() {
		startLoadingDialog();
		final String username = SharedPreferencesHelper.getString(this,
				SharedPreferencesHelper.Field.USER_NAME, null);
		RequestService.getTemporaryKey(this, username, AesKeyEntity.class,
				new NetRequest.RequestListener() {

					@Override
					public void onSuccess(BaseEntity resultData) {
						// Same JSON round-trip as in TiXianActivity. A null resultData ends up in
						// the catch below.
						AesKeyEntity result = new Gson().fromJson(
								new Gson().toJson(resultData),
								AesKeyEntity.class);
						String encryptString = null;
						try {
							EncryptUtil eu = EncryptUtil.getInstance(paypass,
									result.getAccessKey());
							encryptString = eu.encrypt(paypass.getBytes());
						} catch (Exception e) {
							e.printStackTrace();
							dismissLoadingDialog();
							showToast(R.string.please_check_network);
							return;
						}
						RequestService.tixian(getApplicationContext(), acount,
								encryptString, new NetRequest.RequestListener2() {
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
												String respCode = object
														.optString("respCode");
												object.optString("respNo");
												String respDesc = object
														.optString("respDesc");
												// On "OK", respDesc is used as the "web" extra
												// rather than shown as a message. Other codes show
												// it as a toast.
												if (respCode.equals("OK")) {
													Intent intent = new Intent(
															TiXianNewActivity.this,
															SinaPayWebActivity.class);
													intent.putExtra("title",
															"提现");
													intent.putExtra("web",
															respDesc);
													startActivity(intent);
												} else {
													showToast(respDesc);
												}
											} catch (JSONException e) {
												e.printStackTrace();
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
