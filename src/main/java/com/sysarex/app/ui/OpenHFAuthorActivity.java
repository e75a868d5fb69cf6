/*
 * Fetches an HTML page for the user from the server and shows it in a WebView, closing with
 * RESULT_OK when the page reports back through a JavaScript bridge. onCreate reads the title and
 * userId extras, findView sets up the top bar, and initData sends the request behind a loading
 * dialog. The request callbacks only store the body in htmlJson and post a message code; the
 * handler then parses it and calls openWeb. In the WebView, a client keeps links inside the view,
 * a chrome client drives the progress bar, and the AndroidToast object lets the page finish the
 * activity.
 */
package com.sysarex.app.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.sysarex.app.R;
import com.sysarex.app.ui.entity.OpenAuthorData;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.view.TopbarView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lidroid.xutils.util.LogUtils;

// 开通汇付托管授权
public class OpenHFAuthorActivity extends BaseActivity {

	public static final String TITLE = "title";
	public static final String WEB = "web";

	private WebView webView;
	private String title;
	private TopbarView topbarView;
	private ProgressBar my_progress;// 进度条
	private String userId; 
	
	
	/**
	 * Message codes shared by the request callbacks and the handler; they only need to differ from
	 * each other.
	 */
	private static final int DATA_RESULT = 0x32; 
	private static final int ERROR = 0x42;

	/**
	 * Response body handed from the success callback to the handler; it is written before
	 * DATA_RESULT is sent, so the handler reads the body of that request.
	 */
	private String htmlJson;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_openhf_author);
		Intent intent = getIntent();  
		// Missing extras give null for title and userId; the request is still sent with whatever
		// userId holds.
		try {
			title = intent.getStringExtra(OpenHFAuthorActivity.TITLE);
			userId = intent.getStringExtra("userId");
		} catch (Exception e) {
			e.printStackTrace();
		}		
		findView();
		initData();
	}
	
	private void initData() {
		startLoadingDialog();
		// A null or empty body is treated like a failed request and both post ERROR, which shows
		// the network toast.
		RequestService.openHFAuthor(this, userId, new NetRequest.RequestListener2() {
			@Override
			public void onSuccess(String resultData) {
				if (TextUtils.isEmpty(resultData)) {
					handler.sendEmptyMessage(ERROR);
				} else {
					htmlJson = resultData;
					handler.sendEmptyMessage(DATA_RESULT);
				}
			}
			@Override
			public void onFailed(Exception e, String error) {
				handler.sendEmptyMessage(ERROR);
			}

		});
	}
	
	@SuppressLint("ShowToast")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DATA_RESULT:
				dismissLoadingDialog();
				Gson gson = new Gson();
				OpenAuthorData resultInfo = null;
				try {
					// Invalid JSON is caught and leaves resultInfo null; a null or not-ok result
					// only dismisses the dialog, with no toast and no page loaded.
					resultInfo = gson.fromJson(htmlJson, OpenAuthorData.class);
				} catch (JsonParseException e) {
					e.printStackTrace();
				}
				if (resultInfo != null && resultInfo.isOk()) {
					String data = resultInfo.getData();
					openWeb(data);
				}
				break;
			case ERROR:
				dismissLoadingDialog();
				try {
					dismissLoadingDialog();
					Toast.makeText(OpenHFAuthorActivity.this,R.string.please_check_network, Toast.LENGTH_SHORT).show();
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				}
				break;
			}
		};
	};
	
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void openWeb(String html) {
		// The HTML comes from the server's data field and is loaded with a null base URL, so it is
		// not tied to any site origin.
		webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 自适应屏幕
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus();
		
		// Loading the URL in the same view and returning true keeps every link the page follows
		// inside this WebView instead of passing it to another app.
		webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url); //调用loadUrl方法为WebView加入链接
                return true;
            }
        });

        webView.setWebChromeClient(new chromeClient()); // 设置chrome client
        // 建立 AndroidToast 和 js 之间的联系
        webView.addJavascriptInterface(new AndroidToast(), "AndroidToast");

	}
	
	public class AndroidToast {
        @JavascriptInterface
        public void show(String str) {
        	LogUtils.e("str==="+str);
        	if(str.equals("errauto") || str.equals("okauto")){
        		setResult(RESULT_OK);
				finish();
        	}
        }
    }
	
	private void findView() {
		webView = (WebView) findViewById(R.id.webView);
		topbarView = (TopbarView) findViewById(R.id.topbar);
		my_progress = (ProgressBar) findViewById(R.id.my_progress);
		
		if (!TextUtils.isEmpty(TITLE)) {

		}
		// A missing title extra leaves title null, which is passed to the top bar as is.
		topbarView.setCenterText(title);
		topbarView.setLeftText("", true);
		topbarView.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});		
	}


	/**
	 * Mirrors load progress (0 to 100) into the layout's ProgressBar and into the window progress,
	 * whose range is 0 to 10000, hence newProgress * 100: 45 becomes 4500. At 100 the bar is set
	 * to GONE and nothing here shows it again.
	 */
	class chromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, final int newProgress) // 参数：WebView对象
		{
			OpenHFAuthorActivity.this.setProgress(newProgress * 100); // 设置浏览器进度条作为页面加载的状态显示
			OpenHFAuthorActivity.this.my_progress.setProgress(newProgress);
			if (newProgress == 100) {
				OpenHFAuthorActivity.this.my_progress.setVisibility(View.GONE); // 达到100%的载入后进度条消失
			}
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}
	}

}
