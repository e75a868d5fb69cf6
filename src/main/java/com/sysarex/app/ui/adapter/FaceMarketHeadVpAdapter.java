/*
 * Splits a list into pages of mSize items each, counting at most mResult items. Each page is built
 * by the subclass's getView, which receives only the first item of its group. Pages are removed
 * from the container on destroy and matched to their views by identity.
 */
package com.sysarex.app.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 首页头部轮播图的 PagerAdapter。子类只需实现 getView：创建页面、加入 container 并返回它。
 */
public abstract class FaceMarketHeadVpAdapter<T> extends PagerAdapter {
    protected Context mContext;
    protected List<T> mData;
    /** 每页的数据条数 */
    protected int mSize;
    /** 参与显示的数据条数 */
    protected int mResult;

    protected FaceMarketHeadVpAdapter(Context context, List<T> data, int size, int result) {
        mContext = context;
        mData = data;
        // A size below 1 becomes 1, so the division in getCount can never be by zero.
        mSize = size < 1 ? 1 : size;
        // The limit is capped at the list length, so the first index of the last page stays inside
        // the list; a null list gives zero pages.
        mResult = data == null ? 0 : Math.min(result, data.size());
    }

    public abstract Object getView(ViewGroup container, T data, int position);

    @Override
    public int getCount() {
        // This is a ceiling division. For example, mResult 7 and mSize 3 give (7 + 2) / 3 = 3
        // pages, and mResult 0 gives 0 pages.
        return (mResult + mSize - 1) / mSize;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A page gets the first item of its group. With mSize 3, page 2 receives mData index 6.
        return getView(container, mData.get(position * mSize), position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
