/*
 * Web screen that learns the outcome from the page itself. The page comes from getPage, which is
 * the URL extra unless a subclass overrides it; the title comes from getPageTitle. The page
 * reports back by calling AndroidToast.show: an action starting with ok sets RESULT_OK and closes,
 * one starting with err closes without a result, and any other text is ignored.
 */
package com.sysarex.app.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sysarex.app.R;
import com.sysarex.app.ui.view.TopbarView;

/**
 * 银行的提现确认页。"url" 是页面地址或页面 HTML；页面通过 AndroidToast.show 报告结果，
 * "ok..." 返回 RESULT_OK，"err..." 直接关闭。
 */
@SuppressLint("SetJavaScriptEnabled")
public class WithDrawWebActivity extends BaseActivity {
	public static final String URL = "url";

	private TopbarView topbarView;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_with_draw_web);
		topbarView = (TopbarView) findViewById(R.id.topbar);
		webView = (WebView) findViewById(R.id.webView);
		topbarView.setCenterText(getPageTitle());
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
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.addJavascriptInterface(new AndroidToast(), "AndroidToast");

		String page = getPage();
		if (page == null) {
			showToast("页面地址为空");
		} else if (page.startsWith("http://") || page.startsWith("https://")) {
			webView.loadUrl(page);
		} else {
			webView.loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
		}
	}

	/**
	 * 要打开的页面：地址或 HTML
	 */
	protected String getPage() {
		// Subclasses override this to supply the page from elsewhere; a null result shows the
		// empty-address toast.
		return getIntent().getStringExtra(URL);
	}

	protected String getPageTitle() {
		return "提现";
	}

	public class AndroidToast {
		@JavascriptInterface
		public void show(String action) {
			// Called from page JavaScript rather than on the main thread; a null action is
			// ignored.
			if (action == null) {
				return;
			}
			// Prefix matches, so "ok" and "ok:123" both count as success.
			if (action.startsWith("ok")) {
				setResult(RESULT_OK);
				finish();
			} else if (action.startsWith("err")) {
				finish();
			}
		}
	}
}
