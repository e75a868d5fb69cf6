/*
 * Shows a web page inside the app. The caller passes a title and a relative page path as Intent
 * extras. The path is appended to a fixed base address and loaded into a WebView with JavaScript,
 * DOM storage and pinch zoom turned on. Links the page follows reload in the same WebView, and a
 * chrome client drives the progress bar. Page script can close the screen through the bridge named
 * AndroidToast, which hands a result code back to the caller first.
 */
package com.sysarex.app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sysarex.app.R;
import com.lidroid.xutils.util.LogUtils;

public class TransferApplyWebActivity extends BaseActivity {

    /**
     * Intent extra keys read in onCreate: the caller puts the screen title under TITLE and the
     * page path under WEB.
     */
    public static final String TITLE = "title";
    public static final String WEB = "web";
    private WebView webView;
    private ImageView iv_back;
    private TextView tv_title;
    private String url;
    private String title;
    private String path;
    private ProgressBar my_progress;

    /**
     * Result code returned to the starting activity when the page reports investRecord; viewList
     * returns RESULT_OK instead.
     */
    public static final int BACK = 10292;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_web);
        Intent intent = getIntent();
        // getStringExtra returns null for an absent key, so title and url may be null from here
        // on.
        try {
            title = intent.getStringExtra(TITLE);
            url = intent.getStringExtra(WEB);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // findView must run before initData, because initData writes to tv_title and webView,
        // which findView looks up.
        findView();
        initData();
    }

    private void initData() {
        tv_title.setText(title);
        WebSettings webSettings = webView.getSettings();

        new JavaScriptInterface(this);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");// 设置默认的文本编码
        webSettings.setSupportZoom(true);// 提供支持页面缩放的功能
        webSettings.setUseWideViewPort(true);// 支持viewport
        webSettings.setLoadWithOverviewMode(true);// 适应屏幕模式
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // WEB holds a path relative to a fixed base address and no separator is added, so a value
        // of a/b loads the base followed directly by a/b.
        path = "https://m.lender.example/" + url;
        LogUtils.e("path===" + path);
        webView.loadUrl(path);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Every navigation the page starts is taken over here and the requested address is
                // loaded in this view.
                view.loadUrl(request.getUrl().toString());
                return true;
            }
        });
        // 增加支持alert弹框
        webView.setWebChromeClient(new chromeClient());
        // Exposes an AndroidToast object to page script under that name; on current platform
        // levels only methods marked @JavascriptInterface, here show, can be called from
        // JavaScript.
        webView.addJavascriptInterface(new AndroidToast(), "AndroidToast");// 给JS一个接口

    }

    private void findView() {
        my_progress = (ProgressBar) findViewById(R.id.my_progress);
        webView = (WebView) findViewById(R.id.webView);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public class JavaScriptInterface {

        Context mContext;

        public JavaScriptInterface(Context c) {
            mContext = c;

        }

        // 调用startVideo方法启用系统中视屏播放程序
        public void startVideo(String videoAddress) {
            Intent it = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(videoAddress);
            it.setDataAndType(uri, "video/*");
            startActivity(it);
        }
    }

    public class AndroidToast {

        // 由网页中的JS调用，根据参数返回结果并关闭页面
        @JavascriptInterface
        public void show(String str) {
            LogUtils.e("str==" + str);
            // Any value other than these two names is only logged, and the screen stays open.
            if (str.equals("viewList")) {
                // setResult has to come before finish so that the caller's onActivityResult
                // receives this code.
                setResult(RESULT_OK);
                finish();
            } else if (str.equals("investRecord")) {
                setResult(BACK);
                finish();
            }
        }
    }

    // 辅助WebView处理Javascript的对话框、网站图标、网站title、加载进度等
    class chromeClient extends WebChromeClient {

        // 处理网页加载进度
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // WebView progress runs from 0 to 100, while the window progress scale runs to 10000.
            // Multiplying by 100 maps, for example, 50 to 5000.
            TransferApplyWebActivity.this.setProgress(newProgress * 100);
            my_progress.setProgress(newProgress);
            // Once loading completes the bar is hidden, and nothing here shows it again for later
            // navigations.
            if (newProgress == 100) {
                my_progress.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }

        // 处理网页标题
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

    }

}
