/*
 * Reuses the recharge-record row binding for withdrawal records in their own layout, then adds the
 * fee text to the row the base class returns.
 */
package com.sysarex.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.entity.WithDraw;

import java.util.List;

/**
 * 提现记录列表: the recharge record's row plus the fee.
 */
public class WithDrawAdapter extends RecordAdapter {
    /**
     * This is the same list passed up, kept with its exact element type so the fee getter can be
     * called without a cast.
     */
    private List<WithDraw> withdrawCashList;

    public WithDrawAdapter(Context context, List<WithDraw> withdrawCashList) {
        super(context, withdrawCashList, R.layout.item_withdraw_record);
        this.withdrawCashList = withdrawCashList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class binds the amount, bank, time and status first, so the withdrawal layout
        // must hold those ids as well as tv_fee.
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(R.id.tv_fee)).setText("手续费" + withdrawCashList.get(position).getFee() + "元");
        return view;
    }
}
