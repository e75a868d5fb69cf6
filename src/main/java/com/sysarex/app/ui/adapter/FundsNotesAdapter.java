/*
 * Binds transaction records (FundEntity) to rows that show a type marker, a description, a time
 * and an amount. getView reuses rows through a ViewHolder kept in the view's tag. It sets the
 * marker background from a resource id the entity supplies. Only rows whose type is "withdrow"
 * show the extra sina_huifu image.
 */
package com.sysarex.app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.entity.FundEntity;
import com.sysarex.app.ui.utils.StringHelper;

import java.util.List;

/**
 * 交易信息适配器
 */
@SuppressLint("NewApi")
public class FundsNotesAdapter<T> extends MyBaseAdapter<FundEntity> {
    private Context context;

    public FundsNotesAdapter(Context context, List<FundEntity> list, boolean isAnim) {
        super(context, list, isAnim);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated and its views are looked up only when no recycled view is offered.
        // Otherwise the holder is taken back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.view_business_notes_item, null);
            holder = new ViewHolder();
            holder.typeText = (TextView) convertView.findViewById(R.id.textview_business_notes_item_flag);// 类型标记
            holder.contentText = (TextView) convertView.findViewById(R.id.textview_business_notes_item_content);// 类型描述
            holder.timeText = (TextView) convertView.findViewById(R.id.textview_business_notes_item_time);// 交易时间
            holder.moneyText = (TextView) convertView.findViewById(R.id.textview_business_notes_item_money);// 交易金额
            holder.sina_huifu = (ImageView) convertView.findViewById(R.id.sina_huifu);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FundEntity fundEntity = list.get(position);
        holder.contentText.setText(fundEntity.getTypeDes());
        holder.timeText.setText(StringHelper.formatDate(fundEntity.getCreateAt()));
        holder.moneyText.setText("¥ " + fundEntity.getAmount());
        // isBlueBg supplies the resource id for the marker's background. Any exception is caught
        // and printed, which leaves whatever background the recycled row already had.
        try {
            holder.typeText.setBackgroundResource(fundEntity.isBlueBg());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // equals is called on getType, so an entity with a null type throws here. Both branches
        // set visibility because recycled rows keep the previous item's state.
        if (fundEntity.getType().equals("withdrow")) {
            holder.sina_huifu.setVisibility(View.VISIBLE);
        } else {
            holder.sina_huifu.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class ViewHolder {
        TextView typeText;
        TextView contentText;
        TextView timeText;
        TextView moneyText;
        ImageView sina_huifu;
    }
}
