/*
 * Presenter contract for the investment detail screen. It loads project detail by id and account
 * info, each under a request code. It also shows a popup over a parent view and builds views for
 * the detail, repayment plan, investment list, house and company sections.
 */
package com.sysarex.app.presenter;

import android.content.Context;
import android.view.View;

import com.sysarex.app.ui.entity.ImmediacyDetialResult;
import com.sysarex.app.ui.entity.Investment;
import com.sysarex.app.ui.entity.ProjectLoanUser;
import com.sysarex.app.ui.entity.RepaymentPlanEntity;

import java.util.List;

public interface ImmediacyDetialNewPresenter {
	/**
	 * 立即投资详情页
	 * */
	void getImmediacyDetail(String pId, int requestCode);

	/**
	 * 获取账户信息
	 * */
	void getAccountInfo(Context context, int requestCode);

	void dettach();

	void showPopupWindow(Context context, View parent);

	/**
	 * 标详情
	 */
	View showDetail(Context context, ProjectLoanUser pll, String borrowerUid);

	/**
	 * 还款计划
	 * */
	View showPayList(Context context, List<RepaymentPlanEntity> rpList);

	/**
	 * 投资列表
	 * */
	View showInvestList(Context context, List<Investment> iList);

	/**
	 * Both of these builders take the whole detail result and an owner uid, while showDetail takes
	 * the loan user and a borrower uid.
	 */
	View showHouseDetail(Context context, ImmediacyDetialResult plInfo, String ownerUid);

	View showCompanyDetail(Context context, ImmediacyDetialResult plInfo, String ownerUid);

}
