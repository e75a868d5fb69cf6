/*
 * Requests one page of immediate-investment projects in a given sort order, tagged by request
 * code.
 */
package com.sysarex.app.presenter;

public interface ImmediacyFragmentPresenter {
	void getImmediacyProjects(int pageNum, int pageSize, String sortType, int requestCode);

}
