/*
 * Shows the user's currently bound bank card and decides whether it may be released so a new one
 * can be bound. On create it requests the card info, and only when that reply parses as ok does it
 * draw the card and send a second request asking whether a change is allowed; the parsed answer is
 * kept in entity. Network callbacks only store the raw JSON in a field and post a message code, so
 * all parsing and view updates run in the handler on the main thread. The release button then
 * opens BandCardActivity for a result or shows a popup, and a RESULT_OK from that screen closes
 * this one too.
 */
package com.sysarex.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.entity.ModifyBankInfo;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.util.CommonUtils;
import com.google.gson.Gson;

public class BankCardModificationActivity extends BaseActivity{
	private ImageView iv_back,iv_bank;
	private TextView tv_bank,tv_card;
	private Button bt_Release;
	private BaseEntity entity;
	/**
	 * Raw reply of the card-info request, written by the network callback just before BANK_INFO is
	 * posted and read by the handler.
	 */
	private String jsonBank;
	
	/**
	 * Message codes for handler; each network callback stores its reply in a field first, then
	 * posts one of these.
	 */
	private final static int BEAFORE_BANK = 22;
	private final static int BANK_INFO = 23;
	private final static int BAND_CARD = 24;//解绑成功后进入绑定银行卡界面
	/**
	 * Posted both for an empty reply and for a failed request, so the user sees the same network
	 * toast either way.
	 */
	private final static int ERROR = 369;
	
	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case BEAFORE_BANK:
				try {
					dismissLoadingDialog();
					Gson gson = new Gson();
					// If parsing throws, entity keeps its earlier value (null on first load) and
					// the release button stays inert.
					entity = gson.fromJson(jsonBefore,BaseEntity.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
			break;
			case BANK_INFO:
				try {
					dismissLoadingDialog();
					Gson gson = new Gson();
					ModifyBankInfo info = gson.fromJson(jsonBank,ModifyBankInfo.class);
					if (info.isOk()) {
						updateUI(info);
						// The eligibility check is chained here, so it only runs after the card
						// info came back ok; otherwise entity stays null.
						getBankBefore();
					} else {
						showToast(info.getRespDesc());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			break;
			case ERROR:
				dismissLoadingDialog();
				Toast.makeText(BankCardModificationActivity.this, getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
			break;
			
			default:
			break;
			}
		}
	};
	
	
	/**
	 * Raw reply of the eligibility request, read by the BEAFORE_BANK branch.
	 */
	private String jsonBefore;
	/**解绑按钮事件**/
	private View.OnClickListener releaseListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Null until the eligibility reply has been parsed, so taps before then, or after a
			// failed request, do nothing.
			if (entity == null) {
				return;
			}
			if (entity.isOk()) {//如果返回成功,可以绑定新的银行卡，返回失败不能绑定银行卡
				Intent intent = new Intent(BankCardModificationActivity.this,BandCardActivity.class);
				// Started for a result so onActivityResult can close this screen once the new card
				// is bound.
				startActivityForResult(intent,BAND_CARD);
			} else {
				showRechargePopupWindow(BankCardModificationActivity.this,bt_Release);
			}
		}
	};
	
	/**关闭按钮事件**/
	private View.OnClickListener finishListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	/**
	 * The bank id is mapped by CommonUtils.bankname to a drawable resource id for the icon; name
	 * and card number are shown as returned.
	 */
	private void updateUI(ModifyBankInfo info) {
		
		iv_bank.setScaleType(ImageView.ScaleType.CENTER);
		iv_bank.setAdjustViewBounds(true);
		iv_bank.setImageDrawable(getResources().getDrawable(CommonUtils.bankname(info.getBankId())));//设置银行图标
		tv_bank.setText(info.getBankName());
		tv_card.setText(info.getCardId());
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_car_modification);
		
		findView();
		initData();
	}
	
	private void initData() {
		getBankInfo();
	}
	
	private void findView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_bank = (ImageView) findViewById(R.id.iv_bank);
		tv_bank = (TextView) findViewById(R.id.tv_bank);
		tv_card = (TextView) findViewById(R.id.tv_card);
		bt_Release = (Button) findViewById(R.id.bt_Release);
		
		iv_back.setOnClickListener(finishListener);
		bt_Release.setOnClickListener(releaseListener);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Other request codes, or a rebind screen closed without RESULT_OK, leave this screen
		// open.
		if (requestCode == BAND_CARD && resultCode == RESULT_OK) {
			finish();//解绑成功后重新绑定返回
		}
	}

	/**
	 * 解绑之前是否可以绑定新的银行卡
	 */
	private void getBankBefore() {
		// Reshows the loading dialog that the BANK_INFO branch has just dismissed; the
		// BEAFORE_BANK or ERROR branch dismisses it again.
		startLoadingDialog();
		RequestService.getBeforeBankChange(this, new NetRequest.RequestListener2() {

			@Override
			public void onSuccess(String resultData) {
				if (TextUtils.isEmpty(resultData)) {
					handler.sendEmptyMessage(ERROR);
				}else {
					jsonBefore = resultData;
					handler.sendEmptyMessage(BEAFORE_BANK);
				}
			}

			@Override
			public void onFailed(Exception error, String msg) {
				handler.sendEmptyMessage(ERROR);
			}
		});
	}
	
	
	
	private void getBankInfo() {
		startLoadingDialog();
		RequestService.getModifyBankInfo(this, new NetRequest.RequestListener2() {

			@Override
			public void onSuccess(String resultData) {
				if (TextUtils.isEmpty(resultData)) {
					handler.sendEmptyMessage(ERROR);
				}else {
					jsonBank = resultData;
					handler.sendEmptyMessage(BANK_INFO);
				}
			}

			@Override
			public void onFailed(Exception error, String msg) {
				handler.sendEmptyMessage(ERROR);
			}
		});
	}
	
	
	/**
	 * Full-screen focusable popup centred on parent; both buttons only dismiss it, and its title
	 * and content come from the layout unchanged.
	 */
	public void showRechargePopupWindow(Context context,View parent) {
		View vPopupWindow = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwindow_bank_card_modify, null, false);
		
		final PopupWindow pw = new PopupWindow(vPopupWindow, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true);
		pw.setContentView(vPopupWindow);
		pw.setFocusable(true);
		pw.showAtLocation(parent, Gravity.CENTER, 0, 0);
		TextView tv_title = (TextView) vPopupWindow.findViewById(R.id.tv_title);
		Button btnOK = (Button) vPopupWindow.findViewById(R.id.popupwindow_demo01_BtnOK);
		TextView tv_content = (TextView) vPopupWindow.findViewById(R.id.tv_content);
		Button btnCancel = (Button) vPopupWindow.findViewById(R.id.popupwindow_demo01_BtnCancel);
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
