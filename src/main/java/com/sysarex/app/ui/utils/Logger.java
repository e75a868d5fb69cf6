package com.sysarex.app.ui.utils;

import android.util.Log;

/**
 * Log wrapper: d writes debug lines, e error lines.
 */
public class Logger {

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, Throwable error) {
		Log.e(tag, String.valueOf(error), error);
	}
}
