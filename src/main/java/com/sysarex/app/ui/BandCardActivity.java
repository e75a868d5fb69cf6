/*
 * Loads the bindable banks on start; the same reply fills in the holder's name and ID number.
 * Tapping the bank field opens BankPickerWindow, whose choice sets bankId. The bind button sends
 * bankId with the typed card number. Both requests answer off the main thread and post to handler,
 * which closes the loading dialog and parses the JSON on the main thread. A respCode other than OK
 * shows respDesc.
 */
package com.sysarex.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.entity.Bank;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.view.BankPickerWindow;
import com.sysarex.app.ui.view.TopbarView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定银行卡：取可绑定的银行列表（CHANGE_BANK_LIST），选银行、填卡号后绑定（CHANGE_BANK）。
 * 绑定成功返回 RESULT_OK。
 */
public class BandCardActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Message codes for handler. A reply with an empty body is sent as ERROR rather than parsed.
	 */
	private static final int BANKS = 0x51;
	private static final int BIND = 0x52;
	private static final int ERROR = 0x53;

	private TopbarView mTopbarView;
	private TextView tv_name;
	private TextView tv_idcard;
	private TextView tv_bank;
	private EditText et_card;
	private TextView tv_agree;
	private Button bt_bind;
	private BankPickerWindow menuWindow;
	private List<Bank> mBankList;
	private String bankId;

	/**
	 * 请求在后台线程返回，结果经此 Handler 回到主线程处理。
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message ends a request, so the dialog opened by getBanks or bind is closed
			// before the outcome is handled.
			dismissLoadingDialog();
			switch (msg.what) {
			case BANKS:
				onBanks((String) msg.obj);
				break;
			case BIND:
				onBind((String) msg.obj);
				break;
			case ERROR:
				showToast(R.string.please_check_network);
				break;
			default:
				break;
			}
		}
	};

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			menuWindow.dismiss();
			if (v.getId() == R.id.show_yinhang) {
				// The picker hands over its choice through static fields, which are read only when
				// show_yinhang was tapped; any other click just closes the window.
				bankId = BankPickerWindow.bankid;
				tv_bank.setText(BankPickerWindow.bankname);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_band_card);
		mTopbarView = (TopbarView) findViewById(R.id.topbar);
		mTopbarView.setCenterText("绑定银行卡");
		mTopbarView.setLeftText("", true);
		mTopbarView.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_idcard = (TextView) findViewById(R.id.tv_idcard);
		tv_bank = (TextView) findViewById(R.id.tv_bank);
		et_card = (EditText) findViewById(R.id.et_card);
		tv_agree = (TextView) findViewById(R.id.tv_agree);
		bt_bind = (Button) findViewById(R.id.bt_bind);
		tv_bank.setOnClickListener(this);
		tv_agree.setOnClickListener(this);
		bt_bind.setOnClickListener(this);
		getBanks();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_bank:
			// mBankList stays null until onBanks succeeds. A tap before that reply, or after a
			// failed one, therefore shows a toast instead of an empty picker.
			if (mBankList == null || mBankList.isEmpty()) {
				showToast("暂无可选银行");
			} else {
				menuWindow = new BankPickerWindow(this, itemsOnClick, mBankList);
				menuWindow.showAtLocation(tv_bank, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
		case R.id.tv_agree:
			startActivity(new Intent(this, BangkaXieYiActivity.class));
			break;
		case R.id.bt_bind:
			bind();
			break;
		default:
			break;
		}
	}

	private void getBanks() {
		startLoadingDialog();
		RequestService.getChangeBankList(this, new NetRequest.RequestListener2() {
			@Override
			public void onSuccess(String result) {
				// The reply text travels to the main thread as msg.obj.
				handler.obtainMessage(TextUtils.isEmpty(result) ? ERROR : BANKS, result).sendToTarget();
			}

			@Override
			public void onFailed(Exception error, String message) {
				handler.sendEmptyMessage(ERROR);
			}
		});
	}

	/**
	 * 应答：respCode、respDesc、realName、idCard、banks（[{bankID, bankName}]）
	 */
	private void onBanks(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			// Name and ID are filled in before respCode is checked, so they show even when the
			// bank list is refused.
			tv_name.setText(obj.optString("realName"));
			tv_idcard.setText(obj.optString("idCard"));
			if ("OK".equals(obj.optString("respCode"))) {
				List<Bank> banks = new ArrayList<Bank>();
				JSONArray array = obj.optJSONArray("banks");
				// banks may come as a JSON array or as a string holding one. A missing key falls
				// back to "[]", which leaves an empty list rather than null; a string that is not
				// valid JSON ends in the catch below.
				if (array == null) {
					array = new JSONArray(obj.optString("banks", "[]"));
				}
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					banks.add(new Bank(item.optString("bankID"), item.optString("bankName")));
				}
				mBankList = banks;
			} else {
				showToast(obj.optString("respDesc"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showToast(R.string.please_check_network);
		}
	}

	private void bind() {
		// Spaces used to group digits are removed; for example, "1234 5678" becomes "12345678".
		String cardId = et_card.getText().toString().replaceAll(" ", "");
		// The bank is checked first, so when neither value is set only the bank prompt shows.
		if (TextUtils.isEmpty(bankId)) {
			showToast("请选择银行");
		} else if (TextUtils.isEmpty(cardId)) {
			showToast("请输入银行卡号");
		} else {
			startLoadingDialog();
			RequestService.changeSelectBank(bankId, cardId, new NetRequest.RequestListener2() {
				@Override
				public void onSuccess(String result) {
					handler.obtainMessage(TextUtils.isEmpty(result) ? ERROR : BIND, result).sendToTarget();
				}

				@Override
				public void onFailed(Exception error, String message) {
					handler.sendEmptyMessage(ERROR);
				}
			});
		}
	}

	private void onBind(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			if ("OK".equals(obj.optString("respCode"))) {
				showToast("绑卡成功");
				// RESULT_OK tells the screen that started this one that the card is now bound.
				setResult(RESULT_OK);
				finish();
			} else {
				showToast(obj.optString("respDesc"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showToast(R.string.please_check_network);
		}
	}
}
