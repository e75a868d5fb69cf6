/*
 * Sets up a pull-to-refresh list of transfer projects, backed by a TransferAdapter and a
 * TransferFragmentPresenterImpl. initViewsAndEvents sends no request. Data is asked for only when
 * the user pulls to refresh (page 1) or to load more (next page), both with the REQUEST_TRANSFER
 * tag. The error callbacks step the page back, hide the dialog, show the network message and stop
 * the indicators. Tapping any row opens TransferDetailActivity with no extras.
 */
package com.sysarex.app.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import com.sysarex.app.R;
import com.sysarex.app.presenter.TransferFragmentPresenter;
import com.sysarex.app.presenter.impl.TransferFragmentPresenterImpl;
import com.sysarex.app.ui.BaseActivity;
import com.sysarex.app.ui.TransferDetailActivity;
import com.sysarex.app.ui.adapter.TransferAdapter;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.utils.StringHelper;
import com.sysarex.app.ui.view.ImmediacyFragmentView;
import com.sysarex.app.ui.view.XListView;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class TransferFragment extends BaseFragment implements ImmediacyFragmentView,XListView.IXListViewListener{


    /**
     * Tag passed with every transfer request to the presenter.
     */
    private static final int  REQUEST_TRANSFER = 0X21;

    protected static String TAG_LOG =TransferFragment.class.getSimpleName();

    private TransferFragmentPresenter transferPresenter;
    /**
     * 1-based page. onRefresh resets it to 1, onLoadMore raises it, and the error callbacks lower
     * it while it is above 1.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    @BindView(R.id.lv_transfer)
    XListView lv_transfer;
    private TransferAdapter transferAdapter;


    @Override
    protected int getContentViewLayoutID() {

        return R.layout.fragment_transfer;
    }

    @Override
    protected void initViewsAndEvents() {

        LogUtils.e("3333" + "initViewsAndEvents()");
        // The adapter gets a new local list that no other member of this class keeps.
        List<String> transferList = new ArrayList<>();
        transferList.clear();
        pageIndex=1;

        transferAdapter = new TransferAdapter(mContext,transferList);
        lv_transfer.setAdapter(transferAdapter);
        transferPresenter = new TransferFragmentPresenterImpl(mContext,this);
        lv_transfer.setPullLoadEnable(true);
        lv_transfer.setPullRefreshEnable(true);
        lv_transfer.setXListViewListener(this);
        // Every row opens the same screen, and position is not read.
        lv_transfer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, TransferDetailActivity.class);
                startActivity(intent);

            }
        });
    }

    @Override
    public void onImmediacyResult(int requestTag, BaseEntity entity){

    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        transferPresenter.getTransferProjects(pageIndex, pageSize, "", REQUEST_TRANSFER);
    }

    /**
     * For example, after page 2 loads, a pull asks for page 3. If that request fails, pageIndex
     * goes back to 2.
     */
    @Override
    public void onLoadMore() {
        pageIndex++;
        transferPresenter.getTransferProjects(pageIndex, pageSize, "", REQUEST_TRANSFER);
    }

    /**
     * Stops both pull indicators and stamps the header with the current time.
     */
    private void onLoad() {
        lv_transfer.stopRefresh();
        lv_transfer.stopLoadMore();
        lv_transfer.setRefreshTime(StringHelper.formatDate("" + System.currentTimeMillis()));
    }

    @Override
    public void showLoading(String msg) {
        ((BaseActivity) getActivity()).startLoadingDialog();
    }

    @Override
    public void hideLoading() {
        ((BaseActivity) getActivity()).dismissLoadingDialog();
    }

    /**
     * All three error callbacks run the same four steps in the same order.
     */
    @Override
    public void showError(String msg) {
        hideLoading();
        if (pageIndex > 1) pageIndex--;
        showToast(getString(R.string.please_check_network));
        onLoad();
    }

    @Override
    public void showException(String msg) {
        hideLoading();
        if (pageIndex > 1) pageIndex--;
        showToast(getString(R.string.please_check_network));
        onLoad();
    }

    @Override
    public void showNetError() {
        hideLoading();
        if (pageIndex > 1) pageIndex--;
        showToast(getString(R.string.please_check_network));
        onLoad();
    }
}
