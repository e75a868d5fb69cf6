/*
 * Shows the card-binding agreement page in a WebView under a top bar whose left button closes the
 * screen.
 */
package com.sysarex.app.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sysarex.app.R;
import com.sysarex.app.ui.view.TopbarView;

/**
 * 绑定银行卡协议
 */
@SuppressLint("SetJavaScriptEnabled")
public class BangkaXieYiActivity extends BaseActivity {
	private TopbarView mTopbarView;
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bangka_xieyi);
		mTopbarView = (TopbarView) findViewById(R.id.topbar);
		mTopbarView.setLeftText("", true);
		mTopbarView.setCenterText("绑卡协议");
		mTopbarView.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mWebView = (WebView) findViewById(R.id.web_xieyi);
		WebSettings settings = mWebView.getSettings();
		// JavaScript and DOM storage are on for the page's own scripts.
		settings.setDomStorageEnabled(true);
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		// A wide viewport with overview mode fits the page to the screen width instead of showing
		// it at desktop width.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// 与 NonSecretActivity 中的银行卡协议同一地址
		mWebView.loadUrl("http://m.lending-app.example/agreement/apdBankCard");
	}
}
