/*
 * Binds a list of InvestmentRecords to item_transfer_in rows, reusing recycled row views through a
 * ViewHolder kept in each view's tag. getView fills a row from one record: a fixed icon, a
 * category label, the name, the formatted apply time, the transfer amount, a received figure that
 * adds any used coupon to the service charge, and the remaining term in whole months. Tapping the
 * row's plan text starts RepaymentPlanActivity with that record's investment ID. The list is held
 * by reference, so the caller owns it and its current size drives getCount.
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
import com.sysarex.app.ui.entity.InvestmentRecords;
import com.sysarex.app.ui.utils.StringHelper;

import java.math.BigDecimal;
import java.util.List;

/***
 * 可转让的输入项目
 */
public class TransferInAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<InvestmentRecords> projects;
	/**
	 * Used both to build the inflater and to start RepaymentPlanActivity from row clicks.
	 */
	private Context context;

	public TransferInAdapter(Context context, List<InvestmentRecords> recordProjects) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Keeps the caller's list itself, not a copy, and it must be non-null, because getCount
		// reads its size directly.
		this.projects = recordProjects;
	}

	@Override
	public int getCount() {
		return projects.size();
	}

	@Override
	public Object getItem(int position) {
		return projects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a fresh row runs findViewById. A recycled row reuses the holder stored in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_transfer_in, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
			viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
			viewHolder.tv_received = (TextView) convertView.findViewById(R.id.tv_received);
			viewHolder.tv_collecting = (TextView) convertView.findViewById(R.id.tv_collecting);
			viewHolder.tv_apply = (TextView) convertView.findViewById(R.id.tv_apply);
			viewHolder.tv_plan = (TextView) convertView.findViewById(R.id.tv_plan);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final InvestmentRecords records = projects.get(position);
		String projectCategory = records.getProjectCategory();
		viewHolder.iv_type.setBackgroundResource(R.mipmap.icon_zhuan);
		// Only these four category values give tv_type a label. For any other value, or null, the
		// text is cleared.
		if("PersonalCredit".equals(projectCategory)){
			viewHolder.tv_type.setText("信易融");
		}else if("CarMortgage".equals(projectCategory)){
			viewHolder.tv_type.setText("车易融");
		}else if("Company".equals(projectCategory)){
			viewHolder.tv_type.setText("企易融");
		}else if("HouseCredit".equals(projectCategory)){
			viewHolder.tv_type.setText("房易融");
		}else{
			viewHolder.tv_type.setText("");
		}
		viewHolder.tv_name.setText(records.getProjectName());
		viewHolder.tv_time.setText(StringHelper.formatDateSlashed(records.getApplyTime()));
		viewHolder.tv_amount.setText("转让金额 ¥ " + records.getCreditAmount());
		String usedCoupon = records.getUsedCoupon();
		// When usedCoupon is null or empty, the service charge is shown as it is. Otherwise the
		// coupon text must parse as a decimal.
		if(!TextUtils.isEmpty(usedCoupon)){
			BigDecimal coupon =  new BigDecimal(usedCoupon);
			// compareTo ignores scale, so "0" and "0.00" both count as no coupon, where
			// BigDecimal.equals would tell them apart.
			if(coupon.compareTo(new BigDecimal(0)) == 0){
				viewHolder.tv_received.setText(" ¥ " + records.getServiceCharge());
			}else{
				BigDecimal serviceCharge = new BigDecimal(records.getServiceCharge());
				// Here the service charge must also be numeric. For example, "10.50" plus a coupon
				// of "5" gives 15.50, shown with the discount note.
				BigDecimal total = serviceCharge.add(coupon);
				viewHolder.tv_received.setText(" ¥ " + total.toString() + " (含优惠扣除)");
			}
		}else{
			viewHolder.tv_received.setText(" ¥ " + records.getServiceCharge());
		}
		String month = records.getSurplusFinancingMaturity();
		// The term must be a numeric string. toBigInteger drops any fraction, so "5.9" shows as 5
		// months and "6" as 6.
		BigDecimal months = new BigDecimal(month);
		viewHolder.tv_collecting.setText(" " + months.toBigInteger() + "个月");
		// The listener is set on every bind, so a recycled row opens the plan of the record it now
		// shows, which the listener captures through the final records.
		viewHolder.tv_plan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, RepaymentPlanActivity.class);
				intent.putExtra("investment_ID", records.getInvestmentID());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	private static class ViewHolder{
		TextView tv_name,tv_type,tv_time,tv_amount,tv_received,tv_collecting,tv_apply,tv_plan;
		ImageView iv_type;
	}
	
}
