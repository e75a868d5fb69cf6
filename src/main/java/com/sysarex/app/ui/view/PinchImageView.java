/*
 * Shows a picture through three matrices. baseMatrix fits the picture into the view, suppMatrix
 * holds the user's zoom and pan, and drawMatrix is their product, which the ImageView draws. Each
 * touch event goes to a ScaleGestureDetector and then to a GestureDetector. Both change suppMatrix
 * and then call applyMatrix, which shifts the picture to keep it covering the view and pushes the
 * result to the ImageView. resetMatrix rebuilds the fit and clears the zoom when the drawable or
 * the view size changes. The zoom limits count from the fitted size, because getScale reads
 * suppMatrix alone.
 */
package com.sysarex.app.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView for looking at a picture: it starts fitted to the view; two fingers zoom it (1x to
 * 4x) about their focus, one finger drags it while zoomed. A single tap is a click. While the
 * picture is zoomed the parent (a ViewPager) may not take the drag away.
 */
public class PinchImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * A scratch array that getScale reuses on every touch event, so no array is allocated per
     * event.
     */
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type is required for setImageMatrix to affect drawing.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // The limit is applied to the result, and the factor is then recomputed. At scale
                // 3 with factor 1.5, the target 4.5 becomes 4 and the factor becomes 4/3, so the
                // zoom stops exactly at the limit.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                factor = target / scale;
                // Scaling about the focus point keeps the spot between the fingers in place.
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down makes the detector go on to report scrolls and taps for
                // this gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only once a double tap is ruled out.
                return performClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At 1x the picture already fits, so a one-finger drag is ignored and the parent
                // may take it.
                if (getScale() > 1f) {
                    // The distances are the previous position minus the current one, so they are
                    // negated to follow the finger.
                    suppMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (suppMatrix != null) {
            // null only while ImageView's constructor sets the picture from the attributes
            resetMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size changes the fit, so any zoom is dropped.
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, the scale detector first.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // Sent again on every event. The parent may intercept only at 1x with a single finger,
            // which leaves swipes between pages working.
            boolean zoomed = getScale() > 1f || event.getPointerCount() > 1;
            getParent().requestDisallowInterceptTouchEvent(zoomed);
        }
        return true;
    }

    private float getScale() {
        suppMatrix.getValues(values);
        // MSCALE_X is the scale here because suppMatrix only ever gets uniform scales and
        // translations, never rotation or skew.
        return values[Matrix.MSCALE_X];
    }

    /** Fits the picture in the view, centred, and drops any zoom. */
    private void resetMatrix() {
        suppMatrix.reset();
        baseMatrix.reset();
        Drawable d = getDrawable();
        // The fit area excludes the padding.
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before layout, or for a drawable without an intrinsic size, baseMatrix stays the
        // identity.
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, vw, vh);
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /** Keeps the zoomed picture covering the view where it can, then shows it. */
    private void applyMatrix() {
        Drawable d = getDrawable();
        // The correction below needs real sizes for both the picture and the view.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && getWidth() > 0 && getHeight() > 0) {
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            int vw = getWidth();
            int vh = getHeight();
            float dx = 0;
            float dy = 0;
            // A picture narrower than the view is centred: for vw 1000, width 800 and left 50, dx
            // is 100 - 50 = 50. A wider picture has a gap at an edge pulled back, so left 30 gives
            // dx -30.
            if (rect.width() <= vw) {
                dx = (vw - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < vw) {
                dx = vw - rect.right;
            }
            if (rect.height() <= vh) {
                dy = (vh - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < vh) {
                dy = vh - rect.bottom;
            }
            // The correction goes into suppMatrix, so it carries over to the next gesture.
            suppMatrix.postTranslate(dx, dy);
        }
        // Recomputed so the drawn matrix includes the correction just made.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }
}
