package com.sysarex.app.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the list adapters: keeps the context and the list of rows, answers count, item and id
 * from that list, and leaves getView to the subclass. setData swaps in a new list and redraws.
 * The boolean of the constructor is each subclass's own flag and is not used here.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> list;

	protected MyBaseAdapter(Context ctx, List<T> list, boolean flag) {
		this.context = ctx;
		this.list = list;
	}

	public void setData(List<T> data) {
		this.list = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
