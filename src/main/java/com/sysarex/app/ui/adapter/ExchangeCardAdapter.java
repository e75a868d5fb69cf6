/*
 * Lists the user's coupons as rows and lets a coupon that is not yet redeemed be redeemed from its
 * own row. getView binds each CashEntity to a recycled row, and the row's button calls cashConpon.
 * That method shows the host activity's loading dialog and sends the coupon code through
 * RequestService. On success it marks the entity as cashed and sends two broadcasts. The context
 * passed in must be a BaseActivity, because every dialog and toast call casts it to one.
 */
package com.sysarex.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.BaseActivity;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.entity.CashEntity;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.utils.StringHelper;

import java.util.List;

public class ExchangeCardAdapter<T> extends MyBaseAdapter<CashEntity> {
    private List<CashEntity> cashlist;
    private Context contect;

    public ExchangeCardAdapter(Context context, List<CashEntity> list, boolean isAnim) {
        super(context, list, isAnim);
        this.contect = context;
        this.cashlist = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its views are looked up once. A recycled row reuses the holder
        // stored in its tag, so findViewById runs only for new rows.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.view_cash_list_item, null);
            holder = new ViewHolder();
            holder.amountText = (TextView) convertView.findViewById(R.id.textview_amount);
            holder.sourceText = (TextView) convertView.findViewById(R.id.textview_source);
            holder.timeText = (TextView) convertView.findViewById(R.id.textview_time);
            holder.descText = (TextView) convertView.findViewById(R.id.textview_desc);
            holder.exchangeButton = (Button) convertView.findViewById(R.id.button_exchange);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listener created below can capture this row's entity.
        final CashEntity cashEntity = list.get(position);
        holder.amountText.setText("¥" + cashEntity.getAmount());
        holder.sourceText.setText("来源:" + cashEntity.getSourceName());
        // Concatenating with an empty string turns whatever getExpireAt returns into the String
        // that formatDate receives.
        holder.timeText.setText("有效期至:" + StringHelper.formatDate("" + cashEntity.getExpireAt()));
        holder.descText.setText(cashEntity.getNote());
        // Coupons already redeemed hide the button. Both branches set the visibility because a
        // recycled row keeps the state of the item it showed before.
        if (cashEntity.isCash()) {
            holder.exchangeButton.setVisibility(View.GONE);
        } else {
            holder.exchangeButton.setVisibility(View.VISIBLE);
        }
        // A new listener replaces the one left from the row's previous item, so a click always
        // acts on the entity now shown.
        holder.exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cashConpon(cashEntity);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView amountText;
        TextView sourceText;
        TextView timeText;
        TextView descText;
        Button exchangeButton;
    }

    /**
     * 兑换优惠券
     */
    private void cashConpon(final CashEntity cashEntity) {
        ((BaseActivity) context).startLoadingDialog();
        // The coupon code is sent for redemption, and the reply is parsed as a BaseEntity. Both
        // callbacks dismiss the dialog that was opened just above.
        RequestService.cashCouponList(context, cashEntity.getCouponCode(), BaseEntity.class, new NetRequest.RequestListener() {

            @Override
            public void onSuccess(BaseEntity resultData) {
                ((BaseActivity) context).dismissLoadingDialog();
                // A null result only dismisses the dialog and shows no toast. A reply that is not
                // OK shows the server's own description.
                if (resultData != null && resultData.isOk()) {
                    ((BaseActivity) context).showToast("兑换成功");
                    // Flagging the entity hides the button the next time this row is bound.
                    cashEntity.setCash(true);
                    // The first notice is a local broadcast with action "duihuanquan", which stays
                    // inside this app's process.
                    Intent logoutIntent = new Intent("duihuanquan");
                    LocalBroadcastManager.getInstance(contect).sendBroadcast(logoutIntent);

                    // The second notice is a system-wide broadcast with action
                    // "cn.abel.action.broadcast" and the extra author=duihuan.
                    Intent intent = new Intent();
                    intent.setAction("cn.abel.action.broadcast");
                    intent.putExtra("author", "duihuan");
                    contect.sendBroadcast(intent);
                } else if (resultData != null) {
                    ((BaseActivity) context).showToast(resultData.getRespDesc());
                }
            }

            // Every failure, whatever the exception, shows the same network-check message.
            @Override
            public void onFailed(Exception excetpion, String errorMessage) {
                ((BaseActivity) context).dismissLoadingDialog();
                ((BaseActivity) context).showToast(R.string.please_check_network);
            }

        });
    }


}
