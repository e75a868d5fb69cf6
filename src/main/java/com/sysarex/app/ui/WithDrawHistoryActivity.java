/*
 * Paged withdrawal history list with pull-to-refresh and pull-to-load-more. Each request is tagged
 * with the page it asked for. Its callback posts a Handler message carrying that page in arg1, and
 * on success the raw JSON in obj. The Handler drops a HISTORY reply whose page is no longer the
 * current one. Page 1 replaces the list, later pages are appended, and a page shorter than
 * pageSize turns load-more off. A failed load-more steps the page counter back so the next pull
 * asks for the same page again.
 */
package com.sysarex.app.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.sysarex.app.R;
import com.sysarex.app.ui.adapter.WithDrawAdapter;
import com.sysarex.app.ui.entity.WithDraw;
import com.sysarex.app.ui.entity.WithDrawHistoryData;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.utils.StringHelper;
import com.sysarex.app.ui.view.XListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class WithDrawHistoryActivity extends BaseActivity implements XListView.IXListViewListener {
	private ImageView iv_back;
	private XListView lv_record;
	private static final int HISTORY = 50;
	private static final int ERROR = 81;
	/**
	 * Pages start at 1. Both values are sent to the server as strings.
	 */
	private int page = 1, pageSize = 10;
	private String jsonData;
	private WithDrawAdapter recordAdapter;
	/**
	 * This same list instance is shared with the adapter; it is changed in place and then
	 * notifyDataSetChanged is called.
	 */
	private List<WithDraw> withdrawCashList = new ArrayList<WithDraw>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_with_draw_history);
		findView();
		initData();
	}

	private void initData() {
		lv_record.setPullLoadEnable(true);
		lv_record.setPullRefreshEnable(true);
		lv_record.setXListViewListener(this);
		recordAdapter = new WithDrawAdapter(WithDrawHistoryActivity.this, withdrawCashList);
		lv_record.setAdapter(recordAdapter);
		startLoadingDialog();
		getWithDrawHistory();
	}

	private void findView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		lv_record = (XListView) findViewById(R.id.lv_record);
		iv_back.setOnClickListener(backListener);
	}

	@Override
	public void onRefresh() {
		page = 1;
		getWithDrawHistory();
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request; the ERROR case undoes this if the request
		// fails.
		page++;
		getWithDrawHistory();
	}

	private void onLoad() {
		lv_record.stopRefresh();
		lv_record.stopLoadMore();
		lv_record.setRefreshTime(StringHelper.formatDate(System.currentTimeMillis() + ""));
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HISTORY:
				try {
					dismissLoadingDialog();
					// A reply for a page other than the current one is ignored. For example, page
					// 3 is requested, the user then refreshes to page 1, and when the page-3 reply
					// arrives with arg1 3 it is dropped.
					if (msg.arg1 != page) break;
					Gson gson = new Gson();
					// The message carries its own response. Any exception while parsing or showing
					// it is only printed, and the list stays as it was.
					WithDrawHistoryData withDrawHistoryData = gson.fromJson((String) msg.obj, WithDrawHistoryData.class);
					onWithDrawResult(withDrawHistoryData);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case ERROR:
				try {
					dismissLoadingDialog();
					// Only a failure for the current page past the first steps back. For example,
					// a load-more from page 2 to page 3 fails and page returns to 2, while a
					// failed refresh stays on page 1.
					if (msg.arg1 == page && page > 1)
						page--;
					onLoad();
					Toast.makeText(WithDrawHistoryActivity.this, R.string.please_check_network, Toast.LENGTH_SHORT).show();
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				}
				break;
			}
		};
	};

	private View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			finish();
		}
	};

	private void onWithDrawResult(WithDrawHistoryData withDrawHistoryData) {
		// When the server reports failure, its response description is shown and the list is left
		// as it was.
		if (withDrawHistoryData.isOk()) {
			List<WithDraw> list = withDrawHistoryData.getWithdrawCashList();
			if (page == 1) {
				withdrawCashList.clear();
			}
			// A null or empty page adds nothing and leaves load-more as it was, although a page-1
			// reply has already cleared the list.
			if (list != null && list.size() > 0) {
				for (WithDraw info : list) {
					withdrawCashList.add(info);
				}
				// With pageSize 10, a full page of 10 rows keeps load-more on, and a page of 7
				// rows turns it off.
				if (list.size() < pageSize)
					lv_record.setPullLoadEnable(false);
				else
					lv_record.setPullLoadEnable(true);
			}
			recordAdapter.notifyDataSetChanged();
		} else {
			showToast(withDrawHistoryData.getRespDesc());
		}
		onLoad();
	}

	private void getWithDrawHistory() {
		// The page is captured now because refresh or load-more can change it before the callback
		// runs.
		final int requestPage = page;
		RequestService.getWithHistory(this, page + "", pageSize + "", new NetRequest.RequestListener2() {

			@Override
			public void onSuccess(String resultData) {
				if (TextUtils.isEmpty(resultData)) {
					// An empty response is handled the same way as a failed request.
					handler.sendMessage(handler.obtainMessage(ERROR, requestPage, 0));
					return;
				}
				jsonData = resultData;
				handler.sendMessage(handler.obtainMessage(HISTORY, requestPage, 0, resultData));
			}

			@Override
			public void onFailed(Exception error, String msg) {
				handler.sendMessage(handler.obtainMessage(ERROR, requestPage, 0));
			}
		});
	}
}
