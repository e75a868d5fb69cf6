package com.sysarex.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round progress of a project in the project lists: the main page's ring in another colour, its
 * percent set with {@link #setProgress(int)}.
 */
public class CircleProgressView extends CircleProgress {

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, 0xff3f8fe8);
    }

    /** Sets the percent shown, 0..100 (outside values are clamped). */
    public void setProgress(int percent) {
        setMainProgress(percent);
    }
}
