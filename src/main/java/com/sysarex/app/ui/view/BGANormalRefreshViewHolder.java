/*
 * Builds the header and footer views for BGARefreshLayout in code, each built at most once, and
 * changes the header text as a pull moves through its states. The layout reads the header height
 * and takes both views in setRefreshViewHolder. It then calls changeToIdle, changeToReleaseRefresh
 * and changeToRefreshing during and after a pull.
 */
package com.sysarex.app.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of a {@link BGARefreshLayout}: the pull-down header with its state text, and the
 * "加载中..." footer shown while more is loading. Built in code.
 */
public class BGANormalRefreshViewHolder {

    private final Context mContext;
    private final boolean mIsLoadingMoreEnabled;
    private final int mHeaderHeight;
    private TextView mHeaderStatusText;
    private LinearLayout mHeaderView;
    private TextView mFooterView;

    /**
     * @param isLoadingMoreEnabled whether pulling up at the end starts loading more
     */
    public BGANormalRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        mContext = context;
        mIsLoadingMoreEnabled = isLoadingMoreEnabled;
        // This is 60dp in pixels, for example 180 px at density 3.0. The layout uses it as the
        // header's height and as the pull distance that starts a refresh.
        mHeaderHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics());
    }

    boolean isLoadingMoreEnabled() {
        return mIsLoadingMoreEnabled;
    }

    int getRefreshHeaderViewHeight() {
        return mHeaderHeight;
    }

    View getRefreshHeaderView() {
        if (mHeaderView == null) {
            mHeaderView = new LinearLayout(mContext);
            mHeaderView.setGravity(Gravity.CENTER);
            mHeaderStatusText = new TextView(mContext);
            mHeaderStatusText.setTextColor(Color.GRAY);
            mHeaderView.addView(mHeaderStatusText);
            // This sets the first state text. The changeTo methods all use mHeaderStatusText, so
            // they work only after this method has built the header.
            changeToIdle();
        }
        return mHeaderView;
    }

    View getLoadMoreFooterView() {
        if (mFooterView == null) {
            mFooterView = new TextView(mContext);
            mFooterView.setGravity(Gravity.CENTER);
            mFooterView.setTextColor(Color.GRAY);
            mFooterView.setText("加载中...");
            // The footer gets a quarter of the header height above and below its text, for example
            // 45 px each side when the header is 180 px.
            int padding = mHeaderHeight / 4;
            mFooterView.setPadding(0, padding, 0, padding);
        }
        return mFooterView;
    }

    void changeToIdle() {
        mHeaderStatusText.setText("下拉刷新");
    }

    void changeToReleaseRefresh() {
        mHeaderStatusText.setText("释放更新");
    }

    void changeToRefreshing() {
        mHeaderStatusText.setText("加载中...");
    }
}
