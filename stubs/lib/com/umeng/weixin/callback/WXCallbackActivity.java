/*
 * Stand-in for Umeng share's WXCallbackActivity, the activity WeChat opens to hand back a share's
 * outcome. No WeChat is reached here: it logs the intent it got and closes.
 */
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class WXCallbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("umengsocial", "WeChat callback " + getIntent());
		finish();
	}
}
