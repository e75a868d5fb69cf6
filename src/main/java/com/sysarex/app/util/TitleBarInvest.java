/*
 * A horizontal bar of three equal-width text items, each of which opens a popup list of its own
 * options below the bar. Picking an option writes it into the item and reports its index to the
 * listener method chosen by the item's position. It then closes the popup. Only one popup is kept
 * in popupWindow, and opening a new one first dismisses any that is showing. The listener may be
 * unset; every callback checks it for null.
 */
package com.sysarex.app.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Title bar of the investment records with three drop-down filters: time on the left, type in
 * the middle, state on the right. Tapping a filter opens its option list below the bar
 * (showBottom); picking an option reports its index to leftClick / middleClick / rightClick and
 * closes the list (dismiss).
 */
public class TitleBarInvest extends LinearLayout {

	/**
	 * Element 0 of each array is its item's starting text, and indexes reported are into these
	 * arrays: picking "近三个月" sends leftClick(2).
	 */
	private static final String[] TIMES = {"全部时间", "近一个月", "近三个月", "近一年"};
	private static final String[] TYPES = {"立即计息", "定期", "债权转让"};
	private static final String[] STATES = {"全部状态", "投标中", "回款中", "已结清"};

	private PopupWindow popupWindow;
	private TopbarClickListener listener;

	public TitleBarInvest(Context context) {
		this(context, null);
	}

	public TitleBarInvest(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		addItem(context, TIMES, 0);
		addItem(context, TYPES, 1);
		addItem(context, STATES, 2);
	}

	/**
	 * position (0, 1 or 2) is kept by the click handlers to choose which listener method receives
	 * the picked index.
	 */
	private void addItem(Context context, final String[] options, final int position) {
		final TextView item = new TextView(context);
		item.setText(options[0]);
		item.setGravity(Gravity.CENTER);
		// Width 0 with weight 1 gives each of the three items a third of the bar.
		LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
		addView(item, params);
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showOptions(item, options, position);
			}
		});
	}

	private void showOptions(final TextView item, final String[] options, final int position) {
		// Dismissing the old popup fires its dismiss listener, so the listener gets dismiss()
		// before this popup's showBottom().
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		ListView listView = new ListView(getContext());
		listView.setBackgroundColor(Color.WHITE);
		listView.setAdapter(new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_list_item_1, options));
		// Uses the bar's width once it is laid out; while getWidth() is still 0 it falls back to
		// MATCH_PARENT.
		popupWindow = new PopupWindow(listView, getWidth() > 0 ? getWidth()
				: ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (listener != null) {
					listener.dismiss();
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				item.setText(options[index]);
				if (listener != null) {
					// Any position other than 0 or 1 is reported as a state pick.
					if (position == 0) {
						listener.leftClick(index);
					} else if (position == 1) {
						listener.middleClick(index);
					} else {
						listener.rightClick(index);
					}
				}
				// Runs after the pick is reported, so dismiss() always follows leftClick,
				// middleClick or rightClick.
				popupWindow.dismiss();
			}
		});
		popupWindow.showAsDropDown(this);
		if (listener != null) {
			listener.showBottom();
		}
	}

	public void setOnTopbarClickListener(TopbarClickListener listener) {
		this.listener = listener;
	}

	public interface TopbarClickListener {
		void rightClick(int state);

		void middleClick(int type);

		void leftClick(int time);

		/** The option list closed. */
		void dismiss();

		/** An option list opened below the bar. */
		void showBottom();
	}
}
