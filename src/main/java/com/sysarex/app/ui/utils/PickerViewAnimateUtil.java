package com.sysarex.app.ui.utils;

import android.view.Gravity;

import com.sysarex.app.R;

public class PickerViewAnimateUtil {
    private static final int INVALID = -1;
    /**
     * Get the Animation Resource ID
     * @param gravity indicate which direction the view will animate toward
     * @param isInAnimation whether the animation is InAnimation
     * @return the animation resource ID
     */
    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        switch (gravity) {
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.pickerview_slide_in_bottom : R.anim.pickerview_slide_out_bottom;
        }
        return INVALID;
    }
}
