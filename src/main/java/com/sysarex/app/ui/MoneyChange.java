/*
 * Screen for a one-step fund transfer. On create, and again on every restart, it requests a
 * redirect URL; on an OK reply it saves the URL in shared preferences under HUIFU_URL, and other
 * replies show their description. The commit button opens MoneyChangeWeb for a result, and that
 * result decides whether this screen closes. The back key is consumed and the top bar is hidden.
 */
package com.sysarex.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.utils.SharedPreferencesHelper;
import com.sysarex.app.ui.view.TopbarView;

import org.json.JSONException;
import org.json.JSONObject;

public class MoneyChange extends BaseActivity implements View.OnClickListener {

	private TopbarView mTopbarView;
	private Button monet_commit;
	private TextView money_huifuaccount;
	/**
	 * Text shown in money_huifuaccount; nothing in this class changes it from 0.
	 */
	private String huifuaccount="0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money);
		getchangeurl();
		initview();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs again when the user comes back, fetching the URL anew and rebinding the views,
		// which also resets the label text.
		getchangeurl();
		initview();
	}

	private void initview() {
		mTopbarView = (TopbarView) findViewById(R.id.topbar);
		mTopbarView.setLeftText("", true);
		mTopbarView.setCenterText("一键资金转移");
		mTopbarView.setLeftClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MoneyChange.this.finish();
			}
		});
		mTopbarView.setVisibility(View.GONE);
		
		money_huifuaccount = (TextView)findViewById(R.id.money_huifuaccount);
		money_huifuaccount.setText(huifuaccount);
		monet_commit = (Button)findViewById(R.id.monet_commit);
		monet_commit.setOnClickListener(this);
	}
	
	private void getchangeurl(){
		startLoadingDialog();
		RequestService.moneychange(getApplicationContext(), new NetRequest.RequestListener2() {
			
			@Override
			public void onSuccess(String resultData) {
				dismissLoadingDialog();
				//JSON数据 respCode,redirectUrl,respDesc
				try {
					JSONObject obj = new JSONObject(resultData);
					String respCode = obj.optString("respCode");
					String redirectUrl = obj.optString("redirectUrl");
					String respDesc = obj.optString("respDesc");
					if(respCode.equals("OK")){
						SharedPreferencesHelper.setString(MoneyChange.this.getApplicationContext(), SharedPreferencesHelper.Field.HUIFU_URL, redirectUrl);
					}else{
						showToast(respDesc);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("数据解析失败");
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
		case R.id.monet_commit:
			Intent intent = new Intent(this.getApplicationContext(), MoneyChangeWeb.class);
			// Request code 100; onActivityResult does not check it.
			startActivityForResult(intent, 100);
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back presses are consumed, so this screen cannot be left with the back key.
		if(keyCode == KeyEvent.KEYCODE_BACK) return true;
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK closes the screen, with a success toast; any other result, including a
		// cancel, shows a failure toast and the screen stays open.
		if(resultCode == Activity.RESULT_OK){
			finish();
			showToast("转移成功");
		}else{
			showToast("转移失败");
		}
	}

}
