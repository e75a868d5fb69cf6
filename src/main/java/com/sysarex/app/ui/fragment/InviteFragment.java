/*
 * Builds an invite screen with a styled interest line, a QR code image fetched over HTTP with
 * token parameters, and a button that opens a share menu. onCreateView inflates the layout once
 * and reuses it afterwards. initView binds the widgets, sizes the text spans, builds the register
 * link from the stored recommend code and starts a DownloadImageRunner thread. The runner signs
 * its query, decodes the response into the bitmap field and posts a code to MyHandler, which shows
 * the image or a failure toast. A broadcast receiver registered at creation re-runs initView and
 * is unregistered in onDestroy. onActivityResult forwards results to UMShareAPI.
 */
package com.sysarex.app.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sysarex.app.ApengApplication;
import com.sysarex.app.R;
import com.sysarex.app.ui.manager.AccountManager;
import com.sysarex.app.ui.net.NetConfig;
import com.sysarex.app.ui.utils.SharedPreferencesHelper;
import com.sysarex.app.ui.view.SelectPicPopupWindow;
import com.sysarex.app.util.MyShreLisener;
import com.sysarex.app.util.ShareUtils;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.socialize.UMShareAPI;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class InviteFragment extends Fragment implements MyShreLisener {
    private Button bt_invite;
    private TextView tv_interest;
    private ImageView iv_dimensioncode;
    private Bitmap bitmap;
    private BroadcastReceiver myBroadcastReceiver;
    private View mContentView;
    /**
     * Replaced on every initView call. The runner posts to whichever instance is current when it
     * finishes.
     */
    private MyHandler myHanlder;
    private String recommendcode;
    private ShareUtils shareUtils;
    private SelectPicPopupWindow menuWindow;
    private String urls;
    private String sContent;
    /**
     * Dismisses the popup first, then dispatches on the clicked button id. Any other id does
     * nothing.
     */
    private View.OnClickListener itemsOnClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_pick_weixin:
                    shareUtils.shareToWeixin(sContent, urls);
                    break;
                case R.id.btn_pick_pengyouquan:
                    shareUtils.shareToCircle(sContent, urls);
                    break;
                case R.id.btn_take_qq:
                    shareUtils.shareToQQ(sContent, urls);
                    break;
                default:
                    break;
            }
        }
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached for the fragment's lifetime, so the receiver and ShareUtils
        // are set up only once.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_invite, null);
            initView();
            shareUtils =new ShareUtils(getActivity(), this);
            initBroadcastReceiver();
        }else{
            // A reused view must be detached from its previous container; adding a view that still
            // has a parent throws IllegalStateException.
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        return mContentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-running initView on each resume picks up a changed user type or recommend code from
        // preferences.
        initView();
        DownloadImageRunner runnable = new DownloadImageRunner();
        new Thread(runnable).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the single registration made in initBroadcastReceiver.
        getActivity().unregisterReceiver(myBroadcastReceiver);
    }

    private void initBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.abel.action.broadcast");
        myBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String author = intent.getStringExtra("author");
                // Only broadcasts carrying this exact author extra refresh the view.
                if (author.equals("zhuxiao")) {
                    initView();
                }
            }
        };
        getActivity().registerReceiver(myBroadcastReceiver, intentFilter);
    }

    private void initView() {
        iv_dimensioncode= (ImageView) mContentView.findViewById(R.id.iv_dimensioncode);
        bt_invite= (Button) mContentView.findViewById(R.id.bt_invite);
        tv_interest= (TextView) mContentView.findViewById(R.id.tv_interest);
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;     // 屏幕宽度（像素）
        int height = metric.heightPixels;   // 屏幕高度（像素）
        float density = metric.density;      // 屏幕密度（0.75 / 1.0 / 1.5）
        int densityDpi = metric.densityDpi;    // 屏幕密度DPI（120 / 160 / 240）
        SpannableString textSpan = new SpannableString(tv_interest.getText().toString().trim());
        // AbsoluteSizeSpan(int) takes pixels. Screens 1080 or more pixels wide get larger sizes,
        // and all other widths get the same 32/62 pair. The spans cover characters 0–2 and 2–5, so
        // the trimmed text needs at least 5 characters or setSpan throws.
        if(width==720){
            textSpan.setSpan(new AbsoluteSizeSpan(32), 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            textSpan.setSpan(new AbsoluteSizeSpan(62), 2, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }else if(width>=1080){
            textSpan.setSpan(new AbsoluteSizeSpan(52), 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            textSpan.setSpan(new AbsoluteSizeSpan(82), 2, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }else{
            textSpan.setSpan(new AbsoluteSizeSpan(32), 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            textSpan.setSpan(new AbsoluteSizeSpan(62), 2, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        tv_interest.setText(textSpan);
        String userType = SharedPreferencesHelper.getString(getActivity(), SharedPreferencesHelper.Field.USER_TYPE,"");
        // An empty stored type leaves the layout's default visibility. "Customer" shows the line,
        // and any other type hides it.
        if(!TextUtils.isEmpty(userType)){
            if(userType.equals("Customer")){
                tv_interest.setVisibility(View.VISIBLE);
            }else{
                tv_interest.setVisibility(View.GONE);
            }
        }
        bt_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        myHanlder = new MyHandler();
        DownloadImageRunner runnable = new DownloadImageRunner();
        new Thread(runnable).start();
        recommendcode = SharedPreferencesHelper.getString(getActivity(), SharedPreferencesHelper.Field.RECOMMENDCODE,"");
        // The register link embeds the stored recommend code. With no stored code, the parameter
        // is sent empty.
        urls="http://m.lendapp.example/user/register?recommendCode="+recommendcode;
        LogUtils.e("urls===="+urls);
        sContent = "立即注册即可为您的资金找一个放心稳定的家！";
    }
    private void showDialog(){
        //实例化SelectPicPopupWindow
        menuWindow = new SelectPicPopupWindow(getActivity(), itemsOnClick);
        //显示窗口
        menuWindow.showAtLocation(bt_invite, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
    }

    @Override
    public void onShareResult(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    private class DownloadImageRunner implements Runnable {

        @Override
        public void run() {
            Message msg = new Message();
            // Starts as success (1). Each catch below switches it to 0 so the handler shows the
            // failure toast.
            msg.what = 1;
            try {
                String  authonToken            = AccountManager.getAuthToken(ApengApplication.getContext());
                String  stampToken= ""+System.currentTimeMillis();
                // The auth token and the current-millis stamp are each wrapped by NetConfig, and
                // getCheckToken derives checkToken from both. All three travel together in the
                // query.
                StringBuilder param= NetConfig.getTokenParams("authToken", authonToken);
                StringBuilder params=NetConfig.getTokenParams("stampToken", stampToken);
                String  checkToken             = NetConfig.getCheckToken(params, true, param,"");

                StringBuilder encodedParams = new StringBuilder("");
                StringBuilder encodedParams2 = new StringBuilder("");
                StringBuilder encodedParams3 = new StringBuilder("");

                try {
                    // UTF-8 support is required on every Java platform, so this catch is not
                    // expected to run.
                    encodedParams.append(URLEncoder.encode(authonToken, "UTF-8"));
                    encodedParams2.append(URLEncoder.encode(stampToken, "UTF-8"));
                    encodedParams3.append(URLEncoder.encode(checkToken, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    // Should never happen - swallow
                    e.printStackTrace();
                }

                URL url = new URL("https://api.lendapp.example/api/v2/validata/getQRCode?authToken="+encodedParams.toString()+"&stampToken="+encodedParams2.toString()+"&checkToken="+encodedParams3.toString());
                // 只打印路径，不输出令牌
                System.out.println("二维码链接=="+url.getPath());
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Only the connect timeout is set to 6 seconds; reads use the default.
                conn.setConnectTimeout(6000);
                conn.setDoInput(true);
                conn.setUseCaches(false);
                InputStream is = conn.getInputStream();
                // decodeStream returns null for a body that is not an image. The handler then
                // leaves the image view unchanged while the code still reads success.
                bitmap = BitmapFactory.decodeStream(is);
                is.close();


            } catch (IOException e) {
                msg.what = 0;
                e.printStackTrace();
            } catch (Exception e) {
                msg.what = 0;
                e.printStackTrace();
            }

            // Posted on every path, with what carrying the outcome.
            myHanlder.sendMessage(msg);
        }
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the fragment is detached, getActivity() returns null and the toast throws. This
            // catch keeps that from reaching the main looper.
            try {
                if (msg.what == 1) {
                    if (bitmap != null) {
                        iv_dimensioncode.setImageBitmap(bitmap);
                    }
                } else {
                    Toast.makeText(getActivity(), "二维码获取失败", Toast.LENGTH_SHORT).show();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share library needs these results to finish a share it started through an activity.
        UMShareAPI.get(getActivity()).onActivityResult( requestCode, resultCode, data);
    }

}
