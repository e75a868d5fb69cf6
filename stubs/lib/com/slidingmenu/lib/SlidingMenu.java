/*
 * Stand-in for the SlidingMenu library's SlidingMenu (a small working replacement, no dragging):
 * a menu frame behind and a content frame above. Showing the menu makes the menu frame visible
 * and moves the content frame right by the menu's width (the view's width less the behind
 * offset), with the shadow drawn at the content's left edge; showing the content moves it back
 * and hides the menu frame. A tap on the uncovered content while the menu shows closes the menu.
 */
package com.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	/** Touch mode in which a swipe from the screen's left margin would open the menu. */
	public static final int TOUCHMODE_MARGIN = 0;

	private final FrameLayout mMenuFrame;
	private final FrameLayout mContentFrame;
	private boolean mMenuShowing;
	private int mBehindOffset;
	private int mShadowWidth;
	private Drawable mShadowDrawable;
	private float mFadeDegree;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;

	public SlidingMenu(Context context) {
		super(context);
		mMenuFrame = new FrameLayout(context);
		mMenuFrame.setVisibility(View.GONE);
		mContentFrame = new FrameLayout(context);
		addView(mMenuFrame, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(mContentFrame, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setWillNotDraw(false);
	}

	public void setContent(int layoutResId) {
		mContentFrame.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, mContentFrame, true);
	}

	public void setContent(View view) {
		mContentFrame.removeAllViews();
		mContentFrame.addView(view);
	}

	public void setMenu(int layoutResId) {
		mMenuFrame.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, mMenuFrame, true);
	}

	/** The space, in pixels, that the content keeps on screen while the menu shows. */
	public void setBehindOffset(int offset) {
		mBehindOffset = offset;
		LayoutParams lp = (LayoutParams) mMenuFrame.getLayoutParams();
		lp.rightMargin = offset;
		mMenuFrame.setLayoutParams(lp);
		if (mMenuShowing) {
			mContentFrame.setTranslationX(getMenuWidth());
		}
	}

	public void setShadowWidth(int width) {
		mShadowWidth = width;
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		mShadowDrawable = getContext().getResources().getDrawable(resId, getContext().getTheme());
		invalidate();
	}

	/** Kept as given: the menu switches at once, so it has no partly open state to fade. */
	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
	}

	/** Kept as given: this stand-in opens and closes by call only, not by dragging. */
	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	public void showMenu() {
		mMenuShowing = true;
		mMenuFrame.setVisibility(View.VISIBLE);
		mContentFrame.setTranslationX(getMenuWidth());
		invalidate();
	}

	public void showContent() {
		mMenuShowing = false;
		mContentFrame.setTranslationX(0);
		mMenuFrame.setVisibility(View.GONE);
		invalidate();
	}

	public void toggle() {
		if (mMenuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	/** Before the first layout the screen's width stands for the view's. */
	private int getMenuWidth() {
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		return Math.max(0, width - mBehindOffset);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mMenuShowing) {
			mContentFrame.setTranslationX(getMenuWidth());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mMenuShowing && mShadowDrawable != null && mShadowWidth > 0) {
			int left = (int) mContentFrame.getTranslationX();
			mShadowDrawable.setBounds(left - mShadowWidth, 0, left, getHeight());
			mShadowDrawable.draw(canvas);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mMenuShowing && ev.getX() >= mContentFrame.getTranslationX();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mMenuShowing) {
			return super.onTouchEvent(ev);
		}
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			showContent();
		}
		return true;
	}
}
