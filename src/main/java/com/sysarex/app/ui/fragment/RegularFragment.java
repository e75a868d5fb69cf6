/*
 * Shows a paged list of projects in a pull-to-refresh XListView and opens a detail screen for a
 * tapped row. initViewsAndEvents builds the adapter over projectList and asks the presenter for
 * page 1. onRefresh and onLoadMore change pageIndex and ask again with the same REQUEST_REGULAR
 * tag. The presenter answers through onImmediacyResult or one of three error callbacks, and each
 * ends with onLoad to stop the pull indicators. pageIndex is raised before a load-more request and
 * lowered when that page fails, so after any answer it names the last page that loaded.
 */
package com.sysarex.app.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import butterknife.BindView;

import com.sysarex.app.R;
import com.sysarex.app.presenter.RegularFragmentPresenter;
import com.sysarex.app.presenter.impl.RegularFragmentPresenterImpl;
import com.sysarex.app.ui.BaseActivity;
import com.sysarex.app.ui.RegularDetailNewActivity;
import com.sysarex.app.ui.adapter.RegularAdapter;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.entity.ProjectEntity;
import com.sysarex.app.ui.entity.ProjectListEntity;
import com.sysarex.app.ui.utils.StringHelper;
import com.sysarex.app.ui.view.ImmediacyFragmentView;
import com.sysarex.app.ui.view.XListView;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class RegularFragment extends BaseFragment implements ImmediacyFragmentView,XListView.IXListViewListener {

    private static final String TAG_LOG =RegularFragment.class.getSimpleName();
    /**
     * Rows shown by the adapter. The field is never reassigned after initViewsAndEvents, so
     * results are cleared from and added to the same list the adapter was given.
     */
    private List<ProjectEntity> projectList;
    /**
     * 1-based page sent with each request. A page-1 result clears the list before its rows are
     * added.
     */
    private int pageIndex = 1;
    /**
     * Rows asked for per page. A shorter page turns pull-to-load-more off.
     */
    private int pageSize = 10;
    private RegularFragmentPresenter regularPresenter;
    /**
     * Tag sent with every request and checked in onImmediacyResult, so results with any other tag
     * are ignored.
     */
    private static final int REQUEST_REGULAR = 0X41;

    @BindView(R.id.lv_regular)
    XListView lv_regular;
    private RegularAdapter regularAdapter;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_regular;
    }

    @Override
    protected void initViewsAndEvents() {

        LogUtils.e("2222"+"initViewsAndEvents()");

        projectList = new ArrayList<>();

        projectList.clear();
        pageIndex=1;

         regularAdapter = new RegularAdapter(mContext,projectList);

        lv_regular.setAdapter(regularAdapter);

        regularPresenter = new RegularFragmentPresenterImpl(mContext,this);
        lv_regular.setPullLoadEnable(true);
        lv_regular.setPullRefreshEnable(true);
        lv_regular.setXListViewListener(this);

        ((BaseActivity) getActivity()).startLoadingDialog();
        // Only this first load has the loading dialog started just before it. onRefresh and
        // onLoadMore request without it.
        regularPresenter.getRegularProjects(pageIndex, pageSize, "", REQUEST_REGULAR);
        lv_regular.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(projectList!=null&&projectList.size()>0) {
                    // position is shifted down by one before indexing. For example, a tap at
                    // position 3 opens projectList.get(2), and positions past the end of the list
                    // are skipped.
                    if (projectList.size() > position - 1) {
                        ProjectEntity entity = projectList.get(position - 1);
                        if (entity != null) {
                            Intent intent = new Intent(mContext, RegularDetailNewActivity.class);
                            // Only a project whose status is "inProcess" gets the isshow_button
                            // extra. The project ID is passed in every case.
                            if ("inProcess".equals(entity.getStatus())) {
                                intent.putExtra("isshow_button", true);
                            }
                            intent.putExtra("PROJECT_ID", entity.getProjectID());
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    /**
     * entity is cast to ProjectListEntity without a check, so a REQUEST_REGULAR result must carry
     * that type.
     */
    @Override
    public void onImmediacyResult(int requestTag, BaseEntity entity){
        if(requestTag==REQUEST_REGULAR){
            ProjectListEntity result = (ProjectListEntity) entity;
            if (result != null && result.isOk()) {
                List<ProjectEntity> projects = result.getProjects();
                String rewardrate = result.getRewardrate();
                LogUtils.e("rewardrate=="+rewardrate);
                // A page-1 result replaces the rows so that a refresh does not duplicate them.
                // Later pages append.
                if (pageIndex == 1) {
                    projectList.clear();
                }
                if (projects != null && projects.size() > 0) {
                    for(ProjectEntity projectEntity :projects ){
                        projectList.add(projectEntity);
                    }

                    // With pageSize 10, a page of 7 rows turns load-more off and a full page of 10
                    // keeps it on. An empty page leaves the setting as it was.
                    if (projects.size() < pageSize) {
                        lv_regular.setPullLoadEnable(false);
                    } else {
                        lv_regular.setPullLoadEnable(true);
                    }
                }
                // The reward rate is handed to the adapter on every accepted response, even one
                // with no rows.
                regularAdapter.setRewardrate(rewardrate);

            } else {
                // Stepping back means the next load-more asks for the same page again. Page 1 is
                // never lowered, and the toast appears only when a response was parsed.
                if (pageIndex > 1) pageIndex--;
                if (result != null) {
                    Toast.makeText(getActivity(), result.getRespDesc(), Toast.LENGTH_SHORT).show();
                }
            }
            onLoad();
        }
    }

    @Override
    public void showLoading(String msg) {
        ((BaseActivity) getActivity()).startLoadingDialog();
    }

    @Override
    public void hideLoading() {
        ((BaseActivity) getActivity()).dismissLoadingDialog();
    }

    @Override
    public void showError(String msg) {
        // All three error callbacks run the same steps: lower the page after a load-more, hide the
        // dialog, show the network message and stop the indicators.
        if (pageIndex > 1) pageIndex--;
        hideLoading();
        showToast(getString(R.string.please_check_network));
        onLoad();
    }

    @Override
    public void showException(String msg) {
        if (pageIndex > 1) pageIndex--;
        hideLoading();
        showToast(getString(R.string.please_check_network));
        onLoad();
    }

    @Override
    public void showNetError() {
        if (pageIndex > 1) pageIndex--;
        hideLoading();
        showToast(getString(R.string.please_check_network));
        onLoad();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        regularPresenter.getRegularProjects(pageIndex, pageSize, "", REQUEST_REGULAR);

    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        regularPresenter.getRegularProjects(pageIndex, pageSize, "", REQUEST_REGULAR);

    }

    /**
     * Stops both pull indicators and stamps the header with the current time, formatted by
     * StringHelper.
     */
    private void onLoad() {
        lv_regular.stopRefresh();
        lv_regular.stopLoadMore();
        lv_regular.setRefreshTime(StringHelper.formatDate("" + System.currentTimeMillis()));
    }
}
