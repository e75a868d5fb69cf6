/*
 * Three-page guide screen. GuideAdapter builds each page as a full-size TextView from PAGES, with
 * the background color at the same index of COLORS. The start button appears only while the last
 * page is selected. It opens HomeActivity and finishes this screen, so back does not return to the
 * guide.
 */
package com.sysarex.app.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sysarex.app.R;

/**
 * 首次启动的引导页，最后一页的按钮进入首页。
 */
public class ViewPagerActivity extends BaseActivity {
	private static final String[] PAGES = {"引导页 1", "引导页 2", "引导页 3"};
	/**
	 * There must be at least as many entries as in PAGES, since instantiateItem indexes both
	 * arrays by position.
	 */
	private static final int[] COLORS = {0xff3f8fd2, 0xfff5a623, 0xff4caf50};

	private ViewPager vp_guide;
	private Button bt_start;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_pager);
		vp_guide = (ViewPager) findViewById(R.id.vp_guide);
		bt_start = (Button) findViewById(R.id.bt_start);
		vp_guide.setAdapter(new GuideAdapter());
		vp_guide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// 只有最后一页显示进入按钮
				bt_start.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
		// The button stays hidden until onPageSelected reports index 2, the last of three pages.
		// Setting the adapter does not fire that callback for the first page.
		bt_start.setVisibility(View.GONE);
		bt_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ViewPagerActivity.this, HomeActivity.class));
				finish();
			}
		});
	}

	private class GuideAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return PAGES.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			TextView page = new TextView(ViewPagerActivity.this);
			page.setText(PAGES[position]);
			page.setTextColor(Color.WHITE);
			page.setTextSize(24);
			page.setGravity(Gravity.CENTER);
			page.setBackgroundColor(COLORS[position]);
			// MATCH_PARENT for both sides makes each page fill the pager.
			container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// instantiateItem returned the view itself as the page key, so it can be removed
			// directly, and isViewFromObject compares by identity.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
