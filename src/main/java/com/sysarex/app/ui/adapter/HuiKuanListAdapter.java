/*
 * Shows repayment records. Each row holds a plan type description, an amount formatted with
 * thousands grouping and two decimals, and a formatted time. Rows are recycled through a
 * ViewHolder kept in the view's tag, and items are read from the list given to the constructor.
 */
package com.sysarex.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.entity.HuiKuanEntity;
import com.sysarex.app.ui.utils.StringHelper;

import java.text.DecimalFormat;
import java.util.List;

public class HuiKuanListAdapter<T> extends MyBaseAdapter<HuiKuanEntity> {
    private View mLastView;
    private Context context;
    private List<HuiKuanEntity> list;

    public HuiKuanListAdapter(Context context, List<HuiKuanEntity> list, boolean isAnim) {
        super(context, list, isAnim);
        this.context = context;
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when there is nothing to recycle. A reused view already
        // carries its holder in the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.fragment_touzi_item, null);
            holder = new ViewHolder();
            holder.touzi_item_uname = (TextView) convertView.findViewById(R.id.touzi_item_uname);
            holder.touzi_item_account = (TextView) convertView.findViewById(R.id.touzi_item_account);
            holder.touzi_item_time = (TextView) convertView.findViewById(R.id.touzi_item_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HuiKuanEntity repayment = list.get(position);
        // getAccount must return a numeric string. Double.parseDouble throws NumberFormatException
        // on text that is not a number, and NullPointerException on null, and neither is caught in
        // getView.
        double amount = Double.parseDouble(repayment.getAccount());
        DecimalFormat myformat = new DecimalFormat();
        // The pattern groups thousands and always prints two decimals. For example, 1234567.5
        // becomes "1,234,567.50", and 0.5 becomes ".50" because the pattern requires no digit
        // before the point.
        myformat.applyPattern("##,###.00");
        holder.touzi_item_account.setText(myformat.format(amount) + "");
        holder.touzi_item_uname.setText(repayment.getPlantypedes());
        holder.touzi_item_time.setText(StringHelper.formatDate(repayment.getTimes()));

        return convertView;
    }

    static class ViewHolder {
        TextView touzi_item_uname;
        TextView touzi_item_account;
        TextView touzi_item_time;

    }
}
