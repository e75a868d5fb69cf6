/*
 * Displays a fixed remote agreement page in a WebView below a top bar whose back action finishes
 * the activity. onCreate inflates the shared activity_xieyi layout, then initview sets the bar
 * title and configures the view. It enables JavaScript, DOM storage, automatic images, UTF-8
 * default encoding and pinch zoom without on-screen buttons, then loads the page. No WebViewClient
 * is set, so link clicks fall to the WebView's default handling, which may open another app.
 */
package com.sysarex.app.ui.xieyi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sysarex.app.R;
import com.sysarex.app.ui.BaseActivity;
import com.sysarex.app.ui.view.TopbarView;

public class XieYiActivity extends BaseActivity{
	private TopbarView mTopbarView;
	private WebView mWebView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_xieyi);
	initview();
	}
	private void initview() {
		mTopbarView = (TopbarView)findViewById(R.id.topbar);
		mTopbarView.setLeftText("", true);
		mTopbarView.setCenterText("示例贷咨询与管理服务电子协议");
		mTopbarView.setLeftClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				XieYiActivity.this.finish();
				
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
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
	        String pageUrl = "http://m.lender.example/agreement/register" ;
	        mWebView.loadUrl(pageUrl);
	}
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
