/*
 * Binds recharge records to rows showing the amount with the 元 suffix, the bank, the formatted
 * creation time and the status text. The wildcard list type and the protected constructor let a
 * subclass pass a list of a record subtype with its own row layout. That layout must hold the same
 * four view ids. Rows are recycled through a ViewHolder stored in the view's tag.
 */
package com.sysarex.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.entity.RechargeHistory;
import com.sysarex.app.ui.utils.StringHelper;

import java.util.List;

/**
 * 充值记录列表
 */
public class RecordAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Elements are only read out as RechargeHistory, which is why a list of a subtype such as the
     * withdrawal records fits here.
     */
    private List<? extends RechargeHistory> rechargeList;
    private final int layout;

    public RecordAdapter(Context context, List<RechargeHistory> rechargeList) {
        this(context, rechargeList, R.layout.item_recharge_record);
    }

    /** Records of a kind that extends the recharge record, in the given row layout. */
    protected RecordAdapter(Context context, List<? extends RechargeHistory> rechargeList, int layout) {
        inflater = LayoutInflater.from(context);
        this.rechargeList = rechargeList;
        this.layout = layout;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return rechargeList == null ? 0 : rechargeList.size();
    }

    @Override
    public Object getItem(int position) {
        return rechargeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The layout comes from the constructor; only freshly inflated views get a new holder.
            convertView = inflater.inflate(layout, null);
            holder = new ViewHolder();
            holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
            holder.tv_bank = (TextView) convertView.findViewById(R.id.tv_bank);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RechargeHistory recharge = rechargeList.get(position);
        // The amount is shown exactly as received, with 元 appended and no number formatting.
        holder.tv_amount.setText(recharge.getAmount() + "元");
        holder.tv_bank.setText(recharge.getBankName());
        holder.tv_time.setText(StringHelper.formatDate(recharge.getCreateAt()));
        holder.tv_status.setText(recharge.getStatusDesc());
        return convertView;
    }

    private static class ViewHolder {
        private TextView tv_amount;
        private TextView tv_bank;
        private TextView tv_time;
        private TextView tv_status;
    }
}
