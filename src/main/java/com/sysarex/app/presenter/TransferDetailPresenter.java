/*
 * Presenter contract for the transfer detail screen. It loads transfer detail by credit id and
 * account info under request codes and shows a popup. It builds views for the loan detail, and
 * builds both the transfer list and the return list from repayment plan entries.
 */
package com.sysarex.app.presenter;

import android.content.Context;
import android.view.View;

import com.sysarex.app.ui.entity.ProjectLoanUser;
import com.sysarex.app.ui.entity.RepaymentPlanEntity;

import java.util.List;

public interface TransferDetailPresenter {
	/**
	 * 获取账户信息
	 * */
	void getAccountInfo(Context context, int requestCode);

	void showPopupWindow(Context context, View parent);

	/**
	 * 转让详情页
	 */
	void getTransferDetail(String creditId, int requestCode);

	/**
	 * 标详情
	 * */
	View showDetail(Context context, ProjectLoanUser pll, String borrowerUid);
	/**
	 * 转让列表
	 * */
	View showTransferList(Context context, List<RepaymentPlanEntity> rpList);
	
	/**
	 * 还款列表
	 * */
	View showReturnList(Context context, List<RepaymentPlanEntity> rpList);

}
