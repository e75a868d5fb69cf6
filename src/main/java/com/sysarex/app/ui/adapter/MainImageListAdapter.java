/*
 * Shows a list of images, one per MainImages item, each loaded from its phone icon address through
 * Picasso. It extends RefreshLoopAdapter, and callers swap the data with updateData. It also
 * stores a visible-item range and keeps two maps keyed by integer for countdowns; clear empties
 * only countDownMap.
 */
package com.sysarex.app.ui.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sysarex.app.R;
import com.sysarex.app.ui.entity.MainImages;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public class MainImageListAdapter extends RefreshLoopAdapter {


	private static final String tag = "FaceMarketAdapter";
	private List<MainImages> mProjectList;
	private Context mContext;
	private int firstVisibleItem, visibleItem;

	private boolean isMain;
	private HashMap<Integer, Long> countDownMap;
	private HashMap<Integer, CountDownTimer> countDownTimerMap;

	public MainImageListAdapter(Context context, List<MainImages> investmentList, boolean isMain) {
		super();
		this.mProjectList = investmentList;
		this.mContext = context;
		this.isMain = isMain;
		countDownMap = new HashMap<Integer, Long>();
		countDownTimerMap = new HashMap<Integer, CountDownTimer>();
	}

	/**
	 * 获取列表项数目，数据为空时返回0
	 *
	 * @return返回列表项的数目
	 */
	public int getCount() {
		// A null or empty list reports 0 rows.
		return mProjectList != null && mProjectList.size() > 0 ? mProjectList.size() : 0;
	}

	public Object getItem(int position) {
		// With no data it returns the position itself as a boxed Integer instead of an item.
		return mProjectList != null && mProjectList.size() > 0 ? mProjectList.get(position) : position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 *
	 * @param position显示该元素的位置
	 * @param convertView重用的View
	 * @param parent连接
	 * @return 返回获取有数据填充的View
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.fragment_main_image_item, null);
			viewHolder = new ViewHolder();

			viewHolder.fragment_img_ite = (ImageView) convertView.findViewById(R.id.fragment_img_ite);


			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Reads the current list, which updateData may have replaced.
		final MainImages mainimage = mProjectList.get(position);
        String mImageUrl=mainimage.getPhoneIcon();

		// The image view is tagged with the address it is meant to show for this bind.
		viewHolder.fragment_img_ite.setTag(mImageUrl);
		// An empty address clears the image and any pending load. A load failure is only printed,
		// so the row keeps whatever image it had before.
		if (TextUtils.isEmpty(mImageUrl)) {
			// Cancelling stops a load begun for the row this view showed before from filling it
			// later.
			Picasso.with(mContext).cancelRequest(viewHolder.fragment_img_ite);
			viewHolder.fragment_img_ite.setImageDrawable(null);
		} else {
			try {
				Picasso.with(mContext).load(mImageUrl).into(viewHolder.fragment_img_ite);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return convertView;
	}

	/**
	 * 刷新列表
	 *
	 * @param data
	 */
	public void updateData(List<MainImages> data) {

		// A null argument keeps the current list, but the list is still refreshed.
		if (data != null) {
			this.mProjectList = data;

		}
		notifyDataSetChanged();
	}

	public void setVisibleItem(int firstVisibleItem, int visibleItem) {
		// Both values are only stored; this class does not read them in the code shown.
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItem = visibleItem;
	}

	class ViewHolder {

		ImageView fragment_img_ite;

	}

	public void clear() {
		// The timer map is left as it is.
		countDownMap.clear();
	}
}
