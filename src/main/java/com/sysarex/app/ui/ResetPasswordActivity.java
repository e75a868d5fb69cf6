/*
 * Lets a signed-in user change the login password. It first checks the three fields on the device,
 * then fetches a temporary key for the stored user name, encrypts the old and new passwords with
 * it and sends both in a reset request. The two requests are chained through
 * NetRequest.RequestListener callbacks. A loading dialog is shown before the first request and
 * dismissed on every success, failure or encryption-error path. Only a server reply that reports
 * OK closes the screen; any other outcome keeps the form as entered.
 */
package com.sysarex.app.ui;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sysarex.app.R;
import com.sysarex.app.ui.entity.AesKeyEntity;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.utils.SharedPreferencesHelper;
import com.sysarex.app.ui.utils.StringHelper;
import com.sysarex.app.ui.view.TopbarView;
import com.sysarex.app.util.EncryptUtil;
import com.google.gson.Gson;

public class ResetPasswordActivity extends BaseActivity {

	private TopbarView mTopbarView;
	private EditText mOldEdit, mNewEdit;
	private EditText edittext_reset_password_newagain;
	private TextView mShowPwdText;
	private Button mResetBt;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		initView();
		setUpView();
	}

	private void initView() {
		mTopbarView = (TopbarView) findViewById(R.id.topbar);
		mOldEdit = (EditText) findViewById(R.id.edittext_reset_password_old);
		mNewEdit = (EditText) findViewById(R.id.edittext_reset_password_new);
		edittext_reset_password_newagain = (EditText)findViewById(R.id.edittext_reset_password_newagain);
		mResetBt = (Button) findViewById(R.id.button_reset_password_reset);
		mShowPwdText = (TextView) findViewById(R.id.textview_reset_password_showPwd);
	}

	private void setUpView() {
		mTopbarView.setLeftText("", true);
		mTopbarView.setCenterText("修改登录密码");
		mTopbarView.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		mResetBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetPassword();
			}
		});
		
		mShowPwdText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Input type 1 is InputType.TYPE_CLASS_TEXT with no variation, meaning visible
				// text. Each tap therefore switches between visible and masked, and only the
				// new-password field changes.
				if(1 == mNewEdit.getInputType()) {
					mNewEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
				} else {
					mNewEdit.setInputType(InputType.TYPE_CLASS_TEXT);
				}
				// Keeps the cursor at the end of the text after the input type changes.
				mNewEdit.setSelection(mNewEdit.length());
			}
		});
	}

	/**
	 * The checks run in order and stop at the first failure. For example, an empty old password is
	 * reported even when the two new entries also differ. Format rules come from
	 * StringHelper.isPassword, and the confirmation must match exactly.
	 */
	protected void resetPassword() {
		String oldPwd = mOldEdit.getText().toString();
		String newPwd = mNewEdit.getText().toString();
		String mewpassagain = edittext_reset_password_newagain.getText().toString();


		if (TextUtils.isEmpty(oldPwd)) {
			showToast("请输入原密码");
		} else if (TextUtils.isEmpty(newPwd)) {
			showToast("请输入新密码");
		} else if (!StringHelper.isPassword(newPwd)) {
			showToast("密码只能为 6 - 32 位数字，字母及常用符号");
		} else if (!newPwd.equals(mewpassagain)) {
			showToast("两次密码输入不一致");
		} else {
			// 做加密操作
			startLoadingDialog();
			// Defaults to null, so a missing stored name is passed to the key request as null.
			String username = SharedPreferencesHelper.getString(this,SharedPreferencesHelper.Field.USER_NAME, null);
			RequestService.getTemporaryKey(this, username, AesKeyEntity.class, new NetRequest.RequestListener() {
								
				@Override
				public void onSuccess(BaseEntity resultData) {
					// Converts the generic entity to AesKeyEntity by writing it to JSON and
					// reading it back, so getAccessKey can be called.
					AesKeyEntity result = new Gson().fromJson(new Gson().toJson(resultData), AesKeyEntity.class);
					String encryptStringOld = null; 
					String encryptStringNew = null; 
					
					try {
						// The cipher is built from the old password text together with the
						// server's access key, and this one instance encrypts both passwords.
						EncryptUtil eu = EncryptUtil.getInstance(mOldEdit.getText().toString(),result.getAccessKey());
						encryptStringOld = eu.encrypt(mOldEdit.getText().toString().getBytes());
						encryptStringNew = eu.encrypt(mNewEdit.getText().toString().getBytes());
					} catch (Exception e) {
						e.printStackTrace();
						dismissLoadingDialog();
						showToast(R.string.please_check_network);
						return;
					}
					
					RequestService.resetPassword(ResetPasswordActivity.this, encryptStringOld, encryptStringNew, BaseEntity.class, new NetRequest.RequestListener() {

						@Override
						public void onSuccess(BaseEntity resultData) {
							dismissLoadingDialog();
							BaseEntity result = resultData;

							// A null reply counts as a failure; when a reply exists, the server's
							// response description is shown.
							if(result != null && result.isOk()) {
								showToast("密码修改成功");
								finish();
							} else {
								Toast.makeText(ResetPasswordActivity.this, result != null ? result.getRespDesc() : getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
							}

						}

						@Override
						public void onFailed(Exception error, String msg) {
							dismissLoadingDialog();
							Toast.makeText(ResetPasswordActivity.this, R.string.please_check_network, Toast.LENGTH_SHORT).show();
						}
					});
				}
				
				// Failure to get the key ends the flow with the network message, and the server
				// message is written to the log.
				@Override
				public void onFailed(Exception error, String msg) {
					dismissLoadingDialog();
					showToast(R.string.please_check_network);
					Log.i("surf Faild ==========", msg);
				}
			});
			
		}
	}

}
