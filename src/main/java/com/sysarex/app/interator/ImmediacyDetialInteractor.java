/*
 * Declares a project detail interactor that shows a popup over a view and fetches account info and
 * the project detail under request codes. It also builds the repayment-plan, investment-record and
 * borrower-detail views, which it returns for the caller to place.
 */
package com.sysarex.app.interator;

import android.content.Context;
import android.view.View;

import com.sysarex.app.ui.entity.Investment;
import com.sysarex.app.ui.entity.ProjectLoanUser;
import com.sysarex.app.ui.entity.RepaymentPlanEntity;

import java.util.List;

public interface ImmediacyDetialInteractor {
    public void showPopupWindow(Context context, View view);
    public void getAccountInfo(Context mContext, int requestCode);
    public void getImmediacyDetail(Context context, String id, int requestCode);

    // 还款计划
    public View showPayList(Context context, List<RepaymentPlanEntity> planList);

    // 投资记录
    public View showInvestList(Context context, List<Investment> investmentList);

    public View showDetail(Context context, ProjectLoanUser loanUser, String projectDescription);
}
