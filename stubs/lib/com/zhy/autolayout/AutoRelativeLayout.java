/*
 * Stand-in for AutoLayout's AutoRelativeLayout: a plain RelativeLayout (no screen-size scaling of
 * the layout's px values), with the constructor that layout inflation uses.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AutoRelativeLayout extends RelativeLayout {
	public AutoRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
