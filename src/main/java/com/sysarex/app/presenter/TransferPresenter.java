/*
 * Shows the transfer screen's popup using the given context.
 */
package com.sysarex.app.presenter;

import android.content.Context;

public interface TransferPresenter {
	void showPopupWindow(Context context);
}
