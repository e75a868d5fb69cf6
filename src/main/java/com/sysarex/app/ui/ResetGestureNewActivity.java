/*
 * Runs the gesture-lock screen in one of three modes chosen by the integer extra under FLAG. FIRST
 * sets a new pattern, VERIFY checks a drawing against the stored pattern, and RESET checks the old
 * pattern before moving into the FIRST setup flow. onCreate binds the views and reads the mode,
 * then init sets which header pieces are visible and installs the matching GestureLockView
 * listener. Installing a new listener replaces the earlier one, and that is how RESET hands over
 * to setup. A successful setup or verify sets RESULT_OK and finishes, while the forget link logs
 * the user out and opens the login screen.
 */
package com.sysarex.app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysarex.app.R;
import com.sysarex.app.ui.manager.AccountManager;
import com.sysarex.app.ui.utils.SharedPreferencesHelper;
import com.sysarex.app.ui.view.GestureLockView;

public class ResetGestureNewActivity extends BaseActivity{
	private LinearLayout ll_left;
	private GestureLockView gestureView;
	private TextView tv_hint,tv_forget,tv_username;
	private ImageView iv_headicon;
	 /**
	  * Intent extra key whose value must be FIRST, VERIFY or RESET; any other value goes to the
	  * empty default branch of init, so no gesture listener is installed.
	  */
	 public static final String FLAG = "flag";
	private int intExtra;
	public static final int FIRST = 100;
	public static final int VERIFY = 200;
	private TextView textview_hint1;
	private RelativeLayout topreset;
	public static final int RESET = 300;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_reset_gesture_new);
		 
		 findView();
		 Intent intent = getIntent();
		 // A missing extra reads as 0 and so falls into the default branch.
		 intExtra = intent.getIntExtra(FLAG, 0);
		 
		 init();
	}
	private void init() {
		switch (intExtra) {
		case FIRST:
			topreset.setVisibility(View.GONE);
			iv_headicon.setVisibility(View.VISIBLE);
			tv_username.setVisibility(View.VISIBLE);
			
			// Each of the three modes builds the greeting from the stored user name, using an
			// empty name when none is saved.
			tv_username.setText("欢迎您,"+SharedPreferencesHelper.getString(this, SharedPreferencesHelper.Field.USER_NAME, ""));
			tv_hint.setVisibility(View.VISIBLE);
			textview_hint1.setVisibility(View.VISIBLE);
			tv_forget.setVisibility(View.GONE);
			
			gestureFirst();
			
			break;
		case VERIFY:
			topreset.setVisibility(View.GONE);
			iv_headicon.setVisibility(View.VISIBLE);
			tv_username.setVisibility(View.VISIBLE);
			tv_username.setText("欢迎您,"+SharedPreferencesHelper.getString(this, SharedPreferencesHelper.Field.USER_NAME, ""));

			tv_hint.setVisibility(View.VISIBLE);
			textview_hint1.setVisibility(View.GONE);
			tv_forget.setVisibility(View.VISIBLE);
			gestureVerify();
			break;
		case RESET:
			topreset.setVisibility(View.VISIBLE);
			iv_headicon.setVisibility(View.VISIBLE);
			tv_username.setVisibility(View.VISIBLE);
			tv_username.setText("欢迎您,"+SharedPreferencesHelper.getString(this, SharedPreferencesHelper.Field.USER_NAME, ""));

			tv_hint.setVisibility(View.VISIBLE);
			textview_hint1.setVisibility(View.GONE);
			tv_forget.setVisibility(View.GONE);
			tv_hint.setText("请绘制原手势密码");
			gestureReset();
			break;
		default:
			break;
		}
		
	}
	/**
	 * Puts the view into setting mode and handles three outcomes: a finished first drawing asks
	 * for a second one, a matching second drawing is saved through AccountManager and returns
	 * RESULT_OK, and a mismatch asks for a redraw.
	 */
	private void gestureFirst() {
		gestureView.setSettingPassword(true);
		gestureView.setOnGestureFinishListener(new GestureLockView.OnGestureFinishListener() {
			@Override
			public void OnGestureFinish(boolean success, String key,boolean isFirst) {

				if (isFirst) {
					Toast.makeText(ResetGestureNewActivity.this, "请再次绘制手势密码", Toast.LENGTH_SHORT).show();
					tv_hint.setText("请再次绘制手势密码");
				} else if (success) {
					Toast.makeText(ResetGestureNewActivity.this, "手势密码设置成功", Toast.LENGTH_SHORT).show();
					AccountManager.setGesturePassword(getApplicationContext(),key);
					ResetGestureNewActivity.this.setResult(RESULT_OK);
					ResetGestureNewActivity.this.finish();
				} else {
					// Turns setting mode on again after a mismatch, before the user draws again.
					gestureView.setSettingPassword(true);
					tv_hint.setText("两次图案不同，请重新绘制");
					Toast.makeText(ResetGestureNewActivity.this, "两次图案不同，请重新绘制", Toast.LENGTH_SHORT).show();
				}
			}
		});
		}
	
	/**
	 * Uses the stored pattern as the view's key, so the success flag means the drawing matched. On
	 * failure only the hint changes and the screen stays open.
	 */
	private void gestureVerify() {
		String password = AccountManager.getGesturePassword(this);
		gestureView.setKey(password);
		gestureView.setOnGestureFinishListener(new GestureLockView.OnGestureFinishListener() {
			@Override
			public void OnGestureFinish(boolean success, String key, boolean KEY_SENDINFO) {
				if (success) {
					ResetGestureNewActivity.this.setResult(RESULT_OK);
					ResetGestureNewActivity.this.finish();
				} else {
					tv_hint.setText("密码错误，请重新绘制");
				}
				
			}
		});
	}
	
	/**
	 * Makes the same check as verify, but success does not finish the screen; it starts
	 * new-pattern setup instead.
	 */
	private void gestureReset() {
		String password = AccountManager.getGesturePassword(this);
		gestureView.setKey(password);
		gestureView.setOnGestureFinishListener(new GestureLockView.OnGestureFinishListener() {
			@Override
			public void OnGestureFinish(boolean success, String key, boolean KEY_SENDINFO) {
				if (success) {
					tv_hint.setText("请绘制新的手势密码");
					// Replaces the listener set just above, so from here on drawings are handled
					// as setup of a new pattern.
					gestureFirst();
				} else {
					tv_hint.setText("密码错误，请重新绘制");
				}
			}
		});
	}
	private void findView() {
		topreset = (RelativeLayout)findViewById(R.id.topreset);
		iv_headicon = (ImageView)findViewById(R.id.iv_headicon);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		gestureView = (GestureLockView)findViewById(R.id.gesture_view);
		textview_hint1 = (TextView)findViewById(R.id.textview_hint1);
		tv_forget = (TextView) findViewById(R.id.tv_forget);
		ll_left = (LinearLayout)findViewById(R.id.ll_left);
		
		// The back arrow finishes without setting a result, so the caller gets the default
		// cancelled result.
		ll_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ResetGestureNewActivity.this.finish();			
			}
		});
		tv_forget.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
	}

	/**
	 * Asks for confirmation before logging out. Confirming clears a preference, logs out, opens
	 * LoginNewActivity and finishes with RESULT_OK. Cancelling or dismissing the dialog leaves
	 * everything as it was.
	 */
	protected void login() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// setIconAttribute is available only from API level 11, hence the version check.
		if(Build.VERSION.SDK_INT >= 11){
			builder.setIconAttribute(android.R.attr.alertDialogIcon);
		}
		builder.setTitle("提示");
		builder.setMessage("重置手势密码需要重新登录");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				
				String userId = SharedPreferencesHelper.getString(ResetGestureNewActivity.this, SharedPreferencesHelper.Field.USER_ID, "");
				// Writes an empty string to the preference whose key is the stored user id.
				SharedPreferencesHelper.setString(ResetGestureNewActivity.this, userId, "");
				
				AccountManager.logout(ResetGestureNewActivity.this);
				

				
				Intent intent = new Intent(ResetGestureNewActivity.this,LoginNewActivity.class);
				startActivity(intent);
				ResetGestureNewActivity.this.setResult(RESULT_OK);
				ResetGestureNewActivity.this.finish();
				
			}
		});
		builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.setCancelable(true);
		builder.show();
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // The back key is consumed here, so this screen can only be left through the arrow, a
		 // successful gesture or the confirmed forget flow.
		 if(keyCode == KeyEvent.KEYCODE_BACK){
        	 return true;
         }
        
         return super.onKeyDown(keyCode, event);
	}
}
