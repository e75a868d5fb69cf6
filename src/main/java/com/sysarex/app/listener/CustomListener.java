/*
 * Hands a view to the receiver so it can set up a custom layout.
 */
package com.sysarex.app.listener;

import android.view.View;

public interface CustomListener {

	/**
	 * 自定义view 集合
	 * */
	public void customLayout(View view);

}
