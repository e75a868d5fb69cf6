/*
 * Stand-in for Umeng share's UMShareAPI: one instance; onActivityResult only logs, since shares
 * of the ShareAction stand-in answer their listener themselves.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class UMShareAPI {
	private static UMShareAPI instance;

	private UMShareAPI() {
	}

	public static synchronized UMShareAPI get(Context context) {
		if (instance == null) {
			instance = new UMShareAPI();
		}
		return instance;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("umengsocial", "onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
	}
}
