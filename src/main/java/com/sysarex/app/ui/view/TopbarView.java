package com.sysarex.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysarex.app.R;

/**
 * Title bar of the screens: a left (back) button, a centred title and an optional right button,
 * from R.layout.view_topbar.
 */
public class TopbarView extends RelativeLayout {

    private static final String BACK_ARROW = "<";

    private TextView mLeftText;
    private TextView mCenterText;
    private TextView mRightText;

    public TopbarView(Context context) {
        this(context, null);
    }

    public TopbarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopbarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.view_topbar, this, true);
        if (getBackground() == null) {
            setBackgroundColor(0xff3f8fe8);
        }
        mLeftText = (TextView) findViewById(R.id.textview_topbar_left_text);
        mCenterText = (TextView) findViewById(R.id.textview_topbar_center_text);
        mRightText = (TextView) findViewById(R.id.textview_topbar_right_text);
    }

    public void setCenterText(String title) {
        mCenterText.setText(title);
    }

    /** Shows (or hides) the left button with the back arrow before the text. */
    public void setLeftText(String text, boolean showLeft) {
        setLeftText(text, showLeft, true);
    }

    /** Shows (or hides) the left button; showArrow puts the back arrow before the text. */
    public void setLeftText(String text, boolean showLeft, boolean showArrow) {
        String label = text == null ? "" : text;
        mLeftText.setText(showArrow ? BACK_ARROW + label : label);
        mLeftText.setVisibility(showLeft ? View.VISIBLE : View.INVISIBLE);
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        mLeftText.setOnClickListener(listener);
    }

    /** Shows the right button with this text. */
    public void setRightText(String text) {
        mRightText.setText(text);
        mRightText.setVisibility(View.VISIBLE);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        mRightText.setOnClickListener(listener);
    }
}
