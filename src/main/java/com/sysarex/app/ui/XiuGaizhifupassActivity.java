/*
 * Changes the user's payment password. The three fields are checked locally first. The user's name
 * then fetches a temporary access key, the old and new passwords are encrypted with it, and both
 * are sent in a second request. Each outcome of either request closes the loading dialog and shows
 * a toast, and the screen closes only when the server answers "OK".
 */
package com.sysarex.app.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sysarex.app.R;
import com.sysarex.app.ui.entity.AesKeyEntity;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.utils.StringHelper;
import com.sysarex.app.ui.view.TopbarView;
import com.sysarex.app.util.EncryptUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class XiuGaizhifupassActivity extends BaseActivity {
	private TopbarView mTopbarView;
	private EditText edittext_xiu_zhifupass_old,edittext_xiu_zhifupass_new,edittext_xiu_zhifupass_again;
	private Button button_xiu_zhifupass_reset;
	/**
	 * Taken from the launching intent and sent with the temporary-key request; null if the extra
	 * is absent.
	 */
	private String username;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiugai_zhifupass);
		username = getIntent().getStringExtra("username");
		initview();
	}
	
	private void initview(){
		mTopbarView = (TopbarView) findViewById(R.id.topbar);
		mTopbarView.setCenterText("修改支付密码");
		mTopbarView.setLeftText("", true, true);
		mTopbarView.setLeftClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		edittext_xiu_zhifupass_old = (EditText) findViewById(R.id.edittext_xiu_zhifupass_old);
		edittext_xiu_zhifupass_new = (EditText) findViewById(R.id.edittext_xiu_zhifupass_new);
		edittext_xiu_zhifupass_again = (EditText) findViewById(R.id.edittext_xiu_zhifupass_again);
		button_xiu_zhifupass_reset = (Button) findViewById(R.id.button_xiu_zhifupass_reset);

		button_xiu_zhifupass_reset.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				xiugaizhifupass();
			}
		});
	}
	
	/**
	 * Checks stop at the first failure, each with its own toast, and nothing is sent until all
	 * pass; the confirmation is only compared with the new password, so it needs no format check
	 * of its own.
	 */
	private void xiugaizhifupass(){
		final String oldpass = edittext_xiu_zhifupass_old.getText().toString();
		final String newpass = edittext_xiu_zhifupass_new.getText().toString();
		String againpass = edittext_xiu_zhifupass_again.getText().toString();
		if (TextUtils.isEmpty(oldpass)) {
			showToast("请输入原支付密码");
		}else if(TextUtils.isEmpty(newpass)){
			showToast("请输入新支付密码");
		}else if(!StringHelper.isPassword(newpass)){
			showToast("新密码不合格");
		}else if(!newpass.equals(againpass)){
			showToast("两次输入密码不一致");
		}else{
			// The dialog stays up across both requests and is dismissed in every callback and in
			// the encryption catch below.
			startLoadingDialog();
			RequestService.getTemporaryKey(this, username, AesKeyEntity.class,
					new NetRequest.RequestListener() {
				
				@Override
				public void onSuccess(BaseEntity resultData) {
					// Serializes the BaseEntity again and parses it as AesKeyEntity so the access
					// key can be read through that type.
					AesKeyEntity result = new Gson().fromJson(
							new Gson().toJson(resultData),
							AesKeyEntity.class);
						try {
						// Each password gets its own EncryptUtil built from that password and the
						// server's access key, and xiugaiZhifuPass receives only the encrypted
						// forms.
						EncryptUtil eu1 = EncryptUtil.getInstance(oldpass, result.getAccessKey());
						final String opass = eu1.encrypt(oldpass.getBytes()); 
								
						EncryptUtil eu2 = EncryptUtil.getInstance(newpass, result.getAccessKey());
						String npass  = eu2.encrypt(newpass.getBytes());
							RequestService.xiugaiZhifuPass(getApplicationContext(), opass, npass, new NetRequest.RequestListener2() {
								
								@Override
								public void onSuccess(String resultData) {
									dismissLoadingDialog();
									try {
										JSONObject obj = new JSONObject(resultData);
										String respCode = obj.optString("respCode");
										String respDesc = obj.optString("respDesc");
										// optString returns "" for a missing respCode, so this
										// comparison cannot throw and such a reply falls to the
										// respDesc toast.
										if (respCode.equals("OK")) {
											showToast("修改成功");
											finish();
										}else{
											showToast(respDesc);
										}
									} catch (JSONException e) {
										// A malformed reply only prints the trace; the dialog is
										// already dismissed and no toast appears.
										e.printStackTrace();
									}
								}
								
								@Override
								public void onFailed(Exception error, String msg) {
									dismissLoadingDialog();
									showToast(R.string.please_check_network);
								}
							});
							} catch (Exception e) {
								// Catches failures while encrypting or starting the change
								// request, and shows a generic failure toast instead of the
								// network message.
								e.printStackTrace();
								dismissLoadingDialog();
								showToast("修改失败");
							}
				}
				
				@Override
				public void onFailed(Exception error, String msg) {
					dismissLoadingDialog();
					showToast(R.string.please_check_network);
					// 获取临时密钥失败
					Log.i("surf Faild ==========", msg);
				}
			});
		}
	}
}
