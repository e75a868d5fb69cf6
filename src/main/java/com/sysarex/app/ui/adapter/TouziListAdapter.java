/*
 * Binds investment records into fragment_touzi_item rows, showing the investor name, a grouped
 * two-decimal amount and a formatted commit time. Rows are reused through a ViewHolder kept in the
 * row's tag. The adapter keeps its own context and list references next to the ones it passes to
 * MyBaseAdapter, and getView reads its own.
 */
package com.sysarex.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.entity.TouZientity;
import com.sysarex.app.ui.utils.StringHelper;

import java.text.DecimalFormat;
import java.util.List;

public class TouziListAdapter<T> extends MyBaseAdapter<TouZientity> {

	private Context context;
	private List<TouZientity> list;
	private View mLastView;
	public TouziListAdapter(Context ctx,List<TouZientity> list, boolean bEmpty) {
		super(ctx, list, bEmpty);
		this.context = ctx;
		// getView reads this field, not the superclass's list, so both must refer to the same
		// list.
		this.list=list;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.fragment_touzi_item, null);
			holder = new ViewHolder();
			holder.touzi_item_uname = (TextView) convertView.findViewById(R.id.touzi_item_uname);
			holder.touzi_item_account = (TextView) convertView.findViewById(R.id.touzi_item_account);
			holder.touzi_item_time = (TextView) convertView.findViewById(R.id.touzi_item_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final TouZientity investment = this.list.get(position);
		// moneycount must parse as a double, or parseDouble throws out of getView. "##,###.00"
		// groups thousands and always keeps two decimals, so 12345.6 shows as "12,345.60" and 0.5
		// as ".50".
		double amount = Double.parseDouble(investment.getMoneycount());
		DecimalFormat myformat=new DecimalFormat(); 
		myformat.applyPattern("##,###.00");
		holder.touzi_item_account.setText(myformat.format(amount)+"");
		// Concatenating with "" turns the formatter's result into a string before it is shown.
		holder.touzi_item_time.setText(StringHelper.formatDate(investment.getCommittime())+"");
		String username = investment.getUsername();
		holder.touzi_item_uname.setText(username);
		
		return convertView;
	}

	static class ViewHolder {
		TextView touzi_item_uname;
		TextView touzi_item_account;
		TextView touzi_item_time;
	}

}
