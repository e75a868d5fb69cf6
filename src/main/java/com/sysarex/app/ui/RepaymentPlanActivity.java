/*
 * Shows the repayment schedule for one investment in a list. The investment ID comes in as an
 * intent extra and is read in onCreate before the views are built. requestData then fetches the
 * plan through RequestService and hands the entries to an adapter that starts empty. A fetch runs
 * at creation only when AccountManager reports a login. It runs again on resume when the inherited
 * isNeedRequest flag is set, and when the list's empty view is tapped.
 */
package com.sysarex.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.sysarex.app.R;
import com.sysarex.app.ui.adapter.RepaymentPlanAdapter;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.entity.RepaymentPlanEntity;
import com.sysarex.app.ui.entity.RepaymentPlanListEntity;
import com.sysarex.app.ui.manager.AccountManager;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.utils.ViewHelper;
import com.sysarex.app.ui.view.TopbarView;

import java.util.ArrayList;
import java.util.List;

public class RepaymentPlanActivity extends BaseActivity {

	/**
	 * Intent extra key for the investment whose plan is shown. If the extra is missing,
	 * investmentID stays null and is passed to the request as is.
	 */
	public static final String INVESTMENT_ID = "investment_ID";

	private TopbarView mTopbarView;
	private ListView mPlanList;

	private String investmentID;

	private RepaymentPlanAdapter<RepaymentPlanEntity> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repayment_plan);

		initData();
		initView();
		setUpView();

		// Data is fetched only after setUpView has created mAdapter, because the success callback
		// writes into it.
		checkLogin();
	}

	private void checkLogin() {
		if (AccountManager.checkLogin(this)) {
			requestData();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 重新请求数据
		if (isNeedRequest) {
			// The flag is cleared before the request, so later resumes do not fetch again until
			// something sets it anew.
			isNeedRequest = false;
			requestData();
		}
	}

	private void initData() {
		investmentID = getIntent().getStringExtra(INVESTMENT_ID);
	}

	private void initView() {
		mTopbarView = (TopbarView) findViewById(R.id.topbar);
		mPlanList = (ListView) findViewById(R.id.listview_repayment_plan_list);
	}

	private void setUpView() {
		mTopbarView.setLeftText("", true);
		mTopbarView.setCenterText("回款计划");
		mTopbarView.setLeftClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		mAdapter = new RepaymentPlanAdapter<RepaymentPlanEntity>(this, new ArrayList<RepaymentPlanEntity>(), false);
		mPlanList.setAdapter(mAdapter);
		// Tapping the empty view retries the fetch, so the user can repeat a failed or empty load.
		ViewHelper.setListVIewEmptyView(this, mPlanList, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				requestData();
			}
		});
	}

	private void requestData() {
		startLoadingDialog();
		RequestService.getRepaymentPlan(this, investmentID, RepaymentPlanListEntity.class, new NetRequest.RequestListener() {

			@Override
			public void onSuccess(BaseEntity resultData) {
				dismissLoadingDialog();

				RepaymentPlanListEntity result = (RepaymentPlanListEntity) resultData;
				// A null result shows nothing, and a non-OK response shows its description as a
				// toast. Only an OK response replaces the adapter's data.
				if (result != null && result.isOk()) {
					mAdapter.setData(result.getRepaymentPlans());
				}else if (result != null) {
				    showToast(result.getRespDesc());
				}
			}

			@Override
			public void onFailed(Exception error, String msg) {
				// Both callbacks dismiss the loading dialog, so it does not stay up after either
				// reply.
				dismissLoadingDialog();
				showToast(R.string.please_check_network);
			}
		});
	}

	private List<RepaymentPlanEntity> addData(List<RepaymentPlanEntity> list) {
		for (int i = 0; i < 20; i++) {
			RepaymentPlanEntity entity = new RepaymentPlanEntity();
			entity.setAmount("" + (i + 2000));
			entity.setPlanPayAt("852553245268465");
			entity.setPlanType("利息");
			entity.setStatus("已还");
			list.add(entity);
		}
		return list;
	}
}
