/*
 * Hosts three swipeable pages, each with a tab title, and keeps the title styling in step with the
 * selected page. A tab click only sets the pager's page. The page-change listener then restyles
 * the titles, so swiping and tapping give the same result. The bound views must be set before
 * initViewsAndEvents runs, since it uses them directly.
 */
package com.sysarex.app.ui.fragment;

import android.graphics.Matrix;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.sysarex.app.R;
import com.sysarex.app.ui.adapter.FinancingAdapter;

import java.util.ArrayList;
import java.util.List;

public class FinancingFragment extends BaseFragment {
    private static final String TAG_LOG = "FinancingFragment";

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.tv_financing)
    TextView tv_financing;//立即理财
    @BindView(R.id.tv_regular)
    TextView tv_regular;//定期理财
    @BindView(R.id.tv_transfer)
    TextView tv_transfer;//债权转让
    @BindView(R.id.iv_third)
    ImageView iv_third;

    @BindView(R.id.iv_line)
    ImageView iv_line;

    @BindView(R.id.iv_right)
    ImageView iv_right;
    private int currIndex;//当前页卡编号
    /**
     * Left offset of the indicator line, set by initLine.
     */
    private int offset;//偏移量
    private int lWidth;//线长度

    /**
     * Restyles the three titles for the selected page. The selected title is disabled, 15sp and
     * fully opaque, and the others are enabled, 13sp and half transparent. Each page shows its own
     * marker image (iv_line, iv_right or iv_third) and hides the other two.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
            // Indexes outside 0 to 2 leave the styling as it was.
            if (i == 0) {
                tv_regular.setEnabled(true);
                iv_line.setVisibility(View.VISIBLE);
                tv_financing.setEnabled(false);
                iv_right.setVisibility(View.INVISIBLE);
                tv_regular.setTextSize(13);
                tv_financing.setTextSize(15);
                tv_regular.setAlpha(0.5f);
                tv_financing.setAlpha(1f);
                tv_transfer.setEnabled(true);
                iv_third.setVisibility(View.INVISIBLE);
                tv_transfer.setTextSize(13);
                tv_transfer.setAlpha(0.5f);

            } else if (i == 1) {
                tv_regular.setEnabled(false);
                iv_line.setVisibility(View.INVISIBLE);
                tv_financing.setEnabled(true);
                iv_right.setVisibility(View.VISIBLE);
                tv_regular.setTextSize(15);
                tv_financing.setTextSize(13);
                tv_regular.setAlpha(1.0f);
                tv_financing.setAlpha(0.5f);
                tv_transfer.setEnabled(true);
                iv_third.setVisibility(View.INVISIBLE);
                tv_transfer.setTextSize(13);
                tv_transfer.setAlpha(0.5f);
            } else if (i == 2) {
                tv_regular.setEnabled(true);
                iv_line.setVisibility(View.INVISIBLE);
                tv_financing.setEnabled(true);
                iv_right.setVisibility(View.INVISIBLE);
                tv_regular.setTextSize(13);
                tv_financing.setTextSize(13);
                tv_regular.setAlpha(0.5f);
                tv_financing.setAlpha(0.5f);
                tv_transfer.setEnabled(false);
                iv_third.setVisibility(View.VISIBLE);
                tv_transfer.setTextSize(15);
                tv_transfer.setAlpha(1f);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_financing;
    }

    @Override
    protected void initViewsAndEvents() {

        // The list order gives the page indexes used by the tab clicks below: 0 is
        // ImmediacyFragment, 1 is RegularFragment, 2 is TransferFragment.
        List<Fragment> fragmentList = new ArrayList<>();
        ImmediacyFragment immediacyFragment = new ImmediacyFragment();
        RegularFragment regularFragment = new RegularFragment();

        fragmentList.add(immediacyFragment);
        fragmentList.add(regularFragment);
        fragmentList.add(new TransferFragment());

        // Child fragment manager, since the pages are nested inside this fragment.
        FinancingAdapter financingAdapter = new FinancingAdapter(getChildFragmentManager(), fragmentList);
        // A limit of 1 keeps the pages next to the current one alive when switching.
        viewPager.setOffscreenPageLimit(1);//设置缓存adapter数量，默认只缓存该页面左右各一个页面
        viewPager.setAdapter(financingAdapter);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        viewPager.setCurrentItem(0);

        // Each title jumps to its page index from the list above. Restyling happens in
        // MyOnPageChangeListener, not here.
        tv_financing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        tv_regular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
        tv_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2);
            }
        });
    }

    //设置底部标的线
    private void initLine() {

        // getWidth is 0 before the line has been laid out, which makes offset a quarter of the
        // screen width.
        lWidth = iv_line.getWidth();
        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        // Centres the line within half the screen. On a 1080-pixel screen with a 100-pixel line,
        // offset = (540 - 100) / 2 = 220.
        offset = (screenWidth / 2 - lWidth) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        iv_line.setScaleType(ImageView.ScaleType.MATRIX);

        // The matrix is applied on each global layout pass, not at once.
        iv_line.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                iv_line.setImageMatrix(matrix);
            }
        });
    }

    /**
     * Filled by initLine with the default display's metrics.
     */
    protected DisplayMetrics displayMetrics;


}
