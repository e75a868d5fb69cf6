/*
 * Stand-in for Umeng share's ShareAction: no platform app is reached. share() logs what would be
 * shared, calls the listener's onStart at once and then answers onResult on the main thread, as
 * the SDK does once the user comes back from the platform app.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
	private final Activity activity;
	private SHARE_MEDIA platform;
	private String text;
	private UMWeb web;
	private UMShareListener listener;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withMedia(UMWeb web) {
		this.web = web;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		this.listener = listener;
		return this;
	}

	public void share() {
		Log.i("umengsocial", "share from " + activity.getClass().getSimpleName() + " to " + platform
				+ ": text=" + text + ", media=" + web);
		if (listener == null) {
			return;
		}
		final UMShareListener l = listener;
		final SHARE_MEDIA p = platform;
		l.onStart(p);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onResult(p);
			}
		});
	}
}
