/*
 * Binds repayment-plan entities into view_repayment_plan_item rows, using the context and list
 * fields from MyBaseAdapter. Each bind shows the plan type over a background picked by its key, a
 * year-month-day date, the status and the amount.
 */
package com.sysarex.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.entity.RepaymentPlanEntity;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 还款计划
 */
public class RepaymentPlanAdapter<T> extends MyBaseAdapter<RepaymentPlanEntity> {

	public RepaymentPlanAdapter(Context ctx,List<RepaymentPlanEntity> list, boolean bEmpty) {
		super(ctx, list, bEmpty);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and stores a new holder only when no recycled row is given. Otherwise the
		// holder is read back from the row's tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.view_repayment_plan_item, null);
			holder = new ViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.textview_name);
			holder.timeText = (TextView) convertView.findViewById(R.id.textview_time);
			holder.statusText = (TextView) convertView.findViewById(R.id.textview_status);
			holder.amountText = (TextView) convertView.findViewById(R.id.textview_amount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RepaymentPlanEntity repaymentPlanEntity = list.get(position);
		holder.nameText.setText(repaymentPlanEntity.getPlanType());
		try {
			// planPayAt is epoch milliseconds, shown as a full date. On any failure, including
			// null, timeText is cleared.
			String format = new SimpleDateFormat("yyyy-MM-dd").format(Long.parseLong(repaymentPlanEntity.getPlanPayAt()));
			holder.timeText.setText(format);
		} catch (Exception e) {
			holder.timeText.setText("");
			e.printStackTrace();
		}
		// The three keys map to the same three backgrounds as the received-payments rows. Any
		// other key sets no background.
		if (repaymentPlanEntity.getPlanTypeKey().equals("PrincipalAndInterest")) {
			holder.nameText.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.benxid));
		} else if (repaymentPlanEntity.getPlanTypeKey().equals("Principal")) {
			holder.nameText.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.benjind));
		} else if (repaymentPlanEntity.getPlanTypeKey().equals("Interest")) {
			holder.nameText.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.lixid));
		}
		holder.statusText.setText(repaymentPlanEntity.getStatus());
		// A yen sign and a space come before the raw amount string. No number formatting is
		// applied.
		holder.amountText.setText("¥ " + repaymentPlanEntity.getAmount());
		return convertView;
	}

	static class ViewHolder {
		TextView nameText,statusText,timeText,amountText;
	}

}
