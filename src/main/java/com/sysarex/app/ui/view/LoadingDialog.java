/*
 * Builds its content in code and shows no title. The content is a vertical, centred LinearLayout
 * on a rounded, translucent dark background, holding a spinner above a white text.
 */
package com.sysarex.app.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small modal box with a spinner and the text given (e.g. "加载中...").
 */
public class LoadingDialog extends Dialog {

    private TextView mTextView;

    public LoadingDialog(Context context, String text) {
        super(context);
        // Must run before setContentView, which would throw if called after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xcc000000);
        background.setCornerRadius(8 * density);
        // The rounded dark box is the layout's own background, independent of the window.
        layout.setBackground(background);
        layout.addView(new ProgressBar(context));
        mTextView = new TextView(context);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setPadding(0, padding / 2, 0, 0);
        mTextView.setText(text);
        layout.addView(mTextView);
        setContentView(layout);
        // The window background becomes a GradientDrawable with no colour set, so it draws nothing
        // around the rounded box.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new GradientDrawable());
        }
    }
}
