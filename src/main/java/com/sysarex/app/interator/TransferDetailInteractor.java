/*
 * Declares a transfer detail interactor: a popup over a view, and account info and transfer detail
 * fetches under request codes. It also has builders returning the transfer list, return plan and
 * borrowing description views, where both lists take repayment-plan entities.
 */
package com.sysarex.app.interator;

import android.content.Context;
import android.view.View;

import com.sysarex.app.ui.entity.ProjectLoanUser;
import com.sysarex.app.ui.entity.RepaymentPlanEntity;

import java.util.List;

public interface TransferDetailInteractor {
    public void showPopupWindow(Context context, View view);
    public void getAccountInfo(Context mContext, int requestCode);
    public void getTransferDetail(String id, int requestCode);

    // 转让项目
    public View showTransferList(Context context, List<RepaymentPlanEntity> planList);

    // 回款计划
    public View showReturnList(Context context, List<RepaymentPlanEntity> planList);

    // 借款说明
    public View showDetail(Context context, ProjectLoanUser loanUser, String projectDescription);

}
