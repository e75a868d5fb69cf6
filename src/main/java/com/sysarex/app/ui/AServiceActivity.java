/*
 * Screen that shows the service agreement as a web page. onCreate inflates the layout, then
 * initview sets up a top bar whose left button closes the activity, configures a WebView and loads
 * the agreement address into it.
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

/**
 * Description:服务协议
 */
public class AServiceActivity extends BaseActivity {
	private TopbarView mTopbarView;
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aservice);
		initview();
	}

	private void initview() {
		mTopbarView = (TopbarView) findViewById(R.id.topbar);
		mTopbarView.setLeftText("", true);
		mTopbarView.setCenterText("示例贷服务协议");

		mTopbarView.setLeftClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mWebView = (WebView) findViewById(R.id.web_xieyi);
		WebSettings settings = mWebView.getSettings();
		new JavaScriptInterface(this);

		// DOM storage and JavaScript are turned on for the page's scripts. Wide viewport together
		// with overview mode fits the page width to the screen, and built-in zoom allows pinching
		// while the on-screen zoom buttons stay hidden.
		settings.setDomStorageEnabled(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setSupportZoom(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		String path = "http://m.lender.example/agreement/fuwu";
		mWebView.loadUrl(path);

	}

	public class JavaScriptInterface {
		Context mContext;

		public JavaScriptInterface(Context c) {
			mContext = c;
		}

		/** 播放视频 address 视频地址*/
		public void startVideo(String address) {
			Intent it = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(address);
			it.setDataAndType(uri, "video/*");
			startActivity(it);
		}
	}

}
