/*
 * Opens a server page in a WebView where the user either sets a payment password or grants a
 * service authorization, chosen by the int extra under FLAG. initview reads the saved user id,
 * builds the address for that mode and loads it. A WebViewClient keeps link navigation inside the
 * WebView, and a chrome client updates the progress bar. The top bar's left button sets RESULT_OK
 * before closing, so the caller gets RESULT_OK whether or not the page flow was finished.
 */
package com.sysarex.app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.sysarex.app.ApengApplication;
import com.sysarex.app.R;
import com.sysarex.app.ui.manager.AccountManager;
import com.sysarex.app.ui.utils.SharedPreferencesHelper;
import com.sysarex.app.ui.view.TopbarView;
import com.lidroid.xutils.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class OpenSinaPwActivity extends BaseActivity {

	private WebView mWebView;
	private TopbarView mTopbarView;
	private int mFlag;// 1=设置交易密码，2=服务授权
	private ProgressBar my_progress;// 进度条
	String path;
	String authToken;

	/**
	 * Intent extra key for mFlag. A missing extra reads as 0.
	 */
	public static final String FLAG = "flag";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_opensinapw);
		mFlag = getIntent().getIntExtra(OpenSinaPwActivity.FLAG, 0);
		initview();
	}

	private void initview() {
		// The token comes from the account store through the application context, not this
		// activity.
		authToken = AccountManager.getAuthToken(ApengApplication.getContext());
		my_progress = (ProgressBar) findViewById(R.id.my_progress);
		mTopbarView = (TopbarView) findViewById(R.id.topbar);
		mTopbarView.setLeftText("", true);
		mTopbarView.setCenterText("开通新浪资金托管");
		mTopbarView.setLeftClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setResult(RESULT_OK);
				finish();
			}
		});
		mWebView = (WebView) findViewById(R.id.web_xieyi);
		WebSettings webSettings = mWebView.getSettings();
		JavaScriptInterface jsInterface = new JavaScriptInterface(this);
		// 支持HTML5的一些新标签
		webSettings.setDomStorageEnabled(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setJavaScriptEnabled(true); // 设置支持javascript
		webSettings.setDefaultTextEncodingName("utf-8");
		// 设置缩放显示图片
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(true); // 设置显示缩放按钮
		webSettings.setDisplayZoomControls(false); // 不显示缩放按钮
		StringBuilder sb = new StringBuilder("");
		try {
			sb.append(URLEncoder.encode(authToken, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// The user id comes from shared preferences, with an empty string if none is saved. It is
		// appended to the query unencoded: with id 123 and mFlag 2 the address ends in
		// setAuthority?userId=123.
		String userId = SharedPreferencesHelper.getString(
				getApplicationContext(), SharedPreferencesHelper.Field.USER_ID,
				"");

		if (mFlag == 1) {
			path = "https://api.lending-app.example/api/v2/setPayPassword?userId=" + userId;
		} else if (mFlag == 2) {
			path = "https://api.lending-app.example/api/v2/setAuthority?userId=" + userId;
		}
		LogUtils.e("path===" + path);

		// Returning true after loading the URL in the same view keeps redirects and links of the
		// flow inside this WebView.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url); // 调用loadUrl方法为WebView加入链接
				return true;
			}
		});
		mWebView.loadUrl(path);
		mWebView.setWebChromeClient(new chromeClient());
	}

	public class JavaScriptInterface {
		Context mContext;

		public JavaScriptInterface(Context c) {
			mContext = c;
		}

		public void startVideo(String videoAddress) {
			Intent it = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(videoAddress);
			it.setDataAndType(uri, "video/*");
			startActivity(it);
		}
	}

	/**
	 * Window progress runs from 0 to 10000, so newProgress is scaled by 100 (60 becomes 6000). The
	 * layout's bar takes the raw value and is hidden once loading reaches 100.
	 */
	class chromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, final int newProgress) // 参数：WebView对象
		{
			OpenSinaPwActivity.this.setProgress(newProgress * 100); // 设置浏览器进度条作为页面加载的状态显示
			OpenSinaPwActivity.this.my_progress.setProgress(newProgress);
			if (newProgress == 100) {
				OpenSinaPwActivity.this.my_progress.setVisibility(View.GONE); // 达到100%的载入后进度条消失
			}
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}
	}

}
