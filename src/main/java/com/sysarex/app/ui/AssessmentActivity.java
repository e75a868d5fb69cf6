/*
 * Loads a page of the site in a WebView, building its address from a relative path given as an
 * intent extra, the user's URL-encoded auth token, and the current time in milliseconds. The page
 * talks back through a bridge object named AndroidToast. One message from the page closes the
 * screen with RESULT_OK. Another reloads the view with a freshly built risk-rating address.
 */
package com.sysarex.app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysarex.app.ApengApplication;
import com.sysarex.app.R;
import com.sysarex.app.ui.manager.AccountManager;
import com.lidroid.xutils.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AssessmentActivity extends BaseActivity {
	public static final String TITLE = "title";
	public static final String URL = "url";
	private WebView mWebView;
	private ImageView iv_back;
	private TextView tv_title;
	private String title;
	private String path;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assessment);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		mWebView = (WebView) findViewById(R.id.webView);
		initData();
	}

	private void initData() {
		title = getIntent().getStringExtra(TITLE);
		tv_title.setText(title);
		url = getIntent().getStringExtra(URL);

		String authToken = AccountManager.getAuthToken(ApengApplication.getContext());
		// Milliseconds since the epoch, so each address built here differs from the previous one.
		String stampToken = System.currentTimeMillis() + "";
		StringBuilder encodedParams = new StringBuilder("");
		try {
			// Encoded so that token characters survive in the query; for example, a+b/c becomes
			// a%2Bb%2Fc. If encoding threw, the token part would stay empty.
			encodedParams.append(URLEncoder.encode(authToken, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		url = url + "?authToken=" + encodedParams.toString() + "&stampToken=" + stampToken;
		WebSettings settings = mWebView.getSettings();
		new JavaScriptInterface(this);
		settings.setDomStorageEnabled(true); // HTML5 LocalStorage API
												// support.
		settings.setLoadsImagesAutomatically(true);
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8"); // Set the encoding format
														// of the page
		settings.setSupportZoom(true);
		settings.setAppCacheEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setDomStorageEnabled(true);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// This later call overrides the setAppCacheEnabled(true) above. Together with
		// LOAD_NO_CACHE, the page is fetched from the network each time.
		settings.setAppCacheEnabled(false);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);

		path = "http://m.lendapp.example/" + url;
		// Page scripts reach the @JavascriptInterface methods of AndroidToast under the name
		// AndroidToast.
		mWebView.addJavascriptInterface(new AndroidToast(), "AndroidToast");
		mWebView.setWebViewClient(new WebViewClient() {
			// Loading the link in this same view and returning true keeps every navigation inside
			// the WebView instead of handing it to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		mWebView.loadUrl(path);

		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public class JavaScriptInterface {

		Context mContext;

		public JavaScriptInterface(Context c) {
			mContext = c;
		}

		/**
		 * Opens the given video address in an external player.
		 */
		public void startVideo(final String videoAddress) {
			Intent it = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(videoAddress);
			it.setDataAndType(uri, "video/*");
			startActivity(it);
		}
	}

	public class AndroidToast {
		/**
		 * Called from the page's JavaScript: closes the page on
		 * "riskreappraise" or loads the risk rating page on "riskrating".
		 */
		@JavascriptInterface
		public void show(String str) {
			LogUtils.e("str===" + str);
			if (str.equals("riskreappraise")) {
				setResult(RESULT_OK);
				finish();
			} else if (str.equals("riskrating")) {
				// The bridge method runs on a WebView thread rather than the UI thread, so loading
				// the new page is posted to the view. The address is rebuilt with a new token and
				// timestamp, in the same way initData builds it.
				mWebView.post(new Runnable() {

					@Override
					public void run() {
						url = "h5/riskrating";
						String authToken = AccountManager.getAuthToken(ApengApplication.getContext());
						String stampToken = System.currentTimeMillis() + "";
						StringBuilder encodedParams = new StringBuilder("");
						try {
							encodedParams.append(URLEncoder.encode(authToken, "UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						url = url + "?authToken=" + encodedParams.toString() + "&stampToken=" + stampToken;
						path = "http://m.lendapp.example/" + url;
						mWebView.loadUrl(path);
					}
				});
			}
		}
	}
}
