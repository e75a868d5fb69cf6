/*
 * Broadcast receiver with an empty onReceive, so delivered broadcasts have no effect.
 */
package com.sysarex.app.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LogoutLoginReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context arg0, Intent arg1) {

	}

}
