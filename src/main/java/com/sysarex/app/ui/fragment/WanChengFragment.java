/*
 * Shows a paged, pull-to-refresh list of the user's investment records, requested from the server
 * with the finished status. onCreateView inflates and wires the view once and fires the first
 * request; onRefresh and onLoadMore set page and isRefresh before calling requestInSubscribeData.
 * The network listener posts RETURN or ERROR messages to handler, which parses the JSON on its own
 * looper thread and either replaces or appends to mInSubscribeList before handing it to the
 * adapter. The fields page, isRefresh and isRequest are shared between the request methods and the
 * handler, so they must be set before each request is sent.
 */
package com.sysarex.app.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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

public class WanChengFragment extends Fragment implements XListView.IXListViewListener{

	
	private XListView mListView;
	private List<InvestmentEntity> mInSubscribeList;
	private InvestmentAdapter<InvestmentEntity> mAdapter;
	private View mContentView;
	private Button lijitouzi;
	
	private LinearLayout layout_empty;
	private boolean isRequest = false;
	
	private Context context;
	private int page = 1;
	private int pageSize = 10;
	private String jsonData;
	private boolean isRefresh = true;
	
	private BroadcastReceiver loginReceiver;
	
	//投资中
	private static final String STATUS_INSUBSCRIBE = "InSubscribe";
	//收益期
	private static final String STATUS_REPAYMENT = "Repayment";
	private static final String STATUS_FINISHED = "Finished";
	
	private static final int RETURN = 0x23;
	private static final int ERROR = 0x33;
	
	/**
	 * Moves network callbacks onto the thread whose looper created this handler, so list and view
	 * updates happen there rather than on the request's thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case RETURN:

				if (getActivity() != null) {
					mListView.stopRefresh();
					isRequest = false;
					((BaseActivity) getActivity()).dismissLoadingDialog();

					jsonData = (String) msg.obj;
					BaseEntity base;
					try {
						base = new Gson().fromJson(jsonData, BaseEntity.class);
					} catch (JsonParseException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(ERROR);
						break;
					}
					// A response code of "1039" opens the login screen with CHECK_LOGIN set,
					// clears the stored session and finishes the host activity, skipping any list
					// update.
					if ("1039".equals(base.getRespNo())) {
						Intent intent = new Intent(getActivity(), LoginNewActivity.class);
						intent.putExtra(AccountManager.CHECK_LOGIN, true);
						startActivity(intent);

						AccountManager.logout(getActivity().getApplicationContext());
						getActivity().finish();
						break;
					}
					InvestmentListEntity resultEntity = new Gson().fromJson(jsonData, InvestmentListEntity.class);
					if (resultEntity != null && resultEntity.isOk()) {
						// A null project list is treated as an empty page, so the size checks
						// below still work.
						List<InvestmentEntity> projects = resultEntity.getProjects() != null ? resultEntity.getProjects() : new ArrayList<InvestmentEntity>();
						if (isRefresh) {
							mInSubscribeList = projects;
						} else {
							mInSubscribeList.addAll(projects);
						}
						// A short page means the server has no more rows: for example, 7 results
						// with pageSize 10 disables load-more until onRefresh turns it back on.
						if (projects.size() < pageSize) {
							mListView.setPullLoadEnable(false);
						}
						if (mInSubscribeList.size() > 0) {
							layout_empty.setVisibility(View.GONE);
						} else {
							layout_empty.setVisibility(View.VISIBLE);
						}

						// The adapter gets the same list object that later pages are appended to.
						mAdapter.setPlanLayoutVisible(true);
						mAdapter.setData(mInSubscribeList);
					} else {
						Toast.makeText(context, resultEntity.getRespDesc(), Toast.LENGTH_SHORT).show();
					}
					onLoad();
				}
				break;
			case ERROR:
				isRequest = false;
				if (!isRefresh) {
					// A failed load-more rolls the page back, so a failed page 3 returns page to 2
					// and the next pull asks for page 3 again.
					page = page - 1;
				}
				if (getActivity() != null) {
					((BaseActivity) getActivity()).dismissLoadingDialog();
				}
				mListView.stopRefresh();
				Toast.makeText(context, R.string.please_check_network, Toast.LENGTH_SHORT).show();
				onLoad();
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		context = getActivity();
		
		// The root view is cached across onCreateView calls, so views are wired and the first
		// request is sent only once per fragment instance.
		if (mContentView == null) {
			mContentView = inflater.inflate(R.layout.fragment_touzi, null);
			initView();
			setUpView();
			requestInSubscribeData(true);
		} else {
			// 缓存的rootView需要判断是否已经被加过parent，
			// 如果有parent需要从parent删除，
			// 要不然会发生这个rootview已经有parent的错误。
			ViewGroup p = (ViewGroup) mContentView.getParent();
			if (p != null) {
				p.removeView(mContentView);
			}
		}
		return mContentView;
	}
	
	private void initView() {
		mListView = (XListView) mContentView.findViewById(R.id.listview_inverts_notes_list);
		layout_empty = (LinearLayout) mContentView.findViewById(R.id.layout_empty);
		lijitouzi = (Button) mContentView.findViewById(R.id.button_retry);
		// The list must exist before setUpView, because the adapter is built around it.
		mInSubscribeList = new ArrayList<InvestmentEntity>();
	}
	
	private void setUpView() {
		
		mAdapter = new InvestmentAdapter<InvestmentEntity>(context, mInSubscribeList,false,1);
		mListView.setAdapter(mAdapter);
		
		// Clicking the empty view opens HomeActivity with index 1 and finishes the current
		// activity.
		ViewHelper.setListVIewEmptyView(context, mListView, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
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
	 * Only the first load shows the blocking dialog; refresh and load-more rely on the list's own
	 * pull indicators.
	 */
	private void requestInSubscribeData(boolean isFirst) {
		isRequest = true;
		if (isFirst) {
			((BaseActivity) getActivity()).startLoadingDialog();
		}

		RequestService.getInvertsNotes(STATUS_FINISHED,page,pageSize, new NetRequest.RequestListener2() {

			@Override
			public void onSuccess(String result) {
				// An empty body is handled the same way as a failed request.
				if (!TextUtils.isEmpty(result)) {
					handler.obtainMessage(RETURN, result).sendToTarget();
				} else {
					handler.sendEmptyMessage(ERROR);
				}
			}

			@Override
			public void onFailed(Exception error, String msg) {
				handler.sendEmptyMessage(ERROR);
			}
		});
	}
	
	@Override
	public void onRefresh() {
		page = 1;
		isRefresh = true;
		mListView.setPullLoadEnable(true);
		requestInSubscribeData(false);
	}
	
	@Override
	public void onLoadMore() {
		// The page number is raised before the request, and the ERROR branch undoes it if the
		// request fails.
		page = page + 1;
		isRefresh = false;
		requestInSubscribeData(false);
	}
	
	/**
	 * Ends both pull states and stamps the header with the current time, formatted from the
	 * millisecond value as a string.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(StringHelper.formatDate("" + System.currentTimeMillis()));
	}
}
