/*
 * Bottom popup with a wheel of string options and a confirm button. The current wheel choice is
 * stored in the static field percent, so the caller's click listener on the button reads the
 * result from there. A release above the top of pop_layout closes the popup.
 */
package com.sysarex.app.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.sysarex.app.R;
import com.sysarex.app.ui.adapter.PercentWheelAdapter;

import java.util.List;

/**
 * 底部划出的view
 */
public class DiscountPickerWindow extends PopupWindow {

	private View mMenuView;
	private Button show_yinhang;
	private WheelView percentView; // 第一个跟滚轮
	/**
	 * Static, so it is shared by every instance. It is set to the first option on construction and
	 * updated on each wheel change; with an empty or null list it keeps the previous value.
	 */
	public static String percent;
	private List<String> pros;// 滚轮选项集合

	public DiscountPickerWindow(Context context, View.OnClickListener itemsOnClick,
			List<String> banklist) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.bank_dialog, null);
		show_yinhang = (Button) mMenuView.findViewById(R.id.show_yinhang);
		percentView = (WheelView) mMenuView.findViewById(R.id.province);
		this.pros = banklist;
		percentView.setAdapter(new PercentWheelAdapter(pros));
		percentView.addChangingListener(new ProListener());
		if (banklist != null && banklist.size() > 0) {
			percent = pros.get(0);
		}
		show_yinhang.setOnClickListener(itemsOnClick);

		// 设置PopupWindow的View
		this.setContentView(mMenuView);
		// 设置PopupWindow的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置PopupWindow的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置PopupWindow不可获得焦点
		this.setFocusable(false);
		// 设置popupwindow 动画
		this.setAnimationStyle(R.style.PopupAnimation);
		// 设置PopupWindow的背景
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		this.setBackgroundDrawable(null);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

	}

	/**
	 * Maps the wheel's new index to its option string; newValue must be a valid index into pros.
	 */
	private class ProListener implements OnWheelChangedListener {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			percent = pros.get(newValue);

		}
	}

}
