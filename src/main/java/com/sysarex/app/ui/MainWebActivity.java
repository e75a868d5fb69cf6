/*
 * General web screen. The TITLE extra sets the top bar text and the PATH extra is loaded. Links
 * stay in this WebView, a progress bar follows loading, and the back key steps back through page
 * history before it closes the screen.
 */
package com.sysarex.app.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.sysarex.app.R;
import com.sysarex.app.ui.view.TopbarView;

/**
 * 显示网页：标题取自 "title"，地址取自 "path"。
 */
@SuppressLint("SetJavaScriptEnabled")
public class MainWebActivity extends BaseActivity {
	public static final String TITLE = "title";
	public static final String PATH = "path";

	private TopbarView topbarView;
	private WebView webView;
	private ProgressBar my_progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_web);
		topbarView = (TopbarView) findViewById(R.id.topbar);
		webView = (WebView) findViewById(R.id.webView);
		my_progress = (ProgressBar) findViewById(R.id.my_progress);

		String title = getIntent().getStringExtra(TITLE);
		// A missing title shows an empty bar rather than passing null on.
		topbarView.setCenterText(title == null ? "" : title);
		topbarView.setLeftText("", true);
		topbarView.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// 页面内的链接在本页打开
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation inside this WebView
				// rather than handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				my_progress.setProgress(newProgress);
				// The bar is visible for every value below 100, so a later link load shows it
				// again.
				my_progress.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
				super.onProgressChanged(view, newProgress);
			}
		});
		String path = getIntent().getStringExtra(PATH);
		// With no path the WebView stays blank and nothing is reported.
		if (path != null && path.length() > 0) {
			webView.loadUrl(path);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键先在网页历史中后退
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
