/*
 * Lists the user's recharge records one page at a time. Pull-to-refresh reloads page 1, and
 * load-more asks for the next page. getData tags each request with its page, and the handler uses
 * that tag to drop replies for a page that is no longer current and to step back after a failed
 * load-more. onChargeResult clears the shared list for page 1, appends the new rows and turns
 * load-more off once a page comes back short.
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
import com.sysarex.app.ui.adapter.RecordAdapter;
import com.sysarex.app.ui.entity.RechargeHistory;
import com.sysarex.app.ui.entity.RechargeHistoryData;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.utils.StringHelper;
import com.sysarex.app.ui.view.XListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class RechargeHistoryActivity extends BaseActivity implements XListView.IXListViewListener{

	private XListView lv_record;

	private int page = 1;
	private int pageSize = 10;

	private ImageView iv_back;
	private RecordAdapter recordAdapter;

	private List<RechargeHistory> rechargeList = new ArrayList<RechargeHistory>();

	/**
	 * Handler message codes; arg1 of each message is the page the request asked for.
	 */
	private static final int ERROR = 802;
	private static final int HISTORY = 307;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case ERROR:
				try {
					// Example: a failed load-more for page 3 sets page back to 2, so the next
					// load-more asks for page 3 again; a failed page 1 stays at 1.
					if (msg.arg1 == page && page > 1) page--;
					dismissLoadingDialog();
					onLoad();
					Toast.makeText(RechargeHistoryActivity.this, R.string.please_check_network, Toast.LENGTH_SHORT).show();
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				}

				break;
			case HISTORY:
				try {
					dismissLoadingDialog();
					// A reply for a page that is no longer current, such as page 2 arriving after
					// a refresh has reset page to 1, is dropped without calling onLoad.
					if (msg.arg1 != page) break;
					
					RechargeHistoryData rechargeHistoryData = new Gson().fromJson((String) msg.obj, RechargeHistoryData.class);
					onChargeResult(rechargeHistoryData);
				} catch (Exception e) {
					e.printStackTrace();
					onLoad();
					Toast.makeText(RechargeHistoryActivity.this, R.string.please_check_network, Toast.LENGTH_SHORT).show();
				}
				break;
			}
		};
	};

	/**
	 * 获取充值历史结果
	 * 
	 * @param rechargeHistoryData
	 */
	private void onChargeResult(RechargeHistoryData rechargeHistoryData) {
		if (rechargeHistoryData.isOk()) {
			List<RechargeHistory> list = rechargeHistoryData.getRechargeList();
			if(page==1) rechargeList.clear();
			if (list != null && list.size() > 0) {
				for (RechargeHistory recharge : list) {
					rechargeList.add(recharge);
				}
				
				// A page shorter than pageSize counts as the last one: 7 rows with a pageSize of
				// 10 turn load-more off, while 10 rows keep it on. An empty page leaves the
				// setting unchanged.
				if(list.size()<pageSize){
					lv_record.setPullLoadEnable(false);
				}else{
					lv_record.setPullLoadEnable(true);
				}
			}
			
			onLoad();
			recordAdapter.notifyDataSetChanged();
		} else {
			onLoad();
			showToast(rechargeHistoryData.getRespDesc());
		}
	}
	
	private String jsonHistory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_history);
		findView();
		initData();
	}

	private void initData() {
		lv_record.setPullLoadEnable(true);
		lv_record.setPullRefreshEnable(true);
		lv_record.setXListViewListener(this);
		// The request goes out before the adapter is set. Its reply comes back as a handler
		// message that runs only after onCreate returns, so onChargeResult finds the adapter in
		// place.
		startLoadingDialog();
		getData();

		recordAdapter = new RecordAdapter(this, rechargeList);
		lv_record.setAdapter(recordAdapter);

	}

	private void findView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		lv_record = (XListView) findViewById(R.id.lv_record);

		iv_back.setOnClickListener(backListener);
	}

	private View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	public void onRefresh() {
		page = 1;
		getData();
	}

	@Override
	public void onLoadMore() {
		page++;
		getData();
	}

	private void onLoad() {
		lv_record.stopRefresh();
		lv_record.stopLoadMore();
		lv_record.setRefreshTime(StringHelper.formatDate(System
				.currentTimeMillis() + ""));
	}

	/**
	 * 获取充值记录列表
	 */
	private void getData() {
		// The page is captured now because page can change before the reply arrives.
		final int requestPage = page;
		RequestService.getRechargeHistory(this, page+"", pageSize+"", new NetRequest.RequestListener2() {

			@Override
			public void onSuccess(String resultData) {
				if(TextUtils.isEmpty(resultData)){
					handler.sendMessage(handler.obtainMessage(ERROR, requestPage, 0));
				}else{
					jsonHistory = resultData;
					handler.sendMessage(handler.obtainMessage(HISTORY, requestPage, 0, resultData));
				}
			}

			@Override
			public void onFailed(Exception error, String msg) {
				handler.sendMessage(handler.obtainMessage(ERROR, requestPage, 0));
			}

		});
	}
	
}
