/*
 * Binds repayment entities into view_received_payment_item rows. It uses the context and list
 * fields of its superclass MyBaseAdapter, which the constructor fills by passing ctx, list and
 * bEmpty straight through. Each bind shows the plan type, amount, project name, status, a
 * month-day date, and a plan-type background, reusing rows through a ViewHolder kept in the row's
 * tag.
 */
package com.sysarex.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.entity.RepaymentsEntity;

import java.text.SimpleDateFormat;
import java.util.List;

public class ReceiverPaymentsAdapter<T> extends MyBaseAdapter<RepaymentsEntity>{

	public ReceiverPaymentsAdapter(Context ctx,List<RepaymentsEntity> list, boolean bEmpty) {
		super(ctx, list, bEmpty);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// Inflates and tags a holder only when no recycled row is given. Otherwise the holder
		// comes back from the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.view_received_payment_item, null);
			holder = new ViewHolder();
			holder.interestText = (TextView) convertView.findViewById(R.id.textview_interest);
			holder.contentText = (TextView) convertView.findViewById(R.id.textview_content);
			holder.timeText = (TextView) convertView.findViewById(R.id.textview_receiver_payments_time);
			holder.stateText = (TextView) convertView.findViewById(R.id.textview_state);
			holder.planTypeText = (TextView) convertView.findViewById(R.id.textview_planType);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		RepaymentsEntity repaymentsEntity=list.get(position);
		holder.planTypeText.setText(repaymentsEntity.getPlanType());
		// The amount is shown as received, with only a yen prefix and no reformatting.
		holder.interestText.setText("¥" + repaymentsEntity.getAmount());
		holder.contentText.setText(repaymentsEntity.getProjectName());
		try {
			// planPayAt is read as epoch milliseconds and shown as month-day in the default time
			// zone. Non-numeric text such as "abc" is shown unchanged by the catch below.
			String format = new SimpleDateFormat("MM-dd").format(Long.parseLong(repaymentsEntity.getPlanPayAt()));
			holder.timeText.setText(format);
		} catch (NumberFormatException e) {
			holder.timeText.setText(repaymentsEntity.getPlanPayAt());
          e.printStackTrace();
		}

		// Each of the three plan-type keys selects its own background for the plan-type label. The
		// key string must not be null, because equals is called on it.
		if (repaymentsEntity.getPlanTypeKey().equals("PrincipalAndInterest")) {
			holder.planTypeText.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.benxid));
		} else if (repaymentsEntity.getPlanTypeKey().equals("Principal")) {
			holder.planTypeText.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.benjind));
		} else if (repaymentsEntity.getPlanTypeKey().equals("Interest")) {
			holder.planTypeText.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.lixid));
		}
		holder.stateText.setText(repaymentsEntity.getStatus());
		return convertView;
	}
	
	static class ViewHolder{
		TextView interestText, contentText, timeText,stateText,planTypeText;
	}
	
}
