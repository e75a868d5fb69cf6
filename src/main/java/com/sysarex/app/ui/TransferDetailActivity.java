/*
 * Transfer detail screen. ButterKnife binds the top bar, invest button, summary text views and
 * three tab headers with their underline images. A presenter is created with this activity as its
 * TransferDetailView. Tapping a tab header calls showView, which enlarges and fully shows the
 * chosen header, dims and shrinks the other two, and shows only the matching underline.
 */
package com.sysarex.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sysarex.app.R;
import com.sysarex.app.presenter.TransferDetailPresenter;
import com.sysarex.app.presenter.impl.TransferDetailPresenterImpl;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.view.TopbarView;
import com.sysarex.app.ui.view.TransferDetailView;

public class TransferDetailActivity extends BaseActivity implements TransferDetailView {

    private Context mContext;//上下文
    private TransferDetailPresenter presenter;

    /**
     * ButterKnife routes clicks on the three tab headers here once bind has run. Each view id maps
     * to tab index 0, 1 or 2 for showView.
     */
    @OnClick({R.id.tv_detail, R.id.tv_plan, R.id.tv_transfer})
    public void choose(View view) {
        switch (view.getId()) {
            case R.id.tv_detail:
                showView(0);
                break;
            case R.id.tv_plan:
                showView(1);
                break;
            case R.id.tv_transfer:
                showView(2);
                break;

        }
    }


    @BindView(R.id.topbar)
    TopbarView topbar;

    @BindView(R.id.bt_invest)
    Button bt_invest;
    @BindView(R.id.rl_info)
    RelativeLayout rl_info;
    @BindView(R.id.tv_amount)
    TextView tv_amount;
    @BindView(R.id.tv_annualized)
    TextView tv_annualized;
    @BindView(R.id.tv_maturity)
    TextView tv_maturity;
    @BindView(R.id.tv_rate)
    TextView tv_rate;
    @BindView(R.id.tv_days)
    TextView tv_days;
    @BindView(R.id.tv_repayment)
    TextView tv_repayment;
    @BindView(R.id.tv_detail)
    TextView tv_detail;
    @BindView(R.id.tv_plan)
    TextView tv_plan;
    @BindView(R.id.tv_transfer)
    TextView tv_transfer;
    @BindView(R.id.tv_detail_name)
    TextView tv_detail_name;
    @BindView(R.id.iv_line0)
    ImageView iv_line0;
    @BindView(R.id.iv_line1)
    ImageView iv_line1;
    @BindView(R.id.iv_line2)
    ImageView iv_line2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_detail);
        // bind must run before initData, because initTopBar and the invest button listener use
        // fields that stay null until ButterKnife fills them.
        ButterKnife.bind(this);
        mContext = this;
        initData();
    }

    private void initData() {

        initTopBar();
        // The presenter receives the context and this activity as its view, so its responses come
        // back through the TransferDetailView methods of this class.
        presenter = new TransferDetailPresenterImpl(mContext, this);
        bt_invest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    private void initTopBar() {
        topbar.setLeftText("", true);
        // The click listener is set on the top bar view itself and closes the screen.
        topbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topbar.setCenterText("转让详情");

    }


    /**
     * Callback the presenter calls with a request tag and the parsed result.
     */
    @Override
    public void transferDetialResult(int requestTag, BaseEntity result) {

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

    /**
     * flag selects the active tab, whose header goes to alpha 1.0 and text size 15 while the
     * others go to 0.5 and 13. Only the active tab's underline is visible. INVISIBLE rather than
     * GONE keeps the space of the other underlines so the row does not shift. A flag outside 0 to
     * 2 leaves everything unchanged.
     */
    public void showView(int flag) {
        switch (flag) {
            case 0:
                tv_detail.setAlpha(1.0f);
                tv_detail.setTextSize(15);
                tv_plan.setAlpha(0.5f);
                tv_plan.setTextSize(13);
                tv_transfer.setAlpha(0.5f);
                tv_transfer.setTextSize(13);
                iv_line0.setVisibility(View.VISIBLE);
                iv_line1.setVisibility(View.INVISIBLE);
                iv_line2.setVisibility(View.INVISIBLE);
                break;
            case 1:
                tv_detail.setAlpha(0.5f);
                tv_detail.setTextSize(13);
                tv_plan.setAlpha(1.0f);
                tv_plan.setTextSize(15);
                tv_transfer.setAlpha(0.5f);
                tv_transfer.setTextSize(13);
                iv_line0.setVisibility(View.INVISIBLE);
                iv_line1.setVisibility(View.VISIBLE);
                iv_line2.setVisibility(View.INVISIBLE);
                break;
            case 2:
                tv_detail.setAlpha(0.5f);
                tv_detail.setTextSize(13);
                tv_plan.setAlpha(0.5f);
                tv_plan.setTextSize(13);
                tv_transfer.setAlpha(1.0f);
                tv_transfer.setTextSize(15);
                iv_line0.setVisibility(View.INVISIBLE);
                iv_line1.setVisibility(View.INVISIBLE);
                iv_line2.setVisibility(View.VISIBLE);
                break;
        }
    }
}
