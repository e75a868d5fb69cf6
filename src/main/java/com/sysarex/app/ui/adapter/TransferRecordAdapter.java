/*
 * Renders repayment-plan entries as fragment_touzi_item rows, each showing the entry's type
 * description, amount and formatted pay date. It passes the list and flag up to MyBaseAdapter and
 * keeps its own references to the context and list, for inflating rows and reading entries by
 * position. Rows are reused through a ViewHolder stored in each view's tag, so child lookups run
 * once per row view.
 */
package com.sysarex.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.entity.RepaymentPlanEntity;
import com.sysarex.app.ui.utils.StringHelper;

import java.text.DecimalFormat;
import java.util.List;

public class TransferRecordAdapter extends MyBaseAdapter<RepaymentPlanEntity> {
	private Context context;
	private List<RepaymentPlanEntity> list;

	public TransferRecordAdapter(Context ctx, List<RepaymentPlanEntity> list,
								 boolean isMath) {
		super(ctx, list, isMath);
		this.context = ctx;
		this.list = list;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup group) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.fragment_touzi_item,
					null);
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

		final RepaymentPlanEntity plan = list.get(pos);
		String amount = plan.getAmount();
		// The amount must be a numeric string, because parseDouble throws otherwise. Above 1 it is
		// grouped with two decimals, so 12345.6 shows as 12,345.60. At 1 or below Double's own
		// text is used, so 0.5 shows as 0.5 and 1 as 1.0.
		double amountValue = Double.parseDouble(amount);
		if (amountValue > 1) {
			DecimalFormat myformat = new DecimalFormat();
			myformat.applyPattern("##,###.00");
			holder.touzi_item_account.setText(""+myformat.format(amountValue));
		} else {
			holder.touzi_item_account.setText("" + amountValue);
		}
		String planType = plan.getPlanType();
		if (planType.equals("Principal") || planType.equals("PrincipalAndInterest")) {

		} else if (planType.equals("Interest")) {

		} else if (planType.equals("Fine")) {

		} else if (planType.equals("PrepayFine")) {

		} else if (planType.equals("LateFees")) {

		} else if (planType.equals("LateFine")) {

		} else if (planType.equals("LateManagerFee")) {

		} else if (planType.equals("LiquidatedDamages")) {

		} else if (planType.equals("OccupationFee")) {

		}
		// The row label is the entry's description text, and the time is its pay date passed
		// through StringHelper.formatDate.
		holder.touzi_item_uname.setText(plan.getPlanTypeDes());
		holder.touzi_item_time.setText(StringHelper.formatDate(plan
				.getPlanPayAt()));
		return convertView;
	}

	static class ViewHolder {
		TextView touzi_item_uname;
		TextView touzi_item_account;
		TextView touzi_item_time;
	}

}
