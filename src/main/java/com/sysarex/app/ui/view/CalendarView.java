/*
 * Draws one month as a 7-column, 6-row grid of day numbers, with Sunday first, weekend columns in
 * grey and today circled when the current month is shown. The only state is month, a Calendar kept
 * on day 1 of the shown month. The month buttons move it and call invalidate, and onDraw
 * recomputes the whole layout from it.
 */
package com.sysarex.app.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;
import java.util.Locale;

/**
 * The days of one month drawn as a grid of weeks (Sunday first, the week-day header is the
 * screen's own), today circled. It starts on the current month; clickLeftMonth/clickRightMonth go
 * a month back or on.
 */
public class CalendarView extends View {

    /**
     * Six rows fit every month. A 31-day month starting on Saturday runs from index 6 to index 36,
     * which is row 5.
     */
    private static final int ROWS = 6;
    private static final int COLUMNS = 7;

    /** First day of the month shown. */
    private final Calendar month = Calendar.getInstance();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint todayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Day 1 lets onDraw read the first weekday from DAY_OF_WEEK. It also keeps add from
        // clamping the day, as stepping a month on from day 31 would.
        month.set(Calendar.DAY_OF_MONTH, 1);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
        todayPaint.setStyle(Paint.Style.STROKE);
        todayPaint.setStrokeWidth(density);
        todayPaint.setColor(0xff3f8fe8);
    }

    /** Goes to the previous month. */
    public void clickLeftMonth() {
        month.add(Calendar.MONTH, -1);
        invalidate();
    }

    /** Goes to the next month. */
    public void clickRightMonth() {
        month.add(Calendar.MONTH, 1);
        invalidate();
    }

    /** The month shown, as "yyyy-MM" (the form the month repayments request takes). */
    public String getYearAndmonth() {
        // MONTH counts from zero, hence the +1, so MONTH 0 prints as "01". Locale.US keeps the
        // digits ASCII.
        return String.format(Locale.US, "%04d-%02d", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1);
    }

    /** The month shown, as the header text "yyyy年MM月". */
    public String getYearAndmonthText() {
        return String.format(Locale.US, "%04d年%02d月", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || width == 0) {
            width = (int) (320 * getResources().getDisplayMetrics().density);
        }
        int cell = width / COLUMNS;
        // The height asks for square cells. A 1080 px width gives 154 px cells and a 924 px
        // height, and resolveSize lets the parent's spec override that.
        setMeasuredDimension(width, resolveSize(cell * ROWS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / (float) COLUMNS;
        float cellHeight = getHeight() / (float) ROWS;
        // Column of day 1, from 0 for Sunday to 6 for Saturday. If day 1 is a Wednesday this is 3,
        // so day 5 lands at index 7, the first column of row 1.
        int firstColumn = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar today = Calendar.getInstance();
        boolean thisMonth = today.get(Calendar.YEAR) == month.get(Calendar.YEAR)
                && today.get(Calendar.MONTH) == month.get(Calendar.MONTH);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so this offset moves the baseline down to centre the digits on cy.
        float baseline = -(fm.ascent + fm.descent) / 2;
        for (int day = 1; day <= days; day++) {
            int index = firstColumn + day - 1;
            int column = index % COLUMNS;
            int row = index / COLUMNS;
            float cx = column * cellWidth + cellWidth / 2;
            float cy = row * cellHeight + cellHeight / 2;
            boolean weekend = column == 0 || column == COLUMNS - 1;
            textPaint.setColor(weekend ? Color.GRAY : Color.BLACK);
            canvas.drawText(String.valueOf(day), cx, cy + baseline, textPaint);
            if (thisMonth && today.get(Calendar.DAY_OF_MONTH) == day) {
                // The radius is 40% of the smaller cell side, which keeps the ring inside its
                // cell.
                canvas.drawCircle(cx, cy, Math.min(cellWidth, cellHeight) * 0.4f, todayPaint);
            }
        }
    }
}
