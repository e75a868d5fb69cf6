/*
 * Shows a project's image attachments in a full-screen pager. The launching intent supplies a list
 * of InvestPic under PICS and a start index under POSITION. Each page creates a PinchImageView and
 * loads that picture's image name through Picasso, and tapping any image closes the screen. A
 * counter label shows the current page as a 1-based index over the total and updates on every page
 * change.
 */
package com.sysarex.app.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysarex.app.ApengApplication;
import com.sysarex.app.R;
import com.sysarex.app.ui.entity.InvestPic;
import com.sysarex.app.ui.view.PinchImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目带图片附件展示的页面
 */
public class PicFileShowActivity extends BaseActivity {

	public static String PICS = "pics";
	public static String POSITION = "position";
	private ViewPager viewPager;
	private List<View> viewList;

	private List<InvestPic> images;
	private int pos;

	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_file_show);
		tv_title = (TextView)findViewById(R.id.tv_num);
		// The list arrives as a Serializable extra and is cast unchecked; pos defaults to 0 when
		// the extra is absent.
		images = (List<InvestPic>) getIntent().getSerializableExtra(PICS);
		pos = getIntent().getIntExtra(POSITION, 0);
		viewPager = (ViewPager) findViewById(R.id.viewPager);

		viewList = new ArrayList<View>();

		if (images != null && images.size() > 0) {
			for (InvestPic pic : images) {
				View view = getLayoutInflater().inflate(R.layout.pic_show_item,
						null);
				viewList.add(view);
			}
			// The counter is 1-based: with pos 2 and five images it shows 3/5.
			tv_title.setText((pos + 1) + "/" + images.size());
		}
		viewPager.setAdapter(new MyPagerAdapter());
		// Called after setAdapter, so the pager already knows its page count when it jumps to the
		// start page.
		viewPager.setCurrentItem(pos);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				tv_title.setText((position + 1) + "/" + images.size());
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	/**
	 * Creates each page's view on demand in instantiateItem. isViewFromObject compares identity
	 * because the returned view itself serves as the page key.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public Object instantiateItem(View container, int position) {

			PinchImageView pic = new PinchImageView(PicFileShowActivity.this);
			Picasso.with(ApengApplication.mContext).load(images.get(position).getImageName())
					.into(pic);
			((ViewPager) container).addView(pic);
			pic.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PicFileShowActivity.this.finish();
				}
			});
			return pic;
		}

		@Override
		public int getCount() {

			return images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			// The page key is the PinchImageView returned from instantiateItem, so it can be cast
			// back and removed from the pager.
			PinchImageView piv = (PinchImageView) object;
			((ViewPager) container).removeView(piv);
		}
	}

}
