/*
 * Moves its own window when it is dragged. It does this only when its layout params are
 * WindowManager.LayoutParams; otherwise the ImageView handles touches as usual. ACTION_DOWN
 * records the finger's screen position and the window's start x and y. Moves past the touch slop
 * switch to dragging, which sets the window to its start position plus the finger offset.
 * ACTION_UP clicks only if no drag happened.
 */
package com.sysarex.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Floating picture button shown over the screens (added to the WindowManager by its owner). It
 * can be dragged about, moving its window with the finger; a touch that does not move is a click.
 */
public class FloatView extends ImageView {

    /**
     * The system's scaled distance a finger may move before the touch counts as a drag.
     */
    private final int touchSlop;
    private float downRawX;
    private float downRawY;
    private int startX;
    private int startY;
    private boolean dragging;

    public FloatView(Context context) {
        this(context, null);
    }

    public FloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // In an ordinary layout there is no window to move, so the touch is handled as a plain
        // image touch.
        if (!(lp instanceof WindowManager.LayoutParams)) {
            return super.onTouchEvent(event);
        }
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) lp;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are measured on the screen, so the offset stays correct while
                // the window moves under the finger; view-local coordinates would shift with it.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = params.x;
                startY = params.y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Once set, dragging stays true until the next ACTION_DOWN. With a slop of 16, a
                // move of (10, 10) is about 14.1 and does not start a drag.
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Each move places the window at its start plus the total offset, not the last
                    // step, so rounding errors do not add up.
                    params.x = startX + (int) dx;
                    params.y = startY + (int) dy;
                    WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                    wm.updateViewLayout(this, params);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performClick();
                }
                break;
        }
        // Returning true for every action keeps the moves and the up of this gesture coming to
        // this view.
        return true;
    }
}
