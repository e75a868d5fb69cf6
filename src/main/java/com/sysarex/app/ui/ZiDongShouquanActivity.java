/*
 * Shows the automatic-bidding limit screen: on creation it fetches the current per-bid and daily
 * limits and shows them, and a button submits new limits typed into two fields. Both network
 * replies arrive on callbacks that store the raw body in a field and post a message code to the
 * shared handler. The handler parses the JSON and updates the views. A successful save closes the
 * screen, first opening ActivityZidongTou when the launching intent asked for it.
 */
package com.sysarex.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.view.TopbarView;

import org.json.JSONException;
import org.json.JSONObject;

public class ZiDongShouquanActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Message code for the save reply; it must differ from 0 (load succeeded) and 1 (either
	 * request failed), which the handler also switches on.
	 */
	private final static int INFO_ZIDONG = 2088;
	private TopbarView mTopbarView;
	private TextView zidong_quan_dan_count,zidong_quan_all_count;
	private EditText edittext_zidong_quan_dan,edittext_zidong_quan_all;
	private Button button_zidong_quan_commit;

	/**
	 * Raw reply bodies; each callback writes its field before posting the message, so the handler
	 * reads the body that goes with that message.
	 */
	private String jsonData,ziData;
	/**
	 * Read from the launching intent's "is_tiaozhuan" extra, defaulting to false; when true, a
	 * successful save opens ActivityZidongTou before this screen finishes.
	 */
	private boolean is_tiaozhuan = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_zidong_shouquan);
		is_tiaozhuan = this.getIntent().getBooleanExtra("is_tiaozhuan", false);
		initview();
		indatainfo();
	}
	private void initview() {
		mTopbarView = (TopbarView) findViewById(R.id.topbar);
		mTopbarView.setCenterText("自动投标");
		mTopbarView.setLeftText("", true,true); // 设置左标题
		mTopbarView.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		zidong_quan_dan_count = (TextView) findViewById(R.id.zidong_quan_dan_count);
		zidong_quan_all_count = (TextView) findViewById(R.id.zidong_quan_all_count);
		edittext_zidong_quan_dan = (EditText) findViewById(R.id.edittext_zidong_quan_dan);
		edittext_zidong_quan_all = (EditText) findViewById(R.id.edittext_zidong_quan_all);
		button_zidong_quan_commit = (Button) findViewById(R.id.button_zidong_quan_commit);
		button_zidong_quan_commit.setOnClickListener(this);
	}

	private void indatainfo(){
		this.startLoadingDialog();
		RequestService.shouquanInfoZidong( new NetRequest.RequestListener2() {
			@Override
			public void onSuccess(String resultData) {
				jsonData = resultData;
				handler.sendEmptyMessage(0);
			}
			@Override
			public void onFailed(Exception error, String msg) {
				handler.sendEmptyMessage(1);
			}
		});
	}

	/**
	 * A Handler built with no Looper argument binds to the thread that constructs it, the UI
	 * thread here, so the view and toast updates below run on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					dismissLoadingDialog();
					try {
						JSONObject obj = new JSONObject(jsonData);
						String respCode = obj.optString("respCode");
						String respDesc = obj.optString("respDesc");
						if (respCode != null && respCode.equals("OK")) {
							// The limits sit in a nested JSON object under "data", so it is read
							// as a string and parsed a second time.
							String data = obj.optString("data");
							JSONObject object = new JSONObject(data);

							String dayLimit = object.optString("dayLimit");
							String singleMax = object.optString("singleMax");
							String single = object.optString("single");
							String singleMin = object.optString("singleMin");
							String day = object.optString("day");
							// The server uses "0" for no limit: a day value of "0" shows the
							// no-limit label, while "5000" is shown unchanged; single is handled
							// the same way.
							if(day.equals("0")){
								day = "无限额";
							}
							if(single.equals("0")){
								single = "无限额";
							}
							zidong_quan_all_count.setText(day);
							zidong_quan_dan_count.setText(single);
						}
						else
							ZiDongShouquanActivity.this.showToast(respDesc);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				// Both the load request and the save request post this code on failure, so either
				// one ends with the network toast.
				case 1:
					dismissLoadingDialog();
					ZiDongShouquanActivity.this.showToast(R.string.please_check_network);
					break;
				case INFO_ZIDONG:
					dismissLoadingDialog();
					try {
						JSONObject obj = new JSONObject(ziData);
						String respCode = obj.optString("respCode");
						String respDesc = obj.optString("respDesc");

						if (respCode != null && respCode.equals("OK")) {
							showToast("设置成功");
							// Both branches close this screen; only the flag decides whether the
							// next screen opens first.
							if(is_tiaozhuan){
								startActivity(new Intent(getApplicationContext(),ActivityZidongTou.class));
								finish();
							}else{
								finish();
							}
						} else showToast(respDesc);

					} catch (JSONException e) {
						e.printStackTrace();
						showToast("设置失败");
					}
					break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.button_zidong_quan_commit:
				setxiane();
				break;
		}
	}
	private void setxiane(){
		String singleAmount  = edittext_zidong_quan_dan.getText().toString();
		String dayAmount  = edittext_zidong_quan_all.getText().toString();
		// The per-bid field is checked before the daily one, so only one missing-value toast shows
		// at a time, and no request is sent unless both fields hold text.
		if(TextUtils.isEmpty(singleAmount)){
			showToast("单次投标限额不能为空");
		}else{
			if(TextUtils.isEmpty(dayAmount)){
				showToast("日累计投标限额不能为空");
			}else{
				startLoadingDialog();
				RequestService.setInfoZidong(singleAmount,dayAmount,new NetRequest.RequestListener2() {
					@Override
					public void onSuccess(String resultData) {
						ziData = resultData;
						handler.sendEmptyMessage(INFO_ZIDONG);
					}
					@Override
					public void onFailed(Exception error, String msg) {
						handler.sendEmptyMessage(1);
					}
				});
			}
		}
	}
}
