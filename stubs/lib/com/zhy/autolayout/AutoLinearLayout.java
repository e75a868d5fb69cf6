/*
 * Stand-in for AutoLayout's AutoLinearLayout: a plain LinearLayout (no screen-size scaling of the
 * layout's px values), with the constructor that layout inflation uses.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AutoLinearLayout extends LinearLayout {
	public AutoLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
