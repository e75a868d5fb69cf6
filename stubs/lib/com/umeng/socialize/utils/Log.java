/*
 * Stand-in for Umeng share's Log helper: error-level logging through android.util.Log.
 */
package com.umeng.socialize.utils;

public class Log {
	private static final String TAG = "umengsocial";

	private Log() {
	}

	public static void e(String msg) {
		android.util.Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, String.valueOf(msg));
	}
}
