/*
 * Shows one web page in a WebView with a title taken from the Intent. initData appends the url
 * extra to a fixed base address, loads the result, and sends any in-page navigation back to that
 * same address. A JavaScript bridge named AndroidToast lets the page close the screen by passing a
 * fixed string. The hardware back key steps back through the WebView's history before it leaves
 * the screen.
 */
package com.sysarex.app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysarex.app.R;
import com.lidroid.xutils.util.LogUtils;

@SuppressLint("SetJavaScriptEnabled")
public class WebAgreementActivity extends BaseActivity {
	public static final String TITLE = "title";
	public static final String URL = "url";

	private ImageView iv_back;
	private TextView tv_title;
	private WebView mWebView;
	/**
	 * Full address built from the base and the url extra. It is kept so the navigation handler can
	 * reload it.
	 */
	private String path;
	private String title;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_agreement);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		mWebView = (WebView) findViewById(R.id.webView);
		initData();
	}

	private void initData() {
		title = getIntent().getStringExtra(TITLE);
		tv_title.setText(title);
		url = getIntent().getStringExtra(URL);
		WebSettings settings = mWebView.getSettings();
		new JavaScriptInterface(this);

		settings.setDomStorageEnabled(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setSupportZoom(true);// 设置出现缩放工具
		settings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放。大视图模式
		settings.setLoadWithOverviewMode(true);// 和setUseWideViewPort(true)一起解决网页自适应问题
		settings.setBuiltInZoomControls(true);// 使用缩放控件
		settings.setDisplayZoomControls(false);// 隐藏原生的缩放控件

		// Page scripts reach this object as AndroidToast. Only methods marked @JavascriptInterface
		// are callable from the page.
		mWebView.addJavascriptInterface(new AndroidToast(), "AndroidToast");
		// A null url extra is appended as the text "null".
		path = "https://m.lender.example/"+url;
		mWebView.loadUrl(path);
		// 页面内跳转时重新加载本协议页
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				// Every link request reloads the agreement address, and returning true cancels the
				// requested navigation, so the view never leaves this page.
				view.loadUrl(path);
				return true;
			}

		});
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// Back walks the WebView's own history first and closes the screen only when there is
			// nothing left to go back to.
			if (mWebView.canGoBack()) {
				mWebView.goBack();
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private class AndroidToast {

		@JavascriptInterface
		public void show(String str) {
			LogUtils.e("str===" + str);
			// Only the exact string "erracount" closes the screen; any other value is just logged.
			if (str.equals("erracount")) {
				// 关闭
				finish();
			}
		}
	}

	public class JavaScriptInterface {
		Context mContext;

		public JavaScriptInterface(Context context) {
			this.mContext = context;
		}

		public void startVideo(String videoAddress) {
			Intent it = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(videoAddress);
			it.setDataAndType(uri, "video/*");
			startActivity(it);
		}
	}
}
