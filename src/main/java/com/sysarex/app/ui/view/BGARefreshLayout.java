package com.sysarex.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Vertical layout around a content view with pull-to-refresh and load-more.
 * <ul>
 * <li>With the content at its top, a pull down opens the header of the view holder; released
 * with the header fully out, the delegate's onBGARefreshLayoutBeginRefreshing is called and the
 * header stays until {@link #endRefreshing()}.</li>
 * <li>If the holder enables loading more, a pull up with the content at its end asks the
 * delegate's onBGARefreshLayoutBeginLoadingMore; when it returns true the footer shows (unless
 * turned off by {@link #setIsShowLoadingMoreView(boolean)}) until {@link #endLoadingMore()}.</li>
 * </ul>
 */
public class BGARefreshLayout extends LinearLayout {

    private static final float PULL_RATIO = 1.8f;

    private BGARefreshLayoutDelegate mDelegate;
    private BGANormalRefreshViewHolder mRefreshViewHolder;
    private View mHeaderView;
    private View mFooterView;
    private int mHeaderHeight;
    private boolean mIsShowLoadingMoreView = true;

    private boolean mRefreshing;
    private boolean mLoadingMore;
    private boolean mPulling;
    private float mDownX;
    private float mDownY;
    /** Load-more is asked for at most once a gesture. */
    private boolean mLoadMoreAsked;
    private final int mTouchSlop;

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    /** Puts the holder's header (hidden above the content) and load-more footer in place. */
    public void setRefreshViewHolder(BGANormalRefreshViewHolder refreshViewHolder) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        if (mFooterView != null) {
            removeView(mFooterView);
        }
        mRefreshViewHolder = refreshViewHolder;
        mHeaderHeight = refreshViewHolder.getRefreshHeaderViewHeight();
        mHeaderView = refreshViewHolder.getRefreshHeaderView();
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeaderHeight);
        lp.topMargin = -mHeaderHeight;
        addView(mHeaderView, 0, lp);
        mFooterView = refreshViewHolder.getLoadMoreFooterView();
        mFooterView.setVisibility(View.GONE);
        addView(mFooterView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setIsShowLoadingMoreView(boolean isShowLoadingMoreView) {
        mIsShowLoadingMoreView = isShowLoadingMoreView;
        if (!isShowLoadingMoreView && mFooterView != null) {
            mFooterView.setVisibility(View.GONE);
        }
    }

    /** Ends the refresh and hides the header. */
    public void endRefreshing() {
        if (mRefreshing) {
            mRefreshing = false;
            if (mRefreshViewHolder != null) {
                mRefreshViewHolder.changeToIdle();
            }
            setHeaderVisibleHeight(0);
        }
    }

    /** Ends the load-more and hides the footer. */
    public void endLoadingMore() {
        if (mLoadingMore) {
            mLoadingMore = false;
            if (mFooterView != null) {
                mFooterView.setVisibility(View.GONE);
            }
        }
    }

    /** The first child that is neither the header nor the footer, or null. */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mFooterView) {
                return child;
            }
        }
        return null;
    }

    private boolean contentCanScrollUp() {
        View content = getContentView();
        return content != null && content.canScrollVertically(-1);
    }

    private boolean contentCanScrollDown() {
        View content = getContentView();
        return content != null && content.canScrollVertically(1);
    }

    private int getHeaderVisibleHeight() {
        return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin + mHeaderHeight;
    }

    private void setHeaderVisibleHeight(int height) {
        if (mHeaderView == null) {
            return;
        }
        LayoutParams lp = (LayoutParams) mHeaderView.getLayoutParams();
        lp.topMargin = Math.max(0, height) - mHeaderHeight;
        mHeaderView.setLayoutParams(lp);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mHeaderView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mPulling = false;
                mLoadMoreAsked = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    if (dy > 0 && !mRefreshing && !contentCanScrollUp()) {
                        mPulling = true;
                        return true;
                    }
                    if (dy < 0 && !contentCanScrollDown()) {
                        beginLoadingMore();
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mHeaderView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mPulling = false;
                mLoadMoreAsked = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (!mPulling && Math.abs(dy) > mTouchSlop) {
                    if (dy > 0 && !mRefreshing) {
                        mPulling = true;
                    } else if (dy < 0) {
                        beginLoadingMore();
                    }
                }
                if (mPulling) {
                    int height = (int) ((ev.getY() - mDownY) / PULL_RATIO);
                    setHeaderVisibleHeight(height);
                    if (getHeaderVisibleHeight() >= mHeaderHeight) {
                        mRefreshViewHolder.changeToReleaseRefresh();
                    } else {
                        mRefreshViewHolder.changeToIdle();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && getHeaderVisibleHeight() >= mHeaderHeight) {
                        beginRefreshing();
                    } else {
                        mRefreshViewHolder.changeToIdle();
                        setHeaderVisibleHeight(0);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void beginRefreshing() {
        mRefreshing = true;
        setHeaderVisibleHeight(mHeaderHeight);
        mRefreshViewHolder.changeToRefreshing();
        if (mDelegate != null) {
            mDelegate.onBGARefreshLayoutBeginRefreshing(this);
        }
    }

    private void beginLoadingMore() {
        if (mLoadMoreAsked) {
            return;
        }
        mLoadMoreAsked = true;
        if (mLoadingMore || mRefreshing || mDelegate == null || mRefreshViewHolder == null
                || !mRefreshViewHolder.isLoadingMoreEnabled()) {
            return;
        }
        if (mDelegate.onBGARefreshLayoutBeginLoadingMore(this)) {
            mLoadingMore = true;
            if (mIsShowLoadingMoreView) {
                mFooterView.setVisibility(View.VISIBLE);
            }
        }
    }

    public interface BGARefreshLayoutDelegate {
        /** The user pulled down to refresh; call {@link #endRefreshing()} when done. */
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        /**
         * The user pulled up at the end. Return true if more is being loaded (then call
         * {@link #endLoadingMore()} when done), false if there is nothing more.
         */
        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }
}
