/*
 * Screen showing one transfer as a list with two tabs, the repayment plan and the lending record,
 * switched by two buttons. onCreate reads a TransferDetialResult and an int flag from the Intent,
 * findView binds the views and attaches the tab listeners, and initData fills the header and then
 * picks a tab by calling performClick on the matching button. Each tab listener disables its own
 * button and enables the other one, so a second click on the active tab does nothing. It then
 * relabels the three column headers and swaps the ListView's adapter.
 */
package com.sysarex.app.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.adapter.DetailPlanListAdapter;
import com.sysarex.app.ui.adapter.PayAdapter;
import com.sysarex.app.ui.entity.TransferDetailEntity;

public class TransferPlanListActivity extends BaseActivity {
	/**
	 * Intent extra key for the TransferDetialResult; FLG below is the key for the starting tab.
	 */
	public static String PROJECT = "project";
	public static String FLG = "flag";
	private ImageView iv_back, iv_type;
	private TextView tv_type, tv_title, tv_first, tv_second, tv_third, tv_empty;
	private Button bt_plan, bt_record;
	private ListView listView;
	private TransferDetailEntity project;
	/**
	 * 0 opens the plan tab and 1 opens the record tab, and 0 is also the default when the extra is
	 * missing; any other value selects no tab, so no adapter is set.
	 */
	private int flag;
	private PayAdapter payAdapter;
	private DetailPlanListAdapter investAdapter;
	private TransferDetialResult detialResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_plan_list);
		// The extra must be a TransferDetialResult, because initData reads from it straight away.
		detialResult = (TransferDetialResult) getIntent().getSerializableExtra(PROJECT);
		flag = getIntent().getIntExtra(FLG, 0);
		// findView must run before initData, because initData's performClick needs the listeners
		// that findView attaches.
		findView();
		initData();
	}

	private void initData() {
		project = detialResult.getInvestmentExt();
		String projectCategory = project.getProjectCategory();
		// A null, empty or unknown category leaves tv_type and iv_type as the layout set them.
		// HouseCredit sets only the text, so its icon also stays as in the layout.
		if (!TextUtils.isEmpty(projectCategory)) {
			// 标的类别中文文档显示
			// 信易融 PersonalCredit
			// 车易融 CarMortgage
			// 房易融 HouseCredit
			// 企易融 Company
			if (projectCategory.equals("PersonalCredit")) { // 信易融
				tv_type.setText("信易融");
				iv_type.setBackgroundResource(R.mipmap.icon_credit);
			} else if (projectCategory.equals("CarMortgage")) { // 车易融
				tv_type.setText("车易融");
				iv_type.setBackgroundResource(R.mipmap.icon_car);
			} else if (projectCategory.equals("HouseCredit")) { // 房易融
				tv_type.setText("房易融");
			} else if (projectCategory.equals("Company")) { // 企易融
				tv_type.setText("企易融");
				iv_type.setBackgroundResource(R.mipmap.icon_company);
			} 
		}
		tv_title.setText(project.getProjectName());
		listView.setDivider(null);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		// performClick runs the listener at once. Both buttons are still enabled at this point, so
		// the listener's isEnabled guard passes.
		if (flag == 0) {
			bt_plan.performClick();
		} else if (flag == 1) {
			bt_record.performClick();
		}
	}

	private void findView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_type = (ImageView) findViewById(R.id.iv_type);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_title = (TextView) findViewById(R.id.tv_title);
		bt_plan = (Button) findViewById(R.id.bt_plan);
		bt_record = (Button) findViewById(R.id.bt_record);
		listView = (ListView) findViewById(R.id.listView);
		tv_first = (TextView) findViewById(R.id.tv_first);
		tv_second = (TextView) findViewById(R.id.tv_second);
		tv_third = (TextView) findViewById(R.id.tv_third);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		bt_plan.setOnClickListener(planClickListener);
		bt_record.setOnClickListener(recordClickListener);
		// The plan tab is styled as selected before any tab is chosen; when flag is 1, the record
		// listener restyles both buttons.
		bt_plan.setBackgroundResource(R.mipmap.top_center_sele);
		bt_record.setBackgroundResource(android.R.color.transparent);
		bt_plan.setTextColor(Color.WHITE);
		bt_record.setTextColor(getResources().getColor(R.color.picton_blue));
		// The ListView shows tv_empty whenever its adapter is null or has no rows.
		listView.setEmptyView(tv_empty);
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 计划
	 */
	private android.view.View.OnClickListener planClickListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// The clicked button is disabled while its tab is showing, and this guard stops its
			// listener from running again.
			if (bt_plan.isEnabled()) {
				bt_plan.setEnabled(false);
				bt_record.setEnabled(true);
				bt_plan.setBackgroundResource(R.mipmap.top_center_sele);
				bt_record.setBackgroundResource(android.R.color.transparent);
				bt_plan.setTextColor(Color.WHITE);
				bt_record.setTextColor(getResources().getColor(R.color.picton_blue));
				tv_first.setText("还款类型");
				tv_second.setText("还款金额");
				tv_third.setText("还款时间");
				// When the plan list is null, payAdapter keeps its earlier value. That value is
				// null on the first pass, so setAdapter(null) shows the empty view.
				if (detialResult.getProjectRepaymentPlanList() != null) {
					payAdapter = new PayAdapter(TransferPlanListActivity.this, detialResult.getProjectRepaymentPlanList());
				}
				listView.setAdapter(payAdapter);
			}
		}
	};

	/**
	 * 记录
	 */
	private android.view.View.OnClickListener recordClickListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (bt_record.isEnabled()) {
				bt_record.setEnabled(false);
				bt_plan.setEnabled(true);
				bt_record.setBackgroundResource(R.mipmap.top_center_sele);
				bt_plan.setBackgroundResource(android.R.color.transparent);
				bt_plan.setTextColor(getResources().getColor(R.color.picton_blue));
				bt_record.setTextColor(Color.WHITE);
				tv_first.setText("出借人");
				tv_second.setText("出借金额");
				tv_third.setText("成交时间");
				if (detialResult != null) {
					// The investment list goes to the adapter as it is, even when it is null.
					investAdapter = new DetailPlanListAdapter(TransferPlanListActivity.this, detialResult.getInvestmentList());
				}
				listView.setAdapter(investAdapter);
			}
		}
	};
}
