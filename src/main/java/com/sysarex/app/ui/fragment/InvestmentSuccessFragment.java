/*
 * Shows a paged, pull-to-refresh list of finished investment records inside a BaseActivity host.
 * onCreateView inflates the layout, findView binds the widgets, and initData wires the XListView
 * and requests page 1; onRefresh and onLoadMore set page and then call requestData. The network
 * callback parses the JSON into investmentRecordsListEntity and posts a code to the handler, which
 * dismisses the loading dialog and then either merges the rows in update() or shows a toast and
 * rolls page back. The page counter and the parsed entity field are the state shared between the
 * callback and the handler, so page must be set before each requestData call.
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
import com.sysarex.app.ui.adapter.InvestmentSuccessAdapter;
import com.sysarex.app.ui.entity.InvestmentEntity;
import com.sysarex.app.ui.entity.InvestmentListEntity;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.utils.StringHelper;
import com.sysarex.app.ui.view.XListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class InvestmentSuccessFragment extends Fragment implements XListView.IXListViewListener{
    //返回码
    private static final int RECORDS = 18;
    private static final int ERROR = 19;
    private static final int FAILED = 20;
    private XListView lv_success;
    private LinearLayout layout_empty;
    private Button bt_invest;
    private View view;
    /**
     * One-based page number. It is incremented before a load-more request and decremented again on
     * failure, so the failed page is requested again next time.
     */
    private int page=1;
    /**
     * Also the end-of-data threshold: a page returning fewer than 10 items turns load-more off.
     */
    private int pageSize=10;
    private InvestmentSuccessAdapter investmentAdapter;
    private List<InvestmentEntity> recordProjects;
    private InvestmentListEntity investmentRecordsListEntity;
    /**
     * Created on the thread that builds the fragment, so network results are handled back on that
     * thread before any widget is touched.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The response can arrive after the fragment has been detached; returning here avoids
            // casting a null activity.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what){
                case RECORDS:
                    ((BaseActivity) getActivity()).dismissLoadingDialog();
                    update();
                    break;
                case FAILED:
                    ((BaseActivity) getActivity()).dismissLoadingDialog();
                    // Load-more already advanced page, so it is undone. For example, if page 3
                    // fails, page returns to 2 and the next pull asks for 3 again.
                    if (page > 1) {
                        page--;
                    }
                    Toast.makeText(getActivity(),"加载失败",Toast.LENGTH_SHORT).show();
                    onLoad();
                    break;
                case ERROR:
                    ((BaseActivity) getActivity()).dismissLoadingDialog();
                    // ERROR is only posted after a successful parse whose isOk() was false, so the
                    // entity is non-null here.
                    String respDesc = investmentRecordsListEntity.getRespDesc();
                    Toast.makeText(getActivity(),respDesc,Toast.LENGTH_SHORT).show();
                    if (page > 1) {
                        page--;
                    }
                    onLoad();
                    break;
            }
        }
    };

    private void update(){
        List<InvestmentEntity> projects = investmentRecordsListEntity.getProjects();
        // A first page with no rows shows the empty layout. On a later page it only stops further
        // paging.
        if (projects == null || projects.size() == 0) {
            lv_success.setPullLoadEnable(false);
            if (page == 1) {
                layout_empty.setVisibility(View.VISIBLE);
                bt_invest.setVisibility(View.GONE);
                lv_success.setVisibility(View.GONE);
            } else {
                Toast.makeText(getActivity(), "暂无更多数据", Toast.LENGTH_SHORT).show();
            }
        } else {
            //下拉刷新的操作
            if (page == 1) {
                // Page 1 means a refresh, so the old rows are dropped before the new ones are
                // appended.
                recordProjects.clear();
            }

            for (InvestmentEntity project : projects) {
                recordProjects.add(project);
            }
            // For example, 7 rows against pageSize 10 marks the last page and disables load-more.
            if (projects.size() < pageSize) {
                lv_success.setPullLoadEnable(false);
            } else {
                lv_success.setPullLoadEnable(true);
            }
            if(recordProjects.size() ==0){
                layout_empty.setVisibility(View.VISIBLE);
                lv_success.setVisibility(View.GONE);
            }else{
                layout_empty.setVisibility(View.GONE);
                lv_success.setVisibility(View.VISIBLE);
            }
            // The adapter was built on this same recordProjects list, so notifying it is enough to
            // redraw.
            investmentAdapter.notifyDataSetChanged();
        }
        // Called on both branches so the pull header and footer animations always stop.
        onLoad();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_investment_success, null);
        findView();
        initData();
        return view;
    }

    //初始化数据
    private void initData() {
        lv_success.setPullLoadEnable(true);
        lv_success.setPullRefreshEnable(true);
        lv_success.setXListViewListener(this);
        recordProjects=new ArrayList<>();
        investmentAdapter = new InvestmentSuccessAdapter(getActivity(),recordProjects);
        lv_success.setAdapter(investmentAdapter);
        ((BaseActivity)getActivity()).startLoadingDialog();
        page=1;
        requestData();
    }

    private void findView() {
        lv_success= (XListView) view.findViewById(R.id.lv_success);
        layout_empty= (LinearLayout) view.findViewById(R.id.layout_empty);
        // The button is found inside the empty layout and starts hidden. Its click requires the
        // host to be InvestNotesNewActivity.
        bt_invest= (Button) layout_empty.findViewById(R.id.bt_invest);
        bt_invest.setVisibility(View.GONE);
        bt_invest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().setResult(Activity.RESULT_OK);
                ((InvestNotesNewActivity)getActivity()).finish();
            }
        });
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
    //请求数据
    private void requestData(){
        // Page and size are sent as strings, and the status filter is fixed to "Finished".
        RequestService.getInTransferRecords(""+page, ""+pageSize, "Finished", new NetRequest.RequestListener2() {
            @Override
            public void onSuccess(String resultData) {
                if (!TextUtils.isEmpty(resultData)) {
                    // The parsed entity is stored in the field so the handler can read it after
                    // the message is delivered.
                    investmentRecordsListEntity = new Gson().fromJson(resultData,InvestmentListEntity.class);
                    if(investmentRecordsListEntity.isOk()){
                        handler.sendEmptyMessage(RECORDS);
                    }else{
                        handler.sendEmptyMessage(ERROR);
                    }
                }
            }
            @Override
            public void onFailed(Exception error, String msg) {
                handler.sendEmptyMessage(FAILED);
            }
        });
    }

    /**
     * Ends both pull gestures and stamps the header with the current time.
     */
    private void onLoad() {
        lv_success.stopRefresh();
        lv_success.stopLoadMore();
        lv_success.setRefreshTime(StringHelper.formatDate(System.currentTimeMillis() + ""));
    }
}
