/*
 * Backs a regular-project detail screen. It shows a full-screen confirmation popup that can open
 * OpenSinaPwActivity, fetches account info and project detail through RequestService, and inflates
 * the agreement and investor-list views. Network results are not returned directly. They are
 * delivered later to the BaseMultiLoadedListener given to the constructor, tagged with the
 * caller's requestCode, so one listener can tell several requests apart. getAccountInfo caches a
 * good UserInfo and reports success with a null payload, while getImmediacyDetail hands over the
 * parsed detail object itself. The view builders return new, unattached views that the caller adds
 * to its own layout.
 */
package com.sysarex.app.interator.impl;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysarex.app.R;
import com.sysarex.app.interator.RegularDetailInteractor;
import com.sysarex.app.listener.BaseMultiLoadedListener;
import com.sysarex.app.ui.OpenSinaPwActivity;
import com.sysarex.app.ui.adapter.InvestListAdapter;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.entity.ImmediacyDetialResult;
import com.sysarex.app.ui.entity.Investment;
import com.sysarex.app.ui.entity.ProjectLoanUser;
import com.sysarex.app.ui.entity.UserInfo;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.view.XListView;
import com.sysarex.app.util.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

public class RegularDetailInteractorImpl implements RegularDetailInteractor {

    /**
     * Receives every asynchronous result; the requestCode passed in by a caller is echoed back in
     * onSuccess so the listener can route it.
     */
    private BaseMultiLoadedListener<BaseEntity> loadListener;
    /**
     * Holds only the adapter from the latest showInvestList call with a non-empty list; each such
     * call replaces the previous one.
     */
    private InvestListAdapter inveAdapter;

    public RegularDetailInteractorImpl(BaseMultiLoadedListener<BaseEntity> loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * Inflates the popwindows layout into a focusable popup that fills the window, centred over
     * parent, then wires its buttons; nothing is returned, so the popup stays up until one of its
     * click handlers dismisses it.
     */
    @Override
    public void showPopupWindow(final Context context, View parent) {
        //加载PopupWindow布局
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vPopupWindow = mLayoutInflater.inflate(R.layout.popwindows, null, false);
        //设置view，宽和高
        final PopupWindow pw = new PopupWindow(vPopupWindow, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        //设置显示内容
        pw.setContentView(vPopupWindow);
        //设置可获得焦点
        pw.setFocusable(true);

        pw.showAtLocation(parent, Gravity.CENTER, 0, 0);
        Button btnOK = (Button) vPopupWindow.findViewById(R.id.popupwindow_demo01_BtnOK);
        btnOK.setText("确定");
        btnOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(context, OpenSinaPwActivity.class);
                intent.putExtra("flag", "1");
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is not an
                // Activity, such as an application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // Dismissed after launching, so the popup is not still covering the previous
                // screen when the user comes back.
                pw.dismiss();
            }

        });

        Button btnCancel = (Button) vPopupWindow.findViewById(R.id.popupwindow_demo01_BtnCancel);
        TextView texttop = (TextView) vPopupWindow.findViewById(R.id.opowindow_top);
        TextView textbottom = (TextView) vPopupWindow.findViewById(R.id.popwindow_botton);
        RelativeLayout popall = (RelativeLayout) vPopupWindow.findViewById(R.id.popall);
        // Only the top text is used in this popup, so the second text view is removed from layout
        // and takes no space.
        textbottom.setVisibility(View.GONE);
        texttop.setText("请尽快完成新浪设置，否则将无法出借");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pw.dismiss();
            }

        });
        popall.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (pw != null || pw.isShowing()) {
                    pw.dismiss();// 关闭
                }
            }
        });
    }

    /**
     * On an ok response the account is cached through CommonUtils.setAccountInfo and success is
     * signalled with a null entity, so callers read the account from that cache rather than from
     * the callback. A non-ok response only shows its respDesc as a toast, and a network failure
     * only shows the network-check toast; neither reaches the listener.
     */
    @Override
    public void getAccountInfo(final Context context, final int requestCode) {
        RequestService.getAccountInfo(context, UserInfo.class, new NetRequest.RequestListener() {

            @Override
            public void onSuccess(BaseEntity resultData) {
                // The request was made with UserInfo.class, so the entity handed back is cast to
                // that type.
                UserInfo result = (UserInfo) resultData;
                if (result != null) {
                    if (result.isOk()) {
                        CommonUtils.setAccountInfo(context, result);
                        loadListener.onSuccess(requestCode, null);
                    } else{
                        //获取数据失败
                        if (result.isAuthTokenInvalid()){//authToken过期,登录过期
                        }
						Toast.makeText(context, result.getRespDesc(),
								Toast.LENGTH_SHORT).show();
                    } 
                }
            }

            @Override
            public void onFailed(Exception error, String msg) {
                Toast.makeText(context, R.string.please_check_network, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Parses the raw JSON string with Gson. A null body reaches no loadListener callback; malformed
     * JSON goes to loadListener.onException and a failed request to loadListener.onError.
     */
    @Override
    public void getImmediacyDetail(final Context context, String projectId, final int requestCode) {
        //加载立即出借数据
        RequestService.projectdetailsinfo(context, projectId,
                new NetRequest.RequestListener2() {

                    @Override
                    public void onSuccess(String resultData) {
                        if (resultData != null) {
                            ImmediacyDetialResult result;
                            LogUtils.e("resultData===" + resultData);
                            try {
                                Gson gson = new Gson();
                                // Gson maps the JSON fields onto ImmediacyDetialResult; a body
                                // that is not valid JSON for it throws JsonSyntaxException,
                                // handled below.
                                result = gson.fromJson(resultData, ImmediacyDetialResult.class);
                                loadListener.onSuccess(requestCode, result);
                                LogUtils.e("success");
                            } catch (JsonSyntaxException e) {
                                LogUtils.e("exception" + e.toString());
                                e.printStackTrace();
                                loadListener.onException(e.toString());
                            }
                        }
                    }

                    @Override
                    public void onFailed(Exception error, String msg) {
                        LogUtils.e("bbb");
                        loadListener.onError(msg);
                    }
                });
    }

    /**
     * Returns the static agreement layout; loanUser is not read, so the view carries no
     * per-borrower data.
     */
    @Override
    public View showModeAgreement(Context context, ProjectLoanUser loanUser) {
        return LayoutInflater.from(context).inflate(R.layout.layout_mode_agreement, null);
    }

    /**
     * A fresh view and adapter are built on every call, so each call shows its own list. A null or
     * empty list returns the layout with no adapter set.
     */
    @Override
    public View showInvestList(Context context, List<Investment> investmentList) {
        // Inflated with a null parent, so the root layout params of project_info3 only take effect
        // once the caller adds the view to a container.
        View investView = LayoutInflater.from(context).inflate(R.layout.project_info3, null);
        if (investmentList != null && investmentList.size() > 0) {
            XListView lv_invest = (XListView) investView.findViewById(R.id.listtouzi);
            // Header dividers and both pull gestures are turned off so the XListView behaves as a
            // plain fixed list of investors.
            lv_invest.setHeaderDividersEnabled(false);
            lv_invest.setPullLoadEnable(false);
            lv_invest.setPullRefreshEnable(false);
            inveAdapter = new InvestListAdapter(context, investmentList, true);
            lv_invest.setAdapter(inveAdapter);
        }
        return investView;
    }
}
