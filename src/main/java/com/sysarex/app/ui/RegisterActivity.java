/*
 * Runs phone-number registration. A captcha image is downloaded on a background thread and posted
 * back through MyHandle. The SMS code request needs a valid phone number and the captcha text.
 * register fetches a temporary key, encrypts the password with it and submits the form. A
 * successful register saves the account and moves to the open HF stage, and a RESULT_OK from that
 * activity moves to the final stage, whose buttons open HomeActivity and finish. DEVICE_ID, set in
 * onCreate, is sent with the captcha download, the code request and the registration.
 */
package com.sysarex.app.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysarex.app.R;
import com.sysarex.app.ui.entity.AesKeyEntity;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.entity.LoginResponse;
import com.sysarex.app.ui.entity.MobileCodeEntity;
import com.sysarex.app.ui.manager.AccountManager;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.utils.SharedPreferencesHelper;
import com.sysarex.app.ui.utils.StringHelper;
import com.sysarex.app.ui.view.TopbarView;
import com.sysarex.app.util.EncryptUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Registration screen with three stages (register, open HF, done), one shown at a time by
 * changeLayout. A successful registration logs the user in and shows OPENHF_LAYOUT; its button opens the
 * custody authorisation (OPEN_HF), whose RESULT_OK shows OK_LAYOUT.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private View mRegisterLayout;
	private View mOpenHFLayout;
	private View mOkLayout;

	private TextView mRegisterTitleText;
	private TextView mOpenHFTitleText;
	private TextView mOkTitleText;// 完成layout标题
	private TextView register_agree_text;// 同意注册协议
	private EditText mPasswordEdit;
	private EditText mInviteEdit;
	private EditText mPhoneEdit;
	private EditText mAuthcodeEdit;
	private EditText edittext_tuxingyanzheng;
	private ImageView mWebView;

	private Button mGetCodeButton;
	private Button mRigisterButton;
	private CheckBox mAgreeCb;
	private CheckBox register_agree_checkbox;
	private TextView mAgreeText;
	private Button mOpenHuifuBt;// 开启汇付布局中的开通汇付按钮
	private Button mOkButton;// 完成布局中的进行投资按钮
	private Button mEnterMyAccountButton;// 完成布局中的进入我的账户按钮
	private Bitmap bitmap;
	private MyHandle mHandle;

	/**
	 * Stage ids for changeLayout; each one shows exactly one of the three layouts and highlights
	 * that layout's title.
	 */
	private static final int REG_LAYOUT = 0;
	private static final int OPENHF_LAYOUT = 1;
	private static final int OK_LAYOUT = 2;
	/**
	 * Request code for OpenHFAuthorActivity; onActivityResult matches it to decide whether to
	 * advance to OK_LAYOUT.
	 */
	private static final int OPEN_HF = 100;// 开通汇付请求码
	/**
	 * Request code whose RESULT_OK makes onActivityResult finish this activity.
	 */
	private static final int CERTIFICATION = 137;
    private LinearLayout edittext_register_invit_lay;// 邀请码布局
    private ImageView yaoqingma;// 邀请码图片
    /**
     * Toggled by the yaoqingma_lay click handler; initView reads it once to set the invite row's
     * starting visibility, which is hidden since it starts false.
     */
    private boolean isshowyao=false;// 是否显示邀请码
	private TextView tv_pwm,tv_bank,tv_balance;// 用户协议弹窗
	private RelativeLayout register_login;// 已有账号登录
	private TextView tv_inservice;// 平台服务协议
	/**
	 * Countdown for the code button; a new one is made on each code request, and onDestroy cancels
	 * the most recent one.
	 */
	private TimeCount time;
	/**
	 * The phone's id, or ANDROID_ID when READ_PHONE_STATE is not granted; used as the captcha
	 * sessionKey and passed to getAuthcode and register.
	 */
	String DEVICE_ID;//定义唯一标识码
	/**
	 * Read from the manifest meta-data in register and sent with the form; being static, it keeps
	 * its last value across instances of this activity.
	 */
	private static String channel=null;
	private TopbarView mTopbarView;
	private LinearLayout yaoqingma_lay;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// The telephony id is read only when READ_PHONE_STATE is granted; otherwise DEVICE_ID
		// stays null and the ANDROID_ID fallback below fills it.
		if (getPackageManager().checkPermission(
				Manifest.permission.READ_PHONE_STATE, getPackageName()) == PackageManager.PERMISSION_GRANTED) {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			DEVICE_ID = tm.getDeviceId();
		} else {
			LogUtils.e("no perission()");
		}
		if (TextUtils.isEmpty(DEVICE_ID)) {
			DEVICE_ID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		}
          // initView must run first, because initwebview, setUpView and getClickableSpan use the
          // views it looks up; changeLayout then shows the register stage.
          initView();
          initwebview();
          setUpView();
          changeLayout(REG_LAYOUT);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Fetches a fresh captcha image each time the activity returns to the foreground after
		// being stopped.
		initwebview();// 重新加载图形验证码

	}

	/**
	 * Starts a download of the captcha image. Each call makes a new MyHandle, and the runner keeps
	 * the handler that is current when it is built. If the image is tapped again before an older
	 * download ends, MyHandle drops the older result because its handler is no longer mHandle.
	 * Tapping the image calls this method again for a new captcha.
	 */
	private void initwebview() {
		mWebView = (ImageView) findViewById(R.id.register_browser);
		mHandle = new MyHandle();// 程序段消息处理者
		DownloadImageRunner runnable = new DownloadImageRunner();// 下载图片任务
		new Thread(runnable).start();
		mWebView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				initwebview();
			}
		});
	}


	private void initView() {
		mTopbarView = (TopbarView) findViewById(R.id.topbar);
		mRegisterLayout = findViewById(R.id.layout_register_layout);// 进行手机注册布局
		mOpenHFLayout = findViewById(R.id.layout_open_huiFu);// 开通汇付布局
		mOkLayout = findViewById(R.id.layout_register_ok);// 完成布局
		register_agree_text= (TextView) findViewById(R.id.register_agree_text);

		mRegisterTitleText = (TextView) findViewById(R.id.textview_register_title_reg);
		mOpenHFTitleText = (TextView) findViewById(R.id.textview_register_title_openHf);
		mOkTitleText = (TextView) findViewById(R.id.textview_register_title_ok);

		mPasswordEdit = (EditText) findViewById(R.id.edittext_register_password);
		mInviteEdit = (EditText) findViewById(R.id.edittext_register_invit);
		mPhoneEdit = (EditText) findViewById(R.id.edittext_register_phone);
		mAuthcodeEdit = (EditText) findViewById(R.id.edittext_register_authcode);
		edittext_tuxingyanzheng= (EditText) findViewById(R.id.edittext_tuxingyanzheng);
		mGetCodeButton = (Button) findViewById(R.id.button_register_get_authcode);
		mRigisterButton = (Button) findViewById(R.id.button_register);
		mAgreeCb = (CheckBox) findViewById(R.id.checkbox_register_agree);
		register_agree_checkbox= (CheckBox) findViewById(R.id.register_agree_checkbox);
		mAgreeText = (TextView) findViewById(R.id.textview_register_agree);

		mOpenHuifuBt = (Button) findViewById(R.id.button_register_open_huifu);// 开启汇付按钮

		mOkButton = (Button) findViewById(R.id.button_rigister_ok_investment);// 完成布局的进行投资的按钮
		mEnterMyAccountButton = (Button) findViewById(R.id.button_rigister_enter_myAccount);// 完成布局的进入我的账户的按钮
		edittext_register_invit_lay= (LinearLayout) findViewById(R.id.edittext_register_invit_lay);
		tv_pwm= (TextView) findViewById(R.id.tv_pwm);
		tv_bank= (TextView) findViewById(R.id.tv_bank);
        tv_balance= (TextView) findViewById(R.id.tv_balance);
		register_login= (RelativeLayout) findViewById(R.id.register_login);
		tv_inservice= (TextView) findViewById(R.id.tv_inservice);
		// The invite code row starts hidden unless isshowyao is set; the click handler below keeps
		// the row, the flag and the icon in step.
		if(!isshowyao){
			edittext_register_invit_lay.setVisibility(View.GONE);
		}else{
			edittext_register_invit_lay.setVisibility(View.VISIBLE);
		}
		// The three agreement links all open NonSecretActivity and differ only by the "js" extra:
		// 1, 2 or 3.
		tv_pwm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(RegisterActivity.this,NonSecretActivity.class);
				intent.putExtra("js", 1);
				startActivity(intent);
			}
		});
		tv_bank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(RegisterActivity.this,NonSecretActivity.class);
				intent.putExtra("js", 2);
				startActivity(intent);
			}
		});
		tv_balance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(RegisterActivity.this,NonSecretActivity.class);
				intent.putExtra("js", 3);
				startActivity(intent);
			}
		});
        yaoqingma_lay= (LinearLayout) findViewById(R.id.yaoqingma_lay);
		yaoqingma= (ImageView) findViewById(R.id.yaoqingma);//点击开启邀请码
		yaoqingma_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Flips the flag and shows or hides the invite row with the matching icon;
				// register still reads and sends the invite text while the row is hidden.
				if(!isshowyao){
					isshowyao=true;
					edittext_register_invit_lay.setVisibility(View.VISIBLE);
					yaoqingma.setBackgroundDrawable(RegisterActivity.this.getResources().getDrawable(R.mipmap.yaoqing1));
				}else{
					isshowyao=false;
					edittext_register_invit_lay.setVisibility(View.GONE);
					yaoqingma.setBackgroundDrawable(RegisterActivity.this.getResources().getDrawable(R.mipmap.yaoqing2));
				}
			}
		});

	}

	private void setUpView() {

		mTopbarView.setCenterText("用户注册");
		mTopbarView.setLeftText("", true, true);
		mTopbarView.setLeftClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back in the top bar returns result code 1 to the caller, unlike the RESULT_OK
				// set by investment and myAccount.
				setResult(1);
				RegisterActivity.this.finish();
			}
		});

		mGetCodeButton.setOnClickListener(this);
		mRigisterButton.setOnClickListener(this);
		mOpenHuifuBt.setOnClickListener(this);
		mOkButton.setOnClickListener(this);
		mEnterMyAccountButton.setOnClickListener(this);
		register_login.setOnClickListener(this);
		register_agree_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i=new Intent(RegisterActivity.this.getApplicationContext(),AServiceActivity.class);
				startActivity(i);

			}
		});
		tv_inservice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i=new Intent(RegisterActivity.this.getApplicationContext(),MyServiceActivity.class);
				startActivity(i);
			}
		});
		// The movement method is required for the ClickableSpans built in getClickableSpan to
		// receive taps.
		mAgreeText.setText(getClickableSpan());
		mAgreeText.setMovementMethod(LinkMovementMethod.getInstance()); // 千万别忘了这一步，否则不会有效果的
	}
	
	 /**
	  * Builds an ACTION_VIEW intent for a local file path typed as application/pdf; it only builds
	  * the intent, and the caller must start it.
	  */
	 public static Intent getPdfFileIntent( String param ){

         Intent intent = new Intent("android.intent.action.VIEW");         
         Uri uri = Uri.fromFile(new File(param ));
         intent.setDataAndType(uri, "application/pdf"); 
         return intent;
         
 }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_register_get_authcode:// 倒计时
		{
			// A 60 s timer with 1 s ticks is created here but started only after the server
			// confirms the code was sent, so a failed request leaves the button clickable.
			time = new TimeCount(60000, 1000);
			getAuthCode();
		}
			break;
		case R.id.button_register:
			register();// 注册
			break;
		case R.id.register_login:{
			Intent intent=new Intent(getApplicationContext(),LoginNewActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.button_register_open_huifu:{// 开通汇付
			Intent intent=new Intent(this,OpenHFAuthorActivity.class);
			// Passes the user id from shared preferences, or an empty string if none is stored;
			// the outcome comes back in onActivityResult under OPEN_HF.
			intent.putExtra("userId",SharedPreferencesHelper.getString(this, SharedPreferencesHelper.Field.USER_ID, ""));
			intent.putExtra(OpenHFAuthorActivity.TITLE,"开通汇付");
			startActivityForResult(intent, OPEN_HF);
		}
			break;
		case R.id.button_rigister_ok_investment:
			investment();//进行投资
			break;
		case R.id.button_rigister_enter_myAccount: // 进入我的账户
			myAccount();
			break;
		default:
			break;
		}
	}

	
	/**
	 * Checks the phone number first, then the captcha text, and only then requests the SMS code,
	 * sending DEVICE_ID as the captcha session. Either failed check shows a toast and sends no
	 * request.
	 */
	private void getAuthCode() {
		String phoneNumber = mPhoneEdit.getText().toString().trim();
		String imagenum = edittext_tuxingyanzheng.getText().toString().trim();

		if (!StringHelper.isPhoneNumber(phoneNumber)) {
			showToast("请输入合格电话号码");
			return;
		}
		if (TextUtils.isEmpty(imagenum)) {
			showToast("请输入图形验证码");

		}else{
			startLoadingDialog();
			RequestService.getAuthcode(this, phoneNumber,DEVICE_ID,imagenum,MobileCodeEntity.class,
					new NetRequest.RequestListener() {

						@Override
						public void onFailed(Exception error, String msg) {
							dismissLoadingDialog();
							showToast(R.string.please_check_network);
						}

						@Override
						public void onSuccess(BaseEntity resultData) {
							dismissLoadingDialog();
							MobileCodeEntity result = (MobileCodeEntity) resultData;
							// Only a non-null OK response starts the countdown; a non-OK response
							// shows the server's description, and a null one shows nothing.
							if (null!=result&&result.isOk()) {
								time.start();
								showToast("验证码已发送");
							} else if (null!=result) {
								showToast(result.getRespDesc());
							}
						}
					});
		}


	}

	/**
	 * Validates the password, phone, SMS code and agreement checkbox in that order, stopping with
	 * a toast at the first failure. It then requests a temporary key for the phone, encrypts the
	 * password with it and sends the register request; the loading dialog covers both requests.
	 */
	private void register() {
		String password = mPasswordEdit.getText().toString().trim();
		if (!StringHelper.isPassword(password)) {
			showToast("密码只能为 6 - 32 位数字，字母及常用符号");
			return;
		}

		String phone = mPhoneEdit.getText().toString().trim();
		if (!StringHelper.isPhoneNumber(phone)) {
			showToast("手机号码不合格");
			return;
		}

		String authCode = mAuthcodeEdit.getText().toString().trim();
		if (TextUtils.isEmpty(authCode)) {
			showToast("请输入验证码");
			return;
		}

		if (!register_agree_checkbox.isChecked()) {
			showToast("请同意注册协议");
			return;
		}

		try {
			// Reads the UMENG_CHANNEL meta-data value; String.valueOf turns a missing key into the
			// text "null".
			channel = String.valueOf(getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA).metaData
					.get("UMENG_CHANNEL"));
			LogUtils.e("channel==" + channel);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		startLoadingDialog();
		RequestService.getTemporaryKey(this, phone, AesKeyEntity.class,new NetRequest.RequestListener() {
			
			@Override
			public void onSuccess(BaseEntity resultData) {
				dismissLoadingDialog();
				// The Gson round trip copies the listener's BaseEntity into an AesKeyEntity by its
				// JSON fields instead of casting it.
				AesKeyEntity result = new Gson().fromJson(new Gson().toJson(resultData), AesKeyEntity.class);
				// If encryption throws, this stays null and register is not sent.
				String encryptString = null;
				try {
					 // Both the password text and the server's access key go to EncryptUtil, and
					 // that instance then encrypts the password bytes.
					 EncryptUtil eu = EncryptUtil.getInstance(mPasswordEdit.getText().toString().trim(),result.getAccessKey());
					 encryptString = eu.encrypt(mPasswordEdit.getText().toString().trim().getBytes());
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (encryptString == null) {
					showToast(R.string.please_check_network);
					return;
				}
				Log.i("surf_channel",channel);				
				RequestService.register(RegisterActivity.this,
						encryptString, 
						mPhoneEdit.getText().toString().trim(),mAuthcodeEdit.getText().toString().trim(), 
						mInviteEdit.getText().toString()
						.trim(),channel,DEVICE_ID, LoginResponse.class,
						new NetRequest.RequestListener() {

							@Override
							public void onFailed(Exception error, String msg) {
								dismissLoadingDialog();
								Toast.makeText(RegisterActivity.this.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(BaseEntity resultData) {
								dismissLoadingDialog();
								LoginResponse result = (LoginResponse) resultData;
								if (null!=result&&result.isOk()) {
									// On success, the gesture password is cleared and the returned
									// login is saved before the open HF stage is shown.
									AccountManager.setGesturePassword(RegisterActivity.this, "");
									AccountManager.saveAccount(RegisterActivity.this, result);
									changeLayout(OPENHF_LAYOUT);
								} else if (null!=result) {
									showToast(result.getRespDesc());
								}
							}
						});
  
			}
			
			@Override
			public void onFailed(Exception error, String msg) {
				dismissLoadingDialog();
				Toast.makeText(RegisterActivity.this.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
		});
		
	}

	/**
	 * Opens HomeActivity, returns RESULT_OK to the caller, closes this screen and plays the slide
	 * transition.
	 */
	private void investment() {
		//进行投资
		Intent intent = new Intent(RegisterActivity.this,HomeActivity.class);
		startActivity(intent);
		setResult(RESULT_OK);
		finish();
		overridePendingTransition(R.anim.anim_right_in,R.anim.anim_left_out);
	}
	
	private void myAccount() {
		
		//进入投资账户
		Intent intent = new Intent(RegisterActivity.this,HomeActivity.class);
		// Same as investment, except that HomeActivity receives index 2.
		intent.putExtra("index", 2);
		startActivity(intent);
		setResult(RESULT_OK);
		finish();
		overridePendingTransition(R.anim.anim_right_in,R.anim.anim_left_out);
	}

	/**
	 * Shows only the chosen layout and colours its title with login_bt_bg, leaving the other two
	 * titles black; an unknown id changes nothing.
	 */
	private void changeLayout(int layoutId) {
		// 切换布局
		switch (layoutId) {
		case REG_LAYOUT:
			mRegisterLayout.setVisibility(View.VISIBLE);
			mOpenHFLayout.setVisibility(View.GONE);
			mOkLayout.setVisibility(View.GONE);
			mRegisterTitleText.setTextColor(getResources().getColor(R.color.login_bt_bg));
			mOpenHFTitleText.setTextColor(Color.BLACK);
			mOkTitleText.setTextColor(Color.BLACK);
			break;
		case OPENHF_LAYOUT:
			mRegisterLayout.setVisibility(View.GONE);
			mOpenHFLayout.setVisibility(View.VISIBLE);
			mOkLayout.setVisibility(View.GONE);
			mRegisterTitleText.setTextColor(Color.BLACK);
			mOpenHFTitleText.setTextColor(getResources().getColor(R.color.login_bt_bg));
			mOkTitleText.setTextColor(Color.BLACK);
			break;
		case OK_LAYOUT:
			mRegisterLayout.setVisibility(View.GONE);
			mOpenHFLayout.setVisibility(View.GONE);
			mOkLayout.setVisibility(View.VISIBLE);
			mRegisterTitleText.setTextColor(Color.BLACK);
			mOpenHFTitleText.setTextColor(Color.BLACK);
			mOkTitleText.setTextColor(getResources().getColor(R.color.login_bt_bg));
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK advances to the final stage. A cancel shows a failure toast, and any
		// other code leaves the open HF stage as it is.
		if (requestCode == OPEN_HF) {
			if (resultCode == RESULT_OK) {
				changeLayout(OK_LAYOUT);
			} else if (resultCode == RESULT_CANCELED) {
				showToast("开通认证失败");
			}
		}
		if (requestCode==CERTIFICATION&&resultCode==RESULT_OK){
			finish();
		}
	}

	// 用户协议的设置
	private SpannableString getClickableSpan() {
		View.OnClickListener l = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(RegisterActivity.this, "Click Success",
						Toast.LENGTH_SHORT).show();
			}
		};

		// Spans are laid over the text already in mAgreeText at fixed offsets: characters 13 to 18
		// get the first link and characters 21 to the end get the second. The text must therefore
		// be at least 21 characters long, or setSpan throws.
		SpannableString spanableInfo = new SpannableString(mAgreeText.getText()
				.toString());
		int start = 13;
		int end = 19;
		// Each link gets a ClickableSpan that shows a toast and drops the underline, plus red text
		// on a white background over the same range; EXCLUSIVE_EXCLUSIVE keeps text inserted at
		// the span's edges out of it.
		spanableInfo.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View arg0) {
				// 注册协议的
				Toast.makeText(RegisterActivity.this, "注册协议",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void updateDrawState(TextPaint ds) {// 定义超链接文本的风格
				super.updateDrawState(ds);
				ds.setUnderlineText(false);// 去掉下划线
			}
		}, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		spanableInfo.setSpan(new ForegroundColorSpan(Color.RED), start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置前景色为红色
		spanableInfo.setSpan(new BackgroundColorSpan(Color.WHITE), start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置背景色为白色

		// 第2次
		start = 21;
		// The second range always runs to the end of the text, whatever its length.
		end = spanableInfo.length();
		spanableInfo.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View arg0) {
				// 出借协议的
				Toast.makeText(RegisterActivity.this, "出借协议",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void updateDrawState(TextPaint ds) {// 定义超链接文本的风格
				super.updateDrawState(ds);
				ds.setUnderlineText(false);// 去掉下划线
			}
		}, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		spanableInfo.setSpan(new ForegroundColorSpan(Color.RED), start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置前景色为红色
		spanableInfo.setSpan(new BackgroundColorSpan(Color.WHITE), start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		mAgreeText.setHighlightColor(0); // 设置点击后的颜色为透明，否则会一直出现高亮

		return spanableInfo;
	}

	/**
	 * Created on the main thread in initwebview, so it shows the downloaded captcha there; what 1
	 * carries the bitmap in obj, and any other value shows the refresh toast.
	 */
	private class MyHandle extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Drops results sent to a handler that a later initwebview has replaced, so only the
			// newest download updates the image.
			if (this != mHandle) {
				return;
			}
			if (msg.what == 1) {
				bitmap = (Bitmap) msg.obj;
				mWebView.setImageBitmap(bitmap);
			} else {
				Toast.makeText(RegisterActivity.this.getApplicationContext(), "获取验证码失败，请点击刷新", Toast.LENGTH_SHORT).show();
			}
		}
	}
	// 定义一个类类继承Runnable接口实现多线程
	private class DownloadImageRunner implements Runnable {
		/**
		 * Captured when the runner is built, right after initwebview sets mHandle, so a later
		 * refresh cannot redirect this download's result.
		 */
		private final MyHandle handle = mHandle;

		@Override
		public void run() {
			// 从网络上获取图片
			Message msg = new Message();
			msg.what = 1;// 0标记下载失败，1标记下载成功
			try {
				// Requests the captcha image with DEVICE_ID as sessionKey, using a 6 s connect
				// timeout and no caching so that a cached image is not reused.
				URL url = new URL("https://api.lender.example/api/v2/validata/validatecode?sessionKey=" + DEVICE_ID);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(6 * 1000);
				conn.setDoInput(true); // 从服务器获取资源
				conn.setUseCaches(false);// 不使用缓存
				InputStream is = conn.getInputStream();
				msg.obj = BitmapFactory.decodeStream(is);
				is.close();

			} catch (IOException e) {
				msg.what = 0;// 设置标记位下载失败为0
				e.printStackTrace();
			} catch (Exception e) {
				msg.what = 0;
				e.printStackTrace();
			}
			handle.sendMessage(msg); // 发送消息给你主线程
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the latest countdown so its ticks no longer touch the button after the activity is
		// gone.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Drives the code button: it is unclickable during ticks and shows the remaining whole
	 * seconds, then becomes clickable again with a retry label. For example, 42500 ms left shows
	 * 42 by integer division.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}
		@Override
		public void onFinish() {// 计时完毕时触发
			mGetCodeButton.setText("重新获取");
			mGetCodeButton.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			mGetCodeButton.setClickable(false);
			mGetCodeButton.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	public class JavaScriptInterface {

		Context mContext;

		public JavaScriptInterface(Context context) {
			mContext = context;
		}

		public void startVideo(String videoAddress) {

			Intent it = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(videoAddress);
			it.setDataAndType(uri, "video/*");
			startActivity(it);

		}

	}

}
