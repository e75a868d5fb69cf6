/*
 * Shows the payment service agreement page in a WebView under a top bar whose back button closes
 * the screen.
 */
package com.sysarex.app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sysarex.app.R;
import com.sysarex.app.ui.view.TopbarView;

public class SinaXieYiActivity extends BaseActivity {
	private TopbarView mTopbarView;
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xieyi);
		initview();
	}
	private void initview() {
		mTopbarView  = (TopbarView) findViewById(R.id.topbar);
		mTopbarView.setLeftText("", true);
		mTopbarView.setCenterText("新浪支付服务使用协议");
		mTopbarView.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mWebView = (WebView) findViewById(R.id.web_xieyi);
		WebSettings obj = mWebView.getSettings();
		@SuppressWarnings("unused")
		JavaScriptInterface jsInterface = new JavaScriptInterface(SinaXieYiActivity.this);
		// DOM storage and JavaScript are switched on so the agreement page can run its scripts.
		obj.setDomStorageEnabled(true);
		obj.setLoadsImagesAutomatically(true);
		obj.setJavaScriptEnabled(true);
		obj.setDefaultTextEncodingName("utf-8");
		obj.setSupportZoom(true);
		// Wide viewport together with overview mode scales the page to fit the screen width.
		obj.setUseWideViewPort(true);
		obj.setLoadWithOverviewMode(true);
		// Pinch zoom stays available while the on-screen zoom buttons are hidden.
		obj.setBuiltInZoomControls(true);
		obj.setDisplayZoomControls(false);
		String path = "http://m.lender.example/agreement/sinaService";
		mWebView.loadUrl(path);
	}
	public class JavaScriptInterface   {
        Context mContext;
        public JavaScriptInterface(Context c) {
            mContext = c;
        }
        public void startVideo(String videoAddress) {
        	Intent intent =  new Intent (Intent.ACTION_VIEW);
        	Uri uri = Uri.parse(videoAddress);
        	intent.setDataAndType(uri, "video/*");
        	startActivity(intent);
        }
	}
}
