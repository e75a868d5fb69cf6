package com.sysarex.app.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal amount ruler, 0 to 50000: a tick each 100, a long tick with its number each 1000,
 * and a fixed marker in the middle at the value picked. Dragging moves the scale under the marker;
 * each new value (in steps of 100) goes to the OnValueChangeListener. setOnValue moves it from
 * code without telling the listener.
 */
public class RulerView extends View {

    private static final float MIN_VALUE = 0;
    private static final float MAX_VALUE = 50000;
    private static final float STEP = 100;
    private static final int LONG_TICK_EVERY = 10;

    private float value = MIN_VALUE;
    private final float tickSpacing;
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnValueChangeListener listener;
    private boolean dragging;
    private float lastX;
    /** Fractional steps dragged and not yet turned into a value. */
    private float dragValue;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        tickSpacing = 8 * density;
        tickPaint.setColor(Color.GRAY);
        tickPaint.setStrokeWidth(density);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        markerPaint.setColor(0xffff7f00);
        markerPaint.setStrokeWidth(2 * density);
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    /** Moves the ruler to this value (kept within 0..50000); the listener is not told. */
    public void setOnValue(float value) {
        this.value = Math.max(MIN_VALUE, Math.min(MAX_VALUE, value));
        invalidate();
    }

    /**
     * True while the ruler is at rest (no finger on it), so code may move it; false while the user
     * drags it, when the value comes from the ruler.
     */
    public boolean isScroll() {
        return !dragging;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (60 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float height = getHeight();
        float longTick = height * 0.45f;
        float shortTick = height * 0.25f;
        canvas.drawLine(0, 0, getWidth(), 0, tickPaint);
        int firstTick = (int) Math.floor((value - centerX / tickSpacing * STEP) / STEP);
        int lastTick = (int) Math.ceil((value + centerX / tickSpacing * STEP) / STEP);
        for (int tick = Math.max(firstTick, 0); tick <= lastTick && tick * STEP <= MAX_VALUE; tick++) {
            float x = centerX + (tick * STEP - value) / STEP * tickSpacing;
            boolean isLong = tick % LONG_TICK_EVERY == 0;
            canvas.drawLine(x, 0, x, isLong ? longTick : shortTick, tickPaint);
            if (isLong) {
                canvas.drawText(String.valueOf((int) (tick * STEP)), x, longTick + textPaint.getTextSize() * 1.2f, textPaint);
            }
        }
        canvas.drawLine(centerX, 0, centerX, height * 0.6f, markerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                lastX = event.getX();
                dragValue = value;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                // Moving the finger left brings higher values under the marker.
                dragValue = Math.max(MIN_VALUE, Math.min(MAX_VALUE, dragValue + (lastX - x) / tickSpacing * STEP));
                lastX = x;
                float picked = Math.round(dragValue / STEP) * STEP;
                if (picked != value) {
                    value = picked;
                    invalidate();
                    if (listener != null) {
                        listener.onValueChange(value);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return true;
    }

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }
}
