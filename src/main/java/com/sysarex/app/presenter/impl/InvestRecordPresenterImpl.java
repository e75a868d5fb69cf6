/*
 * Fetches investment records through InvestRecordInteractorImpl, which calls back into this
 * presenter, and forwards each result, error or exception message to InvestRecordView unchanged.
 */
package com.sysarex.app.presenter.impl;

import android.content.Context;

import com.sysarex.app.interator.InvestRecordInteractor;
import com.sysarex.app.interator.impl.InvestRecordInteractorImpl;
import com.sysarex.app.listener.BaseMultiLoadedListener;
import com.sysarex.app.presenter.InvestRecordPresenter;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.view.InvestRecordView;

public class InvestRecordPresenterImpl implements InvestRecordPresenter,BaseMultiLoadedListener<BaseEntity> {
    private InvestRecordInteractor investRecordInteractor;
    private Context context;
    private InvestRecordView recordView;

    public InvestRecordPresenterImpl(Context context, InvestRecordView recordView) {
        this.context = context;
        this.recordView = recordView;
        investRecordInteractor = new InvestRecordInteractorImpl(this);
    }


    @Override
    public void getInvestRecordList(int pageIndex, int pageSize, String type, String date, String bargainingType, String bargainingStatus,int request_Tag) {
        // All six filter arguments and the tag are passed through as given; unlike the other
        // presenters, no context is passed on.
        investRecordInteractor.getInvestRecordList(pageIndex,pageSize,type,date,bargainingType,bargainingStatus,request_Tag);
    }
    @Override
    public void onSuccess(int request_tag,BaseEntity data) {
        // No null check: the view must outlive the request.
        recordView.onInvestResult(request_tag,data);
    }
    @Override
    public void onError(String msg) {
        recordView.showError(msg);
    }
    @Override
    public void onException(String msg) {
        recordView.showException(msg);
    }
}
