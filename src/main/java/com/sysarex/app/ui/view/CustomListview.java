/*
 * Decides per touch gesture whether the list takes the stream from its children, judged by the
 * direction of movement. Small or mostly vertical moves are handled as follows: jitter under 10 dp
 * defers to ListView, a larger vertical move is intercepted so the list scrolls, and a larger
 * horizontal move is left to the child views. xPoint and yPoint hold the previous event's position
 * and are cleared on release.
 */
package com.sysarex.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.sysarex.app.ui.utils.GraphicUtils;

public class CustomListview extends ListView {
    private Context mContext;
    private int CurrentPosition;
    private int xPoint = 0;
    private int yPoint = 0;

    public CustomListview(Context context) {

        super(context);
        this.mContext = context;
    }

    public CustomListview(Context context, AttributeSet attrs) {

        super(context, attrs);
        this.mContext = context;
        // Only the XML constructors clear the fading edge; the single-argument one keeps
        // ListView's default.
        this.setFadingEdgeLength(0);
    }

    public CustomListview(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        this.mContext = context;
        this.setFadingEdgeLength(0);
    }


    /**
     * Pure pass-through; it adds no dispatch logic.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:

                xPoint = (int) ev.getX();
                yPoint = (int) ev.getY();
                result = super.onInterceptTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                int temX = (int) ev.getX();
                int temY = (int) ev.getY();
                // The reference point moves on every MOVE, so deltas are between consecutive
                // events, not from the DOWN point. Each axis is checked against 10 dp converted by
                // GraphicUtils.dip2px.
                if (Math.abs(temY - yPoint) < GraphicUtils.dip2px(mContext ,10) && Math.abs(temX - xPoint) < GraphicUtils.dip2px(mContext ,10)) {
                    xPoint = temX;
                    yPoint = temY;
                    result = super.onInterceptTouchEvent(ev);
                } else if (Math.abs(temY - yPoint) > Math.abs(temX - xPoint)) {
                    xPoint = temX;
                    yPoint = temY;
                    result = true;
                } else {
                    xPoint = temX;
                    yPoint = temY;
                    result = false;
                }

                break;
            case MotionEvent.ACTION_UP:
                // Resetting to 0 keeps a stale point from skewing the next gesture, although DOWN
                // overwrites it anyway.
                xPoint = 0;
                yPoint = 0;
                result = super.onInterceptTouchEvent(ev);
                break;

            default:
                result = super.onInterceptTouchEvent(ev);
                break;
        }

        return result;
    }

    /**
     * Measures exactly as ListView does.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
