package com.sysarex.app.ui.view;

/**
 * Told by a {@link WheelView} when its current item changes; the values are item indexes.
 */
public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
