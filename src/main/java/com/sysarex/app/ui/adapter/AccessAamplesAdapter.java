/*
 * Feeds a list of SevenDay records to a list view, one row each, recycling rows through a view
 * holder. Each row shows the day, the seven-day interest rate and the interest amount.
 */
package com.sysarex.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.entity.SevenDay;

import java.util.List;

public class AccessAamplesAdapter extends BaseAdapter {
	private Context context;
	private List<SevenDay> list;

	public AccessAamplesAdapter(Context context, List<SevenDay> assess_list) {
		this.context = context;
		this.list = assess_list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating with a null parent skips the list's layout params, and the row is built
			// only when the list hands no recycled view to reuse.
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_sevenday_items, null);
			viewHolder.access_samples_name = (TextView) convertView.findViewById(R.id.sevenday_day);
			viewHolder.access_samples_num = (TextView) convertView.findViewById(R.id.sevenday_yilv);
			viewHolder.access_samples_time = (TextView) convertView.findViewById(R.id.sevenday_jine);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		//把数据往UI上填
		SevenDay bean = list.get(position);
		// The holder field names do not match what they show: the "name" view gets the day, "num"
		// gets the seven-day rate and "time" gets the interest.
		viewHolder.access_samples_name.setText(bean.getDay());
		viewHolder.access_samples_num.setText(bean.getInterestRate7());
		viewHolder.access_samples_time.setText(bean.getInterest());

		return convertView;
	}


	static class ViewHolder {
		TextView access_samples_time;
		TextView access_samples_name;
		TextView access_samples_num;
	}

}
