/*
 * Opening screen for auto-bidding. On creation it fetches the current bid limits from the server
 * and writes them into the fourth rule line. The agreement text opens the terms screen. The open
 * button sends an authorisation request, and on "OK" it hands over to ZiDongShouquanActivity and
 * closes itself, while any other reply shows the server's message.
 */
package com.sysarex.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.view.TopbarView;
import com.sysarex.app.ui.xieyi.ZidongfXieYiActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ZiDongOpenActivity extends BaseActivity {
	private TopbarView mTopbarView;
	private Button open_zidong_btn;
	/**
	 * text_set holds rule 4 of the terms, whose limits are filled in from the server.
	 */
	private TextView register_agree_text,text_set;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zidong_open);
		initview();
		// Runs after initview because its callback writes into text_set.
		getZidongGuize();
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
		open_zidong_btn = (Button) findViewById(R.id.open_zidong_btn);
		register_agree_text = (TextView) findViewById(R.id.register_agree_text);
		text_set = (TextView) findViewById(R.id.text_set);
		open_zidong_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openzidong();
			}
		});
		register_agree_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the auto-bid agreement without waiting for any request.
				Intent intent = new Intent(getApplicationContext(),ZidongfXieYiActivity.class);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * On "OK" the next screen starts with is_tiaozhuan set to true, and finish removes this one so
	 * Back does not return to it.
	 */
	private void openzidong(){
		startLoadingDialog();
		RequestService.shouquanZidong(getApplicationContext(), new NetRequest.RequestListener2() {
			
			@Override
			public void onSuccess(String resultData) {
				dismissLoadingDialog();
				try {
					JSONObject obj = new JSONObject(resultData);
					String respCode = obj.optString("respCode");
					String respDesc = obj.optString("respDesc");
					// A missing respCode reads as "", so it never matches and the empty respDesc
					// toast is shown.
					if (respCode.equals("OK")) {
						Intent intents = new Intent(getApplicationContext(),ZiDongShouquanActivity.class);
						intents.putExtra("is_tiaozhuan", true);
						startActivity(intents);
						finish();
					}else{
						showToast(respDesc);
					}
				} catch (JSONException e) {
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
	
	private void getZidongGuize(){
		startLoadingDialog();
		RequestService.getZidongGuize(getApplicationContext(), new NetRequest.RequestListener2() {
			
			@Override
			public void onSuccess(String resultData) {
				dismissLoadingDialog();
				try {
					JSONObject obj = new JSONObject(resultData);
					String respCode = obj.optString("respCode");
					String respDesc = obj.optString("respDesc");
					// data arrives as a nested JSON string; when it is missing, optString yields
					// "" and the JSONObject constructor below throws, which is caught and leaves
					// the layout's default rule text.
					String data = obj.optString("data");
					if (respCode.equals("OK")) {
						JSONObject object = new JSONObject(data);
						String descPercent = object.optString("descPercent");
						String descTop = object.optString("descTop");
						System.out.println("设置了没有啊="+descPercent+"==="+descTop);
						
						// A missing descPercent or descTop is inserted as empty text because
						// optString returns "" for absent keys.
						text_set.setText("4. 上述项目可投金额为项目剩余可投额度，项目最大出借限额，项目总金额的" + descPercent + "，" + descTop + "元出借上限四者中的最小值；");
					}else{
						showToast(respDesc);
					}
				} catch (JSONException e) {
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
