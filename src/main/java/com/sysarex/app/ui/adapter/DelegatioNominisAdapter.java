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
 * 委托转让列表，三种模式：0 转让前、1 转让中、2 转让结果。
 */
public class DelegatioNominisAdapter extends BaseAdapter {
    private static final String[] STATES = {"可转让", "转让中", "已转让"};
    private LayoutInflater inflater;
    private List<String> delegatiolList;
    private int type;

    public DelegatioNominisAdapter(Context context, List<String> delegatiolList) {
        inflater = LayoutInflater.from(context);
        this.delegatiolList = delegatiolList;
    }

    /**
     * 切换模式并刷新列表（调用者不再调用 notifyDataSetChanged）。
     */
    public void setType(int type) {
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return delegatiolList == null ? 0 : delegatiolList.size();
    }

    @Override
    public Object getItem(int position) {
        return delegatiolList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_delegatio_nominis, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(delegatiolList.get(position));
        holder.tv_state.setText(type >= 0 && type < STATES.length ? STATES[type] : "");
        return convertView;
    }

    private static class ViewHolder {
        private TextView tv_name;
        private TextView tv_state;
    }
}
