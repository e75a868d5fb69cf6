/*
 * Builds one coupon row per entry in the list that MyBaseAdapter keeps. Each row shows the amount,
 * the name (in two places), the rule, the source and the expiry date. An invest button opens the
 * home screen on index 2 and closes the current activity. An image that fades in and out is shown
 * for coupons whose usedFor is "2". A static helper turns a fractional rate string into a
 * percentage label.
 */
package com.sysarex.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.BaseActivity;
import com.sysarex.app.ui.HomeActivity;
import com.sysarex.app.ui.entity.CouponEntity;
import com.sysarex.app.ui.utils.StringHelper;

import java.text.DecimalFormat;
import java.util.List;

public class CouponAdapter<T> extends MyBaseAdapter<CouponEntity> {

	public CouponAdapter(Context ctx, List<CouponEntity> list, boolean flag) {
	    super(ctx, list, flag);
	}
	
	@Override
	public View getView(int pos, View convertView, ViewGroup p) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.view_coupon_list_item, null);
			holder = new ViewHolder();
			holder.mRelativeLayout = (LinearLayout) convertView.findViewById(R.id.layout_coupon_amount);
			holder.amountText = (TextView) convertView.findViewById(R.id.textview_coupon_amount);
			holder.CategoryText1 = (TextView) convertView.findViewById(R.id.textview_coupon_category);
			holder.useStateText = (ImageView) convertView.findViewById(R.id.textview_coupon_isUse);
			holder.CategoryText2 = (TextView) convertView.findViewById(R.id.textview_coupon_category1);
			holder.ruleText = (TextView) convertView.findViewById(R.id.textview_coupon_rule);
			holder.sourceText = (TextView) convertView.findViewById(R.id.textview_coupon_source);
			holder.timeText = (TextView) convertView.findViewById(R.id.textview_coupon_time);
			holder.investButton = (Button) convertView.findViewById(R.id.button_coupon_invest);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CouponEntity couponEntity = list.get(pos);
		holder.amountText.setText(couponEntity.getAmount());
		holder.CategoryText1.setText(couponEntity.getName());
		holder.CategoryText2.setText(couponEntity.getName());
		holder.ruleText.setText("使用规则:"+couponEntity.getNote());
		holder.sourceText.setText("来源:"+couponEntity.getSourceName());
		// expireAt is turned into a string before StringHelper.formatDate receives it.
		holder.timeText.setText("有效期至:"+StringHelper.formatDate(""+couponEntity.getExpireAt()));
		
			// The listener is set again on each bind, but it does not depend on the item, so
			// recycled rows all behave the same.
			holder.investButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, HomeActivity.class);
				 intent.putExtra("index", 2);
				 context.startActivity(intent); 
				((BaseActivity) context).finish();
			}
		});
		
		// usedFor must not be null, because equals is called on it.
		if(couponEntity.getUsedFor().equals("2")) {
			holder.useStateText.setVisibility(View.VISIBLE);
		}else {
			holder.useStateText.setVisibility(View.GONE);
		}
		// The animation is attached whether or not the image is visible, and a new one replaces
		// the old on every bind.
		setFlickerAnimation(holder.useStateText);
		return convertView;
	}
	
	private void setFlickerAnimation(ImageView iv_chat_head) {
		// Alpha goes from 1 to 0 in 500 ms, then REVERSE with INFINITE repeat brings it back, so
		// the image fades out and in once per second for as long as the animation runs.
		AlphaAnimation alphaAnimation1 = new AlphaAnimation(1,0);
		alphaAnimation1.setDuration(500);//设置动画持续时间  
		alphaAnimation1.setRepeatCount(Animation.INFINITE);
		alphaAnimation1.setRepeatMode(Animation.REVERSE);
		iv_chat_head.setAnimation(alphaAnimation1);
		alphaAnimation1.start();
	}
	
	static class ViewHolder {
		public TextView amountText;
		public TextView CategoryText1;
		public TextView CategoryText2;
		public ImageView useStateText;
		public TextView ruleText;
		public TextView sourceText;
		public TextView timeText;
		public Button investButton;
		public LinearLayout mRelativeLayout;
	}
	
	/**
	 * Multiplies the fraction by 100 and keeps two decimals: "0.085" becomes "8.50%". Input that
	 * is not a number gives "0%".
	 */
	public static String formatInterestRate(String interestRate) {
		String result;
		try {
			DecimalFormat df = new DecimalFormat("0.00");
			double temp = Double.parseDouble(interestRate) * 100;
			result = df.format(temp) + "%";
		} catch (NumberFormatException e) {
			result = "0%";
			e.printStackTrace();
		}
		return result;
	}
}
