package com.sysarex.app.ui.utils;

import android.util.Log;

/**
 * Log wrapper: d1 writes debug lines, e and e1 error lines.
 */
public class Logger {

	public static void d1(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e1(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e1(String tag, Throwable error) {
		Log.e(tag, String.valueOf(error), error);
	}
}
