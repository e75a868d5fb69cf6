/*
 * Shows the user's custody account: the account number in spaced groups, the holder's name,
 * interest, available balance and frozen balance. It also offers a contact popup that can start a
 * phone call. On create, the account-number view gets a font from assets, a loading dialog is
 * shown and one request is sent. The callback stores the raw reply in jsonBank and posts BANK, or
 * posts ERROR for an empty reply or a failure. The handler on the main thread then parses the
 * reply into info and fills the views, or shows the server's message.
 */
package com.sysarex.app.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sysarex.app.R;
import com.sysarex.app.ui.entity.SumaUserInfo;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.google.gson.Gson;

/**
 * 银行存管
 *
 */
public class BankCustodyActivity extends BaseActivity {
	private ImageView iv_back;
	private TextView tv_bank_card,tv_name,tv_bank,tv_all_income,tv_available_balance,tv_freeze,tv_call;
	/**
	 * Parsed reply, set in the BANK branch before updateUI reads it.
	 */
	private SumaUserInfo info;
	private String jsonBank;
	
	/**
	 * Message codes posted by the request callback to handler.
	 */
	private final static int BANK = 18;
	private final static int ERROR = 19;
	
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case BANK:
				try {
					dismissLoadingDialog();
					Gson gson = new Gson();
					// A parse error or a null result lands in the catch after the dialog is
					// already gone, so the views keep their layout defaults.
					info = gson.fromJson(jsonBank, SumaUserInfo.class);
					if (info.isOk()) {
						updateUI();
					} else {
						showToast(info.getRespDesc());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			break;
			case ERROR:
				// Only Resources.NotFoundException is caught here, which covers a missing string
				// resource.
				try {
					dismissLoadingDialog();
					Toast.makeText(BankCustodyActivity.this, R.string.please_check_network, Toast.LENGTH_SHORT).show();
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				}
			break;
			default:
			break;
			}
		}
	};

	private View.OnClickListener callListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showAccountPopupWindow(BankCustodyActivity.this, tv_call);
		}
	};
	
	private View.OnClickListener backListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	private void updateUI() {
		String payId = info.getSumaPayAccountId();
		// Splits the id into four groups of four followed by the rest, e.g. 1234567890123456789
		// becomes 1234 5678 9012 3456 789. An id shorter than 16 characters throws here before any
		// view is set, and the handler's catch leaves all of them unchanged.
		payId = payId.substring(0,4)+" "+payId.substring(4,8)+" "+payId.substring(8,12)+" "+payId.substring(12,16)+" "+payId.substring(16, payId.length());
		tv_bank_card.setText(payId);
		tv_name.setText("开户名：" + info.getRealName());
		tv_all_income.setText(info.getSumapayInterest());
		tv_available_balance.setText(info.getBalance());//可用余额
		tv_freeze.setText(info.getFrozenBalance());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_bank_custody);
		findView();
		initData();
	}
	
	private void initData() {
		// The typeface is loaded from assets on each create and applies only to the account-number
		// view.
		Typeface fontFace = Typeface.createFromAsset(getAssets(), "fonts/bank_style.ttf"); 
		tv_bank_card.setTypeface(fontFace);
		startLoadingDialog();
		// The loading dialog started just before is dismissed by either handler branch.
		RequestService.getSumaUserInfo(this, new NetRequest.RequestListener2() {
			@Override
			public void onSuccess(String resultData) {
				if (TextUtils.isEmpty(resultData)) {
					handler.sendEmptyMessage(ERROR);
				}else {
					jsonBank = resultData;
					handler.sendEmptyMessage(BANK);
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
		tv_bank_card = (TextView) findViewById(R.id.tv_bank_card);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_bank = (TextView) findViewById(R.id.tv_bank);
		tv_all_income = (TextView) findViewById(R.id.tv_all_income);
		tv_available_balance = (TextView) findViewById(R.id.tv_available_balance);
		tv_freeze = (TextView) findViewById(R.id.tv_freeze);
		tv_call = (TextView) findViewById(R.id.tv_call);
		
		iv_back.setOnClickListener(backListener);
		tv_call.setOnClickListener(callListener);
	}
	
	/**
	 * Full-screen focusable popup centred on parent; its title, content and OK label are set in
	 * code, overriding the layout text.
	 */
	public void showAccountPopupWindow(Context context,View parent) {
		View vPopupWindow = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwindows_account, null, false);
		final PopupWindow pw = new PopupWindow(vPopupWindow, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true);
		pw.setContentView(vPopupWindow);
		pw.setFocusable(true);
		pw.showAtLocation(parent, Gravity.CENTER, 0, 0);
		TextView tv_title = (TextView) vPopupWindow.findViewById(R.id.tv_title);
		Button btnOK = (Button) vPopupWindow.findViewById(R.id.popupwindow_demo01_BtnOK);
		btnOK.setText("立即拨打");
		TextView tv_content = (TextView) vPopupWindow.findViewById(R.id.tv_content);
		Button btnCancel = (Button) vPopupWindow.findViewById(R.id.popupwindow_demo01_BtnCancel);
		tv_title.setText("联系客服");
		tv_content.setText("呼叫4000-000-000");
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call directly without the dialer confirming it; Android
				// requires the CALL_PHONE permission for this, and without it the dialer opens.
				Intent intent=new Intent(ActivityCompat.checkSelfPermission(BankCustodyActivity.this,
						Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
						? Intent.ACTION_CALL : Intent.ACTION_DIAL,Uri.parse("tel:4000000000")); 
				// The popup is dismissed only after the call or dialer activity has been started.
				startActivity(intent);
				pw.dismiss();
			}
		});
		// Cancel only closes the popup and places no call.
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});
	}
}
