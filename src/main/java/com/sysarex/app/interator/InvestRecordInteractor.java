/*
 * Declares paged, filtered loading of investment records under a request code.
 */
package com.sysarex.app.interator;

public interface InvestRecordInteractor {
    public void getInvestRecordList(int pageIndex, int pageSize, String time, String days, String status, String content, int requestCode);

}
