/*
 * Stores and reads String and boolean settings in one private SharedPreferences file. Each call
 * opens that file through the Context it is given, so callers keep no state. The keys the app uses
 * are in Field.
 */
package com.sysarex.app.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings in one SharedPreferences file. Keys are plain Strings: the
 * names in Field, or keys of the caller's own (a user id for that user's gesture password).
 */
public class SharedPreferencesHelper {

	/**
	 * Every getter and setter uses this file name. If it changes, they point at a new empty file,
	 * and each stored setting then reads back as the caller's default.
	 */
	private static final String PREFERENCES_NAME = "sysarex_preferences";

	/**
	 * The setting keys.
	 */
	public static class Field {
		public static final String DEVERSE_ID = "deverse_id";
		public static final String GESTURE_PASSWORD = "gesture_password";
		public static final String HUIFU_URL = "huifu_url";
		public static final String ISBIND = "isBind";
		public static final String ISOPENSUMAPAY = "isOpenSumaPay";
		public static final String ISPAYPASS = "isPayPass";
		public static final String IS_NOTIFICATION = "is_notification";
		public static final String IS_VIP = "isVIP";
		public static final String LOGIN_PWD = "login_pwd";
		public static final String LOGIN_USERNAME = "login_username";
		public static final String MOBLE = "mobile";
		public static final String REALNAME = "realName";
		public static final String RECOMMENDCODE = "recommendCode";
		public static final String USERBANLANCE = "userBalance";
		public static final String USER_AOTU_LOGIN = "user_auto_login";
		public static final String USER_AUTH_TOKEN = "user_auth_token";
		public static final String USER_ID = "user_id";
		public static final String USER_NAME = "user_name";
		public static final String USER_TYPE = "user_type";
	}

	/**
	 * MODE_PRIVATE lets only this app read and write the file.
	 */
	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Returns defValue when the key is absent. A key stored with another type makes
	 * SharedPreferences throw ClassCastException.
	 */
	public static String getString(Context context, String key, String defValue) {
		return getPreferences(context).getString(key, defValue);
	}

	public static void setString(Context context, String key, String value) {
		// commit writes to disk before it returns, on the calling thread. Its boolean result is
		// not passed on to the caller.
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return getPreferences(context).getBoolean(key, defValue);
	}

	public static void setBoolean(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}
}
