/*
 * Collects a real name and an 18-digit ID card number, checks them locally, and sends them to the
 * server's unbind request. The network callback stores the raw reply in jsonIndetity and posts a
 * message code, and the main-thread handler parses the reply and acts on it. A good reply opens
 * the new-phone binding screen for a result, and this screen closes once that one returns
 * RESULT_OK.
 */
package com.sysarex.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.sysarex.app.R;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.util.CommonUtils;
import com.google.gson.Gson;

/**
 * 输入补充身份信息
 */
public class IdentityInformationActivity extends BaseActivity {
    /**
     * Handler message codes: the network callback sends one of these and the handler decides what
     * the user sees.
     */
    private static final int INDETITY_OK = 18;
    private static final int ERROR = 19;
    /**
     * Request code for the new-phone binding screen, matched in onActivityResult.
     */
    private static final int NEW_PHONE = 35;

    private ImageView iv_back;
    private EditText et_username;
    private EditText et_idcard;
    private Button bt_next;
    /**
     * Raw reply written by the network callback just before it posts INDETITY_OK, so the handler
     * reads the value of that request.
     */
    private String jsonIndetity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_information);
        findView();
    }

    private void findView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_username = (EditText) findViewById(R.id.et_username);
        et_idcard = (EditText) findViewById(R.id.et_idcard);
        bt_next = (Button) findViewById(R.id.bt_next);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        bt_next.setOnClickListener(nextListener);
    }

    private View.OnClickListener nextListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Both inputs are trimmed, so text made only of spaces counts as empty.
            String realName = et_username.getText().toString().trim();
            String idCard = et_idcard.getText().toString().trim();

            if(TextUtils.isEmpty(realName)){
                showToast("真实姓名不能为空");
            }else if(TextUtils.isEmpty(idCard)){
                showToast("身份证号不能为空");
            }else if(!CommonUtils.is18ByteIdCard(idCard)){
                showToast("身份证号格式不正确");
            }else{
                // Shown before the request; both handler branches dismiss it.
                startLoadingDialog();

                RequestService.unBindMobild(idCard, realName,new NetRequest.RequestListener2(){
                    @Override
                    public void onSuccess(String resultData) {
                        // An empty reply is handled like a network failure.
                        if(TextUtils.isEmpty(resultData)){
                            handler.sendEmptyMessage(ERROR);
                        }else {
                            jsonIndetity = resultData;
                            handler.sendEmptyMessage(INDETITY_OK);
                        }
                    }

                    @Override
                    public void onFailed(Exception error, String msg) {
                        handler.sendEmptyMessage(ERROR);
                    }
                });

            }
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case INDETITY_OK:
                    dismissLoadingDialog();
                    try {
                        // Malformed JSON, or a null entity failing at isOk, ends in the catch
                        // below and shows the network message.
                        BaseEntity entity = new Gson().fromJson(jsonIndetity,
                                BaseEntity.class);
                            if(entity.isOk()){
                                Intent intent = new Intent(IdentityInformationActivity.this,PhoneNewBandActivity.class);
                                // Started for a result so that a finished binding also closes this
                                // screen.
                                startActivityForResult(intent,NEW_PHONE);
                            }else {
                                showToast(entity.getRespDesc());
                            }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(getString(R.string.please_check_network));
                    }
                    break;
                case ERROR:
                    dismissLoadingDialog();
                    Toast.makeText(
                            IdentityInformationActivity.this,
                            getString(R.string.please_check_network), Toast.LENGTH_SHORT)
                            .show();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome leaves this screen open so the user can try again.
        if(requestCode == NEW_PHONE && resultCode == RESULT_OK){
            finish();
        }
    }
}
