/*
 * Lists investment records with status InSubscribe in a pull-to-refresh XListView, fetched page by
 * page through RequestService. The request listener only posts messages: RETURN carries the
 * response body and ERROR carries nothing, so all parsing and view work runs in handler on the
 * thread the fragment was created on. RETURN sends the user to login when respNo is "1039".
 * Otherwise it replaces or extends mInSubscribeList, depending on isRefresh. onRefresh and
 * onLoadMore set page and isRefresh before requesting, and the content view is inflated once and
 * reused across onCreateView calls.
 */
package com.sysarex.app.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.sysarex.app.ui.HomeActivity;
import com.sysarex.app.ui.LoginNewActivity;
import com.sysarex.app.ui.adapter.InvestmentAdapter;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.entity.InvestmentEntity;
import com.sysarex.app.ui.entity.InvestmentListEntity;
import com.sysarex.app.ui.manager.AccountManager;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.utils.StringHelper;
import com.sysarex.app.ui.utils.ViewHelper;
import com.sysarex.app.ui.view.XListView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

/**
 * 投标的Fragment
 */
public class TouBiaoFragment extends Fragment implements XListView.IXListViewListener{

    /**
     * Taken from getActivity() in onCreateView. It is used for toasts, the adapter and the
     * empty-view click, which casts it to BaseActivity.
     */
    private Context context;
    private View mContentView;
    private XListView mListView;
    private InvestmentAdapter<InvestmentEntity> mAdapter;
    /**
     * Current rows. A refresh result replaces this reference, so setData is called after every
     * change to hand the adapter the current list.
     */
    private List<InvestmentEntity> mInSubscribeList;
    /**
     * Set in handler from the message that carries each response, then read there.
     */
    private String jsonData;//网络请求返回的json数据
    /**投标中*/
    private static final String STATUS_INSUBSCRIBE="InSubscribe";
    /**已结束*/
    private static final String STATUS_FINISHED="Finished";
    /**还款中*/
    private static final String STATUS_REPAYMENT="Repayment";

    /**
     * 1-based page sent with the request. onLoadMore raises it before asking, and ERROR lowers it
     * again after a load-more.
     */
    private int page=1;
    private int pageSize=10;
    /**
     * True from the start of a request until RETURN or ERROR handles its outcome.
     */
    private boolean isRequest = false;// 是否已被请求
    /**
     * In RETURN, decides whether a page replaces the list (true) or is appended (false). In ERROR,
     * decides whether page is stepped back.
     */
    private boolean isRefresh=true;
    private LinearLayout layout_empty;
    private Button lijitouzi;
    private static final int RETURN=0X13;
    private static final int ERROR=0X31;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RETURN:
                    // Responses that arrive after the fragment has left its activity are dropped.
                    if (getActivity() != null) {
                        ((BaseActivity) getActivity()).dismissLoadingDialog();
                        jsonData = (String) msg.obj;
                        String respNo;
                        // The body is parsed first as BaseEntity only to read respNo. A body Gson
                        // cannot parse ends here: the request is unlocked and the indicators stop,
                        // with no toast.
                        try {
                            respNo = new Gson().fromJson(jsonData, BaseEntity.class).getRespNo();
                        } catch (JsonParseException e) {
                            isRequest = false;
                            onLoad();
                            break;
                        }
                        // For respNo "1039" no data is shown. The account is logged out,
                        // LoginNewActivity opens with check_login, and the host activity finishes.
                        if ("1039".equals(respNo)){
                            Intent intent = new Intent(getActivity(), LoginNewActivity.class);
                            intent.putExtra("check_login", true);
                            startActivity(intent);
                            AccountManager.logout(getActivity().getApplicationContext());
                            getActivity().finish();
                        } else {
                            // 请求完成，解锁
                            mListView.stopRefresh();
                            isRequest = false;
                            //不是token失效 继续解析信息
                            InvestmentListEntity result = new Gson().fromJson(jsonData, InvestmentListEntity.class);
                            if (result != null && result.isOk()) {
                                // A missing project list counts as an empty page, so the append
                                // and the size checks below need no null check.
                                List<InvestmentEntity> projects = result.getProjects() != null ? result.getProjects() : new ArrayList<InvestmentEntity>();
                                if (isRefresh) {
                                    mInSubscribeList = projects;
                                } else {
                                    mInSubscribeList.addAll(projects);
                                }
                                // With pageSize 10, a page of 4 rows turns load-more off. Only
                                // onRefresh turns it back on.
                                if (projects.size() < pageSize) {
                                    mListView.setPullLoadEnable(false);
                                }
                                // The empty layout follows the whole list, not just this page.
                                if (mInSubscribeList.size() > 0) {
                                    layout_empty.setVisibility(View.GONE);
                                } else {
                                    layout_empty.setVisibility(View.VISIBLE);
                                }
                                mAdapter.setPlanLayoutVisible(true);
                                mAdapter.setData(mInSubscribeList);
                            } else {
                                Toast.makeText(context, result.getRespDesc(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Both outcomes end by stopping the indicators and updating the refresh
                        // time.
                        onLoad();
                    }
                    break;
                // Like RETURN, this case checks getActivity() before touching the views.
                case ERROR:
                    try {
                        isRequest = false;
                        // Only a failed load-more steps page back, so a failed refresh leaves page
                        // at 1.
                        if (!isRefresh) {
                            page--;
                        }
                        if (getActivity() == null) {
                            break;
                        }
                        ((BaseActivity) getActivity()).dismissLoadingDialog();
                        mListView.stopRefresh();
                        Toast.makeText(context,R.string.please_check_network,Toast.LENGTH_SHORT).show();
                        onLoad();
                    } catch (Resources.NotFoundException e1) {
                        e1.printStackTrace();
                    }
                    break;
            }

        }
    };
    private BroadcastReceiver loginReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // The first call inflates the view, wires it and loads page 1. Later calls detach the
        // cached view from its old parent so it can be returned again, because a view cannot be
        // added to two parents.
        if (mContentView == null){
            mContentView = inflater.inflate(R.layout.fragment_touzi,null);
            ((BaseActivity)getActivity()).dismissLoadingDialog();
            initView();
            setUpView();
            // Only this first request shows the loading dialog.
            requestInSubscribeData(true);
        }else {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null){
                parent.removeView(mContentView);
            }
        }

        return mContentView;
    }

    private void initView(){
        mListView = (XListView) mContentView.findViewById(R.id.listview_inverts_notes_list);
        layout_empty = (LinearLayout) mContentView.findViewById(R.id.layout_empty);
        lijitouzi = (Button)mContentView.findViewById(R.id.button_retry);
        mInSubscribeList = new ArrayList<>();
    }

    private void setUpView(){
        // The adapter starts on the empty list made in initView. Later results reach it through
        // setData.
        mAdapter = new InvestmentAdapter<>(context,mInSubscribeList,false,0);
        mListView.setAdapter(mAdapter);
        // A click on the empty view opens HomeActivity with index 1 and finishes the current
        // activity, so context must be a BaseActivity.
        ViewHelper.setListVIewEmptyView(context, mListView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, HomeActivity.class);
                intent.putExtra("index", 1);
                context.startActivity(intent);
                ((BaseActivity) context).finish();
            }
        });
        mAdapter.notifyDataSetChanged();
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
    }

    /**
     * isFirst only controls the loading dialog. The caller must set page and isRefresh before
     * calling.
     */
    private void requestInSubscribeData(boolean isFirst){
        isRequest = true;
        if (isFirst){
            ((BaseActivity)getActivity()).startLoadingDialog();
        }
        RequestService.getInvertsNotes(STATUS_INSUBSCRIBE,page,pageSize,new NetRequest.RequestListener2() {
            @Override
            public void onSuccess(String resultData) {
                // An empty body is reported as an error, so the dialog and the pull indicators
                // are reset.
                if (!TextUtils.isEmpty(resultData)){
                    handler.obtainMessage(RETURN, resultData).sendToTarget();
                } else {
                    handler.sendEmptyMessage(ERROR);
                }
            }

            @Override
            public void onFailed(Exception e, String status) {
                handler.sendEmptyMessage(ERROR);
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        isRefresh = true;
        // Load-more is turned back on here because an earlier short page may have turned it off.
        mListView.setPullLoadEnable(true);
        requestInSubscribeData(false);
    }

    @Override
    public void onLoadMore() {
        // page is raised before the request. If the request fails, ERROR lowers it again.
        page++;
        isRefresh = false;
        requestInSubscribeData(false);
    }
    /**
     * Stops both pull indicators and stamps the header with the current time.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(StringHelper.formatDate("" + System.currentTimeMillis()));
    }

}
