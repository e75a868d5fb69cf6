package com.sysarex.app.ui.view;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * 选择城市栏: city picker, a wheel of the names given; the province picker's window, keeping its
 * own selection.
 */
public class ShiPickerWindow extends ShengPickerWindow {
    /** The last selection, read by the caller when the confirm button R.id.show_yinhang is clicked. */
    public static String shi;

    public ShiPickerWindow(Context context, View.OnClickListener itemsOnClick, List<String> list) {
        super(context, itemsOnClick, list);
    }

    @Override
    protected void onPicked(String name) {
        shi = name;
    }
}
