package com.sysarex.app.ui.view;

import android.content.Context;
import android.view.View;

import com.sysarex.app.R;

/**
 * The share sheet for one list row: each share button carries the row position as its tag under
 * its own id, so the listener reads it back with v.getTag(v.getId()).
 */
public class MySelectPicPopupWindow extends SelectPicPopupWindow {

    public MySelectPicPopupWindow(Context context, View.OnClickListener itemsOnClick, int position) {
        super(context, itemsOnClick);
        int[] ids = {R.id.btn_pick_weixin, R.id.btn_pick_pengyouquan, R.id.btn_take_qq};
        for (int id : ids) {
            mMenuView.findViewById(id).setTag(id, Integer.valueOf(position));
        }
    }
}
