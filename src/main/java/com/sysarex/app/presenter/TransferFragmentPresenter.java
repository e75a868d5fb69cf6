/*
 * Requests one page of transfer projects in a given sort order, tagged by request code.
 */
package com.sysarex.app.presenter;

public interface TransferFragmentPresenter {
	void getTransferProjects(int pageNum, int pageSize, String sortType, int requestCode);

}
