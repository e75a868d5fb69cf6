/*
 * Declares a popup that is opened from a context alone, with no anchor view.
 */
package com.sysarex.app.interator;

import android.content.Context;

public interface TransferInteractor {
    void showPopupWindow(Context context);
}
