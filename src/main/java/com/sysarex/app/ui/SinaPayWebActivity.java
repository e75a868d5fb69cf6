/*
 * Shows an HTML string passed in the intent inside a JavaScript-enabled WebView, with its title in
 * the top bar. The page talks back through the object registered as "AndroidToast". Its trade and
 * auto results set RESULT_OK and close the screen, and "resetpw" opens the pay-password change
 * screen. A successful password change also closes this screen.
 */
package com.sysarex.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.sysarex.app.R;
import com.sysarex.app.ui.view.TopbarView;

public class SinaPayWebActivity extends BaseActivity {
	private TopbarView  topbarView;
	private WebView webView;
	/**
	 * Intent extra keys callers use for the top-bar title and the HTML body.
	 */
	public static final String TITLE = "title";
	public static final String WEB = "web";
	private String title, html;
	private ProgressBar my_progress;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sinapayweb);
		Intent intent = getIntent();
		try {
			title = intent.getStringExtra(TITLE);
			html = intent.getStringExtra(WEB);
		} catch (Exception e) {
			e.printStackTrace();
		}
		findView();
		initData();

	}

	private void findView() {
		webView = (WebView) findViewById(R.id.webView);
		topbarView = (TopbarView) findViewById(R.id.topbar);
		my_progress = (ProgressBar) findViewById(R.id.my_progress);
		if (!TextUtils.isEmpty(TITLE)) {
		}
		topbarView.setCenterText(title);
		topbarView.setLeftText("", true);
		topbarView.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	private void initData() {
		// A null base URL means relative links in the HTML have no origin to resolve against.
		webView.loadDataWithBaseURL(null,html, "text/html", "utf-8", null);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 设置自适应屏幕
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus();
		webView.setWebViewClient(new WebViewClient() {
			// 重写shouldOverrideUrlLoading 方法，在当前WebView中打开链接
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading the URL here keeps every followed link inside this
				// WebView instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new chromeClient());
		// 供网页调用的交互接口
		webView.addJavascriptInterface(new AndroidToast(), "AndroidToast");
	}
	
	public class AndroidToast {
		@JavascriptInterface
		public void show(String action) {
			if(action.equals("okjiaoyi")) {
				setResult(RESULT_OK);
				finish();
			} else if(action.equals("errjiaoyi")) {
				setResult(RESULT_OK);
				finish();
			} else if(action.equals("oktouzi")) {
				setResult(RESULT_OK);
				finish();
			} else if(action.equals("errtouzi")) {
				setResult(RESULT_OK);
				finish();
			}  
			if(action.equals("okauto")) {
				setResult(RESULT_OK);
				finish();
			} else if(action.equals("errauto")) {
				setResult(RESULT_OK);
				finish();
			}  
			if(action.equals("resetpw")) {
				Intent intent = new Intent(SinaPayWebActivity.this,PayPasswordChangeActivity.class);
				// The request code lets onActivityResult recognise the password-change return.
				startActivityForResult(intent, PWD_CHANGE);
			}
		}
	}
	
    private static final int PWD_CHANGE = 0x721;
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PWD_CHANGE) {
        	if(resultCode == RESULT_OK) {
        		// A successful password change closes this screen without setting a result of its
        		// own.
        		finish();
        	}
        }
    }
	

	class chromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// The window progress scale runs to 10000, so a page progress of 50 becomes 5000 here,
			// while the bar below takes 0 to 100 directly.
			SinaPayWebActivity.this.setProgress(newProgress * 100);
			my_progress.setProgress(newProgress);
			if (newProgress == 100) {
				// The bar is hidden once loading reaches 100 and is not shown again for later
				// loads.
				my_progress.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}

	}
}
