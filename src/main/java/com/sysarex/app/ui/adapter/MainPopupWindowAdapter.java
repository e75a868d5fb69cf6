/*
 * Fills a popup menu of links, one row per MainBtnLink, each with an icon and a title. Row 0
 * always shows a fixed activity-center entry with a local icon and ignores its link's data. Every
 * other row loads its icon from the link's address through Picasso and shows the link's title.
 */
package com.sysarex.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.entity.MainBtnLink;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MainPopupWindowAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context mContext;
	private List<MainBtnLink> moreLinks;

	public MainPopupWindowAdapter(Context context, List<MainBtnLink> links) {
		mContext =context;
		inflater = LayoutInflater.from(mContext);
		moreLinks = links;
	}

	@Override
	public int getCount() {
		// The list must not be null, since its size is read with no check.
		return moreLinks.size();
	}

	@Override
	public Object getItem(int position) {
		return moreLinks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_main_pupup, null);
			holder.tv_activity = (TextView) convertView.findViewById(R.id.tv_activity);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

         MainBtnLink link = moreLinks.get(position);
		// Position 0 is fixed, so whatever link sits first in the list is never shown.
		if (position == 0) {
			// A recycled view may still have a Picasso load pending from another row; cancelling
			// it and clearing the drawable stops that image from covering the local icon.
			Picasso.with(mContext).cancelRequest(holder.iv_icon);
			holder.iv_icon.setImageDrawable(null);
			holder.iv_icon.setBackgroundResource(R.mipmap.icon_activity);
			holder.tv_activity.setText("活动中心");
		} else {
			// Loads into the same view the holder reuses, so a later bind of the view replaces
			// this request.
			Picasso.with(mContext).load(link.getIcon()).into(holder.iv_icon);
			holder.tv_activity.setText(link.getTitle());
		}

		return convertView;
	}

	private static class ViewHolder {
		ImageView iv_icon;
		TextView tv_activity;
	}
}
