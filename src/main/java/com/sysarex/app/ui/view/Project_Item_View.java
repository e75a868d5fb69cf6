/*
 * Builds a project row in code: a name line across the top, then a horizontal line of four
 * equal-width cells for the rate, the term, the amount and the status. initProject fills these
 * cells from a ProjectEntity, using the rate and amount formatters of ProjectListAdapter.
 */
package com.sysarex.app.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysarex.app.ui.adapter.ProjectListAdapter;
import com.sysarex.app.ui.entity.ProjectEntity;

/**
 * Row of the project list for the user's own project: category and name on the first line, then
 * the rate, the term, the amount and the status.
 */
public class Project_Item_View extends LinearLayout {

    private TextView mNameText;
    private TextView mRateText;
    private TextView mTermText;
    private TextView mAmountText;
    private TextView mStatusText;

    public Project_Item_View(Context context) {
        this(context, null);
    }

    public Project_Item_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Converts 10dp to pixels for the padding on all four sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        // The order of these calls sets the order of the cells on screen.
        mNameText = addText(context, this, 16, Color.BLACK);
        LinearLayout line = new LinearLayout(context);
        line.setOrientation(HORIZONTAL);
        addView(line);
        mRateText = addText(context, line, 18, 0xffff7f00);
        mTermText = addText(context, line, 14, Color.DKGRAY);
        mAmountText = addText(context, line, 14, Color.DKGRAY);
        mStatusText = addText(context, line, 14, 0xff3f8fe8);
    }

    /**
     * In a horizontal parent each text gets width 0 and weight 1, so the four cells share the
     * line's width equally. In a vertical parent it gets default params.
     */
    private static TextView addText(Context context, LinearLayout parent, int sp, int color) {
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        text.setTextColor(color);
        if (parent.getOrientation() == HORIZONTAL) {
            parent.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        } else {
            parent.addView(text);
        }
        return text;
    }

    /** Shows the project. */
    public void initProject(Context context, ProjectEntity entity) {
        // A null entity leaves whatever the row already shows.
        if (entity == null) {
            return;
        }
        String category = entity.getProjectCategory();
        String name = entity.getProjectName() == null ? "" : entity.getProjectName();
        // Category "A" with name "B" gives "[A] B". A null or empty category gives just the name,
        // and a null name becomes "".
        mNameText.setText(TextUtils.isEmpty(category) ? name : "[" + category + "] " + name);
        mRateText.setText(ProjectListAdapter.formatInterestRate(entity.getInterestRate()));
        mTermText.setText(entity.getFinancingDesc());
        // The ¥ sign is put before the formatted amount.
        mAmountText.setText("¥" + ProjectListAdapter.formatAmount(entity.getAmount()));
        mStatusText.setText(entity.getStatusText());
    }
}
