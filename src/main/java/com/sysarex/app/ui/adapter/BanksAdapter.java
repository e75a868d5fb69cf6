/*
 * Lists banks by name, one text row each, using the context and list that MyBaseAdapter keeps.
 */
package com.sysarex.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.entity.Bank;

import java.util.List;

public class BanksAdapter<T> extends MyBaseAdapter<Bank> {

	public BanksAdapter(Context ctx, List<Bank> list, boolean flag) {
		super(ctx, list, flag);
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup p) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.view_bank_item, null);
			holder = new ViewHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.textview_bank);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// pos indexes the inherited list directly, so it must lie within that list's size.
		Bank bank = list.get(pos);
		holder.titleText.setText(bank.getBankName());
		return convertView;
	}
	
	static class ViewHolder {
		public TextView titleText;
	}
}
