/*
 * Gesture-lock screen with three modes chosen by intent extras read in initData: checking the
 * stored pattern to unlock, checking the old pattern before a change, and drawing a new pattern
 * twice to save it. setUpView picks the mode from isReset and isCheck, decides which header and
 * hint views show, and installs one OnGestureFinishListener on GestureLockView for that mode. A
 * correct old pattern relaunches this same activity in set mode with resetpasshand 150, and a
 * confirmed new pattern is stored through AccountManager. The forgot-password link logs the user
 * out and opens the login screen.
 */
package com.sysarex.app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysarex.app.R;
import com.sysarex.app.ui.manager.AccountManager;
import com.sysarex.app.ui.utils.SharedPreferencesHelper;
import com.sysarex.app.ui.view.GestureLockView;

public class ResetGestureActivity extends BaseActivity{
    
    /**
     * Extra keys read in initData; each absent boolean extra defaults to false.
     */
    public static final String ISRESET = "isReset";
    
    public static final String ISCHECK = "isCheck";
    
    public static final String ISONLY_FINISH = "ISONLY_FINISH";
    
    public static  final String IS_MAIN_TAB = "IS_MAIN_TAB";
    
    public static final String IS_MAIN_ACCOUNT = "IS_MAIN_ACCOUNT";
    
    public static final String IS_CANT_BACK = "IS_CANT_BACK";
    
    public  static final String IS_FIRST_CHECK = "IS_FIRST_CHECK";
    
    public  static final String IS_MONEY_CHANGE = "IS_MONEY_CHANGE";
    
    private GestureLockView gestureLockView;
    
    private TextView mUsernameText;
    
    private TextView mHintText;
    
    private TextView mForgotText;
    private TextView textview_hint;
    private RelativeLayout topreset;
    private ImageView imageview_topbar_reset;
    private ImageView imageview_headicon;
    private boolean isReset = false;
    
    private boolean isCheck = false;
    
    private boolean isFinish = false;
    
    private boolean isMainTab = false;
    
    private boolean isMainAccount = false;
    
    private boolean isCantBack = false;
    
    private boolean isFirstCheck = false;
    
    private boolean changemoney = false;
    
    /**
     * Layout code where 150 marks the change-pattern flow and any other value means the plain
     * screen. initData replaces it with the "resetpasshand" extra before any use, with 0 as the
     * default when the extra is absent.
     */
    private int  resetpasshand = 100;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_reset_gesture);
        
        initData();
        initView();
        setUpView();
    }
    
    private void initData(){
        isReset = getIntent().getBooleanExtra(ISRESET, false);
        isCheck = getIntent().getBooleanExtra(ISCHECK, false);
        isFinish = getIntent().getBooleanExtra(ISONLY_FINISH, false);
        isMainTab = getIntent().getBooleanExtra(IS_MAIN_TAB, false);
        isMainAccount = getIntent().getBooleanExtra(IS_MAIN_ACCOUNT, false);
        isCantBack = getIntent().getBooleanExtra(IS_CANT_BACK, false);
        isFirstCheck = getIntent().getBooleanExtra(IS_FIRST_CHECK, false);
        resetpasshand = getIntent().getIntExtra("resetpasshand", 0);
        changemoney = getIntent().getBooleanExtra(IS_MONEY_CHANGE, false);
    }
    
    private void initView(){
        mUsernameText = (TextView) findViewById(R.id.textview_welcome_username);
        mForgotText = (TextView) findViewById(R.id.textview_forgot_password);
        mHintText = (TextView) findViewById(R.id.textview_hint1);
        textview_hint = (TextView) findViewById(R.id.textview_hint);
        imageview_topbar_reset = (ImageView) findViewById(R.id.imageview_topbar_reset);
        imageview_headicon = (ImageView) findViewById(R.id.imageview_headicon);
        gestureLockView = (GestureLockView) findViewById(R.id.gesture_view);
        topreset = (RelativeLayout) findViewById(R.id.topreset);
        // Sets the initial header: 150 shows the reset header with the old-pattern prompt, while
        // 100 and every other value share the welcome layout with the default head icon. setUpView
        // may change these visibilities afterwards.
        if(resetpasshand==150)
        {  topreset.setVisibility(View.VISIBLE);
            mUsernameText.setVisibility(View.GONE);
            textview_hint.setText("请输入原手势密码");
        }else if(resetpasshand==100)
        {
            topreset.setVisibility(View.GONE);
            mUsernameText.setVisibility(View.VISIBLE);
            imageview_headicon.setBackgroundDrawable(getResources().getDrawable(R.mipmap.menuhead));
            
        }else{
            topreset.setVisibility(View.GONE);
            mUsernameText.setVisibility(View.VISIBLE);
            imageview_headicon.setBackgroundDrawable(getResources().getDrawable(R.mipmap.menuhead));
        }
        
        imageview_topbar_reset.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
                setResult(105);
                
            }
        });
    }
    
    private void setUpView(){
        // First pass over visibility by mode. The check-before-change mode shows the forgot link.
        // Set mode shows the hint and chooses the head icon from resetpasshand. Unlock mode shows
        // the forgot link.
        if (isReset) {
            if (isCheck) {
               
                mForgotText.setVisibility(View.VISIBLE);
                mHintText.setVisibility(View.GONE);
                topreset.setVisibility(View.VISIBLE);
                mUsernameText.setVisibility(View.GONE);
            } else {
                mForgotText.setVisibility(View.GONE);
                mHintText.setVisibility(View.VISIBLE);
                topreset.setVisibility(View.VISIBLE);
                mUsernameText.setVisibility(View.GONE);
                topreset.setVisibility(View.VISIBLE);
                mUsernameText.setVisibility(View.GONE);
                if(resetpasshand==150)
                {
                    imageview_headicon.setBackgroundDrawable(getResources().getDrawable(R.mipmap.xiankuang));
                }else
                {
                    imageview_headicon.setBackgroundDrawable(getResources().getDrawable(R.mipmap.menuhead));
                }
            }
        } else {
            mForgotText.setVisibility(View.VISIBLE);
            mHintText.setVisibility(View.GONE);
        }
        
        // Username comes from shared preferences, or an empty string when none is stored.
        mUsernameText.setText("欢迎您,"
                + SharedPreferencesHelper.getString(this, SharedPreferencesHelper.Field.USER_NAME, ""));
        
        if (isReset) {
            if (isCheck) {
                // 验证手势密码
                Toast.makeText(this, "请验证您的手势密码", Toast.LENGTH_SHORT).show();
                // The stored pattern becomes the key the view checks drawings against. The
                // listener treats its success flag as a match.
                String password = AccountManager.getGesturePassword(this);
                gestureLockView.setKey(password);
                gestureLockView.setOnGestureFinishListener(new GestureLockView.OnGestureFinishListener() {
                    
                    @Override
                    public void OnGestureFinish(boolean success, String key, boolean isFirst) {
                        if (success) {
                            // 到设置手势密码界面
                            Intent intent = new Intent(ResetGestureActivity.this, ResetGestureActivity.class);
                            intent.putExtra(ISRESET, true);
                            intent.putExtra(ISCHECK, false);
                            intent.putExtra("resetpasshand", 150);
                            startActivity(intent);
                            onBackPressed();
                            
                        }else {
                            Toast.makeText(ResetGestureActivity.this, "密码错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                topreset.setVisibility(View.VISIBLE);
                mUsernameText.setVisibility(View.GONE);
                
            } else {
                // 设置手势密码
                if(resetpasshand==150)
                {
                    topreset.setVisibility(View.VISIBLE);
                    mUsernameText.setVisibility(View.GONE);
                }else
                {
                    topreset.setVisibility(View.GONE);
                    mUsernameText.setVisibility(View.VISIBLE);
                }
                
                Toast.makeText(this, "请绘制您的手势密码", Toast.LENGTH_SHORT).show();
                textview_hint.setText("请绘制您的手势密码");
                // Puts the view into new-pattern mode. The listener below reads isFirst true as
                // the first drawing, and isFirst false with success as a matching confirmation.
                gestureLockView.setSettingPassword(true);
                gestureLockView.setOnGestureFinishListener(new GestureLockView.OnGestureFinishListener() {
                    
                    @Override
                    public void OnGestureFinish(boolean success, String key, boolean isFirst) {
                        if (isFirst) {
                            Toast.makeText(ResetGestureActivity.this, "请确认手势密码", Toast.LENGTH_SHORT).show();
                            if(resetpasshand==150)
                            {
                                textview_hint.setText("再次绘制新手势密码");
                                imageview_headicon.setBackgroundDrawable(getResources().getDrawable(R.mipmap.kuaizhuang));
                            }else{
                                imageview_headicon.setBackgroundDrawable(getResources().getDrawable(R.mipmap.menuhead));
                            }
                            
                        } else {
                            if (success) {
                                Toast.makeText(ResetGestureActivity.this, "手势密码设置成功", Toast.LENGTH_SHORT).show();
                                // Only a confirmed pattern is saved, and the key from the callback
                                // is stored as is.
                                AccountManager.setGesturePassword(ResetGestureActivity.this, key);
                                // Chooses the next screen. From the main-tab or account flows it
                                // opens MoneyChange when changemoney is set (with index 2 in the
                                // account flow), otherwise HomeActivity. Other callers simply get
                                // this screen closed.
                                if (isMainTab) {
                                    Intent intent ;
                                    if(changemoney)
                                    {
                                        intent = new Intent(ResetGestureActivity.this,
                                                MoneyChange.class);
                                    }else
                                    {
                                        intent = new Intent(ResetGestureActivity.this,
                                                HomeActivity.class);
                                    }
                                    startActivity(intent);
                                    finish();
                                    setResult(105);
                                    onBackPressed();
                                }else if(isMainAccount){
                                    Intent intent ;
                                    if(changemoney)
                                    {
                                       
                                        intent = new Intent(ResetGestureActivity.this,
                                                MoneyChange.class);
                                        intent.putExtra("index", 2);
                                       
                                    }else
                                    {
                                        intent = new Intent(ResetGestureActivity.this,
                                                HomeActivity.class);
                                    }
                                    startActivity(intent);
                                    onBackPressed();
                                    finish();
                                    setResult(105);
                                } else {
                                    finish();
                                    setResult(105);
                                    onBackPressed();
                                }
                            } else {
                                // On a mismatch nothing is saved; setting mode is set again and
                                // the user is told to redo the pattern, with the 150 flow
                                // restoring its first-step hint and icon.
                                gestureLockView.setSettingPassword(true);
                                if(resetpasshand==150)
                                {
                                    textview_hint.setText("请绘制您的手势密码");
                                    imageview_headicon.setBackgroundDrawable(getResources().getDrawable(R.mipmap.xiankuang));
                                }else
                                {
                                    imageview_headicon.setBackgroundDrawable(getResources().getDrawable(R.mipmap.menuhead));
                                }
                                
                                Toast.makeText(ResetGestureActivity.this,
                                        "手势确认错误,请重新设置", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        } else {
            // Unlock mode checks the drawing against the stored pattern. With ISONLY_FINISH the
            // screen only closes and returns to its caller. Otherwise it opens MoneyChange or
            // HomeActivity according to changemoney and then closes.
            String password = AccountManager.getGesturePassword(this);
            gestureLockView.setKey(password);
            gestureLockView.setOnGestureFinishListener(new GestureLockView.OnGestureFinishListener() {
                
                @Override
                public void OnGestureFinish(boolean success, String key, boolean isFirst) {
                    if (success) {
                        if (isFinish) {
                            finish();
                            setResult(105);
                            onBackPressed();
                        } else {
                            Intent intent ;
                            if(changemoney)
                            {
                                intent = new Intent(ResetGestureActivity.this, MoneyChange.class);
                                startActivity(intent);
                            }else
                            {
                                intent = new Intent(ResetGestureActivity.this, HomeActivity.class);
                                startActivity(intent);
                                finish();
                                setResult(105);
                            }
                            
                            finish();
                            setResult(105);
                            onBackPressed();
                        }
                        
                    }else {
                        // A wrong pattern only shows a toast, and the screen stays open for
                        // another try.
                        Toast.makeText(ResetGestureActivity.this, "密码错误", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        
        mForgotText.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                login();
                
            }
        });
    }
    
    /**
     * Forgot-password path: after confirmation it logs out, starts the login screen with request
     * code 100 and leaves this screen. IS_FIRST_CHECK chooses the slide direction. The cancel
     * button just dismisses the dialog.
     */
    protected void login(){
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // setIconAttribute exists only from API 11, so older devices show the dialog without an
        // icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            builder.setIconAttribute(android.R.attr.alertDialogIcon);
        }
        builder.setTitle("提示");
        builder.setMessage("重置手势密码需要重新登录");
        
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                
                AccountManager.logout(ResetGestureActivity.this);
                Intent intent = new Intent(ResetGestureActivity.this,
                        LoginNewActivity.class);
                startActivityForResult(intent, 100);
                onBackPressed();
                if(!isFirstCheck)
                {
                    overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
                }else{
                    overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
                }
                
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setCancelable(true);
        builder.show();
    }
    
    @Override
    public void finish() {
        // Every exit through finish() reports 109 to the caller. This class's own onActivityResult
        // treats 109 as a signal to close as well.
        setResult(109);
        super.finish();
        // Applied right after finishing so that this slide animation replaces the default
        // transition.
        overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed in unlock mode (isReset false) and whenever IS_CANT_BACK was set, so
        // the back key cannot dismiss the lock. In all other cases normal handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK && !isReset)||(keyCode == KeyEvent.KEYCODE_BACK && isCantBack)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected  void onActivityResult(int requestCode,int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 109 is handled and requestCode is ignored. Because finish() also reports
        // 109, a 109 coming back from a started activity closes this screen and passes the same
        // code up to its caller.
        switch(resultCode) {
            case 109:
                setResult(109);
                finish();
        }
    }
}
