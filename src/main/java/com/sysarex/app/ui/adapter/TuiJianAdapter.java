/*
 * Fills activity_tuijian_item rows from a list of TuiJianEntity, one referral per row. Each row
 * shows the username, the registration time formatted by StringHelper.formatDateDashed, and three
 * account strings exactly as received. The list and flag go to MyBaseAdapter, and the adapter also
 * keeps its own context and list references, for inflating rows and for lookup by position.
 * Recycled rows reuse the ViewHolder stored in their tag.
 */
package com.sysarex.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.entity.TuiJianEntity;
import com.sysarex.app.ui.utils.StringHelper;

import java.util.List;

public class TuiJianAdapter<T> extends MyBaseAdapter<TuiJianEntity> {

	private Context context;
	private List<TuiJianEntity> list;

	public TuiJianAdapter(Context ctx, List<TuiJianEntity> list, boolean isMath) {
		super(ctx, list, isMath);
		this.context = ctx;
		this.list = list;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup group) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.activity_tuijian_item, null);
			holder = new ViewHolder();
			holder.yaoqing_uname = (TextView) convertView
					.findViewById(R.id.yaoqing_uname);
			holder.yaoqing_date = (TextView) convertView
					.findViewById(R.id.yaoqing_date);
			holder.yaoqing_toue = (TextView) convertView
					.findViewById(R.id.yaoqing_toue);
			holder.yaoqing_jianglie = (TextView) convertView
					.findViewById(R.id.yaoqing_jianglie);
			holder.yaoqing_yifae = (TextView) convertView
					.findViewById(R.id.yaoqing_yifae);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Every bind rewrites all five fields, so no text from a recycled row's earlier referral
		// remains on screen.
		final TuiJianEntity referral = list.get(pos);
		holder.yaoqing_uname.setText(referral.getUsername());
		holder.yaoqing_date.setText(StringHelper.formatDateDashed(referral.getRegistertime()));
		holder .yaoqing_toue.setText(referral.getTouaccount());
		holder .yaoqing_jianglie.setText(referral.getJiangaccount());
		holder .yaoqing_yifae.setText(referral.getFaaccount());
		return convertView;
	}

	private View mLastView;

	static class ViewHolder {
		TextView yaoqing_uname;
		TextView yaoqing_date;
		TextView yaoqing_toue;
		TextView yaoqing_jianglie;
		TextView yaoqing_yifae;
	}

}
