/*
 * Edits the auto-bid settings. Current values arrive as intent extras and fill read-only labels
 * and three amount fields. A checkbox tracks whether a coupon is used. Submitting checks only that
 * the amounts are non-empty, sends them with the term type and coupon flag, and closes the screen
 * when the server replies "OK".
 */
package com.sysarex.app.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.view.TopbarView;

import org.json.JSONException;
import org.json.JSONObject;

public class ZiDongSetActivity extends BaseActivity {
	private TopbarView mTopbarView;
	private TextView zidong_set_qixian,zidong_set_paiming,zidong_set_nianhua,zidong_set_huantype;
	private CheckBox zidong_jiaxi_checkbox;
	private EditText edittext_zidong_tou_small,edittext_zidong_tou_max,edittext_zidong_baoliu;
	private Button button_zidong_set_commit;
	/**
	 * All filled from intent extras in indata; min, max, residual and coupon must be non-null,
	 * because initview calls equals on them.
	 */
	private String index,interest,repayment,size,min,max,residual,coupon,time,type;
	private int status = 1;
	/**
	 * Sent as "0" or "1"; it follows the checkbox once initview has set the box from coupon.
	 */
	private String use_jiaxi = "0";
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zidong_set);
		// Must run before initview, which reads these fields to fill the views.
		indata();
		initview();
	}
	
	private void indata(){
		index = getIntent().getStringExtra("zidong_index");
		interest = getIntent().getStringExtra("zidong_interest");//利息
		repayment = getIntent().getStringExtra("zidong_repayment");
		size = getIntent().getStringExtra("zidong_size");
		min = getIntent().getStringExtra("zidong_min");
		max = getIntent().getStringExtra("zidong_max");
		residual = getIntent().getStringExtra("zidong_residual");
		coupon = getIntent().getStringExtra("zidong_coupon");
		time = getIntent().getStringExtra("zidong_time_times");//期限
		type = getIntent().getStringExtra("zidong_time_types");
	}
	
	private void initview(){
		mTopbarView = (TopbarView) findViewById(R.id.topbar);
		mTopbarView.setCenterText("自动投标");
		mTopbarView.setLeftText("", true, true);
		mTopbarView.setLeftClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		zidong_set_qixian = (TextView) findViewById(R.id.zidong_set_qixian);
		zidong_set_paiming = (TextView) findViewById(R.id.zidong_set_paiming);
		zidong_set_nianhua = (TextView) findViewById(R.id.zidong_set_nianhua);
		zidong_set_huantype = (TextView) findViewById(R.id.zidong_set_huantype);
		zidong_jiaxi_checkbox = (CheckBox) findViewById(R.id.zidong_jiaxi_checkbox);
		zidong_set_qixian.setText(time);
		// Shows the rank as index over size, so "3" and "20" display as "3/20".
		zidong_set_paiming.setText(index+"/"+size);
		// The rate string gets a percent sign added, so "8.5" displays as "8.5%".
		zidong_set_nianhua.setText(interest+"%");
		zidong_set_huantype.setText(repayment);
		
		edittext_zidong_tou_small = (EditText) findViewById(R.id.edittext_zidong_tou_small);
		edittext_zidong_tou_max = (EditText) findViewById(R.id.edittext_zidong_tou_max);
		edittext_zidong_baoliu = (EditText) findViewById(R.id.edittext_zidong_baoliu);
		// Only the exact string "0" becomes an empty field so the user types a new amount; "0.00"
		// would be shown as it is.
		if (min.equals("0")) {
			edittext_zidong_tou_small.setText("");
		}else{
			edittext_zidong_tou_small.setText(min);
		}
		if (max.equals("0")) {
			edittext_zidong_tou_max.setText("");
		}else{
			edittext_zidong_tou_max.setText(max);
		}
		if (residual.equals("0")) {
			edittext_zidong_baoliu.setText("");
		}else{
			edittext_zidong_baoliu.setText(residual);
		}
		
		// Moves the cursor to the end of any prefilled text, so "500" puts it at position 3 and an
		// emptied field at 0.
		String minBidText=edittext_zidong_tou_small.getText().toString(); 
		edittext_zidong_tou_small.setSelection(minBidText.length());
		
		String maxBidText=edittext_zidong_tou_max.getText().toString(); 
		edittext_zidong_tou_max.setSelection(maxBidText.length());
		
		String reserveText=edittext_zidong_baoliu.getText().toString(); 
		edittext_zidong_baoliu.setSelection(reserveText.length());
		
		button_zidong_set_commit = (Button) findViewById(R.id.button_zidong_set_commit);
		button_zidong_set_commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				indatamodifyinfo();
			}
		});
		zidong_jiaxi_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// use_jiaxi is sent as "1" or "0" and follows the box.
				if (isChecked) {
					use_jiaxi = "1";
				}else{
					use_jiaxi = "0";
				}
			}
		});
		// Any coupon value other than "0" starts the box checked (after the listener, so use_jiaxi follows).
		if (coupon.equals("0")) {
			zidong_jiaxi_checkbox.setChecked(false);
		}else{
			zidong_jiaxi_checkbox.setChecked(true);
		}
	}
	
	/**
	 * No numeric or min-versus-max check happens here; a non-"OK" reply shows the server's
	 * respDesc instead.
	 */
	private void indatamodifyinfo(){
		String minAmount = edittext_zidong_tou_small.getText().toString();
		String maxAmount = edittext_zidong_tou_max.getText().toString();
		String residualAmount = edittext_zidong_baoliu.getText().toString();
		if (TextUtils.isEmpty(minAmount)) {
			showToast("最小出借金额不能为空");
		}else if(TextUtils.isEmpty(maxAmount)){
			showToast("最大出借金额不能为空");
		}else if(TextUtils.isEmpty(residualAmount)){
			showToast("保留金额不能为空");
		}else{
			startLoadingDialog();
			// type is the term type from the intent, passed on unchanged, and use_jiaxi is the
			// checkbox state at the moment of submitting.
			RequestService.openZidong(getApplicationContext(), minAmount,maxAmount,residualAmount,type,use_jiaxi, new NetRequest.RequestListener2() {
				
				@Override
				public void onSuccess(String resultData) {
					dismissLoadingDialog();
					try {
						JSONObject obj = new JSONObject(resultData);
						String respCode = obj.optString("respCode");
						String respDesc = obj.optString("respDesc");
						// Only an exact "OK" closes the screen; a missing respCode reads as "" and
						// shows respDesc.
						if (respCode.equals("OK")) {
							showToast("设置成功");
							finish();
						}else{
							showToast(respDesc);
						}
					} catch (JSONException e) {
						// A malformed reply only prints the trace; the dialog is already dismissed
						// and the screen stays open.
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailed(Exception error, String msg) {
					dismissLoadingDialog();
					showToast(R.string.please_check_network);
				}
			});
		}
	}
}
