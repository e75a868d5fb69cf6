/*
 * Stand-in for xUtils' LogUtils: the one member the app calls, e(String), logs at error level with
 * the calling class and method as the tag, as xUtils does.
 */
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
	private LogUtils() {
	}

	public static void e(String content) {
		StackTraceElement caller = new Throwable().getStackTrace()[1];
		String className = caller.getClassName();
		String tag = className.substring(className.lastIndexOf('.') + 1) + "." + caller.getMethodName()
				+ "(L:" + caller.getLineNumber() + ")";
		Log.e(tag, String.valueOf(content));
	}
}
