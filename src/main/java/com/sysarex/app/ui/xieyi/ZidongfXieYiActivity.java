/*
 * Uses the same WebView setup as the other activity_xieyi screens but loads an HTML file bundled
 * in the app's assets, so it needs no network. The top bar gets only the back action that finishes
 * the activity and no center title. With no WebViewClient set, link clicks use the WebView's
 * default handling.
 */
package com.sysarex.app.ui.xieyi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sysarex.app.R;
import com.sysarex.app.ui.BaseActivity;
import com.sysarex.app.ui.view.TopbarView;

public class ZidongfXieYiActivity extends BaseActivity {
	private TopbarView mTopbarView;
	private WebView mWebView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_xieyi);
	initview();
	}
	private void initview() {
		mTopbarView = (TopbarView)findViewById(R.id.topbar);
		mTopbarView.setLeftText("", true);
		mTopbarView.setLeftClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ZidongfXieYiActivity.this.finish();
				
			}
		});
		mWebView = (WebView)findViewById(R.id.web_xieyi);
		
		WebSettings settings = mWebView.getSettings();

		JavaScriptInterface jsInterface = new JavaScriptInterface(this);
		settings.setDomStorageEnabled(true);
		settings.setLoadsImagesAutomatically(true);
		// 设置支持Js
		settings.setJavaScriptEnabled(true);
		// 设定编码格式
		settings.setDefaultTextEncodingName("utf-8");
		settings.setSupportZoom(true); // 支持缩放
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
	        // The android_asset path maps to the app's assets directory; if that file is not
	        // packaged there, the WebView shows its own load error page.
	        String pageUrl = "file:///android_asset/apd-zidong.html" ;
	        mWebView.loadUrl(pageUrl);
	}
	public class JavaScriptInterface {

		Context mContext;

		/** Instantiate the interface and set the context */
		public JavaScriptInterface(Context c) {
			mContext = c;
		}
		public void startVideo(String videoAddress) {
			Intent it = new Intent(Intent.ACTION_VIEW);
			Uri uri =Uri.parse(videoAddress);
			it.setDataAndType(uri, "video/*"); //启动系统的播放器
			startActivity(it);
		}

	}
}
