/*
 * Backs a project detail screen with three network requests and two popups. getRedPackage,
 * getImmediacyDetail and getAccountInfo each build a RequestListener2, hand it to a RequestService
 * call and, when the reply arrives, parse the JSON with Gson into an entity that goes to the
 * view's onSuccess with the caller's requestCode; a failed request sends its message to onError
 * instead. showRechangeWindow and showPasswordPop inflate full-screen, focusable PopupWindows
 * whose OK button starts an activity and then dismisses the window. detach clears both fields, and
 * every listener checks them first, so a reply that arrives after detach is dropped.
 */
package com.sysarex.app.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.interator.ImmediacyDetailNContract;
import com.sysarex.app.ui.BandCardActivity;
import com.sysarex.app.ui.RechargeNewActivity;
import com.sysarex.app.ui.RegisterNextActivity;
import com.sysarex.app.ui.entity.ImmediacyDetialResult;
import com.sysarex.app.ui.entity.InvestRedPacketEntity;
import com.sysarex.app.ui.entity.UserInfo;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;

public class ImmediacyDetailNPresenter implements ImmediacyDetailNContract.Presenter {
    /**
     * Used to inflate the popups and start activities; the popup methods dereference it without a
     * null check, so they must run before detach.
     */
    private Context mContext;
    private ImmediacyDetailNContract.View mDetailView;

    public ImmediacyDetailNPresenter(Context context,ImmediacyDetailNContract.View view){
        this.mContext=context;
        this.mDetailView=view;
    }

    /**
     * Turns the loading indicator on before the request; both callbacks turn it off, but only
     * while the presenter is still attached.
     */
    public void getRedPackage(String projectId, String amount,final int requestCode) {
        mDetailView.setLoadingIndicator(true);
        NetRequest.RequestListener2 requestListener2=new NetRequest.RequestListener2() {
            @Override
            public void onSuccess(String resultData) {
                LogUtils.e("resultdddddd===="+resultData);
                // After detach both fields are null, so a late reply is ignored here and the
                // loading indicator is left as it was.
                if(mContext!=null&&mDetailView!=null){
                    mDetailView.setLoadingIndicator(false);
                    Gson gson = new Gson();
                    InvestRedPacketEntity result = gson.fromJson(resultData, InvestRedPacketEntity.class);
                    // The requestCode captured from the call comes back unchanged, which is how
                    // the view tells this result apart from the others that share onSuccess.
                    mDetailView.onSuccess(requestCode,result);
                }
            }
            @Override
            public void onFailed(Exception error, String msg) {
                if(mContext!=null&&mDetailView!=null) {
                    mDetailView.setLoadingIndicator(false);
                    mDetailView.onError(msg);
                }
            }
        };
        // The request is only sent once the listener exists; its callbacks run later, when the
        // reply comes.
        RequestService.agreeInvestGetPacket(projectId,amount,requestListener2);

    }
    @Override
    public void getImmediacyDetail(String projectId,final int requestCode) {
        NetRequest.RequestListener2 requestListener2 = new NetRequest.RequestListener2() {
            @Override
            public void onSuccess(String resultData) {
                LogUtils.e("resultData==22222="+resultData);
                if(mContext!=null&&mDetailView!=null) {
                    Gson gson = new Gson();
                    ImmediacyDetialResult result = gson.fromJson(resultData, ImmediacyDetialResult.class);
                    mDetailView.onSuccess(requestCode,result);
                }
            }
            @Override
            public void onFailed(Exception error, String msg) {
                if(mContext!=null&&mDetailView!=null) {
                    mDetailView.onError(msg);
                }
            }
        };
        RequestService.projectdetailsinfo(projectId,requestListener2);
    }

    /**
     * 获取用户账户信息
     */
    @Override
    public void getAccountInfo(final int requestCode) {
        mDetailView.setLoadingIndicator(true);
        NetRequest.RequestListener2 requestListener2 = new NetRequest.RequestListener2() {
            @Override
            public void onSuccess(String resultData) {
                if(mContext!=null&&mDetailView!=null){
                    mDetailView.setLoadingIndicator(false);
                    // A null body still hides the indicator but calls neither onSuccess nor
                    // onError, so the view gets no result for this requestCode.
                    if(resultData!=null) {
                        Gson gson = new Gson();
                        UserInfo result = gson.fromJson(resultData, UserInfo.class);
                        mDetailView.onSuccess(requestCode,result);

                    }
                }
            }
            @Override
            public void onFailed(Exception error, String msg) {
                if(mContext!=null&&mDetailView!=null){
                    mDetailView.setLoadingIndicator(false);
                    mDetailView.onError(msg);
                }
            }
        };
        RequestService.getAccountInfo(requestListener2);
    }
    @Override
    public void showRechangeWindow(View parent, final String chargeAmount, UserInfo userInfo) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vPopupWindow = inflater.inflate(R.layout.popupwindow_recharge, null, false);
        // The last argument makes the window focusable, so it takes key input such as the back
        // press; the setFocusable call below sets the same flag again.
        final PopupWindow pw = new PopupWindow(vPopupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        pw.setContentView(vPopupWindow);
        //获取popWindow的焦点
        pw.setFocusable(true);
        pw.showAtLocation(parent, Gravity.CENTER, 0, 0);
        Button btnOK = (Button) vPopupWindow.findViewById(R.id.popupwindow_demo01_BtnOK);
        btnOK.setText("去充值");
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, RechargeNewActivity.class);
                // chargeAmount is passed on unchanged as the "recharge_money" extra;
                // FLAG_ACTIVITY_NEW_TASK is needed when mContext is not an Activity, or
                // startActivity throws.
                intent.putExtra("recharge_money",chargeAmount);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                pw.dismiss();
            }
        });
        Button btnCancel = (Button)vPopupWindow.findViewById(R.id.popupwindow_demo01_BtnCancel);
        btnCancel.setText("再想想");
        TextView view=(TextView)vPopupWindow.findViewById(R.id.opowindow_top);
        TextView textbottom=(TextView)vPopupWindow.findViewById(R.id.popwindow_botton);
        RelativeLayout popall=(RelativeLayout)vPopupWindow.findViewById(R.id.popall);
        ImageView iv_tips=(ImageView)vPopupWindow.findViewById(R.id.iv_tips);
        // For example, a chargeAmount of "150.00" shows as "还需支付150.00元".
        textbottom.setText("还需支付"+chargeAmount+"元");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
        // The window fills the screen, so a tap on the root layout outside the buttons also closes
        // it.
        popall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pw != null || pw.isShowing()) {
                    pw.dismiss();
                }
            }
        });
        iv_tips.setVisibility(View.GONE);
    }
    @Override
    public void showPasswordPop(View parent,final int choose) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vPopupWindow = inflater.inflate(R.layout.popwindows_account, null, false);
        final PopupWindow pw = new PopupWindow(vPopupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        pw.setContentView(vPopupWindow);
        //获取popWindow的焦点
        pw.setFocusable(true);
        pw.showAtLocation(parent, Gravity.CENTER, 0, 0);
        Button btnOK = (Button) vPopupWindow.findViewById(R.id.popupwindow_demo01_BtnOK);
        TextView tv_content = (TextView)vPopupWindow.findViewById(R.id.tv_content);
        Button btnCancel = (Button)vPopupWindow.findViewById(R.id.popupwindow_demo01_BtnCancel);

        // Cases 1 and 3 show the same text but send different CHOOSE values to
        // RegisterNextActivity.
        if(choose==1){
            tv_content.setText("请先开通银行存管账户");
        }else if(choose==2){
            tv_content.setText("请先设置交易密码");
        }else if(choose==3){
            tv_content.setText("请先开通银行存管账户");
        }else if(choose==4){
            tv_content.setText("您尚未绑定银行卡，请先绑定银行卡");
        }

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cases 1 to 3 start RegisterNextActivity with choose in its CHOOSE extra, so that
                // screen knows which step to run; case 4 opens BandCardActivity with no extras.
                switch (choose){
                    case 1://开通银行存管
                        Intent intent1=new Intent(mContext,RegisterNextActivity.class);
                        intent1.putExtra(RegisterNextActivity.CHOOSE,1);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent1);
                        break;
                    case 2://银行设置交易密码
                        Intent intent2=new Intent(mContext,RegisterNextActivity.class);
                        intent2.putExtra(RegisterNextActivity.CHOOSE,2);
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent2);
                        break;
                    case 3://充值开通存管
                        Intent intent3=new Intent(mContext,RegisterNextActivity.class);
                        intent3.putExtra(RegisterNextActivity.CHOOSE,3);
                        intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent3);
                        break;
                    case 4://去绑卡
                        Intent intentcard=new Intent(mContext, BandCardActivity.class);
                        intentcard.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intentcard);
                        break;
                }
                // Runs after every case, including an unmatched choose, so OK always closes the
                // window.
                pw.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
    }
    @Override
    public void detach(){
        mContext=null;
        mDetailView=null;
    }
}
