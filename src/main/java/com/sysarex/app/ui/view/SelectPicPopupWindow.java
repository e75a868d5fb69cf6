/*
 * Builds a full-width popup from an inflated layout and sends three of its buttons to a click
 * listener supplied by the caller, while a fourth button dismisses the window.
 */
package com.sysarex.app.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sysarex.app.R;

/**
 * Bottom share sheet: WeChat friend, WeChat moments and QQ buttons go to the caller's listener
 * (which switches on their ids); the cancel button closes the sheet.
 */
public class SelectPicPopupWindow extends PopupWindow {

    /**
     * Protected, so a subclass can reach the views of the inflated layout.
     */
    protected View mMenuView;

    public SelectPicPopupWindow(Context context, View.OnClickListener itemsOnClick) {
        super(context);
        // Inflated with a null parent, so the root's layout params are dropped and the size set
        // below applies.
        mMenuView = LayoutInflater.from(context).inflate(R.layout.view_select_pic_popup, null);
        mMenuView.findViewById(R.id.btn_pick_weixin).setOnClickListener(itemsOnClick);
        mMenuView.findViewById(R.id.btn_pick_pengyouquan).setOnClickListener(itemsOnClick);
        mMenuView.findViewById(R.id.btn_take_qq).setOnClickListener(itemsOnClick);
        mMenuView.findViewById(R.id.btn_select_pic_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable with a non-null background, so a touch outside the sheet
        // or the back key dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }
}
