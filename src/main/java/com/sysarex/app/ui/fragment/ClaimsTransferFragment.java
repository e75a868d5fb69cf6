/*
 * Lists transferable claims in a pull-to-refresh list, loads them from the server one page at a
 * time, and opens a detail screen when a row is tapped. requestData builds the list, adapter and
 * listeners once and fetches page 1; onRefresh fetches page 1 again and onLoadMore fetches the
 * next page. Each network callback posts the body and its page number to the handler, which parses
 * it on the handler's thread, merges rows into transferList, sets load-more and ends the list's
 * loading state. The page field is shared: load-more raises it before sending, and a failed
 * load-more lowers it again.
 */
package com.sysarex.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sysarex.app.R;
import com.sysarex.app.ui.BaseActivity;
import com.sysarex.app.ui.ClaimsTransferActivity;
import com.sysarex.app.ui.adapter.ClaimsTransferAdapter;
import com.sysarex.app.ui.entity.TransferEntity;
import com.sysarex.app.ui.entity.TransferEntityList;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.utils.StringHelper;
import com.sysarex.app.ui.view.XListView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 立即转让
 */
public class ClaimsTransferFragment extends Fragment implements XListView.IXListViewListener{

    private View view;
    private Button button_retry;
    private TextView tv_retry;
    private XListView lv_immediacy;
    private ClaimsTransferAdapter transferAdapter;
    /**
     * This stays null until requestData first runs, and that null is how requestData knows to load
     * only once; rows are then added and cleared in place, never by assigning a new list.
     */
    private List<TransferEntity> transferList ;
    private View emptyView;

    /**
     * Page of the most recent request, starting at 1; refresh, load-more and the error branch all
     * change it.
     */
    private int page=1;
    /**
     * Rows per page; a reply with fewer rows than this is taken to be the last page.
     */
    private int pageSize=10;

    /**
     * Holds the latest response body. The network callback writes it; the handler reads the body
     * carried by each message, so a newer response cannot replace it before an older one is handled.
     */
    private String jsonData;
    private static final int REQUEST_OK = 2099;   //请求成功
    private static final int ERROR = 2081;   //请求失败
    private static final int CLAIMS_ACTIVITY=1576; //跳转到转让项目详情的请求码

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so
     * handleMessage runs there and can touch views, while network callbacks only post messages to
     * it.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REQUEST_OK:
                    // The fragment may be detached when a reply arrives; then the message is
                    // dropped without touching any views.
                    if (getActivity() == null) break;
                    try {
                        ((BaseActivity) getActivity()).dismissLoadingDialog();
                        int page = msg.arg1; //本次响应对应的页码
                        Gson gson = new Gson();
                        TransferEntityList transferEntity = gson.fromJson((String) msg.obj, TransferEntityList.class);
                        if (transferEntity.isOk()) {
                            List<TransferEntity> investmentExts = transferEntity.getInvestmentExts();
                            if (investmentExts != null && investmentExts.size() > 0) {
                                // The list is cleared whenever page 1 comes back, so a refresh
                                // that returns nothing also drops the old rows.
                                if(page==1){transferList.clear();} //如果是第一页，清空集合
                                for (TransferEntity inves : investmentExts) {
                                    transferList.add(inves);
                                }

                                // With pageSize 10, a reply of 7 rows turns load-more off, while a
                                // reply of exactly 10 keeps it on, so a final full page costs one
                                // more request that comes back empty.
                                if (investmentExts.size() < pageSize) {// 不足一页表示没有数据了，到底了
                                    lv_immediacy.setPullLoadEnable(false);
                                    // A short first page is normal, so only later pages show the
                                    // no-more toast.
                                    if(page!=1) Toast.makeText(getActivity(), "暂无更多数据",Toast.LENGTH_SHORT).show();
                                } else {
                                    lv_immediacy.setPullLoadEnable(true);
                                }
                            } else {
                                // An empty later page only stops load-more and keeps the rows
                                // already shown; an empty page 1 clears the rows and shows the
                                // no-data toast.
                                if(page!=1){
                                    lv_immediacy.setPullLoadEnable(false);
                                    Toast.makeText(getActivity(), "暂无更多数据",Toast.LENGTH_SHORT).show();
                                }else {
                                    transferList.clear();
                                    Toast.makeText(getActivity(), "暂无数据",Toast.LENGTH_SHORT).show();
                                }
                            }

                            // This runs after every successful parse, including the empty cases,
                            // so cleared rows disappear and the empty view can appear.
                            transferAdapter.notifyDataSetChanged();
                        } else {
                            // A reply that is not OK leaves the rows and the load-more state as
                            // they were and shows the server's description.
                            Toast.makeText(getActivity(), transferEntity.getRespDesc(), Toast.LENGTH_SHORT).show();
                        }
                        // onLoad must follow every reply, success or failure, or the list's
                        // refresh or load-more indicator keeps running.
                        onLoad();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), R.string.please_check_network, Toast.LENGTH_SHORT).show();
                        onLoad();
                    }
                    break;
                case ERROR:
                    // arg1 holds the failed request's page, and empty messages carry 0, so only
                    // load-more failures step back. Example: page is 3, the page-3 request fails,
                    // page becomes 2, and the next load-more asks for 3 again. If a refresh has
                    // already reset page to 1, the check fails and page is left alone.
                    if (msg.arg1 == page && page > 1) page--; //加载更多失败，回退页码
                    // The page is rolled back before the detached check, so the counter stays
                    // right even when no view is updated.
                    if (getActivity() == null) break;
                    ((BaseActivity) getActivity()).dismissLoadingDialog();
                    Toast.makeText(getContext(), R.string.please_check_network, Toast.LENGTH_SHORT).show();
                    onLoad();
                    break;

            }

        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This only finds views; list setup and the first request wait for requestData, so
        // requestData must run after this method.
        view=inflater.inflate(R.layout.fragment_claims_transfer, null);
        lv_immediacy=(XListView) view.findViewById(R.id.lv_immediacy);
        button_retry=(Button)view.findViewById(R.id.button_retry);
        emptyView=view.findViewById(R.id.layout_empty);
        tv_retry=(TextView)emptyView.findViewById(R.id.tv_retry);
        return view;
    }

    /**
     * 仅在首次调用时加载数据
     */
    public void requestData(){
        if(transferList ==null){
            initData();
        }
    }
    private void initData() {

        // The retry text in the empty view reloads page 1 through onRefresh.
        tv_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });

        transferList = new ArrayList<TransferEntity>();
        lv_immediacy.setPullLoadEnable(true);
        lv_immediacy.setPullRefreshEnable(true);
        lv_immediacy.setXListViewListener(this);
        transferAdapter = new ClaimsTransferAdapter(getActivity(), transferList);
        lv_immediacy.setAdapter(transferAdapter);
        // When transferList is empty, the list shows emptyView instead of rows.
        lv_immediacy.setEmptyView(emptyView); //设置为空的控件
        page=1;
        // The requested page is captured so the handler can tell a page-1 reply from a later one
        // even if page changes before the reply arrives; the host must be a BaseActivity, and the
        // handler dismisses its loading dialog on both reply paths.
        final int requestPage = page;
        ((BaseActivity) getActivity()).startLoadingDialog();
        RequestService.getTransferProjectList(page, pageSize, new NetRequest.RequestListener2() {
            @Override
            public void onSuccess(String resultData) {
                if (TextUtils.isEmpty(resultData)) {
                    // An empty body counts as a failure, and because it is sent with arg1 of 0 it
                    // never changes page.
                    handler.sendEmptyMessage(ERROR);
                } else {
                    jsonData=resultData;
                    handler.obtainMessage(REQUEST_OK, requestPage, 0, resultData).sendToTarget();
                }
            }

            @Override
            public void onFailed(Exception error, String msg) {
                LogUtils.e("msg==" + msg);
                handler.sendEmptyMessage(ERROR);
            }
        } );

        //设置监听事件，进入详情查看
        lv_immediacy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row i of transferList sits at position i+1, and a tap on any position beyond the
                // list does nothing.
                if(transferList != null && transferList.size()>0){
                    // 位置0是下拉刷新的头部
                    if(position >= 1 && transferList.size()>(position-1)){
                        TransferEntity entity=transferList.get(position-1);
                        Intent intent =new Intent(getActivity(),ClaimsTransferActivity.class);
                        //投资ID
                        intent.putExtra("INVESTMENT_ID", entity.getInvestmentID());
                        // The activity is started from the fragment so its result comes back to
                        // onActivityResult here, which reloads page 1 when the detail screen
                        // returns RESULT_OK.
                        startActivityForResult(intent,CLAIMS_ACTIVITY);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity =getActivity();
        if(resultCode==Activity.RESULT_OK&&requestCode==CLAIMS_ACTIVITY){
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Load-more is not changed here; the handler turns it back on when page 1 comes back with
        // a full page.
        page = 1;
        final int requestPage = page;
        RequestService.getTransferProjectList(page, pageSize, new NetRequest.RequestListener2() {
            @Override
            public void onSuccess(String resultData) {
                if(TextUtils.isEmpty(resultData)){
                    handler.sendEmptyMessage(ERROR);
                }else{
                    jsonData=resultData;
                    handler.obtainMessage(REQUEST_OK, requestPage, 0, resultData).sendToTarget();
                }
            }

            @Override
            public void onFailed(Exception error, String msg) {
                LogUtils.e("msg==" + msg);
                handler.sendEmptyMessage(ERROR);
            }
        });
    }

    @Override
    public void onLoadMore() {
        // The requested page travels with the message, so it must be raised before the
        // request.
        page ++;
        final int requestPage = page;
        RequestService.getTransferProjectList(page, pageSize, new NetRequest.RequestListener2() {
            @Override
            public void onSuccess(String resultData) {
                if(TextUtils.isEmpty(resultData)){
                    // Unlike the refresh path, failures here carry requestPage so the handler can
                    // step page back.
                    handler.obtainMessage(ERROR, requestPage, 0).sendToTarget();
                }else{
                    jsonData=resultData;
                    handler.obtainMessage(REQUEST_OK, requestPage, 0, resultData).sendToTarget();
                }

            }

            @Override
            public void onFailed(Exception error, String msg) {
                LogUtils.e("msg==" + msg);
                handler.obtainMessage(ERROR, requestPage, 0).sendToTarget();
            }
        });
    }

    /**
     * Both pull states are ended together because the handler does not track which one started the
     * request, and the current time is shown as the last refresh time.
     */
    private void onLoad() {
        lv_immediacy.stopRefresh();
        lv_immediacy.stopLoadMore();
        lv_immediacy.setRefreshTime(StringHelper.formatDate(
                System.currentTimeMillis() + ""));
    }
}
