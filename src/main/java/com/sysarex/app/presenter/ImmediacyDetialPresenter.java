/*
 * Presenter contract for the investment detail screen. It loads project detail by id and account
 * info under request codes and shows a popup over a parent view. It also builds views for the loan
 * detail, the repayment plan and the investment list.
 */
package com.sysarex.app.presenter;

import android.content.Context;
import android.view.View;

import com.sysarex.app.ui.entity.Investment;
import com.sysarex.app.ui.entity.ProjectLoanUser;
import com.sysarex.app.ui.entity.RepaymentPlanEntity;

import java.util.List;

public interface ImmediacyDetialPresenter {
	/**
	 * 立即投资详情页
	 * */
	void getImmediacyDetail(String pId, int requestCode);

	/**
	 * 获取账户信息
	 * */
	void getAccountInfo(Context context, int requestCode);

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

}
