/*
 * Shows a project's repayment plan in a ListView inflated from project_info4_new. The host passes
 * the plan list to updateUI, which must be called after onCreateView has set repayList.
 */
package com.sysarex.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sysarex.app.R;
import com.sysarex.app.ui.adapter.PayListAdapter;
import com.sysarex.app.ui.entity.RepaymentPlanEntity;

import java.util.List;

public class PayListFragment extends Fragment {

	View infoView;
	private ListView repayList;
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		infoView = inflater.inflate(R.layout.project_info4_new, null);
		repayList = (ListView) infoView.findViewById(R.id.listhuikuan);
		return infoView;
	}
	
	public void updateUI(List<RepaymentPlanEntity> planList) {
		// A null or empty list leaves any earlier adapter in place rather than clearing the list.
		if(planList!=null&&planList.size()>0){
			PayListAdapter adapter=new PayListAdapter(getActivity(), planList, true);
			repayList.setAdapter(adapter);
		}
	}

}
