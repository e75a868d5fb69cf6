/*
 * Shows a paged, pull-to-refresh list of projects that an ImmediacyFragmentPresenter fetches and
 * reports back through onImmediacyResult or one of the three error callbacks. pageIndex is the
 * shared paging state: onRefresh sets it to 1, onLoadMore raises it before asking, and each error
 * callback lowers it again. A first page replaces the list and later pages append to it. A page
 * shorter than pageSize turns load-more off. Tapping a row opens ImmediacyDetailNActivity with
 * that project's id. initViewsAndEvents uses lv_immediacy, so it needs the @BindView fields filled
 * first.
 */
package com.sysarex.app.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;

import com.sysarex.app.R;
import com.sysarex.app.presenter.ImmediacyFragmentPresenter;
import com.sysarex.app.presenter.impl.ImmediacyFragmentImpl;
import com.sysarex.app.ui.BaseActivity;
import com.sysarex.app.ui.ImmediacyDetailNActivity;
import com.sysarex.app.ui.adapter.ImmediacyNewAdapter;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.entity.ProjectEntity;
import com.sysarex.app.ui.entity.ProjectListEntity;
import com.sysarex.app.ui.utils.Logger;
import com.sysarex.app.ui.utils.StringHelper;
import com.sysarex.app.ui.utils.ViewHelper;
import com.sysarex.app.ui.view.ImmediacyFragmentView;
import com.sysarex.app.ui.view.XListView;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ImmediacyFragment extends BaseFragment implements XListView.IXListViewListener, ImmediacyFragmentView {

	/**
	 * Filled by ImmediacyFragment_ViewBinding from the layout named in getContentViewLayoutID, and
	 * set back to null by its unbind.
	 */
	@BindView(R.id.lv_immediacy)
	XListView lv_immediacy;
	@BindView(R.id.layout_empty)
	LinearLayout layout_empty;
	@BindView(R.id.button_retry)
	Button bt_retry;
	private List<ProjectEntity> projectList;
	/**
	 * One-based number of the page most recently requested; onImmediacyResult reads it to choose
	 * between replacing and appending.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	/**
	 * Request tag sent with every presenter call and checked in onImmediacyResult, so results that
	 * carry any other tag are ignored.
	 */
	private static final int IMMEDIACY = 33;

	private ImmediacyFragmentPresenter immediacyPresenter;

    protected static String TAG_LOG = ImmediacyFragment.class.getSimpleName();

	private ImmediacyNewAdapter immediacyAdapter;

	private String type = "";
	
	@Override
	protected int getContentViewLayoutID() {
		return R.layout.fragment_immediacy;
	}

	@Override
	protected void initViewsAndEvents() {
		LogUtils.e("1111initViewsAndEvents()");
		projectList = new ArrayList<ProjectEntity>();
		projectList.clear();
		pageIndex = 1;
		// onImmediacyResult fills projectList in place and then calls notifyDataSetChanged on this
		// adapter.
		immediacyAdapter = new ImmediacyNewAdapter(mContext, projectList);
		lv_immediacy.setAdapter(immediacyAdapter);
		lv_immediacy.setPullLoadEnable(true);
		lv_immediacy.setPullRefreshEnable(true);
		lv_immediacy.setXListViewListener(this);
		immediacyPresenter = new ImmediacyFragmentImpl(mContext, this);
		((BaseActivity) getActivity()).startLoadingDialog();
		immediacyPresenter.getImmediacyProjects(pageIndex, pageSize, type, IMMEDIACY);
		
		lv_immediacy.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Logger.e(TAG_LOG, "position==" + position);
				// position 0 is the list header, so items start at 1
				if (projectList != null && projectList.size() > 0 && position > 0 && projectList.size() > position - 1) {
					ProjectEntity projectP = projectList.get(position - 1);
					Intent intent = new Intent(mContext, ImmediacyDetailNActivity.class);
					intent.putExtra("PROJECT_ID", projectP.getProjectID());
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		// Going back to page 1 makes the result replace the whole list rather than add to it.
		pageIndex = 1;
		immediacyPresenter.getImmediacyProjects(pageIndex, pageSize, type, IMMEDIACY);
	}

	@Override
	public void onLoadMore() {

		// The page is raised before the request. If the request fails, the error callbacks lower
		// it, so a failed page 2 leaves pageIndex at 1 and the next load-more asks for page 2
		// again.
		pageIndex = pageIndex + 1;
		immediacyPresenter.getImmediacyProjects(pageIndex, pageSize, type, IMMEDIACY);
	}

	/**
	 * Stops both list spinners and stamps the header with the current time. Every result and error
	 * path calls this.
	 */
	private void onLoad() {
		lv_immediacy.stopRefresh();
		lv_immediacy.stopLoadMore();
		String dateTime = StringHelper.formatDate("" + System.currentTimeMillis());
		lv_immediacy.setRefreshTime(dateTime);
	}

	private void setEmptyView(ListView mListView) {
		ViewHelper.setListVIewEmptyView(getActivity(), mListView, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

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
		this.hideLoading();
		// Undoes the increment made by onLoadMore; the guard keeps the page from going below 1.
		if (pageIndex > 1) pageIndex--;
		this.showToast(getString(R.string.please_check_network));
		onLoad();
	}

	@Override
	public void showException(String msg) {
		this.hideLoading();
		if (pageIndex > 1) pageIndex--;
		this.showToast(getString(R.string.please_check_network));
		onLoad();
	}

	@Override
	public void showNetError() {
		this.hideLoading();
		if (pageIndex > 1) pageIndex--;
		this.showToast(getString(R.string.please_check_network));
		onLoad();
	}

	@Override
	public void onImmediacyResult(int requestTag, BaseEntity baseEntity) {
		((BaseActivity) getActivity()).dismissLoadingDialog();
		// Only the IMMEDIACY tag is handled, and onLoad runs only inside this branch.
		if (requestTag == IMMEDIACY) {
			ProjectListEntity projectListEntity = (ProjectListEntity) baseEntity;
			if (projectListEntity != null && projectListEntity.isOk()) {
				List<ProjectEntity> projects = projectListEntity.getProjects();
				// The first page replaces the old rows, so a refresh does not duplicate them.
				if (pageIndex == 1) {
					projectList.clear();
				}
				if (projects != null && projects.size() > 0) {
					Iterator<ProjectEntity> iterator = projects.iterator();
					while (iterator.hasNext()) {
						ProjectEntity projectE = iterator.next();
						projectList.add(projectE);
					}
					// Example: with pageSize 10, a page of 7 turns load-more off, while a full
					// page of 10 keeps it on. An empty page leaves the setting unchanged.
					if (projects.size() < pageSize) {
						lv_immediacy.setPullLoadEnable(false);
					} else {
						lv_immediacy.setPullLoadEnable(true);
					}

				}
				immediacyAdapter.notifyDataSetChanged();
			} else {
				// For a response that is not ok, the server's description is shown; a null entity
				// shows nothing.
				if (projectListEntity != null) {
					Toast.makeText(getActivity(), projectListEntity.getRespDesc(), Toast.LENGTH_SHORT).show();
				}
			}
			onLoad();

		}
	}


}
