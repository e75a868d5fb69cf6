/*
 * Requests one page of fixed-term projects in a given sort order, tagged by request code.
 */
package com.sysarex.app.presenter;

public interface RegularFragmentPresenter {
	void getRegularProjects(int pageNum, int pageSize, String sortType, int requestCode);

}
