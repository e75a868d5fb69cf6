/*
 * Shows a list of texts, one per row, in the transfer row layout; a null list shows no rows.
 */
package com.sysarex.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysarex.app.R;

import java.util.List;

/**
 * 债权转让列表，每行显示列表中的一条文字。
 */
public class TransferAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<String> transferList;

    public TransferAdapter(Context context, List<String> transferList) {
        inflater = LayoutInflater.from(context);
        this.transferList = transferList;
    }

    @Override
    public int getCount() {
        return transferList == null ? 0 : transferList.size();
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_transfer, null);
        }
        // The view is looked up on every bind because no holder is kept, and a recycled row just
        // has its text overwritten.
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        tv_name.setText(transferList.get(position));
        return convertView;
    }
}
