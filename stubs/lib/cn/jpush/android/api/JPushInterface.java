/*
 * Stand-in for the JPush SDK's JPushInterface: the push service is not rebuilt here. It holds the
 * SDK's intent action and extra names (the manifest's receiver filters use the same strings) and
 * logs the life-cycle calls; no messages arrive unless something broadcasts those intents.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public final class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

	private static final String TAG = "JPush";
	private static boolean debugMode;

	private JPushInterface() {
	}

	public static void init(Context context) {
		Log.i(TAG, "init " + context.getPackageName() + " (stand-in: no push service is connected)");
	}

	public static void setDebugMode(boolean enable) {
		debugMode = enable;
	}

	public static void onResume(Context context) {
		if (debugMode) {
			Log.d(TAG, "onResume " + context.getClass().getName());
		}
	}

	public static void onPause(Context context) {
		if (debugMode) {
			Log.d(TAG, "onPause " + context.getClass().getName());
		}
	}
}
