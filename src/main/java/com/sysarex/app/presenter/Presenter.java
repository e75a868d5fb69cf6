/*
 * Minimal presenter contract with a single initialization hook.
 */
package com.sysarex.app.presenter;

public interface Presenter {
	void initialized();
}
