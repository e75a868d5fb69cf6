/*
 * Shows the user's fund records in a pull-to-refresh, load-more list, fetched page by page through
 * RequestService.getBusinessNotes. The network callback forwards each reply to the handler
 * together with the page it asked for. The handler parses it with Gson on the UI thread, drops
 * replies for a page that is no longer current, and either replaces or extends mCouponResult
 * before giving it to the adapter. couponPage and isCouponRefresh are shared by the list listener,
 * onResume and the handler, so a failed load-more must roll couponPage back. A server code of
 * "1039" logs the user out and opens the login screen.
 */
package com.sysarex.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sysarex.app.R;
import com.sysarex.app.ui.adapter.FundsNotesAdapter;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.entity.FundEntity;
import com.sysarex.app.ui.entity.FundListEntity;
import com.sysarex.app.ui.manager.AccountManager;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.utils.StringHelper;
import com.sysarex.app.ui.utils.ViewHelper;
import com.sysarex.app.ui.view.TopbarView;
import com.sysarex.app.ui.view.XListView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

/**
 * 资金流水页面
 * 
 */
public class BusinessNotesActivity extends BaseActivity {
	// 头部控件
	private TopbarView mTopbarView;
	private XListView mListView;

	private List<FundEntity> mCouponResult; // list结果
	private FundsNotesAdapter<FundEntity> mAdapter;// Adapter
	/**
	 * Page size is not sent with the request; only couponPage is passed to getBusinessNotes.
	 */
	private int pageSize = 5; // 每页数量
	/**
	 * Page numbers start at 1. Refresh resets it to 1, load-more raises it, and a failed load-more
	 * lowers it again.
	 */
	private int couponPage = 1; // 页数
	/**
	 * True when the next reply should replace the list and false when it should be appended;
	 * requestData sets it and the handler reads it.
	 */
	protected boolean isCouponRefresh = true;

	private String jsonData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_notes);
		mCouponResult = new ArrayList<FundEntity>();
		initView();
		setUpView();
		// The first load only starts when AccountManager reports a logged-in user; otherwise the
		// list stays empty until onResume or a pull refresh requests data.
		checkLogin();
	}

	/**
	 * 检查用户登录
	 */
	private void checkLogin() {
		if (AccountManager.checkLogin(this)) {
			requestData(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isNeedRequest is inherited. When it is set, the list restarts from page 1 as a pull
		// refresh would, and the flag is cleared so the reload happens once.
		if (isNeedRequest) {
			isNeedRequest = false;
			couponPage = 1;
			isCouponRefresh = true;
			mListView.setPullLoadEnable(true);
			requestData(true);
		}
	}

	/**
	 * 初始化布局控件
	 */
	private void initView() {
		mTopbarView = (TopbarView) findViewById(R.id.topbar);
		mListView = (XListView) findViewById(R.id.listview_business_notes_list);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
	}

	/**
	 * 设置布局控件
	 */
	private void setUpView() {
		mTopbarView.setLeftText("", true);
		mTopbarView.setCenterText("资金流水");
		mTopbarView.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mAdapter = new FundsNotesAdapter<FundEntity>(this,
				new ArrayList<FundEntity>(), false);
		mListView.setAdapter(mAdapter);

		ViewHelper.setListVIewEmptyView(this, mListView, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				couponPage = 1;
				isCouponRefresh = true;
				mListView.setPullLoadEnable(true);
				requestData(isCouponRefresh);
			}

			@Override
			public void onLoadMore() {
				// The page is raised before the request so requestData asks for the next page; a
				// failed reply undoes this in the handler.
				couponPage++;
				isCouponRefresh = false;
				requestData(isCouponRefresh);
			}
		});
	}

	/**
	 * 请求资金流水数据
	 * 
	 * @param isRefresh
	 *            是否刷新
	 */
	private void requestData(final boolean isRefresh) {
		isCouponRefresh = isRefresh;

		startLoadingDialog();
		// The page is captured now because couponPage may change through another refresh or
		// load-more before the callback fires.
		final int requestPage = couponPage;
		RequestService.getBusinessNotes(couponPage, new NetRequest.RequestListener2() {

			@Override
			public void onSuccess(String resultData) {
				// The reply travels in the message with the page it was asked for.
				// Message 0 means success and 1 means failure.
				handler.obtainMessage(0, requestPage, 0, resultData).sendToTarget();
			}

			@Override
			public void onFailed(Exception error, String msg) {
				handler.sendEmptyMessage(1);
			}
		});
	}

	protected void updateUI(List<FundEntity> list) {
		mAdapter.setData(list);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			FundListEntity result;
			switch (msg.what) {
			case 0:
				dismissLoadingDialog();
				// A reply for a page other than the current one is stale, e.g. page 2 arriving
				// after a refresh has reset couponPage to 1. It is dropped without touching the
				// list or stopping its indicators.
				if (msg.arg1 != couponPage) {
					break;
				}
				jsonData = (String) msg.obj;

				BaseEntity be;
				try {
					// A first pass reads only the common fields so the session check can run
					// before the full list is parsed. Unparsable JSON is handled as a failure by
					// posting message 1.
					be = new Gson().fromJson(jsonData, BaseEntity.class);
				} catch (JsonParseException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
					break;
				}

				if (be != null && "1039".equals(be.getRespNo())) { // 非法标识
					Intent i = new Intent(BusinessNotesActivity.this,
							LoginNewActivity.class);
					i.putExtra("check_login", true);
					startActivity(i);
					AccountManager.logout(BusinessNotesActivity.this
							.getApplicationContext());
					finish();
				} else {
					result = new Gson().fromJson(jsonData,
							FundListEntity.class);

					if (result != null && result.isOk()) {
						System.out.println("是否刷新=="+isCouponRefresh);
						if (isCouponRefresh) {
							// On refresh the old list is emptied and replaced by the reply's list
							// object, so later load-more pages are appended to that object.
							mCouponResult.removeAll(mCouponResult);
							mCouponResult = result.getFunds();
						} else {
							mCouponResult.addAll(result.getFunds());
						}
						updateUI(mCouponResult);
					}
				}
				// Indicators stop on every handled current-page reply, including the logout and
				// not-ok cases.
				onCashLoad();
				break;

			case 1:
				dismissLoadingDialog();
				showToast(R.string.please_check_network);
				// Only load-more raised couponPage, so only then is it lowered. For example, a
				// failed page 3 puts couponPage back to 2, so the next load-more asks for 3 again.
				// A JSON error from message 0 also ends up here.
				if (!isCouponRefresh) {
					couponPage--;
				}
				onCashLoad();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Ends both the pull-refresh and load-more animations, whichever was running, and stamps the
	 * header with the current time.
	 */
	protected void onCashLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();

		mListView.setRefreshTime(StringHelper.formatDate(""
				+ System.currentTimeMillis()));
	}
}
