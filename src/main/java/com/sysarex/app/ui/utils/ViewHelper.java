package com.sysarex.app.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.sysarex.app.ui.view.LoadingDialog;

public class ViewHelper {

	/**
	 * A loading dialog showing text (not yet shown).
	 *
	 * @param cancelable     whether the back key closes it
	 * @param cancelOutside  whether a touch outside closes it
	 */
	public static LoadingDialog getLoadingDialog(Activity context, String text, boolean cancelable,
			boolean cancelOutside) {
		LoadingDialog dialog = new LoadingDialog(context, text);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelOutside);
		return dialog;
	}

	/**
	 * Gives the list an empty view ("暂无数据") that shows while its adapter is empty; a tap on it
	 * calls listener. The empty view is added to the list's parent in the list's place.
	 */
	public static void setListVIewEmptyView(Context context, AbsListView listView,
			View.OnClickListener listener) {
		TextView emptyView = new TextView(context);
		emptyView.setText("暂无数据");
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setVisibility(View.GONE);
		emptyView.setOnClickListener(listener);
		if (listView.getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) listView.getParent();
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			if (params != null) {
				parent.addView(emptyView, parent.indexOfChild(listView) + 1, params);
			} else {
				parent.addView(emptyView, parent.indexOfChild(listView) + 1);
			}
		}
		listView.setEmptyView(emptyView);
	}
}
