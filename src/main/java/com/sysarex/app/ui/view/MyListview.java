/*
 * ListView that measures to the full height of its rows instead of scrolling within a limited
 * height.
 */
package com.sysarex.app.ui.view;

import android.content.Context;
import android.widget.ListView;

public class MyListview extends ListView {

	public MyListview(Context context) {
		super(context);
	}
	
	   @Override
	   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	        // Integer.MAX_VALUE >> 2 fits the 30 bits MeasureSpec keeps for size, so AT_MOST
	        // allows any content height.
	        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
	                MeasureSpec.AT_MOST);
	        super.onMeasure(widthMeasureSpec, expandSpec);
	    }

}
