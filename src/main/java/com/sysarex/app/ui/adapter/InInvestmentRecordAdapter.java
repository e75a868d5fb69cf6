/*
 * Binds each InvestmentEntity to a row of an investment-record list showing category, name,
 * investment date, lent amount, and interest received and still due, plus two actions. The plan
 * action opens RepaymentPlanActivity with the investment id. The apply action is shown only for
 * records that can be transferred, and it opens ApplyTransferActivity for a result with request
 * code APPLY_TRANSFER. The context must be an Activity, because that second action casts it to
 * one.
 */
package com.sysarex.app.ui.adapter;

import android.app.Activity;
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
import com.sysarex.app.ui.ApplyTransferActivity;
import com.sysarex.app.ui.RepaymentPlanActivity;
import com.sysarex.app.ui.entity.InvestmentEntity;
import com.sysarex.app.ui.utils.StringHelper;

import java.util.List;

/**
 * 投资记录列表
 */
public class InInvestmentRecordAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<InvestmentEntity> projects;
    private Context context;
    /**
     * Request code for the transfer screen; the hosting activity receives this same code back in
     * onActivityResult.
     */
    public static final int APPLY_TRANSFER=2081;
    public InInvestmentRecordAdapter(Context context, List<InvestmentEntity> projects) {
        this.context=context;
        inflater=LayoutInflater.from(context);
        this.projects=projects;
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
        ViewHolder holder;
        // A row is inflated only when none can be recycled, and its child views are cached in the
        // tag; recycled rows reuse those views.
        if (convertView == null) {
            convertView=inflater.inflate(R.layout.item_in_investment_record, null);
            holder=new ViewHolder();
            holder.iv_type= (ImageView) convertView.findViewById(R.id.iv_type);
            holder.tv_type= (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_name= (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_time= (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_amount= (TextView) convertView.findViewById(R.id.tv_amount);
            holder.tv_received= (TextView) convertView.findViewById(R.id.tv_received);
            holder.tv_collecting= (TextView) convertView.findViewById(R.id.tv_collecting);
            holder.tv_apply= (TextView) convertView.findViewById(R.id.tv_apply);
            holder.tv_plan= (TextView) convertView.findViewById(R.id.tv_plan);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }
        final InvestmentEntity records=projects.get(position);
        String projectCategory=records.getProjectCategory();
        // Clears the label and icon first so a recycled row does not keep the previous item's
        // category when this item's category is empty or unlisted.
        holder.tv_type.setText("");
        holder.iv_type.setBackgroundResource(0);
        if (!TextUtils.isEmpty(projectCategory)) {
            if ("信易融".equals(projectCategory)) {
                holder.tv_type.setText("信易融");
                holder.iv_type.setBackgroundResource(R.mipmap.icon_credit);
            }else if ("车易融".equals(projectCategory)) {
                holder.tv_type.setText("车易融");
                holder.iv_type.setBackgroundResource(R.mipmap.icon_car);
            }else if ("企易融".equals(projectCategory)) {
                holder.tv_type.setText("企易融");
                holder.iv_type.setBackgroundResource(R.mipmap.icon_company);
            }
            else if ("房易融".equals(projectCategory)) {
                holder.tv_type.setText("房易融");
                holder.iv_type.setBackgroundResource(R.mipmap.icon_house);
            }
        }
        // Checked after the category, so a transfer project replaces the category icon with the
        // transfer icon while keeping the category label.
        if (records.isCreditAssginProject()) {//转让项目
            holder.iv_type.setBackgroundResource(R.mipmap.icon_zhuan);
        }
        // The apply action appears only when the record can be transferred; GONE also removes its
        // space from the row.
        if (records.isCreditAssgin()) {
            holder.tv_apply.setVisibility(View.VISIBLE);
        }else{
            holder.tv_apply.setVisibility(View.GONE);
        }
        holder.tv_name.setText(records.getProjectName());
        holder.tv_time.setText(StringHelper.formatDateSlashed(records.getInvestAt()));
        holder.tv_amount.setText("出借金额 ¥ "+records.getAmount());
        holder.tv_received.setText(" ¥ "+records.getInterestRecieved());
        holder.tv_collecting.setText(" ¥ "+records.getInterestRemain());

        // Listeners are replaced on every binding, so each click uses the record captured for this
        // position rather than one from an earlier use of the row.
        holder.tv_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context,RepaymentPlanActivity.class);
                // Each target activity reads its own extra key: investment_ID here and
                // investmentID for the transfer screen.
                intent.putExtra("investment_ID", records.getInvestmentID());
                context.startActivity(intent);
            }
        });
        holder.tv_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startActivityForResult exists only on Activity, hence the cast; the result comes
                // back to the hosting activity tagged with APPLY_TRANSFER.
                Intent intent=new Intent(context,ApplyTransferActivity.class);
                intent.putExtra("investmentID", records.getInvestmentID());
                ((Activity) context).startActivityForResult(intent, APPLY_TRANSFER/*RequestCode*/);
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
        TextView tv_plan;
        TextView tv_apply;
    }
}
