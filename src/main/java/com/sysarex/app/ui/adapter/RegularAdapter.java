/*
 * Lists regular projects, with each row showing the name, display interest rate, an optional
 * reward rate, the financing description, the amount and the status. The reward rate is a single
 * value shared by all rows, and changing it redraws the whole list. The project list belongs to
 * the caller and is read on each bind. Rows are recycled through a ViewHolder.
 */
package com.sysarex.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.entity.ProjectEntity;

import java.util.List;

/**
 * 定期项目列表。列表由调用者持有并就地修改，setRewardrate 之后刷新。
 */
public class RegularAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ProjectEntity> projectList;
    /**
     * This is null until setRewardrate is called, and while it is null or empty no row shows the
     * reward view.
     */
    private String rewardrate;

    public RegularAdapter(Context context, List<ProjectEntity> projectList) {
        inflater = LayoutInflater.from(context);
        this.projectList = projectList;
    }

    /**
     * 平台奖励利率，每行在年利率后显示；调用者在每页数据到达后调用，所以这里刷新列表。
     */
    public void setRewardrate(String rewardrate) {
        this.rewardrate = rewardrate;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return projectList == null ? 0 : projectList.size();
    }

    @Override
    public Object getItem(int position) {
        return projectList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_regular, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_rate = (TextView) convertView.findViewById(R.id.tv_rate);
            holder.tv_reward = (TextView) convertView.findViewById(R.id.tv_reward);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProjectEntity project = projectList.get(position);
        holder.tv_name.setText(project.getProjectName());
        holder.tv_rate.setText(project.getDisplayInterestRate());
        // Visibility is set in both branches because a recycled row keeps the state of its last
        // bind. For example, after the rate is cleared, the reward view must be hidden again.
        if (TextUtils.isEmpty(rewardrate)) {
            holder.tv_reward.setVisibility(View.GONE);
        } else {
            holder.tv_reward.setText("+" + rewardrate);
            holder.tv_reward.setVisibility(View.VISIBLE);
        }
        holder.tv_time.setText(project.getFinancingDesc());
        // An empty amount clears the text, so a recycled row does not keep showing the previous
        // project's amount.
        if (!TextUtils.isEmpty(project.getAmount())) {
            // The amount is formatted by ImmediacyNewAdapter.formatAmount, and then 元 is appended.
            holder.tv_money.setText(ImmediacyNewAdapter.formatAmount(project.getAmount()) + "元");
        } else {
            holder.tv_money.setText("");
        }
        holder.tv_status.setText(project.getStatusText());
        return convertView;
    }

    private static class ViewHolder {
        private TextView tv_name;
        private TextView tv_rate;
        private TextView tv_reward;
        private TextView tv_time;
        private TextView tv_money;
        private TextView tv_status;
    }
}
