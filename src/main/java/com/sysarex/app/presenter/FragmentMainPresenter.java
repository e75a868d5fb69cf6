/*
 * Presenter contract for fetching the home page's new projects and images, each tagged with a
 * request code.
 */
package com.sysarex.app.presenter;

import android.content.Context;

public interface FragmentMainPresenter {
	/**
	 * 获取首页
	 * */
	void getNewProjects(Context context, int requestCode);
	void getImages(Context context, int requestCode);

}
