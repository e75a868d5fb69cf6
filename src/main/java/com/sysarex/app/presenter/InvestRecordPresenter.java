/*
 * Requests a page of investment records filtered by keyword, sort field and direction, and user
 * id.
 */
package com.sysarex.app.presenter;

public interface InvestRecordPresenter {
	void getInvestRecordList(int pageIndex, int pageSize, String keyWord, String sort_by, String sort_type,
			String uid, int requestCode);
}
