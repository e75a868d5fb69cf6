package com.sysarex.app.ui.utils;

import android.content.Context;

public class GraphicUtils {

	/**
	 * dp to pixels at the screen density, rounded.
	 */
	public static int dip2px(Context context, int dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
}
