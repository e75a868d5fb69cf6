/*
 * Binds a list of coupon entities to rows inflated from item_red_package. getView reuses rows
 * through a ViewHolder kept in the row's tag. For each row it picks one of two background images
 * by the coupon amount, then fills in the name, the source and the formatted expiry text.
 */
package com.sysarex.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.entity.CouponEntity;
import com.sysarex.app.ui.utils.StringHelper;

import java.util.List;

public class PopupWindowAdapter extends BaseAdapter {

	/**
	 * Built once from the constructor's context and reused for every row that has to be inflated.
	 */
	private LayoutInflater inflater;
	private List<CouponEntity> listCoupons;
	private Context context;

	/**
	 * Caches a row's child views, so findViewById runs once per inflated row and not on every
	 * bind.
	 */
	static class ViewHolder {// 内容view控件
		RelativeLayout rl_back;// 背景
		TextView tv_red;// 红包活动名称
		TextView tv_come;// 来源
		TextView tv_limit;// 有效期至
		View view_cover;// 遮罩
	}

	public PopupWindowAdapter(Context ctx, List<CouponEntity> listCoupons) {
		context = ctx;
		inflater = LayoutInflater.from(ctx);
		this.listCoupons = listCoupons;
	}

	@Override
	public int getCount() {
		// The list is dereferenced directly, so it must not be null.
		return listCoupons.size();
	}

	@Override
	public Object getItem(int position) {
		return listCoupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {

		ViewHolder viewHolder = null;
		// A null convertView means there is no recycled row. The row is inflated and its holder is
		// stored as the tag, and later binds read that tag back.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_red_package, null);
			// 获取控件
			viewHolder.rl_back = (RelativeLayout) convertView.findViewById(R.id.rl_back);
			viewHolder.tv_red = (TextView) convertView.findViewById(R.id.tv_red);
			viewHolder.tv_come = (TextView) convertView.findViewById(R.id.tv_come);
			viewHolder.tv_limit = (TextView) convertView.findViewById(R.id.tv_limit);
			viewHolder.view_cover = convertView.findViewById(R.id.view_cover);
			convertView.setTag(viewHolder);
		} else {
			// 重用
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CouponEntity couponEntity = listCoupons.get(position);
		String amount = couponEntity.getNumAmount();
		// The amount string is parsed as a float. Anything above 1 gets red_pag_back, and 1 or
		// less gets rate_package, so "5" takes the red background while "1" and "0.5" take the
		// rate one. A non-numeric amount makes parseFloat throw out of getView.
		if(Float.parseFloat(amount) > 1)
			viewHolder.rl_back.setBackgroundResource(R.mipmap.red_pag_back);
		else
			viewHolder.rl_back.setBackgroundResource(R.mipmap.rate_package);
		viewHolder.tv_red.setText(couponEntity.getName());
		viewHolder.tv_come.setText("来源："+couponEntity.getSourceName());
		// Concatenating with "" turns whatever getExpireAt returns into its string form before
		// StringHelper.formatDate sees it.
		viewHolder.tv_limit.setText("有效期至："+StringHelper.formatDate(couponEntity.getExpireAt()+""));
		return convertView;
	}

}
