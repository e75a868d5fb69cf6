/*
 * Shows a pre-registration agreement page from the app's assets in a WebView with JavaScript
 * enabled and waits for the user's choice. The close icon and the disagree text both simply finish
 * this screen. Agree starts RegisterNewActivity for a result under REGISTER, and this screen stays
 * in the back stack.
 */
package com.sysarex.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysarex.app.R;

public class RegisterBeforeActivity extends BaseActivity {

    private TextView tv_agree;
    private TextView tv_disagree;
    private WebView webView;
    /**
     * Request code passed when the agree button starts RegisterNewActivity.
     */
    private static final int REGISTER = 2361;
    private ImageView iv_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registerbefore);

        // findView must run before initData, because initData sets up the views that findView
        // looks up.
        findView();

        initData();
    }


    private void initData() {
        //设置 WebView
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/apd_register_before.html");
        //设置点击事件
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_disagree.setOnClickListener(disagreeListener);
        tv_agree.setOnClickListener(agreeeListener);
    }

    private void findView() {
        webView = (WebView) findViewById(R.id.webView);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        tv_disagree = (TextView) findViewById(R.id.tv_disagree);
        tv_agree = (TextView) findViewById(R.id.tv_agree);
    }

    private View.OnClickListener disagreeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private View.OnClickListener agreeeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(RegisterBeforeActivity.this,RegisterNewActivity.class);
            startActivityForResult(intent,REGISTER);
        }
    };

}
