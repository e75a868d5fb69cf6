/*
 * Shows a bottom popup holding one wheel filled with the given strings, and stores the string
 * under the wheel through onPicked each time the wheel reports a change. The first string is
 * stored when the window is built, because the wheel's setAdapter selects index 0 without telling
 * its listeners. onPicked is the single hook, so a subclass can store the pick in its own field
 * while reusing the layout. The confirm button goes to the caller's listener, which reads the
 * stored value.
 */
package com.sysarex.app.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.sysarex.app.R;
import com.sysarex.app.ui.adapter.PercentWheelAdapter;

import java.util.List;

/**
 * 选择省份栏: province picker, a wheel of the names given.
 */
public class ShengPickerWindow extends PopupWindow {
    private View mMenuView;
    private WheelView province;
    private Button show_yinhang;                                      // 确定按钮
    /**
     * Kept so ProListener can turn wheel indexes back into names; it is the same list the adapter
     * shows.
     */
    private List<String> pros;
    /**
     * Static like BankPickerWindow's fields: the last selection, read by the caller when the
     * confirm button R.id.show_yinhang is clicked.
     */
    public static String sheng;

    public ShengPickerWindow(Context context, View.OnClickListener itemsOnClick, List<String> list) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.bank_dialog, null);
        show_yinhang = (Button) mMenuView.findViewById(R.id.show_yinhang);
        province = (WheelView) mMenuView.findViewById(R.id.province);

        pros = list;
        province.setAdapter(new PercentWheelAdapter(pros));
        // A null or empty list skips this, so the static field keeps whatever an earlier window
        // stored.
        province.addChangingListener(new ProListener());
        if (list != null && list.size() > 0) {
            onPicked(pros.get(0));
        }
        show_yinhang.setOnClickListener(itemsOnClick);

        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable, so key events such as back go to the activity, not to this window.
        this.setFocusable(false);
        this.setAnimationStyle(R.style.PopupAnimation);
        this.setBackgroundDrawable(null);
        // A release above the panel closes the window.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // The panel's upper edge inside the content view; a release above it is on the
                // empty area.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Every touch on the root is consumed, including those that end on the panel.
                return true;
            }
        });
    }

    /** Keeps the selection in step with the wheel. */
    protected void onPicked(String name) {
        sheng = name;
    }

    /** newValue indexes the list given. */
    private class ProListener implements OnWheelChangedListener {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Calls the overridable hook, so an override such as ShiPickerWindow's runs for each
            // wheel change.
            onPicked(pros.get(newValue));
        }
    }
}
