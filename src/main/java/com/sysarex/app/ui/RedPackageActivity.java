/*
 * Shows the coupon list passed in the COUPON extra as a sheet that slides up from the bottom.
 * Tapping an item sends that coupon in a broadcast with action SELECT and extra "date", then
 * closes the screen. The broadcast is limited to this app's package.
 */
package com.sysarex.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.sysarex.app.R;
import com.sysarex.app.ui.adapter.PopupWindowAdapter;
import com.sysarex.app.ui.entity.CouponEntity;

import java.util.List;

/**
 * 红包选择得Activity
 */
public class RedPackageActivity extends Activity {
	private ListView lv_red; // 红包列表
	private ImageView iv_down;// 向下关闭
	private List<CouponEntity> listCoupons;
	private PopupWindowAdapter pupAdapter;
	public static final String COUPON= "coupon";
	public static final String SELECT = "select";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_red_package);
		overridePendingTransition(R.anim.anim_up, R.anim.anim_down);
		lv_red = (ListView) findViewById(R.id.lv_red);
		iv_down = (ImageView) findViewById(R.id.iv_down);

		// The same list backs the adapter and the click lookup, so a row's position indexes
		// straight into it.
		listCoupons = (List<CouponEntity>) getIntent().getSerializableExtra(COUPON);
		iv_down.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		pupAdapter = new PopupWindowAdapter(this, listCoupons);
		lv_red.setAdapter(pupAdapter);

		lv_red.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				CouponEntity couponEntity = listCoupons.get(position);
				Intent intent = new Intent(SELECT);
				// Limiting the intent to this package means only this app's receivers get the
				// selected coupon.
				intent.setPackage(getPackageName());
				intent.putExtra("date", couponEntity);
				sendBroadcast(intent);
				finish();
			}
		});

	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.anim_up_in, R.anim.anim_up_out);
	}

}
