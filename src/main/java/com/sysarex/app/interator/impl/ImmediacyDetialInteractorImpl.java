/*
 * Implements the project detail interactor. It fetches account info and the project detail over
 * the network and reports each result to one BaseMultiLoadedListener with the caller's request
 * code. It also builds the views a detail screen shows: each builder inflates a fresh layout per
 * call, fills it only for non-null (and, for lists, non-empty) input, and keeps the last view and
 * adapter in fields that the next call overwrites. showPopupWindow opens a full-screen prompt
 * whose confirm button opens OpenSinaPwActivity.
 */
package com.sysarex.app.interator.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.interator.ImmediacyDetialInteractor;
import com.sysarex.app.listener.BaseMultiLoadedListener;
import com.sysarex.app.ui.OpenSinaPwActivity;
import com.sysarex.app.ui.adapter.InvestListAdapter;
import com.sysarex.app.ui.adapter.PayListAdapter;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.entity.ImmediacyDetialResult;
import com.sysarex.app.ui.entity.Investment;
import com.sysarex.app.ui.entity.ProjectLoanUser;
import com.sysarex.app.ui.entity.RepaymentPlanEntity;
import com.sysarex.app.ui.entity.UserInfo;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.view.XListView;
import com.sysarex.app.util.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

public class ImmediacyDetialInteractorImpl implements ImmediacyDetialInteractor {
    /**
     * Receives every network result and is called without a null check, so the constructor must be
     * given a non-null listener.
     */
    private BaseMultiLoadedListener<BaseEntity> loadListenr;
    public ImmediacyDetialInteractorImpl(BaseMultiLoadedListener<BaseEntity> loadListener){
        loadListenr = loadListener;
    }


    /**
     * These hold the most recent views and adapters built by the show methods, and each call
     * replaces them. infoView belongs to showPayList and infoview to showDetail; they are separate
     * fields.
     */
    XListView lv_invest;
    XListView repayList;
    View infoView = null;
    PayListAdapter adapter = null;
    InvestListAdapter inveAdapter = null;
    View iView = null;
    View infoview = null;

    @Override
    public void showPopupWindow(final Context context, final View view) {
        LayoutInflater lay = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View vPopupWindow = lay.inflate(R.layout.popwindows, null, false);
        //主要的布局
        final PopupWindow pw = new PopupWindow(vPopupWindow, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        //设置布局
        pw.setContentView(vPopupWindow);
        // Focusable at MATCH_PARENT size, the popup covers the screen and takes input until it is
        // dismissed.
        pw.setFocusable(true);
        //设置显示位置
        pw.showAtLocation(view, Gravity.CENTER, 0, 0);
        Button btnOK = (Button) vPopupWindow.findViewById(R.id.popupwindow_demo01_BtnOK);
        btnOK.setText("确定");
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_NEW_TASK lets startActivity run when context is not an Activity;
                // the extra flag is passed with value 1.
                Intent intent = new Intent(context, OpenSinaPwActivity.class);
                intent.putExtra("flag",1);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // Dismissing after the launch keeps the popup from staying over the screen on
                // return.
                pw.dismiss();
            }
        });
        Button btnCancel = (Button) vPopupWindow.findViewById(R.id.popupwindow_demo01_BtnCancel);
        TextView texttop = (TextView) vPopupWindow.findViewById(R.id.opowindow_top);
        TextView textbottom = (TextView) vPopupWindow.findViewById(R.id.popwindow_botton);
        RelativeLayout popall = (RelativeLayout) vPopupWindow.findViewById(R.id.popall);
        // This prompt uses only the top message, so the bottom text is hidden.
        textbottom.setVisibility(View.GONE);
        texttop.setText("请尽快完成新浪设置，否则将无法出借");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
        // The root layout fills the popup, so a tap anywhere outside the buttons closes it.
        popall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pw != null || pw.isShowing()) {
                    pw.dismiss();
                }
            }
        });
    }

    @Override
    public void getAccountInfo(final Context mContext, final int requestCode){
        // Every outcome goes through loadListenr.onSuccess, and callers tell outcomes apart by
        // respCode. It is 1 when the account was parsed and stored, and -1 for a null body, bad
        // JSON or a failed request.
        RequestService.getMyAccountInfo(mContext, UserInfo.class, new NetRequest.RequestListener2() {
            @Override
            public void onSuccess(String result) {
                BaseEntity entity = new BaseEntity();
                LogUtils.e("content===" + result);
                if(result == null){
                    entity.setRespCode("-1");
                    loadListenr.onSuccess(requestCode, entity);
                }else{
                    Gson gson = new Gson();
                    UserInfo account;
                    // Bad JSON returns before CommonUtils.setAccountInfo, so the stored account is
                    // left unchanged.
                    try {
                        account = gson.fromJson(result, UserInfo.class);
                    } catch (JsonSyntaxException e) {
                        entity.setRespCode("-1");
                        loadListenr.onSuccess(requestCode, entity);
                        return;
                    }
                    // The store happens before the listener is told, so code reacting to respCode
                    // 1 runs after it.
                    CommonUtils.setAccountInfo(mContext, account);
                    entity.setRespCode("1");
                    loadListenr.onSuccess(requestCode, entity);
                }

            }

            @Override
            public void onFailed(Exception error, String msg) {
                // A failed request still reaches onSuccess rather than onError, carrying respCode
                // -1.
                LogUtils.e("error==="+error+"--"+msg);
                BaseEntity entity = new BaseEntity();
                entity.setRespCode("-1");
                loadListenr.onSuccess(requestCode, entity);
            }
        });
    }

    @Override
    public void getImmediacyDetail(final Context context, String projectId, final int requestCode) {
        RequestService.projectdetailsinfo(context, projectId, new NetRequest.RequestListener2(){

            @Override
            public void onSuccess(String resultData) {
                // A null body reaches no loadListenr callback. A JsonSyntaxException is reported
                // through loadListenr.onException and a failed request through loadListenr.onError.
                if(resultData != null){
                    LogUtils.e("resultData==="+resultData);
                    try{
                        Gson gson = new Gson();
                        ImmediacyDetialResult result = gson.fromJson(resultData, ImmediacyDetialResult.class);

                        loadListenr.onSuccess(requestCode, result);
                        LogUtils.e("aaaa");

                    }catch (JsonSyntaxException e){
                        LogUtils.e("aaa"+e.toString());
                        e.printStackTrace();
                        loadListenr.onException(e.toString());
                    }
                }
            }
            @Override
            public void onFailed(Exception error, String msg) {
                LogUtils.e("bbb");
                // Only the message reaches the listener; the Exception itself is not passed on.
                loadListenr.onError(msg);
            }
        });
    }

    @Override
    public View showPayList(Context context, List<RepaymentPlanEntity> planList) {
        // The layout is returned even for a null or empty planList, and in that case listhuikuan
        // gets no adapter.
        infoView = LayoutInflater.from(context).inflate(R.layout.project_info4, null);
        if (planList != null && planList.size() > 0) {
            repayList = (XListView) infoView.findViewById(R.id.listhuikuan);
            // Header dividers and both pull gestures are switched off, so the XListView acts as a
            // fixed list inside the detail page.
            repayList.setHeaderDividersEnabled(false);
            repayList.setPullLoadEnable(false);
            repayList.setPullRefreshEnable(false);
            adapter = new PayListAdapter(context, planList, true);
            repayList.setAdapter(adapter);
        }
        return infoView;
    }

    @Override
    public View showInvestList(Context context, List<Investment> investmentList) {
        // Same pattern as showPayList: a new view and adapter every call.
        iView = LayoutInflater.from(context).inflate(R.layout.project_info3, null);
        // With no records the layout is returned as inflated, and listtouzi gets no adapter.
        if (investmentList != null && investmentList.size() > 0) {
            lv_invest = (XListView) iView.findViewById(R.id.listtouzi);
            lv_invest.setHeaderDividersEnabled(false);
            lv_invest.setPullLoadEnable(false);
            lv_invest.setPullRefreshEnable(false);
            inveAdapter = new InvestListAdapter(context, investmentList, true);
            lv_invest.setAdapter(inveAdapter);
        }
        return iView;
    }

    @Override
    public View showDetail(Context context, ProjectLoanUser loanUser, String projectDescription) {
        // A null loanUser gives the bare layout with nothing filled in, and projectDescription is
        // then ignored.
        infoview  = LayoutInflater.from(context).inflate(R.layout.project_info1, null);
        if(loanUser != null){
            TextView jiekuanshuoming = (TextView) infoview.findViewById(R.id.jiekuanshuoming);
            TextView project_username = (TextView) infoview.findViewById(R.id.project_username);
            TextView project_house = (TextView) infoview.findViewById(R.id.project_house);
            TextView project_user_xingbie = (TextView) infoview.findViewById(R.id.project_user_xingbie);
            TextView project_card = (TextView) infoview.findViewById(R.id.project_card);
            TextView project_user_age = (TextView) infoview.findViewById(R.id.project_user_age);
            TextView project_fangdai = (TextView) infoview.findViewById(R.id.project_fangdai);
            TextView project_hunyin = (TextView) infoview.findViewById(R.id.project_hunyin);
            TextView project_chedai = (TextView) infoview.findViewById(R.id.project_chedai);
            TextView project_school = (TextView) infoview.findViewById(R.id.project_school);

            jiekuanshuoming.setText(projectDescription);
            project_username.setText(loanUser.getUserName());
            String house = loanUser.getHouse();
            // Each yes/no flag is a string: exactly "true" shows 有, and anything else, including
            // null, empty or "TRUE", shows 无; for example "false" gives 无.
            if(!TextUtils.isEmpty(house) && house.equals("true")){
                project_house.setText("有");
            }else{
                project_house.setText("无");
            }
            // The car flag is written to project_card.
            String car = loanUser.getCar();
            if(!TextUtils.isEmpty(car) && car.equals("true")){
                project_card.setText("有");
            }else{
                project_card.setText("无");
            }
            String houseLoan = loanUser.getHouseLoan();
            if(!TextUtils.isEmpty(houseLoan) && houseLoan.equals("true")){
                project_fangdai.setText("有");
            }else{
                project_fangdai.setText("无");
            }
            String maritalStatus = loanUser.getMaritalStatus();
            // Only the exact code MARRIED shows 已婚; any other value or none shows 未婚.
            if(!TextUtils.isEmpty(maritalStatus) && maritalStatus.equals("MARRIED")){
                project_hunyin.setText("已婚");
            }else{
                project_hunyin.setText("未婚");
            }
            String carLoan = loanUser.getCarLoan();
            if(!TextUtils.isEmpty(carLoan) && carLoan.equals("true")){
                project_chedai.setText("有");
            }else{
                project_chedai.setText("无");
            }
            String educationLevel = loanUser.getEducationLevel();
            // Codes map to labels, for example UNDERGRADUATE to 本科; EMPTY and any unlisted code
            // give 未知. A null or empty code skips setText, so project_school keeps the layout's
            // own text.
            if(!TextUtils.isEmpty(educationLevel)){
                if(educationLevel.equals("HIGHSCHOOL")){
                    educationLevel = "高中及以下";
                }else if(educationLevel.equals("TECHNICALSCHOOL")){
                    educationLevel = "中专";
                }else if(educationLevel.equals("JUNIORCOLLEGE")){
                    educationLevel = "大专";
                }else if(educationLevel.equals("UNDERGRADUATE")){
                    educationLevel = "本科";
                }else if(educationLevel.equals("MASTER")){
                    educationLevel = "硕士";
                }else if(educationLevel.equals("DOCTOR")){
                    educationLevel = "博士";
                }else if(educationLevel.equals("EMPTY")){
                    educationLevel = "未知";
                }else{
                    educationLevel = "未知";
                }
                project_school.setText(educationLevel);
            }
            // Joining with "" selects the String overload of setText; a numeric argument would be
            // read as a resource id.
            project_user_age.setText(""+loanUser.getAge());
            // Gender is shown as the raw string, unlike the mapped fields above.
            project_user_xingbie.setText(loanUser.getGender());
        }
        return infoview;
    }
}
