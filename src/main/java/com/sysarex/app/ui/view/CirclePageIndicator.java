/*
 * Draws a centred row of dots, one for each page of the attached ViewPager's adapter, and fills
 * the dot of the selected page. setViewPager adds a page-change listener that records the selected
 * position and redraws. The page count is read again on every measure and draw, so after the
 * adapter's count changes, notifyDataSetChanged must be called so the view is measured again.
 */
package com.sysarex.app.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot a page of its ViewPager, the current page's dot filled.
 */
public class CirclePageIndicator extends View {

    private ViewPager mViewPager;
    private int mCurrentPage;
    private final float mRadius;
    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final ViewPager.SimpleOnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            mCurrentPage = position;
            invalidate();
        }
    };

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 3 * getResources().getDisplayMetrics().density;
        mPaintPage.setStyle(Paint.Style.FILL);
        mPaintPage.setColor(0x88ffffff);
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(0xffffffff);
    }

    public void setViewPager(ViewPager view) {
        // Attaching the same pager again is skipped, so its listener is never added twice.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = view;
        // view must not be null here, because it is dereferenced at once.
        mViewPager.addOnPageChangeListener(mPageListener);
        mCurrentPage = mViewPager.getCurrentItem();
        invalidate();
    }

    /** Re-reads the page count and the current page from the pager. */
    public void notifyDataSetChanged() {
        if (mViewPager != null) {
            mCurrentPage = mViewPager.getCurrentItem();
        }
        requestLayout();
        invalidate();
    }

    private int getCount() {
        if (mViewPager == null) {
            return 0;
        }
        PagerAdapter adapter = mViewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Each dot is 2r wide with a 2r gap between dots, plus one pixel. For 4 pages at r = 9 px
        // that is 72 + 54 + 1 = 127 px before padding. With no pages, count - 1 is negative, and
        // Math.max clamps the width to 0.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + (count - 1) * mRadius * 2 + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        setMeasuredDimension(resolveSize(Math.max(width, 0), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        // Dot centres are 4r apart, matching the 2r diameter and 2r gap used in onMeasure. The
        // row's centre-to-centre span is centred inside the padding.
        float step = mRadius * 4;
        float total = (count - 1) * step;
        float startX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f - total / 2;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The modulo keeps the filled dot in range when the stored position exceeds the count. For
        // example, position 5 with 3 pages fills dot 2.
        int current = mCurrentPage % count;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * step, cy, mRadius, i == current ? mPaintFill : mPaintPage);
        }
    }
}
