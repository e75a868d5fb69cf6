/*
 * Shows a page from a fixed remote address in a WebView beneath a top bar whose back action
 * finishes the activity. onCreate inflates activity_xieyi and then calls initview. initview reads
 * the auth token, sets up the bar and turns on JavaScript, DOM storage and zoom. It then
 * URL-encodes the token into a local builder, installs a WebViewClient that keeps navigation
 * inside the view, and loads the page. The inner JavaScriptInterface can hand a video address to
 * an external player.
 */
package com.sysarex.app.ui.xieyi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sysarex.app.ApengApplication;
import com.sysarex.app.R;
import com.sysarex.app.ui.BaseActivity;
import com.sysarex.app.ui.manager.AccountManager;
import com.sysarex.app.ui.view.TopbarView;
import com.lidroid.xutils.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GongGaoActivity extends BaseActivity{
	private TopbarView mTopbarView;
	private WebView mWebView;
	/**
	 * Filled in initview from AccountManager using the application context; it must be non-null,
	 * since URLEncoder.encode throws NullPointerException on null and only
	 * UnsupportedEncodingException is caught.
	 */
	String authToken;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	// The layout must be inflated before initview, because every findViewById there returns null
	// without it.
	setContentView(R.layout.activity_xieyi);
	initview();
	}
	private void initview() {
		authToken = AccountManager.getAuthToken(ApengApplication.getContext());
		mTopbarView = (TopbarView)findViewById(R.id.topbar);
		mTopbarView.setLeftText("", true);
		mTopbarView.setCenterText("公告");
		mTopbarView.setLeftClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GongGaoActivity.this.finish();
				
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
		// Lays the page out by its viewport meta tag, then zooms out so the whole width fits the
		// screen.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// Pinch zoom is on, but the next line hides the on-screen zoom buttons.
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		 // Starts empty and stays empty if encoding fails; UTF-8 is always supported, so the catch
		 // exists only because the exception is checked.
		 StringBuilder sb = new StringBuilder("");
	        try {
	            sb.append(URLEncoder.encode(authToken, "UTF-8"));
	        } catch (UnsupportedEncodingException e) {
	            e.printStackTrace();
	        }
	        String pageUrl = "http://m.lender.example/agreement/gonggao" ;
	        LogUtils.e("url=="+pageUrl);
	        // Set before loadUrl, so redirects and link clicks from the first page are already
	        // caught; returning true after loading the url in the same view keeps every navigation
	        // here instead of handing it to another app.
	        mWebView.setWebViewClient(new WebViewClient() {
	            @Override
	            public boolean shouldOverrideUrlLoading(WebView view, String url) {
	                // 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
	                view.loadUrl(url);
	                return true;
	            }
	        });
	        mWebView.loadUrl(pageUrl);
	}
	/**
	 * Non-static inner class, so startActivity below runs on the enclosing activity rather than
	 * through mContext.
	 */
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
