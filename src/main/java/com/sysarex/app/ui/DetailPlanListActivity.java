/*
 * Shows one project's repayment plan or lending records in a single list, switched by two tab
 * buttons. The ImmediacyDetialResult and the starting tab arrive in the intent under PROJECT and
 * FLG. findView wires the views and listeners. initData then fills the header from the project
 * category and name and simulates a click on the tab chosen by flag. Each tab's listener restyles
 * both buttons, relabels the three column headers and sets a new adapter over the matching list,
 * using the enabled state to mark which tab is active.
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
import com.sysarex.app.ui.entity.ImmediacyDetialResult;
import com.sysarex.app.ui.entity.Project;

/**
 * 标的还款计划/出借记录列表
 */
public class DetailPlanListActivity extends BaseActivity {
    /**
     * Intent extra keys: PROJECT carries the serialized ImmediacyDetialResult and FLG the starting
     * tab.
     */
    public static String PROJECT = "project";
    public static String FLG = "flag";
    private ImageView iv_back;
    private TextView tv_type;
    private TextView tv_title;
    private ImageView iv_type;
    private Button bt_plan;
    private Button bt_record;
    private ListView listView;
    private DetailPlanListAdapter investAdapter;
    private PayAdapter payAdapter;
    private TextView tv_first;
    private TextView tv_second;
    private TextView tv_third;
    private ImmediacyDetialResult detialResult;
    private Project project;
    private int flag;
    private TextView tv_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_plan_list);
        detialResult = (ImmediacyDetialResult) getIntent().getSerializableExtra(PROJECT);
        // A missing flag defaults to 0, the repayment plan tab.
        flag = getIntent().getIntExtra(FLG, 0);
        // findView runs first because initData writes to the views and clicks the buttons whose
        // listeners findView attaches.
        findView();
        initData();
    }

    private void initData() {

        // detialResult is required from the intent because it is dereferenced here.
        project = detialResult.getProject();
        String projectCategory = project.getProjectCategory();
        // The category picks the label and icon. "HouseCredit" sets only the label, and an unknown
        // or empty category leaves both views as laid out.
        if (!TextUtils.isEmpty(projectCategory)) {
            if (projectCategory.equals("PersonalCredit")) {
                tv_type.setText("信易融");
                iv_type.setBackgroundResource(R.mipmap.icon_credit);
            } else if (projectCategory.equals("CarMortgage")) {
                tv_type.setText("车易融");
                iv_type.setBackgroundResource(R.mipmap.icon_car);
            } else if (projectCategory.equals("HouseCredit")) {
                tv_type.setText("房易融");
            } else if (projectCategory.equals("Company")) {
                tv_type.setText("企易融");
                iv_type.setBackgroundResource(R.mipmap.icon_company);
            }
        }
        tv_title.setText(project.getProjectName());
        listView.setDivider(null);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        // 0 opens the plan tab and 1 the records tab; any other value clicks neither, so no
        // adapter is set.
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
        // The plan look is applied up front, but bt_plan stays enabled, so the simulated click in
        // initData still passes its isEnabled check and loads the list.
        bt_plan.setBackgroundResource(R.mipmap.top_center_sele);
        bt_record.setBackgroundResource(android.R.color.transparent);
        bt_plan.setTextColor(Color.WHITE);
        bt_record.setTextColor(getResources().getColor(R.color.picton_blue));
        listView.setEmptyView(tv_empty);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private View.OnClickListener planClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Enabled means the tab is not currently shown. performClick invokes the listener even
            // for a disabled view, so this check makes re-selecting the active tab a no-op.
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
                // When the plan list is null, the previous payAdapter is reused; it is null on the
                // first selection.
                if (detialResult.getProjectRepaymentPlanList() != null) {
                    payAdapter = new PayAdapter(DetailPlanListActivity.this, detialResult.getProjectRepaymentPlanList());
                }
                listView.setAdapter(payAdapter);
            }
        }
    };

    private View.OnClickListener recordClickListener = new View.OnClickListener() {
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
                    // A fresh adapter is built on every switch to this tab.
                    investAdapter = new DetailPlanListAdapter(DetailPlanListActivity.this, detialResult.getInvestmentList());
                }
                listView.setAdapter(investAdapter);
            }
        }
    };
}
