/*
 * Shows the user's bound bank card and lets them add a card, open quick payment for an ordinary
 * card, or unbind the card after confirming in a popup. onCreate wires the views and
 * getuserbankinfo requests the card info. jsonJieXi parses the reply into fields that the click
 * handlers read (respCode, respDesc, isSafeCard, trxID, trxId) and switches which layouts are
 * visible. A successful delete, a RESULT_OK return from the add-card screen, and onRestart each
 * re-run initview and getuserbankinfo, so the screen follows the server state.
 */
package com.sysarex.app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.view.TopbarView;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBanksActivity extends BaseActivity implements View.OnClickListener {
	

	private TopbarView mTopbarView;
	private TextView bank_type,bank_numbers,banksname,kuaijie;
	private ImageView bankimage;
	private Button open_kuaijie;
	private LinearLayout mybank_delete,mubank_band_cards,hasbandcards,bandcardnobank;
	/**
	 * Both flags come from the last parsed card-info reply; isSafeCard also picks the warning text
	 * in the delete popup.
	 */
	boolean haveBoundCard,isSafeCard;
	/**
	 * Filled by jsonJieXi, and respCode gates the add-card click. trxID and trxId both hold the
	 * reply's trxId: the first is passed to the quick-pay screen and the second to the delete
	 * request.
	 */
	String respDesc,trxID,respCode,trxId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mybanks);
		initview();
		dismissLoadingDialog();
		getuserbankinfo();
	}

	/**
	 * Looks up every view and attaches the listeners. It runs again after a delete, on restart and
	 * on a successful add-card result; setOnClickListener replaces the earlier listeners rather
	 * than adding more.
	 */
	private void initview() {
		bankimage=(ImageView) findViewById(R.id.bankimage);
		banksname=(TextView) findViewById(R.id.banksname);
		bank_numbers=(TextView) findViewById(R.id.bank_numbers);
		kuaijie=(TextView) findViewById(R.id.kuaijie);
		bank_type=(TextView) findViewById(R.id.bank_type);
		open_kuaijie=(Button) findViewById(R.id.open_kuaijie);
		mybank_delete=(LinearLayout) findViewById(R.id.mybank_delete);
		mubank_band_cards=(LinearLayout) findViewById(R.id.mubank_band_cards);
		hasbandcards=(LinearLayout) findViewById(R.id.hasbandcards);
		bandcardnobank=(LinearLayout) findViewById(R.id.bandcardnobank);
		open_kuaijie.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent kuaijies = new Intent(MyBanksActivity.this,SinaOpenKuaijieActivity.class);
				// Passes the trxId from the last card-info reply; until a reply has been parsed
				// the field is still null.
				kuaijies.putExtra("bankids", trxID);
				startActivity(kuaijies);
			}
		});
		mTopbarView = (TopbarView) findViewById(R.id.topbar);
		mTopbarView.setLeftText("", true);
		mTopbarView.setCenterText("我的银行卡");
		mTopbarView.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only the top bar's back button sets result 105; leaving with the system back key
				// gives the default canceled result.
				setResult(105);
				finish();
			}
		});
		//解绑银行卡操作
		mybank_delete.setOnClickListener(this);
		//添加银行卡操作
		mubank_band_cards.setOnClickListener(this);
		
	}
	
	
	
	@SuppressLint("NewApi")
	private void jsonJieXi(String resultData){
		dismissLoadingDialog();
		try {
			// optString returns an empty string and optBoolean returns false for missing keys, so
			// an absent haveBoundCard shows the no-card layout. Only malformed JSON reaches the
			// catch block.
			JSONObject obj =new JSONObject(resultData);
			haveBoundCard=obj.optBoolean("haveBoundCard");
			String bankId=obj.optString("bankId");
			respDesc = obj.optString("respDesc");
			String cardId = obj.optString("cardId");
			String cardType = obj.optString("cardType");
			String bankName = obj.optString("bankName");
			trxID = obj.optString("trxId");
			obj.optString("respNo");
			respCode = obj.optString("respCode");
			isSafeCard=obj.optBoolean("isSafeCard");
			trxId = obj.optString("trxId");
			// Any respCode other than OK, including a missing one, only shows respDesc and leaves
			// the card views as they were.
			if (!respCode.equals("OK")) {
				showToast(respDesc);
			} else{
				// With a bound card, the card panel is shown and both the empty placeholder and
				// the add-card row are hidden; without one it is the reverse.
				if(haveBoundCard){
					//已绑定银行卡
					hasbandcards.setVisibility(LinearLayout.VISIBLE);
					bandcardnobank.setVisibility(LinearLayout.GONE);
					mubank_band_cards.setVisibility(LinearLayout.GONE);
				}else{
					//没有绑定银行卡
					bandcardnobank.setVisibility(LinearLayout.VISIBLE);
					hasbandcards.setVisibility(LinearLayout.GONE);
					mubank_band_cards.setVisibility(LinearLayout.VISIBLE);
				}
				// A safe card shows the quick-pay label and hides the open-quick-pay button; an
				// ordinary card does the reverse and gets the banksbg background.
				if(isSafeCard){
					//安全卡
					kuaijie.setVisibility(TextView.VISIBLE);
					mybank_delete.setBackgroundDrawable(getResources().getDrawable(R.drawable.edittext_style));
					open_kuaijie.setVisibility(Button.GONE);
				}else{
					//普通银行卡
					kuaijie.setVisibility(TextView.GONE);
					mybank_delete.setBackgroundDrawable(getResources().getDrawable(R.mipmap.banksbg));
					open_kuaijie.setVisibility(Button.VISIBLE);
					
				}
				banksname.setText(bankName);
				bank_numbers.setText(cardId);
				bank_type.setText(cardType);
				// bankname turns the bank code into a logo resource; for example, bankId "ICBC"
				// gives R.mipmap.bank_icbc.
				bankimage.setBackgroundDrawable(getResources().getDrawable(bankname(bankId)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A parse failure is reported with the same network message as a failed request.
			showToast(R.string.please_check_network);
		}
		
	}
	
	/**
	 * Matches the bank code against the listed codes with an exact, case-sensitive comparison. Any
	 * code not listed, including the empty string that optString gives for a missing bankId, keeps
	 * the bank_ccb default.
	 */
	private int bankname(String bankname){
		int bankimageid = R.mipmap.bank_ccb;
		if(bankname.equals("ABC")){
			bankimageid=R.mipmap.bank_abc;
		}else if(bankname.equals("BJB")){
			bankimageid=R.mipmap.bank_bjb;
		}else if(bankname.equals("BOC")){
			bankimageid=R.mipmap.bank_boc;
		}else if(bankname.equals("shb")){
			bankimageid=R.mipmap.bank_shb;
		}else if(bankname.equals("CCB")){
			bankimageid=R.mipmap.bank_ccb;
		}else if(bankname.equals("CEB")){
			bankimageid=R.mipmap.bank_ceb;
		}else if(bankname.equals("CIB")){
			bankimageid=R.mipmap.bank_cib;
		}else if(bankname.equals("CNCB")){
			bankimageid=R.mipmap.bank_cncb;
		}else if(bankname.equals("CMB")){
			bankimageid=R.mipmap.bank_cmb;
		}else if(bankname.equals("CMSB")){
			bankimageid=R.mipmap.bank_cmsb;
		}else if(bankname.equals("COMM")){
			bankimageid=R.mipmap.bank_comm;
		}else if(bankname.equals("CGB")){
			bankimageid=R.mipmap.bank_cgb;
		}else if(bankname.equals("HXB")){
			bankimageid=R.mipmap.bank_hxb;
		}else if(bankname.equals("ICBC")){
			bankimageid=R.mipmap.bank_icbc;
		}else if(bankname.equals("PSBC")){
			bankimageid=R.mipmap.bank_psbc;
		}else if(bankname.equals("SPDB")){
			bankimageid=R.mipmap.bank_spdb;
		}else if(bankname.equals("PAB")){
			bankimageid=R.mipmap.bank_pab;
		}
		return bankimageid;
	}
	
	/**
	 * Shows a loading dialog and fetches the user's card info. On success the raw text goes to
	 * jsonJieXi; on failure a toast is shown and the current views are left unchanged.
	 */
	private void getuserbankinfo() {
		startLoadingDialog();
		RequestService.userbanks(getApplicationContext(),new NetRequest.RequestListener2() {

			@Override
			public void onSuccess(String resultData) {
				dismissLoadingDialog();
				jsonJieXi(resultData);
			}

			@Override
			public void onFailed(Exception error, String msg) {
				dismissLoadingDialog();
				showToast(R.string.please_check_network);
			}
		});
	
	}

	/**
	 * Asks the server to unbind the card identified by trxId from the last card-info reply. On
	 * respCode OK it reloads the card info, so the layout follows whatever the server now reports.
	 * An empty reply is treated as a network error, and any other code shows a failure toast.
	 */
	private void deletebanks(){
		startLoadingDialog();
		RequestService.deletebanks(getApplicationContext(),trxId,new NetRequest.RequestListener2() {

				@Override
				public void onSuccess(String resultData) {
				dismissLoadingDialog();
					if (TextUtils.isEmpty(resultData)) {
						showToast(R.string.please_check_network);
					}else{
						try {
							JSONObject obj=new JSONObject(resultData);
							String respCode=obj.optString("respCode");
							obj.optString("respDesc");
						
							if(respCode.equals("OK")){
								showToast("删除成功");
								initview();
								getuserbankinfo();
							}else{
								showToast("删除失败");
							}
						} catch (JSONException e) {
							// Malformed JSON is only logged; the dialog was already dismissed, so
							// the screen stays as it was.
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
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mybank_delete:
			//解绑银行卡操作
			Context ctx = getApplicationContext();
			// The confirmation popup is anchored to the delete row, and only its OK button calls
			// deletebanks.
			showDeleteCardPopup(ctx, mybank_delete);
			
			break;
		case R.id.mubank_band_cards:
			//添加操作
			if(!respCode.equals("OK")){
				showToast(respDesc);
			}else{
				Intent intent = new Intent(getApplicationContext(),SinaBandCardTixianActivity.class);
				
				intent.putExtra("bang", 105);
				// Opens the add-card screen with request code 100 and extra bang=105.
				// onActivityResult reloads on RESULT_OK without checking the request code.
				startActivityForResult(intent, 100);	
			}
			break;
		default:
			break;
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK triggers a reload; any other result leaves the page untouched.
		if(resultCode==RESULT_OK){
			dismissLoadingDialog();
			initview();
			getuserbankinfo();
		}
	}
	/**
	 * Reloads whenever the activity comes back from being stopped, for example after returning
	 * from the quick-pay screen, so changes made there appear.
	 */
	protected void onRestart() {
		super.onRestart();
		dismissLoadingDialog();
		initview();
		getuserbankinfo();
	}
	// 显示PopupWindows
	private void showDeleteCardPopup(Context context, View parent) {

		// Inflates the confirmation layout with the application context. It is shown full-screen
		// and focusable.
		View vPopupWindow = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popwindows, null, false);

		// 参数为1.View 2.宽度 3.高度
		final PopupWindow pw = new PopupWindow(vPopupWindow, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, true);

		pw.setContentView(vPopupWindow);
		// 设置此参数获得焦点，否则无法点击
		pw.setFocusable(true);
		// Gravity.CENTER with zero offsets centres the popup in the parent's window.
		pw.showAtLocation(parent, Gravity.CENTER, 0, 0);

		Button btnOK = (Button) vPopupWindow
				.findViewById(R.id.popupwindow_demo01_BtnOK);
		btnOK.setText("删除");
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request starts before the popup closes; its result arrives later through the
				// callbacks in deletebanks.
				deletebanks();
				pw.dismiss();
			}
		});
		Button btnCancel = (Button) vPopupWindow
				.findViewById(R.id.popupwindow_demo01_BtnCancel);
		TextView texttop = (TextView) vPopupWindow
				.findViewById(R.id.opowindow_top);
		TextView textbottom = (TextView) vPopupWindow
				.findViewById(R.id.popwindow_botton);
		RelativeLayout popall = (RelativeLayout) vPopupWindow
				.findViewById(R.id.popall);
		// Only the top text is used. Its message depends on whether the card is a safe card.
		textbottom.setVisibility(View.GONE);
		if(isSafeCard){
			texttop.setText("快捷卡当存钱罐为0时才可删除");
		}else{
			texttop.setText("请确定您是否删除此卡");
		}
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw.dismiss();// 销毁弹出框
			}
		});

		// Tapping the popup's root layout outside the buttons also closes it.
		popall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != pw || pw.isShowing()) {
					pw.dismiss();
				}

			}
		});
	}
}
