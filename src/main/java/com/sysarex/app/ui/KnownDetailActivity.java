/*
 * Shows a web page in an embedded WebView under a title bar, with both taken from the launching
 * Intent's "title" and "url" extras. onCreate binds the views, then initData configures the
 * WebView settings and registers a JavaScript bridge named "AndroidToast". It then loads the page
 * made from a fixed host prefix plus the url extra and keeps later link clicks inside the same
 * WebView. The page can close the screen by calling AndroidToast.show("erracount"), and the back
 * key walks the WebView history before leaving.
 */
package com.sysarex.app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysarex.app.R;
import com.lidroid.xutils.util.LogUtils;

public class KnownDetailActivity extends BaseActivity {

    /**
     * Intent extra keys that callers use to pass the header text and the relative page path.
     */
    public static final String TITLE = "title";
    public static final String URL = "url";

    private TextView tv_title;
    private WebView mWebView;
    private String title;
    private String url;
    private ImageView iv_back;
    /**
     * Full address that gets loaded, the host prefix with the url extra appended; if the extra is
     * absent, string concatenation appends the text null.
     */
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowndetail);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        mWebView = (WebView) findViewById(R.id.webView);
        initData();
    }

    private void initData() {
        title = getIntent().getStringExtra(TITLE);
        tv_title.setText(title);
        url = getIntent().getStringExtra(URL);

        WebSettings webSettings = mWebView.getSettings();
        new JavaScriptInterface(this);

        webSettings.setDomStorageEnabled(true);// 开启本地DOM存储

        // 设置是否自动打开图片
        webSettings.setLoadsImagesAutomatically(true);

        // JavaScript must be on for page scripts to reach the AndroidToast bridge registered
        // below.
        webSettings.setJavaScriptEnabled(true);
        // 设置编码为utf-8
        webSettings.setDefaultTextEncodingName("utf-8");

        // 设置是否支持缩放
        webSettings.setSupportZoom(true);
        // 使用宽视口
        webSettings.setUseWideViewPort(true);
        // 将图片调整到合适webView的大小
        webSettings.setLoadWithOverviewMode(true);
        // 启用内置缩放但不显示缩放按钮

        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom stays available through the built-in controls while the on-screen zoom
        // buttons are hidden.
        webSettings.setDisplayZoomControls(false);

        // Page scripts see this object as window.AndroidToast; only its methods annotated with
        // @JavascriptInterface can be called from the page.
        mWebView.addJavascriptInterface(new AndroidToast(), "AndroidToast");
        path = "http://m.p2p-app.example/"+url;
        mWebView.loadUrl(path);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());
                return true;
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



    /* 继承Object */
    public class JavaScriptInterface {

        Context mContext;

        /** 实例化the interface */
        public JavaScriptInterface(Context c) {
            mContext = c;
        }

        /**
         * 跳转播放视频
         */
        public void startVideo(String videoAddress) {
            Intent it = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(videoAddress);
            it.setDataAndType(uri, "video/*");
            startActivity(it);

        }
    }

    /**
     * 页面通知 erracount 时关闭页面
     *
     */
    private class AndroidToast {

        @JavascriptInterface
        public void show(String str) {
            LogUtils.e("str===" + str);
            // Only the exact message "erracount" closes the screen; any other text is just logged.
            if (str.equals("erracount")) {
                finish();
            }
        }
    }
    // 返回键优先在WebView内后退
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first steps back through pages visited in the WebView; only with no history
        // left does default handling close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
