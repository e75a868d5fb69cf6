/*
 * Draws a round percent indicator at a preferred size of 50dp. The constructor sizes the stroke
 * and the text by screen density. setMainProgress stores a clamped percent and asks for a redraw.
 * onDraw then paints a full grey track, a coloured arc over it and the percent text in the centre.
 * Subclasses choose the colour of the arc and the text through the protected constructor.
 */
package com.sysarex.app.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress of a project on the main page list: a grey ring, a coloured arc for the percent
 * set with {@link #setMainProgress(int)} and the percent in the middle.
 */
public class CircleProgress extends View {

    /**
     * Kept within 0..100 by setMainProgress; until that is called it is 0, which draws no arc and
     * the text "0%".
     */
    private int mainProgress;
    private final int color;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0xffff7f00);
    }

    /**
     * The given colour is used for both the arc and the text. The stroke is 3dp and the text 12dp,
     * so at density 2 they are 6px and 24px.
     */
    protected CircleProgress(Context context, AttributeSet attrs, int color) {
        super(context, attrs);
        this.color = color;
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
        textPaint.setColor(color);
    }

    /** Sets the percent shown, 0..100 (outside values are clamped). */
    public void setMainProgress(int percent) {
        // For example, 150 becomes 100 and -5 becomes 0.
        mainProgress = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps this 50dp size under an AT_MOST spec that allows it, and takes the
        // spec's size under EXACTLY.
        int size = (int) (50 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = ringPaint.getStrokeWidth();
        // Drawing uses the smaller side as a square anchored at the top-left corner.
        float size = Math.min(getWidth(), getHeight());
        // The stroke is centred on the oval's path, so an inset of one full stroke width keeps the
        // whole ring inside the square.
        oval.set(stroke, stroke, size - stroke, size - stroke);
        // Both arcs share ringPaint, so its colour is set again before each of them on every draw.
        ringPaint.setColor(0xffe5e5e5);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(color);
        // A start of -90 degrees is the top, and a positive sweep runs clockwise, so 25 percent
        // gives a 90 degree sweep that ends at the right side.
        canvas.drawArc(oval, -90, 360f * mainProgress / 100, false, ringPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative and descent positive, so moving the baseline down by minus half their
        // sum centres the glyphs vertically; for ascent -22 and descent 6 the baseline is size/2 +
        // 8.
        canvas.drawText(mainProgress + "%", size / 2, size / 2 - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
