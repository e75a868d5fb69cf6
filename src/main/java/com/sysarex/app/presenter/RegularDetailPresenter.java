/*
 * Presenter contract for the fixed-term project detail screen. It loads detail and account info
 * under request codes, shows a popup, and builds agreement and investment-list views.
 */
package com.sysarex.app.presenter;

import android.content.Context;
import android.view.View;

import com.sysarex.app.ui.entity.Investment;
import com.sysarex.app.ui.entity.ProjectLoanUser;

import java.util.List;

/**
 * 定期详情页Presenter
 * 
 * */
public interface RegularDetailPresenter {
	/**定期详情页*/
	void getImmediacyDetail(String projectId, int requestCode);

	/**
	 * 获取账户信息
	 * */
	void getAccountInfo( int requestCode);
	
	void showPopupWindow(Context context, View parent);
	void dettach();
	/**定期详情信息*/
	View showModeAgreement(ProjectLoanUser pinfo);

	View showInvestList(List<Investment> iList);

}
