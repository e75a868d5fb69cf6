/*
 * The Builder collects the context, the listener, an optional layout resource and a callback for
 * it. build() creates a white vertical container with the inflated layout on top and a WheelView
 * below. The container sits in a title-less Dialog at the bottom of the screen at full width.
 * setPicker gives the wheel an adapter over the caller's list. show and dismiss toggle the dialog.
 * returnData reads the wheel's index and reports it together with the container view. The usual
 * order is build, setPicker, show, and then returnData once a choice is made.
 */
package com.sysarex.app.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.sysarex.app.listener.CustomListener;
import com.sysarex.app.ui.adapter.WheelAdapter;

import java.util.List;

/**
 * Bottom picker for one list of options. The Builder's custom layout is shown above a
 * {@link WheelView} holding the options (labels from {@link IPickerViewData#getPickerViewText()}
 * or toString()); {@link #returnData()} hands the wheel's current index to the listener.
 */
public class OptionsPickerView {

    private final Dialog dialog;
    private final WheelView wheelOptions;
    private final LinearLayout contentView;
    private final OnOptionsSelectListener optionsSelectListener;

    private OptionsPickerView(Builder builder) {
        Context context = builder.context;
        this.optionsSelectListener = builder.optionsSelectListener;
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setBackgroundColor(Color.WHITE);
        // A layoutRes of 0, the Builder's default when setLayoutRes is not called, skips both the
        // custom layout and its callback.
        if (builder.layoutRes != 0) {
            // Inflating against contentView without attaching lets the root's layout attributes
            // resolve as LinearLayout params; the view is then added explicitly.
            View custom = LayoutInflater.from(context).inflate(builder.layoutRes, contentView, false);
            contentView.addView(custom);
            if (builder.customListener != null) {
                // Runs once during construction, before the dialog is shown, with the inflated
                // view.
                builder.customListener.customLayout(custom);
            }
        }
        wheelOptions = new WheelView(context);
        // Added after the custom layout, so the wheel sits below it and fills the width.
        contentView.addView(wheelOptions, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        // A touch outside the box cancels the dialog without calling returnData, so the listener
        // hears nothing.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background leaves only the white container visible, anchored at
            // the bottom edge and stretched to full width.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Puts the options on the wheel, the first one selected. */
    public <T> void setPicker(final List<T> options) {
        // The adapter keeps a reference to the caller's list rather than a copy, so later changes
        // to that list show on the wheel.
        wheelOptions.setAdapter(new WheelAdapter<T>() {
            @Override
            public int getItemsCount() {
                // A null list counts as zero items, which also makes returnData report nothing.
                return options == null ? 0 : options.size();
            }

            @Override
            public T getItem(int index) {
                return options.get(index);
            }

            @Override
            public int indexOf(T object) {
                // Follows List.indexOf, giving -1 for an object that is not in the list.
                return options.indexOf(object);
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Tells the listener the selected option (the second and third levels are always 0). */
    public void returnData() {
        // Nothing is reported without a listener, before setPicker has set an adapter, or when the
        // list is empty.
        if (optionsSelectListener != null && wheelOptions.getAdapter() != null
                && wheelOptions.getAdapter().getItemsCount() > 0) {
            // The container view is passed as v, so the listener can read other views inside it.
            optionsSelectListener.onOptionsSelect(wheelOptions.getCurrentItem(), 0, 0, contentView);
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener optionsSelectListener;
        /**
         * Stays 0 unless setLayoutRes is called.
         */
        private int layoutRes;
        private CustomListener customListener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.optionsSelectListener = listener;
        }

        /** Layout shown above the wheel; customListener gets it once inflated to wire its buttons. */
        public Builder setLayoutRes(int res, CustomListener customListener) {
            this.layoutRes = res;
            this.customListener = customListener;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
