/*
 * Callback run on dismissal, receiving an untyped object from the caller.
 */
package com.sysarex.app.listener;

public interface OnDismissListener {

	public void onDismiss(Object object);

}
