/*
 * Splash screen that records a device identifier, scales the splash image to fill the screen and
 * routes the user after two seconds. The identifier is the phone's device ID when READ_PHONE_STATE
 * is granted, and ANDROID_ID otherwise. It is saved through SharedPreferencesHelper on every
 * launch. initGesture sends a first launch to ViewPagerActivity, a logged-in user to the gesture
 * screen for a result, and anyone else to HomeActivity. onActivityResult then goes on to
 * HomeActivity only on RESULT_OK. The back key is consumed, so it cannot dismiss the splash.
 */
package com.sysarex.app.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.sysarex.app.R;
import com.sysarex.app.ui.manager.AccountManager;
import com.sysarex.app.ui.utils.SharedPreferencesHelper;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

public class WelcomeActivity extends Activity {
	/**
	 * Request code for the gesture screen, matched in onActivityResult.
	 */
	private static final int GESTURE = 564;
	private static final int GESTURE2 = 50;
	private SharedPreferences.Editor editor; // 存储器
	private SharedPreferences sp; // 读取器
	/**
	 * Default for the isFirst preference. Because it is true, a missing key counts as a first
	 * launch.
	 */
	private boolean flag = true; // 设置标志量
	private int screenWidth, screenHeight;
	private final String mPageName = "WelcomeActivity";
	String DEVICE_ID; // 设备ID号
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		mContext = this;
		PackageManager pkm = getPackageManager();
		// 检查是否有读取手机状态权限，有则返回 0
		boolean has_permission = pkm.checkPermission(Manifest.permission.READ_PHONE_STATE, getPackageName()) == 0 ? true : false;
		// 有权限
		if (has_permission) {
			// getDeviceId can return null or an empty string, and the ANDROID_ID fallback below
			// covers that case.
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			DEVICE_ID = tm.getDeviceId();
		} else {
			// 没有权限
			LogUtils.e("no perission()");
		}
		// 如果未获取到设备deviceid,则调用下面的方法获取
		if (TextUtils.isEmpty(DEVICE_ID)) {
			DEVICE_ID = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		// Written on every launch, replacing any value stored earlier.
		SharedPreferencesHelper.setString(mContext, SharedPreferencesHelper.Field.DEVERSE_ID, DEVICE_ID);
		// 获取当前设备分辨率
		getScreenWidth();
		// 第一步：获取SharedPreferences
		sp = getPreferences(MODE_APPEND);
		// 第二步：获取编辑器
		editor = sp.edit();
		ImageView imageview = (ImageView) findViewById(R.id.imageview_welcome);
		// The splash image is designed at 640x1136. The branches below scale it to cover the
		// screen and centre it with negative margins, cropping the overflow. For a 720x1440 screen
		// (ratio 0.5), height becomes 1440, width becomes 811, and each side margin is -91/2 =
		// -45. When the two ratios are exactly equal, the layout is left unchanged.
		double imageScreen = 640 / 1136.0;
		double currentScreen = (double) screenWidth / screenHeight;
		if (imageScreen > currentScreen) { // 仅仅作为参考对比
			RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) imageview.getLayoutParams();
			layout.height = screenHeight;
			layout.width = (int) (640 * (screenHeight / 1136.0));
			int moreWidth = (int) (640 * (screenHeight / 1136.0) - screenWidth);
			layout.leftMargin = -moreWidth / 2;
			layout.rightMargin = -moreWidth / 2;
			imageview.setLayoutParams(layout);
		} else if (currentScreen > imageScreen) { // 仅仅作为参考对比
			RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) imageview.getLayoutParams();
			layout.width = screenWidth;
			layout.height = (int) (1136 * (screenWidth / 640.0));
			int moreHeight = (int) (1136 * (screenWidth / 640.0) - screenHeight);
			layout.topMargin = -moreHeight / 2;
			layout.bottomMargin = -moreHeight / 2;
			imageview.setLayoutParams(layout);
		}
		// The no-argument Handler posts to the main thread's looper, because onCreate runs there.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				initGesture();
			}
		}, 2000);
	}

	// 获取屏幕宽度
	@SuppressWarnings("deprecation")
	private void getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	private void initGesture() {
		// sp comes from getPreferences, a preference file private to this activity, so this flag
		// is separate from those kept by SharedPreferencesHelper.
		boolean isFirst = sp.getBoolean("isFirst", flag);
		if (isFirst) {
			Intent intent = new Intent(WelcomeActivity.this, ViewPagerActivity.class);
			// commit writes synchronously before the tour starts, so the next launch takes the
			// else branch even if this process ends soon after.
			editor.putBoolean("isFirst", false);
			editor.commit();
			startActivity(intent);
			finish(); // 要销毁掉自己
		} else {
			if (AccountManager.isLogin(this)) {
				// Both paths open ResetGestureNewActivity with request code GESTURE. They differ
				// only in the flag extra: 200 when a gesture password exists and 100 when it is
				// empty.
				String gesturePassword = AccountManager.getGesturePassword(this);
				if (!TextUtils.isEmpty(gesturePassword)) {
					Intent intent = new Intent(this, ResetGestureNewActivity.class);
					intent.putExtra("flag", 200);
					startActivityForResult(intent, GESTURE);
				} else {
					Intent intent = new Intent(this, ResetGestureNewActivity.class);
					intent.putExtra("flag", 100);
					startActivityForResult(intent, GESTURE);
				}
			} else {
				Intent intent = new Intent(this, HomeActivity.class);
				startActivity(intent);
				finish(); // 要销毁掉自己
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK from the gesture screen goes on to home; any other result closes this
		// screen without routing.
		if (requestCode == GESTURE && resultCode == Activity.RESULT_OK) {
			Intent intent = new Intent(this, HomeActivity.class);
			startActivity(intent);
			finish(); // 要销毁掉自己
		} else if (requestCode == GESTURE) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The push and analytics lifecycle calls here are matched by the calls in onPause; the
		// page name keeps analytics sessions tied to this screen.
		JPushInterface.onResume(this);
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(mContext);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the user waits for the timed routing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
