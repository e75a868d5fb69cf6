/*
 * Collects free-text feedback and submits it through RequestService.setFeedback while a loading
 * dialog is shown. The respNo field of the JSON reply decides the outcome. 1000 shows a success
 * toast and closes the screen, and any other value shows a failure toast and keeps the text for
 * another try. A network failure shows the check-network message.
 */
package com.sysarex.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sysarex.app.R;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.view.TopbarView;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity {

    private TopbarView topbar;
    private EditText feed_info;
    private Button feed_submit;
    private String user_feed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initview();
    }

    private void initview() {
        topbar = (TopbarView) findViewById(R.id.topbar);
        feed_info = (EditText) findViewById(R.id.feed_info);
        feed_submit = (Button) findViewById(R.id.feed_submit);

        topbar.setCenterText("用户反馈");
        topbar.setLeftText("", true);
        topbar.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        feed_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedback();
            }
        });
    }

    private void feedback() {

        // The text is sent as typed; empty input is not rejected here.
        user_feed = feed_info.getText().toString();
        startLoadingDialog();
        RequestService.setFeedback(this, user_feed, new NetRequest.RequestListener2() {
            @Override
            public void onSuccess(String resultData) {

                // The dialog is dismissed before parsing so it closes on every outcome.
                dismissLoadingDialog();

                try {
                    JSONObject jo = new JSONObject(resultData);

                    // optInt yields 0 when respNo is missing or not numeric, which falls into the
                    // failure branch.
                    int respNo = jo.optInt("respNo");
                    if (respNo == 1000) {
                        Toast.makeText(FeedBackActivity.this, "反馈成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(FeedBackActivity.this, "反馈失败", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // On unparsable JSON a failure toast is shown and the screen stays open.
                    e.printStackTrace();
                    Toast.makeText(FeedBackActivity.this, "反馈失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(Exception error, String msg) {

                dismissLoadingDialog();

                Toast.makeText(FeedBackActivity.this, R.string.please_check_network, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
