/*
 * Builds the views of a transfer detail screen: a borrower profile panel filled from
 * ProjectLoanUser, and two repayment lists that share one list setup but use different layouts.
 * Each view is inflated fresh on every call and returned for the caller to attach. The view is
 * also kept in a field, and that field is overwritten by the next call.
 */
package com.sysarex.app.interator.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.interator.TransferDetailInteractor;
import com.sysarex.app.listener.BaseMultiLoadedListener;
import com.sysarex.app.ui.adapter.TransferRecordAdapter;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.entity.ProjectLoanUser;
import com.sysarex.app.ui.entity.RepaymentPlanEntity;
import com.sysarex.app.ui.view.XListView;

import java.util.List;

public class TransferDetailInteractorImpl implements TransferDetailInteractor {
	private BaseMultiLoadedListener<BaseEntity> loadListenr;
	/**
	 * Holds the view from the latest showDetail call.
	 */
	private View infoview;
	/**
	 * Shared by showReturnList and showTransferList; together with repayList and adapter it holds
	 * whatever the last of those two calls built.
	 */
	View infoView = null;
	TransferRecordAdapter adapter = null;
	XListView repayList;

	public TransferDetailInteractorImpl(
			BaseMultiLoadedListener<BaseEntity> loadListener) {
		this.loadListenr = loadListener;
	}

	@Override
	public void getTransferDetail(String projectId, int requestCode) {

	}

	
	/**
	 * Fills project_info1 from loanUser; with a null loanUser the layout is returned with its
	 * fields unfilled.
	 */
	@Override
	public View showDetail(Context context,ProjectLoanUser loanUser,String projectDescription) {
		infoview = LayoutInflater.from(context).inflate(R.layout.project_info1,
				null);
		if (loanUser != null) {
			TextView jiekuanshuoming = (TextView) infoview
					.findViewById(R.id.jiekuanshuoming);
			TextView project_username = (TextView) infoview
					.findViewById(R.id.project_username);
			TextView project_house = (TextView) infoview
					.findViewById(R.id.project_house);
			TextView project_user_xingbie = (TextView) infoview
					.findViewById(R.id.project_user_xingbie);
			TextView project_card = (TextView) infoview
					.findViewById(R.id.project_card);
			TextView project_user_age = (TextView) infoview
					.findViewById(R.id.project_user_age);
			TextView project_fangdai = (TextView) infoview
					.findViewById(R.id.project_fangdai);
			TextView project_hunyin = (TextView) infoview
					.findViewById(R.id.project_hunyin);
			TextView project_chedai = (TextView) infoview
					.findViewById(R.id.project_chedai);
			TextView project_school = (TextView) infoview
					.findViewById(R.id.project_school);
			
			jiekuanshuoming.setText(projectDescription);		
			project_username.setText(loanUser.getUserName());
			String house = loanUser.getHouse();
			// House, car, house loan and car loan are strings; only the exact lowercase "true"
			// shows "有", and any other value, empty or null shows "无".
			if (!TextUtils.isEmpty(house)) {
				if ("true".equals(house)) {
					project_house.setText("有");
				} else {
					project_house.setText("无");
				}
			} else {
				project_house.setText("无");
			}
			String car = loanUser.getCar();
			if (!TextUtils.isEmpty(car)) {
				if ("true".equals(car)) {
					project_card.setText("有");
				} else {
					project_card.setText("无");
				}
			} else {
				project_card.setText("无");
			}
			String houseLoan = loanUser.getHouseLoan();
			if (!TextUtils.isEmpty(houseLoan)) {
				if ("true".equals(houseLoan)) {
					project_fangdai.setText("有");
				} else {
					project_fangdai.setText("无");
				}
			} else {
				project_fangdai.setText("无");
			}
			String maritalStatus = loanUser.getMaritalStatus();
			if (!TextUtils.isEmpty(maritalStatus)) {
				// Only the exact "MARRIED" shows as married; any other value, including empty or
				// null, shows unmarried.
				if ("MARRIED".equals(maritalStatus)) {
					project_hunyin.setText("已婚");
				} else {
					project_hunyin.setText("未婚");
				}
			} else {
				project_hunyin.setText("未婚");
			}
			String carLoan = loanUser.getCarLoan();
			if (!TextUtils.isEmpty(carLoan)) {
				if ("true".equals(carLoan)) {
					project_chedai.setText("有");
				} else {
					project_chedai.setText("无");
				}
			} else {
				project_chedai.setText("无");
			}
			String educationLevel = loanUser.getEducationLevel();
			// Maps each education code to its label. "EMPTY" and unknown codes both show "未知",
			// while an empty or null value skips setText and leaves the layout's default text.
			if (!TextUtils.isEmpty(educationLevel)) {
				if (educationLevel.equals("HIGHSCHOOL")) {
					educationLevel = "高中及以下";
				} else if (educationLevel.equals("TECHNICALSCHOOL")) {
					educationLevel = "中专";
				} else if (educationLevel.equals("JUNIORCOLLEGE")) {
					educationLevel = "大专";
				} else if (educationLevel.equals("UNDERGRADUATE")) {
					educationLevel = "本科";
				} else if (educationLevel.equals("MASTER")) {
					educationLevel = "硕士";
				} else if (educationLevel.equals("DOCTOR")) {
					educationLevel = "博士";
				} else if (educationLevel.equals("EMPTY")) {
					educationLevel = "未知";
				} else {
					educationLevel = "未知";
				}
				project_school.setText(educationLevel);
			}
			// Concatenating with "" passes a String to setText, so an int age is not taken as a
			// string-resource id by setText(int).
			project_user_age.setText(loanUser.getAge() + "");
			project_user_xingbie.setText(loanUser.getGender());
		}
		return infoview;
	}

	/**
	 * Inflates project_info4 and, for a non-empty plan list, fills its listhuikuan XListView with
	 * a TransferRecordAdapter, with pull gestures off so it acts as a fixed list.
	 */
	@Override
	public View showReturnList(Context context,
			List<RepaymentPlanEntity> planList) {
		infoView = LayoutInflater.from(context).inflate(R.layout.project_info4, null);
		if (planList != null && planList.size() > 0) {
			repayList = (XListView) infoView.findViewById(R.id.listhuikuan);
			repayList.setHeaderDividersEnabled(false);
			repayList.setPullLoadEnable(false);
			repayList.setPullRefreshEnable(false);
			adapter = new TransferRecordAdapter(context, planList, true);
			repayList.setAdapter(adapter);
		}
		return infoView;
	}
	
	/**
	 * Works the same as showReturnList but uses the transfer_record layout, which must also
	 * contain a listhuikuan XListView.
	 */
	@Override
	public View showTransferList(Context context,
			List<RepaymentPlanEntity> planList) {
		infoView = LayoutInflater.from(context).inflate(R.layout.transfer_record, null);
		if (planList != null && planList.size() > 0) {
			repayList = (XListView) infoView.findViewById(R.id.listhuikuan);
			repayList.setHeaderDividersEnabled(false);
			repayList.setPullLoadEnable(false);
			repayList.setPullRefreshEnable(false);
			adapter = new TransferRecordAdapter(context, planList, true);
			repayList.setAdapter(adapter);
		}
		return infoView;
	}


	@Override
	public void getAccountInfo(Context context, int requestCode) {
		
	}

	@Override
	public void showPopupWindow(Context context, View parent) {
		
	}

}
