/*
 * Shows a list of names, one per row, and every row carries the same label chosen from a label
 * array by the current type. The public constructor uses the investment-type labels and row
 * layout. Subclasses pass their own labels, layout and label view id. Rows are recycled through a
 * ViewHolder kept in the view's tag.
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
 * 投资记录列表，类型 0 立即计息、1 定期、2 债权转让，与页面按钮顺序一致。
 */
public class InvestRecordAdapter extends BaseAdapter {
    private static final String[] TYPES = {"立即计息", "定期项目", "债权转让"};
    private LayoutInflater inflater;
    private List<String> recordList;
    private final String[] labels;
    private final int layout;
    private final int labelId;
    /**
     * The type defaults to 0, so until setType is called every row shows the first label.
     */
    private int type;

    public InvestRecordAdapter(Context context, List<String> recordList) {
        this(context, recordList, TYPES, R.layout.item_invest_record, R.id.tv_type);
    }

    /** A list of names whose rows all show the label of the current type, in the given row layout. */
    protected InvestRecordAdapter(Context context, List<String> recordList, String[] labels, int layout, int labelId) {
        inflater = LayoutInflater.from(context);
        this.recordList = recordList;
        this.labels = labels;
        this.layout = layout;
        this.labelId = labelId;
    }

    /**
     * This only stores the type and does not redraw, so a direct user of this class must call
     * notifyDataSetChanged afterwards.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return recordList == null ? 0 : recordList.size();
    }

    @Override
    public Object getItem(int position) {
        return recordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A holder is made only for a newly inflated view; recycled views reuse the holder from
        // their tag.
        if (convertView == null) {
            convertView = inflater.inflate(layout, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            // The label view is found by the id given to the constructor, so a subclass layout
            // must contain both tv_name and that id.
            holder.tv_type = (TextView) convertView.findViewById(labelId);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(recordList.get(position));
        // A type out of range shows an empty label; for example, type 3 with three labels gives
        // "".
        holder.tv_type.setText(type >= 0 && type < labels.length ? labels[type] : "");
        return convertView;
    }

    private static class ViewHolder {
        private TextView tv_name;
        private TextView tv_type;
    }
}
