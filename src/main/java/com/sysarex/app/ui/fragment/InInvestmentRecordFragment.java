/*
 * Loads paged investment records through RequestService, parses each JSON reply with Gson in the
 * request callback, and posts a message code to a Handler that updates the list. The parsed reply
 * is kept in investmentRecordsListEntity, written by the callback and read by the handler. page is
 * the paging state: refresh sets it to 1, load-more raises it, and error messages lower it. An
 * empty first page swaps the list for an empty layout, whose button finishes the host
 * InvestNotesNewActivity with RESULT_OK. Setup and the first request run from findView inside
 * onCreateView.
 */
package com.sysarex.app.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import com.sysarex.app.ui.InvestNotesNewActivity;
import com.sysarex.app.ui.adapter.InInvestmentRecordAdapter;
import com.sysarex.app.ui.entity.InvestmentEntity;
import com.sysarex.app.ui.entity.InvestmentListEntity;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.utils.StringHelper;
import com.sysarex.app.ui.view.XListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InInvestmentRecordFragment extends Fragment implements XListView.IXListViewListener {
	
	/**
	 * Message codes posted by requestData's callbacks and dispatched in the handler.
	 */
	private static final int RECORDS = 18;
	private static final int ERROR = 19;
	private static final int FAILED = 20;
	private View view;
	private XListView lv_investment;
	/**
	 * Most recent parsed reply; it is assigned before RECORDS or ERROR is sent, so the handler
	 * reads a non-null value for those codes.
	 */
	private InvestmentListEntity investmentRecordsListEntity;
	private List<InvestmentEntity> recordProjects;
	private InInvestmentRecordAdapter recordAdapter;
	private LinearLayout layout_empty;
	private Button bt_invest;
	private int page = 1;
	private int pageSize = 10;
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that creates the fragment, and UI
	 * work runs there.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages that arrive after the fragment has left its activity are dropped, since
			// each case needs getActivity().
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			
			case RECORDS:
				((BaseActivity) getActivity()).dismissLoadingDialog();
				update();
				break;
				
			case ERROR:
				((BaseActivity) getActivity()).dismissLoadingDialog();
				String respDesc = investmentRecordsListEntity.getRespDesc();
				Toast.makeText(getActivity(), respDesc, Toast.LENGTH_SHORT).show();			
				// Undoes onLoadMore's increment, so the next load-more asks for the same page
				// again.
				if (page > 1) {
					page = page - 1;
				}
				onLoad();
				break;
				
			case FAILED:
				((BaseActivity) getActivity()).dismissLoadingDialog();
				Toast.makeText(getActivity(), R.string.please_check_network, Toast.LENGTH_SHORT).show();
				if (page > 1) {
					page = page - 1;
				}
				onLoad();
				break;
			}
		}
	};
	
	private void update(){
		List<InvestmentEntity> projects = investmentRecordsListEntity.getProjects();
		if(projects == null || projects.size() == 0){
			
			lv_investment.setPullLoadEnable(false);//无更多数据的时候 关闭加载更多
			
			// An empty first page hides the list and shows the empty layout; an empty later page
			// only shows a toast.
			if(page == 1){
				layout_empty.setVisibility(View.VISIBLE);
				lv_investment.setVisibility(View.GONE);
			}
			else {
				Toast.makeText(getActivity(), "暂无更多数据", Toast.LENGTH_SHORT).show();
			}
		}else{
			// Page 1 replaces the rows; later pages append to them.
			if(page == 1){
				recordProjects.clear();
			}
			Iterator<InvestmentEntity> iterator = projects.iterator();
            while(iterator.hasNext()){
            	InvestmentEntity projectE = iterator.next();
            	recordProjects.add(projectE);
            }
            lv_investment.setPullLoadEnable(false);
			// Example: pageSize 10 with 6 records returned turns load-more off; 10 returned leaves
			// it on.
			if(projects.size() < pageSize)
			{
			    lv_investment.setPullLoadEnable(false);
			}
			else
			{
			    lv_investment.setPullLoadEnable(true);
			}
			
			if(recordProjects.size() == 0){
				layout_empty.setVisibility(View.VISIBLE);
				lv_investment.setVisibility(View.GONE);
			}else{
				layout_empty.setVisibility(View.GONE);
				lv_investment.setVisibility(View.VISIBLE);
			}
			
		}
		recordAdapter.notifyDataSetChanged();
		onLoad();
	};
	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_in_investment,null);
		findView();
		return view;
	}

	private void findView() {
		lv_investment = (XListView) view.findViewById(R.id.lv_investment);
		
		layout_empty = (LinearLayout) view.findViewById(R.id.layout_empty);
		// The button lives inside the empty layout, so it can only be seen when there are no
		// records.
		bt_invest = (Button) layout_empty.findViewById(R.id.bt_invest);
		bt_invest.setOnClickListener(investListener);
		lv_investment.setPullLoadEnable(true);
		lv_investment.setPullRefreshEnable(true);
		lv_investment.setXListViewListener(this);
		
		recordProjects = new ArrayList<InvestmentEntity>();
		recordAdapter = new InInvestmentRecordAdapter(getActivity(), recordProjects);
		lv_investment.setAdapter(recordAdapter);
		
		((BaseActivity) getActivity()).startLoadingDialog();		
		// The first request happens during view creation, right after the loading dialog opens.
		page = 1;
		requestData();
	}
	
	private View.OnClickListener investListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			// The result is set before finishing. The cast requires the host to be an
			// InvestNotesNewActivity.
			getActivity().setResult(Activity.RESULT_OK);
			((InvestNotesNewActivity) getActivity()).finish();
		}
	};

	@Override
	public void onRefresh() {
		page = 1;
		requestData();
	}

	@Override
	public void onLoadMore() {
		page = page + 1;
		requestData();
	}
	
	private void onLoad() {
		lv_investment.stopRefresh();
		lv_investment.stopLoadMore();
		String dateTime = StringHelper.formatDate("" + System.currentTimeMillis());
		lv_investment.setRefreshTime(dateTime);
	}
	
	
	private void requestData() {
		// Page numbers are sent as strings, for example "2" for page 2, along with the
		// "InSubscribe" type.
		RequestService.getInTransferRecords("" +page, "" + pageSize, "InSubscribe", new NetRequest.RequestListener2() {
			@Override
			public void onSuccess(String resultData) {
				// Only a non-empty body is parsed and reported; an empty one posts no message.
				if(!TextUtils.isEmpty(resultData)){
					investmentRecordsListEntity = new Gson().fromJson(resultData, InvestmentListEntity.class);
					if(investmentRecordsListEntity.isOk()){
						handler.sendEmptyMessage(RECORDS);
					}else{
						handler.sendEmptyMessage(ERROR);
					}
				}
			}
			
			@Override
			public void onFailed(Exception error, String msg) {
				// Any transport failure is reported as FAILED, which shows the network toast and
				// rolls back the page.
				handler.sendEmptyMessage(FAILED);
			}
		});
		
	}
	
}
