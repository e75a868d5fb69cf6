/*
 * Draws the labels within three rows of the selected index, each shifted by a pixel offset that
 * touch and a Scroller move. doScroll is the one place that turns accumulated offset into index
 * changes. It passes each change through setCurrentItem so listeners hear it, and then keeps only
 * the remainder below one row. On release, a fast flick starts a fling and a slow one calls
 * justify, which animates the leftover offset to the nearer row. computeScroll feeds both
 * animations back into doScroll and calls justify when a fling ends between rows. The justifying
 * flag tells the two animations apart, so the end-of-list stop cuts only flings.
 */
package com.sysarex.app.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.sysarex.app.ui.adapter.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel drawn on a canvas: the adapter's items one a row, the current one in the middle
 * between two lines. Dragging or flinging turns it; when it stops it settles on the nearest item,
 * and every change of the current item is told to the changing listeners as (old, new) indexes.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    /**
     * Adapter index; it stays 0 even when the adapter is empty.
     */
    private int currentItem = 0;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Row height, 2.2 times the 18sp text size. All positions and offsets are counted in these
     * rows.
     */
    private int itemHeight;

    /** Offset in pixels of the rows from their resting place; positive when moved down. */
    private int scrollingOffset;
    /**
     * Advances only by the whole pixels doScroll has consumed, not to the raw position of the last
     * event.
     */
    private float lastTouchY;
    private VelocityTracker velocityTracker;
    private final Scroller scroller;
    /**
     * Scroller Y already passed to doScroll. Flings and justify both start the scroller at 0 and
     * reset this to 0.
     */
    private int lastScrollY;
    /**
     * True while the Scroller runs a justify animation rather than a fling.
     */
    private boolean justifying;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xffd0d0d0);
        // The lines are at least 1px wide, otherwise a sixteenth of the text size.
        linePaint.setStrokeWidth(Math.max(1, textSize / 16));
        itemHeight = (int) (textSize * 2.2f);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * Shows the adapter's items and selects the first one (no change is reported for that).
     */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Stops any running animation so it cannot step through the new items.
        scroller.forceFinished(true);
        scrollingOffset = 0;
        currentItem = 0;
        // The width depends on the longest label, so a new adapter needs a new measure.
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Selects the item at index (kept inside the adapter's range) and tells the listeners if it
     * changed.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        // With no items there is nothing to select, and currentItem is left as it is.
        if (count == 0) {
            return;
        }
        // Example: with 4 items, 7 becomes 3 and -2 becomes 0.
        index = Math.max(0, Math.min(count - 1, index));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Listeners run after currentItem is set, so getCurrentItem called inside them returns
            // the new index.
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private String getLabel(int index) {
        Object item = adapter.getItem(index);
        // An item may supply its own picker text; otherwise toString is used, or an empty string
        // for null.
        if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        }
        return item == null ? "" : item.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            width = Math.max(width, (int) textPaint.measureText(getLabel(i)));
        }
        // Adds one row height of horizontal room to the widest label.
        width += itemHeight + getPaddingLeft() + getPaddingRight();
        int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int centerY = getHeight() / 2;
        int top = centerY - itemHeight / 2;
        canvas.drawLine(0, top, width, top, linePaint);
        canvas.drawLine(0, top + itemHeight, width, top + itemHeight, linePaint);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Shift that centres the glyphs vertically on y. Ascent is negative, so this is half of
        // the glyph span.
        float baseline = -(fm.ascent + fm.descent) / 2;
        // Three rows on each side (5/2+1), one beyond the two visible ones, so a row sliding in
        // during a scroll is already painted.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            if (i < 0 || i >= count) {
                continue;
            }
            // Row i sits (i - currentItem) rows from the centre, moved by the current offset.
            float y = centerY + (i - currentItem) * itemHeight + scrollingOffset;
            float distance = Math.abs(y - centerY) / itemHeight;
            // Only the row within half a row of the centre is drawn black.
            textPaint.setColor(distance < 0.5f ? Color.BLACK : Color.GRAY);
            canvas.drawText(getLabel(i), width / 2f, y + baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on an empty or disabled wheel leaves the touch to the views behind it.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any fling or justify in progress.
                scroller.forceFinished(true);
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                // Only whole pixels move the wheel. lastTouchY advances by the same integer, so
                // the fraction carries into the next move.
                int delta = (int) (y - lastTouchY);
                doScroll(delta);
                lastTouchY += delta;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second, capped at the system maximum.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFlingVelocity) {
                    justifying = false;
                    lastScrollY = 0;
                    // The fling starts at 0 with no real bounds; computeScroll stops it at the
                    // first or last item.
                    scroller.fling(0, 0, 0, (int) velocity, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                    invalidate();
                } else {
                    justify();
                }
                break;
        }
        return true;
    }

    /** Moves the rows by delta pixels, passing from item to item as whole rows go by. */
    private void doScroll(int delta) {
        scrollingOffset += delta;
        int count = getItemsCount();
        // Whole rows passed. Integer division truncates toward zero, so steps and offset share a
        // sign.
        int steps = scrollingOffset / itemHeight;
        // A positive, downward offset brings earlier items to the centre.
        int pos = currentItem - steps;
        if (pos < 0) {
            // Past the first item, only as many steps as currentItem are taken, and likewise at
            // the last item.
            steps = currentItem;
            pos = 0;
        } else if (pos >= count) {
            steps = currentItem - count + 1;
            pos = count - 1;
        }
        // Example with rows of 50: currentItem 4 and offset 130 give steps 2, so item 2 is
        // selected with an offset of 30.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        }
        scrollingOffset = offset - steps * itemHeight;
        // At either end the offset may not push past the edge, so item 0 with an offset of 30
        // drops to 0.
        if ((currentItem == 0 && scrollingOffset > 0) || (currentItem == count - 1 && scrollingOffset < 0)) {
            scrollingOffset = 0;
        }
        invalidate();
    }

    /** Settles on the nearest item. */
    private void justify() {
        lastScrollY = 0;
        int offset = scrollingOffset;
        // Beyond half a row, the target is the neighbouring row. Example with rows of 50: an
        // offset of 30 becomes -20, the scroller moves +20, and doScroll turns the full 50 into
        // one step to the previous item.
        if (offset > itemHeight / 2) {
            offset = offset - itemHeight;
        } else if (offset < -itemHeight / 2) {
            offset = offset + itemHeight;
        }
        if (offset != 0) {
            justifying = true;
            // The animation lasts 200 ms and runs toward the target by the negated remainder.
            scroller.startScroll(0, 0, 0, -offset, 200);
            invalidate();
        } else {
            justifying = false;
        }
    }

    @Override
    public void computeScroll() {
        // Feeds only the change since the last frame into doScroll.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            doScroll(y - lastScrollY);
            lastScrollY = y;
            // The fling is still heading past the first or last item.
            boolean atEnd = (currentItem == 0 && scroller.getFinalY() > y)
                    || (currentItem == getItemsCount() - 1 && scroller.getFinalY() < y);
            if (!justifying && atEnd) {
                // Only flings are cut at the ends; a justify runs to its target.
                scroller.forceFinished(true);
            }
            if (!scroller.isFinished()) {
                postInvalidate();
                return;
            }
        }
        // A fling that ended between rows settles on the nearest one.
        if (!justifying && scrollingOffset != 0 && scroller.isFinished()) {
            justify();
        } else if (scroller.isFinished()) {
            // The justify has finished or nothing was running, so the flag is cleared.
            justifying = false;
        }
    }
}
