/*
 * Static helpers that keep the signed-in user's session in shared preferences through
 * SharedPreferencesHelper. Login state depends only on a non-empty auth token: saveAccount stores
 * the token, which makes isLogin true, and logout blanks it again. The gesture password is written
 * twice, once under a fixed field and once under a key equal to the stored user id, and it is read
 * back by user id. For this reason, setGesturePassword needs saveAccount to have stored USER_ID
 * first. checkLogin opens the login screen when no token is present.
 */
package com.sysarex.app.ui.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sysarex.app.ui.LoginNewActivity;
import com.sysarex.app.ui.entity.LoginResponse;
import com.sysarex.app.ui.utils.SharedPreferencesHelper;
import com.sysarex.app.ui.utils.SharedPreferencesHelper.Field;

public class AccountManager {
	
	public static final String CHECK_LOGIN = "check_login";
	
	
	public static final boolean isLogin(Context context) {
		// A missing token comes back as the empty default, so it counts as logged out.
		return !TextUtils.isEmpty(getAuthToken(context));
	}
	
	/**
	 * Stores the raw name and password typed at login, separately from the server profile that
	 * saveAccount writes.
	 */
	public static void saveLoginData(Context  context,String name,String pwd){
		SharedPreferencesHelper.setString(context, Field.LOGIN_USERNAME, name);
		SharedPreferencesHelper.setString(context, Field.LOGIN_PWD, pwd);
	}
	

	public static void saveAccount(Context context, LoginResponse user) {
		// The user name goes into both LOGIN_USERNAME and USER_NAME. logout clears only USER_NAME,
		// so the remembered login name stays after signing out.
		SharedPreferencesHelper.setString(context, Field.LOGIN_USERNAME, user.getUserName());
		SharedPreferencesHelper.setString(context, Field.USER_NAME, user.getUserName());
		SharedPreferencesHelper.setString(context, Field.RECOMMENDCODE, user.getRecommendCode());
		
		SharedPreferencesHelper.setString(context, Field.USER_ID, user.getUserID());
		SharedPreferencesHelper.setBoolean(context, Field.IS_VIP, user.isVIP());
		SharedPreferencesHelper.setString(context, Field.USER_AUTH_TOKEN, user.getAuthToken());
		
		SharedPreferencesHelper.setString(context, Field.USER_TYPE, user.getUserType());
		SharedPreferencesHelper.setString(context, Field.REALNAME, user.getRealName());
		SharedPreferencesHelper.setBoolean(context, Field.ISPAYPASS, user.isPayPass());
		SharedPreferencesHelper.setBoolean(context, Field.ISOPENSUMAPAY, user.isOpenSumaPay());
		
		//手机绑定状态  false需要绑定  true不需要绑定
		SharedPreferencesHelper.setBoolean(context, Field.ISBIND, user.isBind());
		//手机号
		SharedPreferencesHelper.setString(context, Field.MOBLE, user.getMobile());
	}
	
	public static String getAuthToken(Context context) {
		return SharedPreferencesHelper.getString(context, Field.USER_AUTH_TOKEN,"");
	}
	
	/**
	 * 获取手机设备编号的唯一编号
	 * @param context
	 * @return
	 */
	public static String getDEVICE_ID(Context context)
	{
		return SharedPreferencesHelper.getString(context, Field.DEVERSE_ID,"");
	}
	
	
	
	
	/**
	 * Blanks or resets the session fields, including the token, which makes isLogin false.
	 * LOGIN_USERNAME, REALNAME and RECOMMENDCODE are not touched here.
	 */
	public static void logout(Context context) {
		SharedPreferencesHelper.setString(context, Field.USER_NAME, "");
		SharedPreferencesHelper.setString(context, Field.USER_ID, "");
		
		SharedPreferencesHelper.setString(context, Field.USER_AUTH_TOKEN, "");
		SharedPreferencesHelper.setString(context, Field.LOGIN_PWD, "");
		SharedPreferencesHelper.setString(context, Field.USER_TYPE, "");
		SharedPreferencesHelper.setString(context, Field.MOBLE, "");
		SharedPreferencesHelper.setString(context, Field.USERBANLANCE, "");
		
		SharedPreferencesHelper.setBoolean(context, Field.IS_VIP, false);
		SharedPreferencesHelper.setBoolean(context, Field.ISPAYPASS, false);
		SharedPreferencesHelper.setBoolean(context, Field.ISOPENSUMAPAY, false);
		SharedPreferencesHelper.setString(context, Field.GESTURE_PASSWORD, "");
		//退出的时候  绑定手机是false
		SharedPreferencesHelper.setBoolean(context, Field.ISBIND, false);
	}
	
	
	public static void setGesturePassword (Context context ,String gesturePassword)
	{
		SharedPreferencesHelper.setString(context, Field.GESTURE_PASSWORD, gesturePassword);
		String useId = SharedPreferencesHelper.getString(context, Field.USER_ID, "");
		// The copy is stored under the current user's id, so each account that signs in on this
		// device gets its own entry.
		SharedPreferencesHelper.setString(context, useId, gesturePassword);
	}
	
	public static String getGesturePassword(Context context)
	{
		String useId = SharedPreferencesHelper.getString(context, Field.USER_ID, "");
		// Only the copy stored under the user id is read, so this returns the value for whoever is
		// currently in USER_ID.
		return SharedPreferencesHelper.getString(context, useId, "");
	}
	
	/**
	 * 验证是否已经登陆，未登陆则跳转到登陆界面
	 * @param context
	 * @return true  登陆
	 */
	public static boolean checkLogin(Context context)
	{
		boolean isLogin = isLogin(context);
		if (!isLogin) {
			// Any exception thrown while launching the login screen is printed and swallowed, and
			// the method still returns false.
			try {
				Intent intent = new Intent(context, LoginNewActivity.class);
				intent.putExtra(AccountManager.CHECK_LOGIN, true);
				context.startActivity(intent);
				
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		return isLogin;
	}
}
