/*
 * A second RegularDetailInteractor implementation that does the same jobs in a different way. Its
 * popup prompts for a pay password, its network calls use RequestListener2 string callbacks and
 * parse JSON with Gson here, and its investor list is built by inflating one row per Investment
 * into a LinearLayout instead of using an adapter. Results go to the constructor's
 * BaseMultiLoadedListener tagged with the caller's requestCode. Unlike the other implementation,
 * getAccountInfo passes the parsed UserInfo to the listener without caching it, and neither
 * request method shows toasts.
 */
package com.sysarex.app.interator.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.interator.RegularDetailInteractor;
import com.sysarex.app.listener.BaseMultiLoadedListener;
import com.sysarex.app.ui.adapter.InvestListAdapter;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.entity.ImmediacyDetialResult;
import com.sysarex.app.ui.entity.Investment;
import com.sysarex.app.ui.entity.ProjectLoanUser;
import com.sysarex.app.ui.entity.UserInfo;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.utils.StringHelper;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.List;

public class RegularDetailInteractorNewImpl implements RegularDetailInteractor {

    private BaseMultiLoadedListener<BaseEntity> loadListener;
    private InvestListAdapter inveAdapter;

    public RegularDetailInteractorNewImpl(BaseMultiLoadedListener<BaseEntity> loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * Same full-screen, centred popup as the other implementation but with a pay-password prompt;
     * the Cancel button and the popall area close it.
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
            }

        });

        Button btnCancel = (Button) vPopupWindow.findViewById(R.id.popupwindow_demo01_BtnCancel);
        TextView texttop = (TextView) vPopupWindow.findViewById(R.id.opowindow_top);
        TextView textbottom = (TextView) vPopupWindow.findViewById(R.id.popwindow_botton);
        RelativeLayout popall = (RelativeLayout) vPopupWindow.findViewById(R.id.popall);
        textbottom.setVisibility(View.GONE);
        texttop.setText("您还未设置支付密码，请先设置支付密码");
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

    @Override
    public void getAccountInfo(final Context context, final int requestCode) {
        // This overload takes no Context; the raw response string is parsed here rather than by
        // the service.
        RequestService.getAccountInfo(new NetRequest.RequestListener2() {
            @Override
            public void onSuccess(String resultData) {
                Gson gson = new Gson();
                // Gson returns null for a null or empty string, and that null is passed straight
                // to the listener; malformed JSON throws JsonSyntaxException out of this callback,
                // since nothing here catches it.
                UserInfo userInfo = gson.fromJson(resultData, UserInfo.class);
                loadListener.onSuccess(requestCode, userInfo);
            }
            @Override
            public void onFailed(Exception error, String msg) {
                // The failure message is not forwarded; the listener always receives an empty
                // string.
                loadListener.onError("");
            }
        });
    }

    @Override
    public void getImmediacyDetail(final Context context, String projectId, final int requestCode) {
        //加载立即出借数据
        RequestService.projectdetailsinfo(projectId,
                new NetRequest.RequestListener2() {

                    @Override
                    public void onSuccess(String resultData) {
                        Gson gson = new Gson();
                        // Parsed like getAccountInfo: a null body gives a null result delivered to
                        // onSuccess, and malformed JSON is not caught here.
                        ImmediacyDetialResult result = gson.fromJson(resultData, ImmediacyDetialResult.class);
                        loadListener.onSuccess(requestCode, result);
                    }

                    @Override
                    public void onFailed(Exception error, String msg) {
                        loadListener.onError(msg);
                    }
                });
    }

    @Override
    public View showModeAgreement(Context context, ProjectLoanUser loanUser) {
        return LayoutInflater.from(context).inflate(R.layout.layout_mode_agreement, null);
    }

    /**
     * Appends one fragment_touzi_item row per investment to the linearLayout container in list
     * order, so every row is laid out at once without recycling; a null or empty list returns the
     * bare layout.
     */
    @Override
    public View showInvestList(Context context, List<Investment> investmentList) {
        View iView = LayoutInflater.from(context).inflate(R.layout.project_info3_new, null);
        if (investmentList != null && investmentList.size() > 0) {
            LinearLayout linearLayout = iView.findViewById(R.id.linearLayout);
            for (int i = 0; i < investmentList.size(); i++) {
                View item = LayoutInflater.from(context).inflate(R.layout.fragment_touzi_item, null);
                TextView touzi_item_uname = item.findViewById(R.id.touzi_item_uname);
                TextView touzi_item_account = item.findViewById(R.id.touzi_item_account);
                TextView touzi_item_time = item.findViewById(R.id.touzi_item_time);
                Investment investment = investmentList.get(i);
                // The amount arrives as a string; a null or non-numeric value makes parseDouble
                // throw, which aborts building the whole view.
                double amount = Double.parseDouble(investment.getAmount());
                // A new DecimalFormat is made for each row; it takes grouping and decimal symbols
                // from the default locale.
                DecimalFormat myformat = new DecimalFormat();
                // 定义数字的格式化模式，按照这个模式来格式化
                myformat.applyPattern("##,###.00");
                touzi_item_account.setText(myformat.format(amount) + "");
                touzi_item_time.setText(StringHelper.formatDateTimeSeconds(investment.getSubscribeFinishAt()) + "");
                String username = investment.getMarkUserName();
                touzi_item_uname.setText(username);
                linearLayout.addView(item);
            }
        }
        return iView;
    }
}
