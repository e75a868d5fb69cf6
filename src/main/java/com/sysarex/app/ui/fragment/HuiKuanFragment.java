/*
 * Shows a paged list of investment records requested with status "Repayment", with pull-to-refresh
 * and load-more through XListView. Each request callback posts a RETURN or ERROR message to the
 * handler. arg1 is 1 for a refresh and 0 for load-more, and the handler parses the body with Gson
 * on the handler's thread and updates the adapter. A response number "1039" opens the login
 * screen, logs out and finishes the activity. The content view is inflated once and reused, so the
 * first request is sent only on the first onCreateView.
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
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class HuiKuanFragment extends Fragment implements XListView.IXListViewListener {
	private View mContentView;
	private XListView mListView;
	private List<InvestmentEntity> mInSubscribeList;
	private InvestmentAdapter<InvestmentEntity> mAdapter;
	private Context context;
	/**
	 * Message codes for the handler. In both, arg1 is the refresh tag taken when the request
	 * started.
	 */
	private static final int RETURN = 0x123;
	/**
	 * Holds the newest response body. Each RETURN message carries its own body in obj.
	 */
	private String jsonData;
	private static final int ERROR = 0x321;
	private static final String STATUS_INSUBSCRIBE = "InSubscribe";
	private static final String STATUS_REPAYMENT = "Repayment";
	private static final String STATUS_FINISHED = "Finished";
	private BroadcastReceiver loginReceiver;
	private LinearLayout layout_empty;
	private Button lijitouzi;
	/**
	 * 是否正在请求网络
	 */
	private boolean isRequest = false;
	/**
	 * Pages start at 1. onRefresh resets page to 1, and onLoadMore increments it before sending
	 * the request.
	 */
	private int page = 1;
	private int pageSize = 10;
	/**
	 * 下拉刷新标识
	 */
	private boolean isRefresh = true;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case RETURN:
				if (getActivity() != null) {
					((BaseActivity) getActivity()).dismissLoadingDialog();
					Gson gson = new Gson();
					InvestmentListEntity entity;
					try {
						// msg.obj is the body passed with the RETURN message in onSuccess.
						entity = gson.fromJson((String) msg.obj, InvestmentListEntity.class);
					} catch (JsonParseException e) {
						e.printStackTrace();
						// A parse failure is posted again as ERROR with the same arg1, so a failed
						// load-more parse also rolls page back.
						handler.obtainMessage(ERROR, msg.arg1, 0).sendToTarget();
						break;
					}
					if ("1039".equals(entity.getRespNo()) && entity.getRespNo() != null) {
									Intent intent = new Intent(getActivity(),
											LoginNewActivity.class);
									intent.putExtra("check_login", true);
									startActivity(intent);
									AccountManager.logout(getActivity()
											.getApplicationContext());
									getActivity().finish();
								} else {
									mListView.stopRefresh();
									isRequest = false;
									if (entity.isOk()) {
										// A null project list is treated as an empty page.
										List<InvestmentEntity> projects = entity.getProjects() != null ? entity.getProjects() : new ArrayList<InvestmentEntity>();
										// A refresh replaces the list and load-more appends to it.
										// For example, a second page of 10 after a first of 10
										// gives 20 rows.
										if (msg.arg1 == 1) {
											mInSubscribeList = projects;
										} else {
											mInSubscribeList.addAll(projects);
										}

										// A short page ends paging. With pageSize 10, a page of 7
										// disables load-more. A full last page of 10 leaves it on
										// until the next request returns 0. onRefresh turns it
										// back on.
										if (projects.size() < pageSize) {
											mListView.setPullLoadEnable(false);
										}

										if (mInSubscribeList.size() > 0) {
											layout_empty
													.setVisibility(View.GONE);

										} else {
											layout_empty
													.setVisibility(View.VISIBLE);
										}
										mAdapter.setPlanLayoutVisible(true);
										mAdapter.setData(mInSubscribeList);
									} else {
										// A response that is not OK leaves the list unchanged, but
										// isRequest is still reset and the indicators stop.
										Toast.makeText(context,
												entity.getRespDesc(),
												Toast.LENGTH_SHORT).show();
									}
									onLoad();
								}
				}
				break;
			// A failed load-more rolls page back, so the next one asks for the same page again.
			case ERROR:
				isRequest = false;
				if (msg.arg1 == 0 && page > 1) {
					page--;
				}
				if (getActivity() != null) {
					((BaseActivity) getActivity()).dismissLoadingDialog();
				}
				mListView.stopRefresh();
				Toast.makeText(context, R.string.please_check_network,
						Toast.LENGTH_SHORT).show();
				onLoad();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		// A reused view keeps its list and scroll state, and no new request is sent.
		if (mContentView == null) {
			mContentView = inflater.inflate(R.layout.fragment_touzi, null);
			initView();
			setUpView();
			requestInSubscribeData(true);
		} else {
			// A view can have only one parent, so returning it while it is still attached to the
			// old container would make adding it again throw IllegalStateException.
			ViewGroup parent = (ViewGroup) mContentView.getParent();
			if (parent != null) {
				parent.removeView(mContentView);
			}
		}
		return mContentView;
	}

	private void initView() {
		mListView = (XListView) mContentView
				.findViewById(R.id.listview_inverts_notes_list);
		layout_empty = (LinearLayout) mContentView
				.findViewById(R.id.layout_empty);
		lijitouzi = (Button) mContentView.findViewById(R.id.button_retry);
		// Created here because setUpView builds the adapter from this list, so initView must run
		// first.
		mInSubscribeList = new ArrayList<InvestmentEntity>();
		mListView.setPullLoadEnable(true);
	}

	private void setUpView() {
		mAdapter = new InvestmentAdapter<InvestmentEntity>(context,
				mInSubscribeList, false, 1);
		mListView.setAdapter(mAdapter);
		((BaseActivity) getActivity()).dismissLoadingDialog();
		ViewHelper.setListVIewEmptyView(context, mListView,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.e("111", "3333");
						Intent intent = new Intent(context, HomeActivity.class);
						// Opens HomeActivity with extra "index" set to 1 and finishes the current
						// activity.
						intent.putExtra("index", 1);
						context.startActivity(intent);
						((BaseActivity)context).finish();
					}
				});
		mAdapter.notifyDataSetChanged();
		mListView.setXListViewListener(this);

		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
	}

	private void requestInSubscribeData(boolean isFirst) {
		isRequest = true;
		final boolean refresh = isRefresh;
		if (isFirst) {
			((BaseActivity) getActivity()).startLoadingDialog();
		}
		RequestService.getInvertsNotes("Repayment", page, pageSize,
				new NetRequest.RequestListener2() {

					@Override
					public void onSuccess(String resultData) {
						// An empty body is handled as a failure, so isRequest is reset and the
						// refresh and load-more indicators stop.
						if (TextUtils.isEmpty(resultData)) {
							handler.obtainMessage(ERROR, refresh ? 1 : 0, 0).sendToTarget();
						} else {
							jsonData = resultData;
							// The body travels in msg.obj; jsonData keeps only the newest one.
							handler.obtainMessage(RETURN, refresh ? 1 : 0, 0, resultData).sendToTarget();
						}
					}

					@Override
					public void onFailed(Exception error, String message) {
						handler.obtainMessage(ERROR, refresh ? 1 : 0, 0).sendToTarget();
					}
				});
	}

	@Override
	public void onRefresh() {
		// Load-more is turned back on because a short page may have disabled it.
		page = 1;
		isRefresh = true;
		mListView.setPullLoadEnable(true);
		requestInSubscribeData(false);

	}

	@Override
	public void onLoadMore() {
		// If this request fails, the ERROR case moves page back by one.
		page++;
		isRefresh = false;
		requestInSubscribeData(false);
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		// The current time in milliseconds is passed as a string to StringHelper.formatDate for
		// the refresh label.
		mListView.setRefreshTime(StringHelper.formatDate("" + System.currentTimeMillis()));
	}
	
	
}
