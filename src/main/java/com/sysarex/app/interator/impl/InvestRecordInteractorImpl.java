/*
 * Implements InvestRecordInteractor by keeping the listener supplied at construction.
 * getInvestRecordList takes paging, type, date and bargaining filters along with a request tag.
 */
package com.sysarex.app.interator.impl;

import com.sysarex.app.interator.InvestRecordInteractor;
import com.sysarex.app.listener.BaseMultiLoadedListener;
import com.sysarex.app.ui.entity.BaseEntity;

public class InvestRecordInteractorImpl implements InvestRecordInteractor {
    private BaseMultiLoadedListener<BaseEntity> loadListener;

    public InvestRecordInteractorImpl(BaseMultiLoadedListener<BaseEntity> loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void getInvestRecordList(int pageIndex, int pageSize, String type, String date,
            String bargainingType, String bargainingStatus,int request_Tag) {
        // intentionally does nothing

    }

}
