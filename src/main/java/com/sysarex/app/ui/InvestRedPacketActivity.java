/*
 * Lets the user pick a coupon for an investment and then submit it. The project id and amount
 * arrive as intent extras in initData, setUpView fills a list header from further extras, and
 * requestData fetches the coupons that the adapter shows. That response is kept in result, which
 * gates the confirm button. Confirming fetches a temporary key, encrypts the pay password with it
 * and posts the investment. A successful post opens a payment web page for result, and an OK
 * result from it, or from request 102, finishes this screen with RESULT_OK.
 */
package com.sysarex.app.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysarex.app.R;
import com.sysarex.app.ui.adapter.InvestRedpacketAdapter;
import com.sysarex.app.ui.entity.AesKeyEntity;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.entity.CouponEntity;
import com.sysarex.app.ui.entity.InvestRedPacketEntity;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.utils.SharedPreferencesHelper;
import com.sysarex.app.ui.view.TopbarView;
import com.sysarex.app.util.EncryptUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InvestRedPacketActivity extends BaseActivity implements View.OnClickListener {
	private TopbarView mTopbarView;
	private String mProjectId;
	private View mListHeader, mListFooter;
	private ListView mRedpacketList;
	private Button mSureButton;
	/**
	 * Holds the coupon rows and the current selection; the selection is what onClick reads when
	 * the user confirms.
	 */
	private InvestRedpacketAdapter<CouponEntity> mAdapter;
    private String amount;
	private TextView mProectNameText,textview_invests_project_type, mFinancingMaturityText, minterestRateText, mBalanceText;
	// 数据
	private List<CouponEntity> mResultDataList;
	 private TextView mHintText;
	 /**
	  * Last coupon response; it stays null until requestData succeeds, and onClick refuses to
	  * submit unless it is present and OK.
	  */
	 protected InvestRedPacketEntity result;
	 /**
	  * Request code for the payment web page; onActivityResult matches it to decide whether to
	  * finish.
	  */
	 private static final int SINA_PAY = 134;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invest_redpacket);
		// Order matters: initData must set the project id and amount before setUpView shows the
		// amount and requestData sends it, and setUpView must create mAdapter before the response
		// callback fills it.
		initData();
		initView();
		setUpView();
		requestData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is inherited from BaseActivity; it is cleared before requesting, so one resume
		// triggers only one reload.
		if (isNeedRequest) {
			isNeedRequest = false;
			requestData();
		}
	}

	/**
	 * 网络请求
	 */
	private void requestData() {
		// Both callbacks dismiss the loading dialog, so every outcome of the request closes it.
		startLoadingDialog();
		RequestService.agreeInvestGetPacket(this, mProjectId, amount + "", InvestRedPacketEntity.class,
				new NetRequest.RequestListener() {
					@Override
					public void onSuccess(BaseEntity resultData) {
						dismissLoadingDialog();
						result = (InvestRedPacketEntity) resultData;
						// A response that is non-null but not OK falls to the else branch, which
						// shows the empty hint and the server's description if there is one.
						if (result != null && result.isOk()) {
							mAdapter.setData(result.getCouponList());
							mResultDataList.addAll(result.getCouponList());
							// When the server returns an empty coupon list, the header hint shows
							// the "none" text.
							if (result.getCouponList().isEmpty()) {
								mHintText.setText("请选择可用红包(无)");
							}
						} else {
							mHintText.setText("请选择可用红包(无)");
							if (result != null && result.getRespDesc() != null) {
								showToast(result.getRespDesc());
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

	private List<CouponEntity> addData(List<CouponEntity> list) {
		if (list == null) {
			list = new ArrayList<CouponEntity>();
		}
		for (int i = 0; i < 10; i++) {
			CouponEntity entity = new CouponEntity();
			entity.setName("dgesrgers");
			entity.setAmount((i + 2000) + "");
			list.add(entity);
		}
		return list;
	}

	private void initData() {
		// Both extras are read as strings, and the amount is passed on unchanged to the coupon
		// query and to the investment request.
		mProjectId = getIntent().getStringExtra("project_id");
		amount=getIntent().getStringExtra("amount");
		mResultDataList = new ArrayList<CouponEntity>();
	}

	private void initView() {
		mTopbarView = (TopbarView) findViewById(R.id.topbar);
		mRedpacketList = (ListView) findViewById(R.id.listview_invest_redPacket_list);
		// Header and footer are inflated without a parent; only the header is added to the list,
		// in setUpView.
		mListHeader = View.inflate(this, R.layout.view_invest_redpacket_header, null);
		mListFooter = View.inflate(this, R.layout.view_invest_redpacket_footer, null);
		mProectNameText = (TextView) mListHeader.findViewById(R.id.textview_invests_project_name);
		mFinancingMaturityText = (TextView) mListHeader.findViewById(R.id.textview_invests_project_financingMaturity);
		minterestRateText = (TextView) mListHeader.findViewById(R.id.textview_invests_project_interestRate);
		mBalanceText = (TextView) mListHeader.findViewById(R.id.textview_invests_project_investmentBalance);
		textview_invests_project_type = (TextView) mListHeader.findViewById(R.id.textview_invests_project_type);
		mHintText = (TextView) mListHeader.findViewById(R.id.textview_hint);
		mSureButton = (Button) findViewById(R.id.button_sure);
	}

	private void setUpView() {
		mTopbarView.setLeftText("", true, true);
		mTopbarView.setCenterText("选择红包");
		mProectNameText.setText(getIntent().getStringExtra("EXTRA_4"));
		mFinancingMaturityText.setText(getIntent().getStringExtra("EXTRA_1"));
		minterestRateText.setText(getIntent().getStringExtra("EXTRA_2"));
		mBalanceText.setText(amount+"");
		textview_invests_project_type.setText(getIntent().getStringExtra("PJTTYPE"));
        // The type label is colored orange for one specific type string and blue for every other
        // value.
        if(textview_invests_project_type.getText().toString().equals("车易融")){
			 textview_invests_project_type.setTextColor(getResources().getColor(R.color.orange));
		}else {
			textview_invests_project_type.setTextColor(getResources().getColor(R.color.blue_text));
		}
		// The header is added before setAdapter, so it occupies list position 0 and the coupons
		// start at position 1.
		mRedpacketList.addHeaderView(mListHeader);
		mAdapter = new InvestRedpacketAdapter<>(this, new ArrayList<CouponEntity>(), false);
		mRedpacketList.setAdapter(mAdapter);
		mRedpacketList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the header, and position count+1 lies past the last coupon. With
				// three coupons, taps on positions 1 to 3 select a coupon, while taps on 0 or 4
				// are ignored.
				if ((position == 0) || position == (mAdapter.getCount() + 1)) {
					return;
				}
				// getItemAtPosition accounts for the header, so this is the tapped coupon itself;
				// the adapter stores it as the selection before redrawing.
				CouponEntity couponEntity = (CouponEntity) mRedpacketList.getItemAtPosition(position);
				mAdapter.setCoupon(couponEntity);
				mAdapter.notifyDataSetChanged();
			}
		});
		mSureButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_sure:
			// 确定
			if (result != null && result.isOk()) {
				List<CouponEntity> coupon = mAdapter.getCoupon();
				String conponCode = "";
				// Only the first selected coupon's code is sent; with no selection the code stays
				// empty and the investment goes ahead without a coupon.
				if (coupon != null && coupon.size() > 0) {
					conponCode = coupon.get(0).getCouponCode();
				}
				agreeInvest(amount, conponCode,"");
			} else if (result != null) {
				showToast(result.getRespDesc());
			}
			break;

		default:
			break;
		}
	}

	private void agreeInvest(final String amount, final String couponCode, final String paypass) {
		startLoadingDialog();
		// The temporary key is requested for the stored user name, which defaults to null when
		// none is saved.
		String username = SharedPreferencesHelper.getString(this, SharedPreferencesHelper.Field.USER_NAME, null);
		RequestService.getTemporaryKey(this, username, AesKeyEntity.class, new NetRequest.RequestListener() {
			@Override
			public void onSuccess(BaseEntity resultData) {
				// The entity is round-tripped through JSON so the generic BaseEntity is read as an
				// AesKeyEntity, whatever its runtime class.
				AesKeyEntity result = new Gson().fromJson(new Gson().toJson(resultData), AesKeyEntity.class);
				
				// 使用临时接口秘钥加密支付密码
				String paypassas = null;
				// If encryption throws, the investment request is not sent.
				try {
					EncryptUtil eu = EncryptUtil.getInstance(paypass, result.getAccessKey());
					paypassas = eu.encrypt(paypass.getBytes());
				} catch (Exception e) {
					e.printStackTrace();
					dismissLoadingDialog();
					showToast(R.string.please_check_network);
					return;
				}
				// The request is nested inside the key callback and runs only after encryption
				// succeeds, so it always carries a password encrypted with this fresh key.
				RequestService.agreeInvestsNew(getApplicationContext(), mProjectId, amount + "", "1",
						couponCode, paypassas, new NetRequest.RequestListener2() {
							@Override
							public void onSuccess(String resultData) {
								LogUtils.e("resultData===="+resultData);
								dismissLoadingDialog();
								try {
									JSONObject obj = new JSONObject(resultData);
									String respCode = obj.optString("respCode");
									// The "data" field serves as the page handed to the web
									// activity on success and as the error text on failure.
									final String respDesc =obj.optString("data");
									String respNo =obj.optString("respNo");

									// On OK the web page is started for result with SINA_PAY, so
									// onActivityResult can finish this screen when that page
									// reports RESULT_OK.
									if (respCode.equals("OK")) {
										Intent intent = new Intent(InvestRedPacketActivity.this, SinaPayWebActivity.class);
										intent.putExtra("title", "投标申请");
										intent.putExtra("web", respDesc);
										startActivityForResult(intent, SINA_PAY);
									} else {
										// A respNo of "1079" opens the recover-pay-password dialog
										// instead of a toast.
										if(respNo.equals("1079")){
											showRecoverPayPasswordDialog();
										}else{
										  showToast(respDesc);
										}
									}
								} catch (JSONException e) {
									// A response that cannot be parsed is reported to the user as
									// a network problem.
									e.printStackTrace();
									showToast(R.string.please_check_network);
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
			public void onFailed(Exception error, String msg) {
				dismissLoadingDialog();
				showToast(R.string.please_check_network);
			}
		});
	}
		@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK from the payment page finishes this screen; any other result leaves the
		// user here to try again.
		switch (requestCode) {
		case SINA_PAY:
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
		        finish();
			}
			break;

		default:
			break;
		}
		// Request code 102 is checked after the switch and independently of it: OK shows a success
		// toast and finishes, while a cancel shows a failure toast.
		if(requestCode==102){
			if(resultCode==RESULT_OK){
				Toast.makeText(this,"出借成功", Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK);
				finish();
			}else if(resultCode==RESULT_CANCELED){
				showToast("出借失败");
			}
		}
	}
		/**
		 * Shows a full-screen dialog that offers password recovery: OK opens
		 * ForgetZhifuPassActivity, while Cancel or a tap on the background only dismisses it.
		 */
		private void showRecoverPayPasswordDialog() {
			
		       AlertDialog.Builder builder = new AlertDialog.Builder(InvestRedPacketActivity.this);
		       View vPopupWindow = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popwindows, null);
		       final AlertDialog dialog = builder.create();
			   // The dialog is shown first, then its window is resized to the display and given
			   // the inflated layout, which replaces the builder's empty content.
			   dialog.show();
			   dialog.getWindow().setLayout(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());  
			   dialog.getWindow().setContentView(vPopupWindow);  
			   
			   Button btnOK = (Button) vPopupWindow.findViewById(R.id.popupwindow_demo01_BtnOK);  
			   btnOK.setOnClickListener(new View.OnClickListener() {  
			    @Override  
			    public void onClick(View v) { 
			    	Intent intent=new Intent(getApplicationContext(),ForgetZhifuPassActivity.class);
		    	    startActivity(intent);
			     dialog.dismiss();  
			    }  
			   });  
			   
			   Button btnCancel = (Button) vPopupWindow.findViewById(R.id.popupwindow_demo01_BtnCancel);
			   TextView texttop=(TextView) vPopupWindow.findViewById(R.id.opowindow_top);
			   TextView textbottom=(TextView) vPopupWindow.findViewById(R.id.popwindow_botton);
			   RelativeLayout popall=(RelativeLayout) vPopupWindow.findViewById(R.id.popall);
			   texttop.setText("支付密码错误，是否找回支付密码");
			   // The lower text line is hidden, leaving only the top message.
			   textbottom.setVisibility(View.GONE);
			   btnCancel.setOnClickListener(new View.OnClickListener() { 
			    @Override  
			    public void onClick(View v) { 
			     dialog.dismiss();  
			    }  
			   });
			   popall.setOnClickListener(new View.OnClickListener() { 
				    @Override  
				    public void onClick(View v) { 
				     dialog.dismiss();  
				    }  
				   });
		   }
}
