/*
 * Shows a fixed agreement page in a WebView under a top bar whose left button closes the screen.
 * onCreate inflates the layout and then initview finds the views, configures the WebView and loads
 * the page from a hard-coded address.
 */
package com.sysarex.app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sysarex.app.R;
import com.sysarex.app.ui.view.TopbarView;
import com.lidroid.xutils.util.LogUtils;

public class MyServiceActivity extends BaseActivity {
	
	private TopbarView mTopbarView;//标题
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aservice);
		initview();
	}

	private void initview() {
		mTopbarView=(TopbarView) findViewById(R.id.topbar);
		mTopbarView.setLeftText("",true);
		mTopbarView.setCenterText("居间服务协议");
		mTopbarView.setLeftClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	    // JavaScript, DOM storage and the wide-viewport overview layout are enabled before loadUrl
	    // so the page renders scaled to the screen width. Pinch zoom stays active while the
	    // on-screen zoom buttons are hidden.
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
		String  path="http://m.lending-app.example/agreement/apdJujian";
		LogUtils.e("agreement=="+path);
		mWebView.loadUrl(path);
	}

	public class JavaScriptInterface {
		Context mContext;
		public JavaScriptInterface(Context c) {
			mContext = c;
		}
		public void startVideo(String videoAddress){
			Intent it = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(videoAddress);
			it.setDataAndType(uri,"video/*");
			startActivity(it);
		}
	}
}
