/*
 * Shows an agreement page packaged with the app in a WebView with JavaScript, DOM storage and zoom
 * turned on; the back arrow closes the screen.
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

public class InvestServiceActivity extends BaseActivity{

	private TopbarView mTopbarView;
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aservice);
		initview();

	}

	private void initview() {
		mTopbarView = (TopbarView) findViewById(R.id.topbar);
		mTopbarView.setLeftText("", true);
		mTopbarView.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		mWebView = (WebView)findViewById(R.id.web_xieyi);
		WebSettings settings=mWebView.getSettings();
		JavaScriptInterface javaScriptInterface = new JavaScriptInterface(this);
        settings.setDomStorageEnabled(true);
	    settings.setLoadsImagesAutomatically(true);	
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setSupportZoom(true);
		// Wide viewport with overview mode scales the page to the screen width; pinch zoom works,
		// but the on-screen zoom buttons stay hidden.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false); 
		// The page is read from the packaged assets, so it loads without a network.
		String path = "file:///android_asset/apd-fuwu.html";	
		mWebView.loadUrl(path);
	}

    public class JavaScriptInterface {
        Context mContext;
        public JavaScriptInterface(Context context) {
            mContext = context;
        }
        public void startVideo(String videoAddress){
            Intent it = new Intent(Intent.ACTION_VIEW);    
            Uri uri = Uri.parse(videoAddress);    
            it.setDataAndType(uri , "video/*");     
            startActivity(it); 
        }
    }

}
