package com.sysarex.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.entity.WithDraw;
import com.sysarex.app.ui.utils.StringHelper;

import java.util.List;

/**
 * 提现记录列表
 */
public class WithDrawAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<WithDraw> withdrawCashList;

    public WithDrawAdapter(Context context, List<WithDraw> withdrawCashList) {
        inflater = LayoutInflater.from(context);
        this.withdrawCashList = withdrawCashList;
    }

    @Override
    public int getCount() {
        return withdrawCashList == null ? 0 : withdrawCashList.size();
    }

    @Override
    public Object getItem(int position) {
        return withdrawCashList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_withdraw_record, null);
            holder = new ViewHolder();
            holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
            holder.tv_fee = (TextView) convertView.findViewById(R.id.tv_fee);
            holder.tv_bank = (TextView) convertView.findViewById(R.id.tv_bank);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WithDraw withDraw = withdrawCashList.get(position);
        holder.tv_amount.setText(withDraw.getAmount() + "元");
        holder.tv_fee.setText("手续费" + withDraw.getFee() + "元");
        holder.tv_bank.setText(withDraw.getBankName());
        holder.tv_time.setText(StringHelper.formatDate(withDraw.getCreateAt()));
        holder.tv_status.setText(withDraw.getStatusDesc());
        return convertView;
    }

    private static class ViewHolder {
        private TextView tv_amount;
        private TextView tv_fee;
        private TextView tv_bank;
        private TextView tv_time;
        private TextView tv_status;
    }
}
