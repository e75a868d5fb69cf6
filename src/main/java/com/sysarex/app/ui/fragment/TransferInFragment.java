/*
 * Shows transfer-in investment records in a pull-to-refresh XListView with an empty-state layout,
 * fetched page by page with RequestService.getInTransferRecords. onCreateView inflates the layout,
 * findView wires the views, and initData builds the adapter over recordProjects and requests page
 * 1 behind a loading dialog. The request listener parses the body into investmentRecordsListEntity
 * and then posts RECORDS, ERROR or FAILED. handler reads that shared field afterwards, so it must
 * be set before the message is sent. update merges a page into recordProjects and toggles the
 * empty layout, and the failure paths undo a load-more page step.
 */
package com.sysarex.app.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sysarex.app.R;
import com.sysarex.app.ui.BaseActivity;
import com.sysarex.app.ui.InvestNotesNewActivity;
import com.sysarex.app.ui.adapter.TransferInAdapter;
import com.sysarex.app.ui.entity.InvestmentRecords;
import com.sysarex.app.ui.entity.InvestmentRecordsListEntity;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.utils.StringHelper;
import com.sysarex.app.ui.view.XListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class TransferInFragment extends Fragment implements XListView.IXListViewListener {

    private XListView lv_transfer;
    private View view;
    /**
     * onLoadMore raises it before requesting. ERROR and FAILED lower it again, but never below 1.
     */
    private int page = 1;//页码
    private int pageSize = 10;//每页的条数

    /**
     * RECORDS is posted for a parsed response with isOk, ERROR for a parsed response without it,
     * and FAILED for onFailed or an empty body.
     */
    private static final int RECORDS = 0X12;//请求成功
    private static final int ERROR = 0X13;//返回错误
    private static final int FAILED = 0X14;//请求失败
    /**
     * Last parsed response. It is written by the request listener and read by handler for RECORDS
     * and ERROR.
     */
    private InvestmentRecordsListEntity investmentRecordsListEntity;
    /**
     * The same list given to the adapter. update clears or appends to it and then calls
     * notifyDataSetChanged.
     */
    private List<InvestmentRecords> recordProjects;
    private TransferInAdapter transferInAdapter;
    private LinearLayout layout_empty;
    private Button bt_invest;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_transfer_in, null);
        findView();
        initData();
        return view;
    }

    private void initData() {
        lv_transfer.setPullLoadEnable(true);
        lv_transfer.setPullRefreshEnable(true);
        lv_transfer.setXListViewListener(this);

        recordProjects = new ArrayList<>();
        transferInAdapter = new TransferInAdapter(getActivity(), recordProjects);
        lv_transfer.setAdapter(transferInAdapter);

        page = 1;
        ((BaseActivity) getActivity()).startLoadingDialog();
        requestData();
    }

    private void findView() {
        lv_transfer = (XListView) view.findViewById(R.id.lv_transfer);
        layout_empty = (LinearLayout) view.findViewById(R.id.layout_empty);
        // The button inside the empty layout starts hidden. Its click returns RESULT_OK to the
        // host activity, which must be an InvestNotesNewActivity, and finishes it.
        bt_invest = (Button) layout_empty.findViewById(R.id.bt_invest);
        bt_invest.setVisibility(View.GONE);
        bt_invest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().setResult(Activity.RESULT_OK);
                ((InvestNotesNewActivity) getActivity()).finish();
            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the fragment has left its activity are dropped before any
            // view is touched.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case RECORDS:
                    ((BaseActivity) getActivity()).dismissLoadingDialog();
                    update();
                    break;
                case ERROR:

                    ((BaseActivity) getActivity()).dismissLoadingDialog();
                    // Shows the server's respDesc from the response the listener saved before it
                    // posted ERROR.
                    String respDesc = investmentRecordsListEntity.getRespDesc();
                    Toast.makeText(getActivity(), respDesc, Toast.LENGTH_SHORT).show();
                    if (page > 1) {
                        page--;
                    }
                    onLoad();
                    break;
                // FAILED dismisses the dialog, stops the indicators and shows no message.
                case FAILED:

                    ((BaseActivity) getActivity()).dismissLoadingDialog();
                    if (page > 1) {
                        page--;
                    }
                    onLoad();
                    break;
            }
        }
    };

    private void update() {
        List<InvestmentRecords> projects = investmentRecordsListEntity.getProjects();
        // An empty page turns load-more off. On page 1 the empty layout replaces the list. On a
        // later page only a toast appears and page is not stepped back, so after an empty page 3
        // the next pull asks for page 4.
        if (projects == null || projects.size() == 0) {
            lv_transfer.setPullLoadEnable(false);
            if (page == 1) {
                layout_empty.setVisibility(View.VISIBLE);
                lv_transfer.setVisibility(View.GONE);
            } else {
                Toast.makeText(getActivity(), "暂无更多数据", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Page-1 results replace the rows so that a refresh does not duplicate them. Later
            // pages append.
            if (page == 1) {
                recordProjects.clear();
            }
            for (InvestmentRecords project :
                    projects) {
                recordProjects.add(project);
            }
            // With pageSize 10, a page of 6 rows turns load-more off and a full page of 10 keeps
            // it on.
            if (projects.size() < pageSize) {
                lv_transfer.setPullLoadEnable(false);
            } else {
                lv_transfer.setPullLoadEnable(true);
            }
            // Also shows the list again if an earlier empty page 1 had hidden it behind the empty
            // layout.
            if (recordProjects.size() == 0) {
                layout_empty.setVisibility(View.VISIBLE);
                lv_transfer.setVisibility(View.GONE);
            } else {
                layout_empty.setVisibility(View.GONE);
                lv_transfer.setVisibility(View.VISIBLE);
            }
            transferInAdapter.notifyDataSetChanged();
        }
        // The indicators are stopped on every path through update.
        onLoad();
    }

    @Override
    public void onRefresh() {
        page = 1;
        requestData();
    }

    @Override
    public void onLoadMore() {
        page++;
        requestData();
    }

    private void onLoad() {
        lv_transfer.stopRefresh();
        lv_transfer.stopLoadMore();
        lv_transfer.setRefreshTime(StringHelper.formatDate("" + System.currentTimeMillis()));
    }

    private void requestData() {
        // page and pageSize are sent as decimal strings, e.g. "2" and "10".
        RequestService.getInTransferRecords("" + page, "" + pageSize, "Transfer", new NetRequest.RequestListener2() {
            @Override
            public void onSuccess(String resultData) {
                // An empty body is handled as FAILED.
                if (!TextUtils.isEmpty(resultData)) {
                    // Parsed before any message is posted, so handler always reads the entity for
                    // the response it is handling.
                    investmentRecordsListEntity = new Gson().fromJson(resultData, InvestmentRecordsListEntity.class);
                    if (investmentRecordsListEntity.isOk()) {
                        handler.sendEmptyMessage(RECORDS);
                    } else {
                        handler.sendEmptyMessage(ERROR);
                    }
                } else {
                    handler.sendEmptyMessage(FAILED);
                }
            }

            @Override
            public void onFailed(Exception e, String status) {
                handler.sendEmptyMessage(FAILED);
            }
        });
    }
}
