/*
 * Shows the investment records of a plan, one row each, with the investor's name, the amount
 * formatted as currency and the time the subscription finished. Rows are recycled through a view
 * holder, and the list passed to the constructor backs the count, the items and the ids.
 */
package com.sysarex.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.entity.Investment;
import com.sysarex.app.ui.utils.StringHelper;

import java.text.DecimalFormat;
import java.util.List;

public class DetailPlanListAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private Context context;
	private List<Investment> investmentList;

	public DetailPlanListAdapter(Context context, List<Investment> investmentList) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.investmentList = investmentList;
	}

	@Override
	public int getCount() {
		return investmentList.size();
	}

	@Override
	public Object getItem(int i) {
		return investmentList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_detail_plan, null);
			holder.touzi_item_uname = (TextView) convertView.findViewById(R.id.touzi_item_uname);
			holder.touzi_item_account = (TextView) convertView.findViewById(R.id.touzi_item_account);
			holder.touzi_item_time = (TextView) convertView.findViewById(R.id.touzi_item_time);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//填充数据
		Investment investment = investmentList.get(i);
		// getAmount must hold a numeric string; Double.parseDouble throws NumberFormatException on
		// anything else.
		double amount = Double.parseDouble(investment.getAmount());
		DecimalFormat myformat = new DecimalFormat();
		// The pattern groups thousands and keeps exactly two decimals: 12345.6 becomes
		// "12,345.60", and 0.5 becomes ".50" because no integer digit is required.
		myformat.applyPattern("##,###.00");
		holder.touzi_item_account.setText("¥" + myformat.format(amount));
		// The subscription finish time is formatted by StringHelper.formatDateTimeSeconds, and the
		// empty string in front turns the result into a String.
		holder.touzi_item_time.setText(""+StringHelper.formatDateTimeSeconds(investment.getSubscribeFinishAt()));
		String  username = investment.getMarkUserName();
		holder.touzi_item_uname.setText(username);
		return convertView;
	}
	static class ViewHolder {
		public TextView touzi_item_account;
		public TextView touzi_item_time;
		public TextView touzi_item_uname;
	}
}
