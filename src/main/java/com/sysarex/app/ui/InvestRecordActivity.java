/*
 * Shows a pull-to-refresh list whose adapter switches among three display types by button, and
 * asks a presenter for pages of records on refresh or load more. Views are bound with ButterKnife
 * in onCreate. initData then creates the adapter over an empty list and registers this activity
 * both as the list's listener and as the presenter's view. Each type button disables itself,
 * re-enables the previous choice and has the adapter redraw with its type number. Title bar
 * callbacks show a short toast of the value they receive, or toggle the cover layout.
 */
package com.sysarex.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysarex.app.R;
import com.sysarex.app.presenter.InvestRecordPresenter;
import com.sysarex.app.presenter.impl.InvestRecordPresenterImpl;
import com.sysarex.app.ui.adapter.InvestRecordAdapter;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.view.InvestRecordView;
import com.sysarex.app.ui.view.XListView;
import com.sysarex.app.util.TitleBarInvest;

import java.util.ArrayList;
import java.util.List;

public class InvestRecordActivity extends BaseActivity implements InvestRecordView, XListView.IXListViewListener {

    @BindView(R.id.rl_back)
    RelativeLayout rl_back;

    @BindView(R.id.immediacy_project)
    Button immediacy_project;
    @BindView(R.id.regular_project)
    Button regular_project;
    @BindView(R.id.tranfer_project)
    Button tranfer_project;
    @BindView(R.id.titleBar)
    TitleBarInvest titleBar;
    @BindView(R.id.rl_canvers)
    RelativeLayout rl_canvers;
    @BindView(R.id.lv_invest)
    XListView lv_invest;

    /**
     * These filter values and request_Tag are passed unchanged to every presenter request; none is
     * assigned in this class, so the strings go out as null and the tag as 0.
     */
    private String date;
    private String bargainingType;
    private String bargainingStatus;
    private int pageIndex = 1;
    private int pageSize = 10;
    private String type;
    private InvestRecordPresenter mInvestPresenter;
    private int request_Tag;
    private Context mContext;
    private InvestRecordAdapter recordAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invest_record);
        // Binding must come before initData and setOnClick, since both use the annotated view
        // fields.
        ButterKnife.bind(this);
        mContext = this;
        initData();
        setOnClick();
    }

    private void initData() {

        List<String> recordList=new ArrayList<>();
        // The adapter starts over an empty list; the type buttons only change its type, not its
        // contents.
        recordAdapter = new InvestRecordAdapter(mContext,recordList);
        lv_invest.setAdapter(recordAdapter);

        // This activity is handed to the presenter as its view and also listens for the list's
        // refresh and load-more gestures.
        mInvestPresenter = new InvestRecordPresenterImpl(mContext, this);
        lv_invest.setPullLoadEnable(true);
        lv_invest.setPullRefreshEnable(true);
        lv_invest.setXListViewListener(this);
    }

    private void setOnClick() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The three buttons map to adapter types 0, 1 and 2 in order; the first one is clicked in
        // code at the end of this method so a type is chosen at startup.
        immediacy_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setButton(v);
                recordAdapter.setType(0);
                recordAdapter.notifyDataSetChanged();
            }
        });

        regular_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setButton(v);
                recordAdapter.setType(1);
                recordAdapter.notifyDataSetChanged();
            }
        });

        tranfer_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setButton(v);
                recordAdapter.setType(2);
                recordAdapter.notifyDataSetChanged();
            }
        });

        titleBar.setOnTopbarClickListener(new TitleBarInvest.TopbarClickListener() {
            @Override
            public void rightClick(int state) {
                Toast.makeText(InvestRecordActivity.this, "state==" + state, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void middleClick(int type) {
                Toast.makeText(InvestRecordActivity.this, "type==" + type, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void leftClick(int time) {
                Toast.makeText(InvestRecordActivity.this, "time==" + time, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void dismiss() {
                // dismiss and showBottom toggle the cover layout to match the title bar's popup
                // state.
                rl_canvers.setVisibility(View.INVISIBLE);
            }

            @Override
            public void showBottom() {
                rl_canvers.setVisibility(View.VISIBLE);
            }
        });

        //默认选择第一项立即计息
        immediacy_project.performClick();

    }

    /**
     * Button currently selected; null until the first click.
     */
    private View currentView;

    public void setButton(View v) {
        // On the first call there is no previous button to re-enable. Afterwards the previous
        // button is re-enabled only when a different id is tapped, and the tapped one is then
        // disabled so it cannot be chosen twice in a row.
        if (currentView == null) {
        } else if (v.getId() != currentView.getId())
            currentView.setEnabled(true);
        v.setEnabled(false);
        currentView = v;
    }

    @Override
    public void onInvestResult(int requestTag, BaseEntity entity) {

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showException(String msg) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void onRefresh() {
        //获取第一页数据，覆盖   刷新
        pageIndex = 1;
        // Resets to page 1 before requesting, so a refresh after loading pages 1 to 3 asks for
        // page 1 again with pageSize 10.
        mInvestPresenter.getInvestRecordList(pageIndex, pageSize, type, date, bargainingType, bargainingStatus, request_Tag);
    }

    @Override
    public void onLoadMore() {
        //获取下一页数据
        pageIndex++;
        // The index is raised before the request, so the first load more after a refresh asks for
        // page 2. It is not rolled back if that request fails.
        mInvestPresenter.getInvestRecordList(pageIndex, pageSize, type, date, bargainingType, bargainingStatus, request_Tag);
    }
}
