/*
 * Declares a regular project detail interactor: a popup over a view, account info and detail
 * fetches under request codes, and builders for the investment-record and lending-agreement views.
 */
package com.sysarex.app.interator;

import android.content.Context;
import android.view.View;

import com.sysarex.app.ui.entity.Investment;
import com.sysarex.app.ui.entity.ProjectLoanUser;

import java.util.List;

public interface RegularDetailInteractor {
    public void showPopupWindow(Context context, View view);
    public void getAccountInfo(Context context,int requestCode);
    public void getImmediacyDetail(Context context, String id, int requestCode);

    // 投资记录
    public View showInvestList(Context context, List<Investment> investmentList);

    // 出借协议
    View showModeAgreement(Context context, ProjectLoanUser loanUser);
}
