/*
 * Loads a page of immediacy projects through ImmediacyFragmentInteractorImpl and passes the
 * result, error or exception message on to ImmediacyFragmentView. The request tag goes through
 * unchanged, so the view can match each reply to its request.
 */
package com.sysarex.app.presenter.impl;

import android.content.Context;

import com.sysarex.app.interator.ImmediacyFragmentInteractor;
import com.sysarex.app.interator.impl.ImmediacyFragmentInteractorImpl;
import com.sysarex.app.listener.BaseMultiLoadedListener;
import com.sysarex.app.presenter.ImmediacyFragmentPresenter;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.view.ImmediacyFragmentView;

public class ImmediacyFragmentImpl implements ImmediacyFragmentPresenter,BaseMultiLoadedListener<BaseEntity> {
    private ImmediacyFragmentInteractor immediacyInteractor;
    private Context context;
    private ImmediacyFragmentView immediacyView;

    public ImmediacyFragmentImpl(Context context, ImmediacyFragmentView immediacyView) {
        this.context = context;
        this.immediacyView = immediacyView;
        immediacyInteractor = new ImmediacyFragmentInteractorImpl(this);
    }

    @Override
    public void getImmediacyProjects(int pageIndex, int pageSize, String type,int request_Tag) {
        // The paging and type arguments go through unchanged; what they mean is up to the
        // interactor.
        immediacyInteractor.getImmediacyProjects(context,pageIndex,pageSize,type,request_Tag);
    }
    @Override
    public void onSuccess(int request_tag,BaseEntity data) {
        // No null check and no detach here, so the view must still be alive when the reply
        // arrives.
        immediacyView.onImmediacyResult(request_tag,data);
    }
    @Override
    public void onError(String msg) {
        immediacyView.showError(msg);
    }
    @Override
    public void onException(String msg) {
        immediacyView.showException(msg);
    }
}
