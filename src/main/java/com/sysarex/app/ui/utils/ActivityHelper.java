/*
 * Holds a single instance method, toMessageCenter, whose body is empty.
 */
package com.sysarex.app.ui.utils;

public class ActivityHelper {
	
	public void toMessageCenter() {
	}
}
