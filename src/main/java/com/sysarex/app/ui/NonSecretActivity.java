/*
 * Shows one of three agreement pages in a WebView, picked by the int extra "js" in the starting
 * Intent. onCreate reads the extra before calling initview, because initview uses it to choose the
 * address. The top bar's left button closes the screen.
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

public class NonSecretActivity extends BaseActivity {
	
	private WebView mWebView;
	private TopbarView mTopbarView;//标题
	private String path;
	/**
	 * Read from the "js" extra with a default of 1, so an Intent without the extra opens the first
	 * agreement.
	 */
	private int flag;//锁定免密服务，银行卡扣款授权书,新浪存管不足时主动转账协议

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xieyi);
		flag=getIntent().getIntExtra("js", 1);
		initview();
	}

	private void initview() {
		mTopbarView=(TopbarView) findViewById(R.id.topbar);
		mTopbarView.setLeftText("",true);
		mTopbarView.setLeftClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	    // Same settings as the single-agreement screen: script, DOM storage, page scaled to screen
	    // width, and pinch zoom without visible zoom buttons.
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
		// The address follows flag, for example an Intent carrying js=3 loads the third agreement
		// address and js=2 the second.
		if(flag==1){
			path="http://m.lending-app.example/agreement/apdMianmi";
		}else if(flag==2){
			path="http://m.lending-app.example/agreement/apdBankCard";
		}else if(flag==3){
			path="http://m.lending-app.example/agreement/apdBalance";
		}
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
