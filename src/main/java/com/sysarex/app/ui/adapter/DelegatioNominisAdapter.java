/*
 * Reuses the investment-record list with its own row layout and three state labels, and redraws
 * itself whenever the mode changes.
 */
package com.sysarex.app.ui.adapter;

import android.content.Context;

import com.sysarex.app.R;

import java.util.List;

/**
 * 委托转让列表，三种模式：0 转让前、1 转让中、2 转让结果。
 */
public class DelegatioNominisAdapter extends InvestRecordAdapter {
    /**
     * These are indexed by mode, and the base class shows an empty label for any mode outside 0 to
     * 2.
     */
    private static final String[] STATES = {"可转让", "转让中", "已转让"};

    public DelegatioNominisAdapter(Context context, List<String> delegatiolList) {
        super(context, delegatiolList, STATES, R.layout.item_delegatio_nominis, R.id.tv_state);
    }

    /**
     * 切换模式并刷新列表（调用者不再调用 notifyDataSetChanged）。
     */
    @Override
    public void setType(int type) {
        super.setType(type);
        notifyDataSetChanged();
    }
}
