/*
 * Builds one row per transfer entry in a list view. Each row shows a category label and a
 * repayment label, both mapped from the entity's code strings, plus the project name, the rate,
 * the remaining term in whole months and the credit amount. Rates that contain "%" get mixed text
 * sizes from changeTextSize, which picks pixel sizes from the hosting HomeActivity's mWidth. Rows
 * are recycled, so every field is set on every bind.
 */
package com.sysarex.app.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.HomeActivity;
import com.sysarex.app.ui.entity.TransferEntity;

import java.math.BigDecimal;
import java.util.List;

public class ClaimsTransferAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<TransferEntity> transferList;

    public ClaimsTransferAdapter(Context context, List<TransferEntity> transferList) {

        this.context = context;
        inflater = LayoutInflater.from(context);
        this.transferList = transferList;
    }

    @Override
    public int getCount() {
        return transferList.size();
    }

    @Override
    public Object getItem(int position) {
        return transferList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_financing_new, null);
            holder.tv_transfer_type= (TextView) convertView.findViewById(R.id.tv_transfer_type);
            holder.tv_tranfer_name=(TextView)convertView.findViewById(R.id.tv_tranfer_name);
            holder.tv_transfer_status= (TextView) convertView.findViewById(R.id.tv_transfer_status);
            holder.tv_transfer_time= (TextView) convertView.findViewById(R.id.tv_transfer_time);
            holder.tv_transfer_species= (TextView) convertView.findViewById(R.id.tv_transfer_species);
            holder.tv_interest_rate= (TextView) convertView.findViewById(R.id.tv_interest_rate);
            holder.tv_transfer_money= (TextView) convertView.findViewById(R.id.tv_transfer_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // position comes straight from the list view, so it always lies within transferList.
        TransferEntity transferEntity = transferList.get(position);
        //填充项目名称
        String projectCategory = transferEntity.getProjectCategory();
        // A category outside these four clears the text, so a recycled row does not keep the label
        // of the item it showed before. The same holds for the repayment type below.
        if ("PersonalCredit".equals(projectCategory))
            holder.tv_transfer_type.setText("信易融");
        else if ("CarMortgage".equals(projectCategory))
            holder.tv_transfer_type.setText("车易融");
        else if ("Company".equals(projectCategory))
            holder.tv_transfer_type.setText("企易融");
        else if ("HouseCredit".equals(projectCategory))
            holder.tv_transfer_type.setText("房易融");
        else
            holder.tv_transfer_type.setText("");
        holder.tv_tranfer_name.setText(transferEntity.getProjectName());
        //还款方式
        String repaymentCalcType = transferEntity.getRepaymentCalcType();
        // The fallback branch clears the background with 0 as well as the text, so a recycled row
        // does not keep the badge of an earlier item.
        if ("EqualInterestPrincipal".equals(repaymentCalcType)) {
            holder.tv_transfer_species.setText("等额本息");
            holder.tv_transfer_species.setBackgroundResource(R.mipmap.bg_denge);
        } else if ("OneInterestOnePrincipal".equals(repaymentCalcType)) {
            holder.tv_transfer_species.setText("一次性还本付息");
            holder.tv_transfer_species.setBackgroundResource(R.mipmap.bg_month);
        } else if ("MonthlyInterestOnePrincipal".equals(repaymentCalcType)) {
            holder.tv_transfer_species.setText("每月付息，到期还本");
            holder.tv_transfer_species.setBackgroundResource(R.mipmap.bg_month);
        } else {
            holder.tv_transfer_species.setText("");
            holder.tv_transfer_species.setBackgroundResource(0);
        }
        String displayInterestRate = transferEntity.getDisplayInterestRate();
        // The text is set first because changeTextSize reads it back from the view; a plain string
        // here also drops spans left on a recycled row.
        holder.tv_interest_rate.setText(displayInterestRate);
        
        // This check means indexOf in changeTextSize finds a "%" and never returns -1.
        if(displayInterestRate.contains("%")) {
        	int length = holder.tv_interest_rate.getText().toString().length();
			changeTextSize(holder.tv_interest_rate, length);
        }
        
        //剩余期限
        String surplusFinancingMaturity = transferEntity.getSurplusFinancingMaturity();
        // The term arrives as a decimal string; intValue drops the fraction, so "6.5" is shown as
        // 6 months.
        BigDecimal surplus = new BigDecimal(surplusFinancingMaturity);
        holder.tv_transfer_time.setText(surplus.intValue()+"个月");
        holder.tv_transfer_money.setText("¥"+transferEntity.getCreditAmount());

        return convertView;
    }

    private static class ViewHolder {
        private TextView tv_transfer_type,tv_transfer_status,tv_transfer_time,tv_transfer_money,tv_transfer_species,tv_interest_rate,tv_tranfer_name;
    }
    
    /**
	 * 设置UI视图大小转化
	 */
	private void changeTextSize(TextView tv_rate, int length) {
		// Spans are laid over a copy of the text, and the view gets that copy back at the end.
		// length is the text length measured by the caller.
		SpannableString textSpan = new SpannableString(tv_rate.getText().toString().trim());
		int i = tv_rate.getText().toString().indexOf("%");
		int j = tv_rate.getText().toString().lastIndexOf("%");
		// When the first and last "%" are the same index, the text holds exactly one percent sign.
		if (i == j) {
			// The cast needs the adapter's context to be a HomeActivity. AbsoluteSizeSpan(int)
			// sizes are in pixels, and each width branch only chooses a pair of sizes.
			if (((HomeActivity) context).mWidth == 720) {
				// For "8.5%" (i = 3, length = 4), "8.5" is drawn at 52 px and "%" at 25 px.
				textSpan.setSpan(new AbsoluteSizeSpan(52), 0, i, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				textSpan.setSpan(new AbsoluteSizeSpan(25), i, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			} else if (((HomeActivity) context).mWidth == 1080) {
				textSpan.setSpan(new AbsoluteSizeSpan(65), 0, i, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				textSpan.setSpan(new AbsoluteSizeSpan(35), i, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			} else if (((HomeActivity) context).mWidth > 1080) {
				textSpan.setSpan(new AbsoluteSizeSpan(85), 0, i, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				textSpan.setSpan(new AbsoluteSizeSpan(45), i, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			} else {
				// Widths not matched above, including every width below 1080 except 720, use 52 px
				// digits with a 32 px sign.
				textSpan.setSpan(new AbsoluteSizeSpan(52), 0, i, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				textSpan.setSpan(new AbsoluteSizeSpan(32), i, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			}
		} else {
			// Two signs, as in "8%+2%" (i = 1, length = 5): "8" is large, the first "%" small,
			// "%+2" large, and then the last character small. That last span overrides the size of
			// the final "%".
			if (((HomeActivity) context).mWidth == 720) {
				textSpan.setSpan(new AbsoluteSizeSpan(52), 0, i, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				// Only the first sign gets the small size here; any middle text up to the last
				// character goes back to the large size.
				textSpan.setSpan(new AbsoluteSizeSpan(25), i, i + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				textSpan.setSpan(new AbsoluteSizeSpan(52), i + 1, length - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				textSpan.setSpan(new AbsoluteSizeSpan(25), length - 1, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			} else if (((HomeActivity) context).mWidth == 1080) {
				textSpan.setSpan(new AbsoluteSizeSpan(65), 0, i, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				textSpan.setSpan(new AbsoluteSizeSpan(35), i, i + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				textSpan.setSpan(new AbsoluteSizeSpan(65), i + 1, length - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				textSpan.setSpan(new AbsoluteSizeSpan(35), length - 1, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			} else if (((HomeActivity) context).mWidth > 1080) {
				textSpan.setSpan(new AbsoluteSizeSpan(85), 0, i, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				textSpan.setSpan(new AbsoluteSizeSpan(45), i, i + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				textSpan.setSpan(new AbsoluteSizeSpan(85), i + 1, length - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				textSpan.setSpan(new AbsoluteSizeSpan(45), length - 1, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			} else {
				textSpan.setSpan(new AbsoluteSizeSpan(52), 0, i, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				textSpan.setSpan(new AbsoluteSizeSpan(25), i, i + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				textSpan.setSpan(new AbsoluteSizeSpan(52), i + 1, length - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				textSpan.setSpan(new AbsoluteSizeSpan(25), length - 1, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			}
		}
		tv_rate.setText(textSpan);
	}
}
