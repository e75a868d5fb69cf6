package com.sysarex.app.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Gesture lock: a 3x3 grid of points. A path is drawn with one finger (down, moves across
 * points, up); its key is the points passed, in order, as digits "1".."9" (left to right, top to
 * bottom). When the finger lifts the listener gets the key:
 * <ul>
 * <li>verify mode ({@link #setKey(String)}): success = the key equals the stored one;</li>
 * <li>setting mode ({@link #setSettingPassword(boolean)}): the first path is reported with isFirst
 * true, the second with success = it equals the first; after the second the next path is a first
 * one again.</li>
 * </ul>
 */
public class GestureLockView extends View {

    private static final long CLEAR_DELAY = 500;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] centersX = new float[9];
    private final float[] centersY = new float[9];
    private float radius;

    private final List<Integer> path = new ArrayList<Integer>();
    private float fingerX;
    private float fingerY;
    private boolean drawing;
    private boolean error;

    private String key;
    private boolean settingPassword;
    private String firstKey;
    private OnGestureFinishListener listener;

    private final Runnable clearPath = new Runnable() {
        @Override
        public void run() {
            path.clear();
            error = false;
            invalidate();
        }
    };

    public GestureLockView(Context context) {
        this(context, null);
    }

    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(2 * density);
        pointPaint.setStyle(Paint.Style.FILL);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3 * density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Verify mode: each path is compared with this key. */
    public void setKey(String key) {
        this.key = key;
        this.settingPassword = false;
        this.firstKey = null;
    }

    /** Setting mode (true): the next path is the first of the two; false goes back to verify mode. */
    public void setSettingPassword(boolean settingPassword) {
        this.settingPassword = settingPassword;
        this.firstKey = null;
    }

    public void setOnGestureFinishListener(OnGestureFinishListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int preferred = (int) (300 * getResources().getDisplayMetrics().density);
        int width = resolveSize(preferred, widthMeasureSpec);
        int height = resolveSize(preferred, heightMeasureSpec);
        int size = Math.min(width, height);
        setMeasuredDimension(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? width : size,
                MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? height : size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float size = Math.min(w, h);
        float cell = size / 3;
        float left = (w - size) / 2;
        float top = (h - size) / 2;
        radius = cell * 0.3f;
        for (int i = 0; i < 9; i++) {
            centersX[i] = left + (i % 3) * cell + cell / 2;
            centersY[i] = top + (i / 3) * cell + cell / 2;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int color = error ? 0xffff4040 : 0xff3f8fe8;
        linePaint.setColor(color);
        pointPaint.setColor(color);
        for (int i = 1; i < path.size(); i++) {
            int a = path.get(i - 1);
            int b = path.get(i);
            canvas.drawLine(centersX[a], centersY[a], centersX[b], centersY[b], linePaint);
        }
        if (drawing && !path.isEmpty()) {
            int last = path.get(path.size() - 1);
            canvas.drawLine(centersX[last], centersY[last], fingerX, fingerY, linePaint);
        }
        for (int i = 0; i < 9; i++) {
            boolean selected = path.contains(i);
            circlePaint.setColor(selected ? color : 0xffc0c0c0);
            canvas.drawCircle(centersX[i], centersY[i], radius, circlePaint);
            if (selected) {
                canvas.drawCircle(centersX[i], centersY[i], radius / 3, pointPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(clearPath);
                path.clear();
                error = false;
                drawing = true;
                addPointAt(fingerX, fingerY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    addPointAt(fingerX, fingerY);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    drawing = false;
                    finishPath();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                path.clear();
                break;
        }
        invalidate();
        return true;
    }

    private void addPointAt(float x, float y) {
        for (int i = 0; i < 9; i++) {
            float dx = x - centersX[i];
            float dy = y - centersY[i];
            if (dx * dx + dy * dy <= radius * radius && !path.contains(i)) {
                path.add(i);
                return;
            }
        }
    }

    private void finishPath() {
        if (path.isEmpty()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int index : path) {
            sb.append(index + 1);
        }
        String drawn = sb.toString();
        boolean success;
        boolean isFirst = false;
        if (settingPassword) {
            if (firstKey == null) {
                firstKey = drawn;
                isFirst = true;
                success = true;
            } else {
                success = firstKey.equals(drawn);
                firstKey = null;
            }
        } else {
            success = drawn.equals(key);
        }
        error = !success;
        postDelayed(clearPath, CLEAR_DELAY);
        if (listener != null) {
            listener.OnGestureFinish(success, drawn, isFirst);
        }
    }

    public interface OnGestureFinishListener {
        /**
         * @param success whether the path matched (the stored key, or the first path when setting)
         * @param key     the path drawn
         * @param isFirst true for the first path in setting mode
         */
        void OnGestureFinish(boolean success, String key, boolean isFirst);
    }
}
