/*
 * Screen whose content is a FreagmentZidong placed in fl_zidong.
 */
package com.sysarex.app.ui;

import android.os.Bundle;

import com.sysarex.app.R;
import com.sysarex.app.ui.fragment.FreagmentZidong;

/**
 * 自动投标：页面内容是 FreagmentZidong（汇总与各期限的 FragmentZidongBottom）。
 */
public class ActivityZidongTou extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zidong_tou);
		// After recreation the fragment manager restores the fragment itself, so adding it again
		// would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fl_zidong, new FreagmentZidong()).commit();
		}
	}
}
