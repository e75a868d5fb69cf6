/*
 * Declares the same methods as ImmediacyDetialInteractor and adds two view builders. One is for a
 * car-loan or exclusive project and one is for company details, and both take the whole
 * ImmediacyDetialResult plus a description instead of a ProjectLoanUser. The other methods fetch
 * data under request codes or return inflated views for the caller to place.
 */
package com.sysarex.app.interator;

import android.content.Context;
import android.view.View;

import com.sysarex.app.ui.entity.ImmediacyDetialResult;
import com.sysarex.app.ui.entity.Investment;
import com.sysarex.app.ui.entity.ProjectLoanUser;
import com.sysarex.app.ui.entity.RepaymentPlanEntity;

import java.util.List;

public interface ImmediacyDetialInteractorNew {
    public void showPopupWindow(Context context, View view);
    public void getAccountInfo(Context mContext, int requestCode);
    public void getImmediacyDetail(Context context, String id, int requestCode);

    // 还款计划
    public View showPayList(Context context, List<RepaymentPlanEntity> planList);

    // 投资记录
    public View showInvestList(Context context, List<Investment> investmentList);

    // 借款信息
    public View showDetail(Context context, ProjectLoanUser loanUser, String projectDescription);

    // 车贷 专享项目
    public View showHouseDetail(Context context, ImmediacyDetialResult result, String projectDescription);

    //公司信息
    View showCompanyDetail(Context context, ImmediacyDetialResult result, String projectDescription);
}
