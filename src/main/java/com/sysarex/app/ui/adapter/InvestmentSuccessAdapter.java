/*
 * Shows successful investment records as rows with a category label and icon, project name, date,
 * lent amount, interest received and interest remaining. Each row's plan link opens
 * RepaymentPlanActivity with that record's investment ID. The list is taken from the constructor
 * and read directly on each call, with a recycled-view holder for the row widgets.
 */
package com.sysarex.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.RepaymentPlanActivity;
import com.sysarex.app.ui.entity.InvestmentEntity;
import com.sysarex.app.ui.utils.StringHelper;

import java.util.List;

public class InvestmentSuccessAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Kept as passed in; getCount and getView read it on each call, so edits made by the caller
	 * show after the list is refreshed.
	 */
	private List<InvestmentEntity> projects;
	private LayoutInflater inflater;

	public InvestmentSuccessAdapter(Context context, List<InvestmentEntity> projects) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.projects = projects;
	}

	@Override
	public int getCount() {
		// The list must not be null, since its size is read with no check.
		return projects.size();
	}

	@Override
	public Object getItem(int position) {
		return projects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row's position serves as its ID.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_in_investment_record, null);

			holder = new ViewHolder();
			holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
			holder.tv_received = (TextView) convertView.findViewById(R.id.tv_received);
			holder.tv_collecting = (TextView) convertView.findViewById(R.id.tv_collecting);
			holder.tv_apply = (TextView) convertView.findViewById(R.id.tv_apply);
			holder.tv_plan = (TextView) convertView.findViewById(R.id.tv_plan);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Final so the plan click listener uses the record of this bind.
		final InvestmentEntity records = projects.get(position);
		String projectCategory = records.getProjectCategory();
		// An empty or unknown category clears the label, so a recycled row does not keep the
		// label of the row it showed before. The icon is left as it was.
		holder.tv_type.setText("");
		if (!TextUtils.isEmpty(projectCategory)) {
			// Only four exact category names set a label and icon; any other value leaves the
			// label cleared.
			if ("信易融".equals(projectCategory)) {
				holder.tv_type.setText("信易融");
				holder.iv_type.setBackgroundResource(R.mipmap.icon_credit);
			} else if ("车易融".equals(projectCategory)) {
				holder.tv_type.setText("车易融");
				holder.iv_type.setBackgroundResource(R.mipmap.icon_car);
			} else if ("企易融".equals(projectCategory)) {
				holder.tv_type.setText("企易融");
				holder.iv_type.setBackgroundResource(R.mipmap.icon_company);
			} else if ("房易融".equals(projectCategory)) {
				holder.tv_type.setText("房易融");
				holder.iv_type.setBackgroundResource(R.mipmap.icon_house);
			}
		}
		// Runs after the category branch, so a credit-assigned record shows the transfer icon in
		// place of its category icon but keeps its category label.
		if (records.isCreditAssginProject()) {
			holder.iv_type.setBackgroundResource(R.mipmap.icon_zhuan);
		}
		// The apply view is hidden on every row.
		holder.tv_apply.setVisibility(View.GONE);

		holder.tv_name.setText(records.getProjectName());
		holder.tv_time.setText(StringHelper.formatDateSlashed(records.getInvestAt()));
		// Amounts are shown as the raw strings from the record, each after a yuan sign.
		holder.tv_amount.setText("出借金额 ¥ " + records.getAmount());
		holder.tv_received.setText(" ¥ " + records.getInterestRecieved());
		holder.tv_collecting.setText(" ¥ " + records.getInterestRemain());

		// Set again on every bind, so a recycled row opens the plan of the record it now shows.
		holder.tv_plan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, RepaymentPlanActivity.class);
				intent.putExtra("investment_ID", records.getInvestmentID());
				context.startActivity(intent);

			}
		});

		return convertView;
	}

	private static class ViewHolder {
		ImageView iv_type;
		TextView tv_type;
		TextView tv_name;
		TextView tv_time;
		TextView tv_amount;
		TextView tv_received;
		TextView tv_collecting;

		TextView tv_apply;
		TextView tv_plan;
	}
}
