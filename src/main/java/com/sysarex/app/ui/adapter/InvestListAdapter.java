/*
 * Shows each Investment as a row with the investor's user name, the amount with thousands
 * separators and two decimals, and the finish time formatted by StringHelper. Rows are reused
 * through a ViewHolder kept in the tag. The list and context passed to the MyBaseAdapter
 * constructor are also kept here for getView to use.
 */
package com.sysarex.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.entity.Investment;
import com.sysarex.app.ui.utils.StringHelper;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 投资列表 adapter
 *
 */
public class InvestListAdapter extends MyBaseAdapter<Investment>{
	private Context context;
	private List<Investment> list;
	public InvestListAdapter(Context ctx, List<Investment> list,
			boolean showLastItem) {
		super(ctx, list, showLastItem);
		this.context = ctx;
		this.list = list;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup group) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.fragment_touzi_item, null);
			holder = new ViewHolder();
			holder.touzi_item_uname = (TextView) convertView
					.findViewById(R.id.touzi_item_uname);
			holder.touzi_item_account = (TextView) convertView
					.findViewById(R.id.touzi_item_account);
			holder.touzi_item_time = (TextView) convertView
					.findViewById(R.id.touzi_item_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Investment investment = this.list.get(pos);
		double amount;//保留两位小数且千分位填充逗号。
		// The amount must be numeric text. The pattern renders 1234567.5 as "1,234,567.50", and
		// 0.5 as ".50" because the pattern's integer digits are optional.
		amount = Double.parseDouble(investment.getAmount());
		DecimalFormat myformat = new DecimalFormat();
		myformat.applyPattern("##,###.00");  //保留两位小数且千分位填充逗号。
		holder.touzi_item_account.setText(""+myformat.format(amount));
		holder.touzi_item_time.setText(""+StringHelper.formatDateTimeSeconds(investment.getSubscribeFinishAt()));
		String username = investment.getMarkUserName();
		holder.touzi_item_uname.setText(username);
		return convertView;
	}

	static class ViewHolder {
		TextView touzi_item_uname;
		TextView touzi_item_account;
		TextView touzi_item_time;
	}
}
