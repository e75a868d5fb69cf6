/*
 * Offers the alternative way to change the phone number: the user enters an identity number and
 * payment password, or taps to call customer service. Submitting checks the identity number
 * format, fetches a temporary key for the stored username, encrypts the password with it, and
 * sends both to the server; an OK reply opens ResetPhoneTwoActivity. When that screen returns
 * RESULT_OK, this one passes RESULT_OK to its caller and closes, which also closes
 * ResetPhoneOneActivity.
 */
package com.sysarex.app.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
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
import com.sysarex.app.ui.utils.DeviceHelper;
import com.sysarex.app.ui.utils.SharedPreferencesHelper;
import com.sysarex.app.ui.view.TopbarView;
import com.sysarex.app.util.EncryptUtil;
import com.google.gson.Gson;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPhoneOtherActivity extends BaseActivity implements
		View.OnClickListener {
	private TopbarView mTopbarView;
	private EditText edittext_resetphonoo_idcard, edittext_resetphonoo_pass;
	private Button button_forget_resetphonoo_reset;
	private TextView call_kefu;
	String DEVICE_ID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resetphone_other);
		DEVICE_ID = DeviceHelper.getDeviceId(this);
		initview();
	}

	private void initview() {
		mTopbarView = (TopbarView) findViewById(R.id.topbar);
		mTopbarView.setCenterText("其他方式修改手机号码");
		mTopbarView.setLeftText("", true, true);
		mTopbarView.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		edittext_resetphonoo_idcard = (EditText) findViewById(R.id.edittext_resetphonoo_idcard);
		edittext_resetphonoo_pass = (EditText) findViewById(R.id.edittext_resetphonoo_pass);
		button_forget_resetphonoo_reset = (Button) findViewById(R.id.button_forget_resetphonoo_reset);
		call_kefu = (TextView) findViewById(R.id.call_kefu);
		call_kefu.setOnClickListener(this);
		button_forget_resetphonoo_reset.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.call_kefu:
			// AboutActivity.PHONE supplies the customer-service number that the tel: URI dials.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + AboutActivity.PHONE)); 
	
			// The call starts only if CALL_PHONE is already granted; otherwise the permission
			// is requested and the user can tap again once it is granted.
			if(ActivityCompat.checkSelfPermission(this,
					Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED){
				startActivity(intent);
			} else {
				ActivityCompat.requestPermissions(this,
						new String[] { Manifest.permission.CALL_PHONE }, 1);
			}
			break;
		case R.id.button_forget_resetphonoo_reset:
			modifyother();
			break;
		default:
			break;
		}
	}

	private void modifyother() {
		String idcard = edittext_resetphonoo_idcard.getText().toString().trim();
		String paypass = edittext_resetphonoo_pass.getText().toString().trim();
		// Accepts 14 digits plus one digit or letter (15 characters) or 17 digits plus one (18
		// characters); matches() needs the whole string, so 12345678901234567X passes and a
		// 16-character entry fails.
		Pattern idNumPattern = Pattern
				.compile("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])");
		Matcher idNumMatcher = idNumPattern.matcher(idcard);
		// The empty check comes before the format check so that an empty field gets its own
		// message.
		if (TextUtils.isEmpty(idcard)) {
			showToast("身份证号不能为空");
			return;
		}
		if (!idNumMatcher.matches()) {
			showToast("您输入的并不是身份证号");
			return;
		}
		if (TextUtils.isEmpty(paypass)) {
			showToast("支付密码不能为空");
			return;
		}
		startLoadingDialog();
		// The stored username, which may be null if none was saved, is what the temporary key is
		// requested for.
		final String username = SharedPreferencesHelper.getString(this,
				SharedPreferencesHelper.Field.USER_NAME, null);
		RequestService.getTemporaryKey(this, username,
				AesKeyEntity.class, new NetRequest.RequestListener() {

					@Override
					public void onSuccess(BaseEntity resultData) {
						dismissLoadingDialog();
						Gson gson = new Gson();
						// Serializing the BaseEntity and parsing it back as AesKeyEntity yields
						// the key object without a cast.
						AesKeyEntity result = gson.fromJson(
								gson.toJson(resultData), AesKeyEntity.class);
						EncryptUtil pas;
						String pass = null;
						try {
							// The password is encrypted with a key built from the password itself
							// and the server's access key; if this throws, pass stays null and
							// the request is not sent.
							pas = EncryptUtil.getInstance(paypass,
									result.getAccessKey());
							pass =pas.encrypt(paypass.getBytes());
						} catch (Exception e) {
							e.printStackTrace();
						}
						// A failed encryption shows the network message and sends nothing.
						if (pass == null) {
							showToast(R.string.please_check_network);
							return;
						}
						RequestService.modifyPhoneOther(
								getApplicationContext(), idcard, pass,
								new NetRequest.RequestListener2() {

									@Override
									public void onSuccess(String resultData) {
										dismissLoadingDialog();
										String respCode = "";
										JSONObject obj;
										try {
											obj = new JSONObject(resultData);
											respCode = obj.optString("respCode");
											String respDesc;
											respDesc = obj.optString("respDesc");
											if (respCode.equals("OK")) {
												Intent intent = new Intent(
														getApplicationContext(),
														ResetPhoneTwoActivity.class);
												// Request code 111; ResetPhoneTwoActivity's
												// RESULT_OK comes back through onActivityResult
												// below.
												startActivityForResult(intent, 111);
											} else {
												showToast(respDesc);
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}

									@Override
									public void onFailed(Exception error,
											String msg) {
										dismissLoadingDialog();
										showToast(R.string.please_check_network);
									}
								});
					
						
					}

					@Override
					public void onFailed(Exception error, String msg) {
						dismissLoadingDialog();
						// Unlike the other failure paths, a key-fetch failure shows the message
						// passed to the callback instead of the generic network string.
						Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
					}
				});
	}

	// 页面传来的数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Forwarding RESULT_OK lets ResetPhoneOneActivity, which started this screen, finish
			// as well.
			setResult(Activity.RESULT_OK);
			finish();
		}
	}
}
