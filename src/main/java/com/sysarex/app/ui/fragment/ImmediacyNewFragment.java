/*
 * A plain support Fragment that inflates its own layout, finds its views by hand, then sets up a
 * paged, pull-to-refresh project list and requests the first page. The presenter reports back
 * through onImmediacyResult or an error callback. pageIndex is the shared state: refresh resets
 * it, load-more raises it first, and errors roll it back. Page 1 replaces the list and later pages
 * append, and a short page turns load-more off. Tapping a row opens ImmediacyDetailNActivity with
 * the project id.
 */
package com.sysarex.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sysarex.app.ApengApplication;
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
import com.sysarex.app.ui.view.ImmediacyFragmentView;
import com.sysarex.app.ui.view.XListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ImmediacyNewFragment extends Fragment implements XListView.IXListViewListener, ImmediacyFragmentView{


	private XListView lv_immediacy;
	private List<ProjectEntity> projectList;
	private int pageIndex = 1;
	private int pageSize = 10;
	private static final int IMMEDIACY = 33;

	private ImmediacyFragmentPresenter immediacyPresenter;

	protected static String TAG_LOG = ImmediacyNewFragment.class.getSimpleName();

	private ImmediacyNewAdapter immediacyAdapter;

	private String type = "";


	Button bt_retry;
	LinearLayout layout_empty;

	/**
	 * Root view inflated in onCreateView; findView searches it for the list and the empty-state
	 * views.
	 */
	private View view;
	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflating with a null parent means the root element's layout_ attributes get no
		// container to apply to.
		view = inflater.inflate(R.layout.fragment_immediacy_new, null);
		// findView must run before initData, which dereferences lv_immediacy.
		findView();
		initData();
		return view;
	}
	
	private void initData() {
		projectList = new ArrayList<ProjectEntity>();
		projectList.clear();
		pageIndex = 1;
		immediacyAdapter = new ImmediacyNewAdapter(getActivity(), projectList);
		lv_immediacy.setAdapter(immediacyAdapter);
		lv_immediacy.setPullLoadEnable(true);
		lv_immediacy.setPullRefreshEnable(true);
		lv_immediacy.setXListViewListener(this);
		// The presenter gets the application-wide context, while the adapter and intents use
		// getActivity().
		immediacyPresenter = new ImmediacyFragmentImpl(ApengApplication.mContext, this);
		((BaseActivity) getActivity()).startLoadingDialog();
		// The first page is requested as soon as the view is built; the dialog opened above closes
		// in onImmediacyResult or hideLoading.
		immediacyPresenter.getImmediacyProjects(pageIndex, pageSize, type, IMMEDIACY);
		lv_immediacy.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Logger.e(TAG_LOG, "position==" + position);
				// position 0 is the list header, so items start at 1
				if (projectList != null && projectList.size() > 0 && position > 0 && projectList.size() > position - 1) {
					ProjectEntity projectP = projectList.get(position - 1);
					Intent intent = new Intent(getActivity(), ImmediacyDetailNActivity.class);
					intent.putExtra("PROJECT_ID", projectP.getProjectID());
					startActivity(intent);
				}
			}
		});
	}

	private void findView() {
		lv_immediacy = (XListView) view.findViewById(R.id.lv_immediacy);

		layout_empty = (LinearLayout) view.findViewById(R.id.layout_empty);
		bt_retry = (Button) view.findViewById(R.id.button_retry);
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
		// Reverses onLoadMore's increment so the same page is asked for next time; page 1 stays at
		// 1.
		if (pageIndex > 1) pageIndex--;
		Toast.makeText(getActivity(), R.string.please_check_network, Toast.LENGTH_SHORT).show();
		onLoad();
	}

	@Override
	public void showException(String msg) {
		this.hideLoading();
		if (pageIndex > 1) pageIndex--;
		Toast.makeText(getActivity(), R.string.please_check_network, Toast.LENGTH_SHORT).show();
		onLoad();
	}

	@Override
	public void showNetError() {
		this.hideLoading();
		if (pageIndex > 1) pageIndex--;
		Toast.makeText(getActivity(), R.string.please_check_network, Toast.LENGTH_SHORT).show();
		onLoad();
	}

	@Override
	public void onImmediacyResult(int requestTag, BaseEntity baseEntity) {
		((BaseActivity) getActivity()).dismissLoadingDialog();
		if (requestTag == IMMEDIACY) {
			ProjectListEntity projectListEntity = (ProjectListEntity) baseEntity;
			if (projectListEntity != null && projectListEntity.isOk()) {
				List<ProjectEntity> projects = projectListEntity.getProjects();
				// A first-page result replaces the rows instead of appending to them.
				if (pageIndex == 1) {
					projectList.clear();
				}
				if (projects != null && projects.size() > 0) {
					Iterator<ProjectEntity> iterator = projects.iterator();
					while (iterator.hasNext()) {
						ProjectEntity projectE = iterator.next();
						projectList.add(projectE);
					}
					// Example: pageSize 10 and 4 items returned means no further pages, so pulling
					// up stops loading; a full page of 10 leaves it on.
					if (projects.size() < pageSize) {
						lv_immediacy.setPullLoadEnable(false);
					} else {
						lv_immediacy.setPullLoadEnable(true);
					}

				}
				immediacyAdapter.notifyDataSetChanged();
			} else {
				// Shows the server's description only when a response arrived but was not ok.
				if (projectListEntity != null) {
					Toast.makeText(getActivity(), projectListEntity.getRespDesc(), Toast.LENGTH_SHORT).show();
				}
			}
			// Reached for every IMMEDIACY result, whether it succeeded or failed, so the spinners
			// always stop.
			onLoad();

		}
	}

	@Override
	public void onRefresh() {
		// Resetting to 1 makes the coming result clear the list before filling it.
		pageIndex = 1;
		immediacyPresenter.getImmediacyProjects(pageIndex, pageSize, type, IMMEDIACY);
	}

	@Override
	public void onLoadMore() {
		// Raised before the request; the error callbacks lower it if the request fails.
		pageIndex = pageIndex + 1;
		immediacyPresenter.getImmediacyProjects(pageIndex, pageSize, type, IMMEDIACY);
	}

	/**
	 * Ends the refresh and load-more animations and sets the header's refresh time to now.
	 */
	private void onLoad() {
		lv_immediacy.stopRefresh();
		lv_immediacy.stopLoadMore();
		String dateTime = StringHelper.formatDate("" + System.currentTimeMillis());
		lv_immediacy.setRefreshTime(dateTime);
	}


}
