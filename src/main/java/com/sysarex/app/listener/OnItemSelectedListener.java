/*
 * Callback that reports the int id of the item that was selected.
 */
package com.sysarex.app.listener;

/**
 * 
 * item的选中事件的监听
 * 
 * */
public interface OnItemSelectedListener {
	public void onItemSelected(int id);
}
