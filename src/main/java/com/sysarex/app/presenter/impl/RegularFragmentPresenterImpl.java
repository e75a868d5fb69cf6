/*
 * Loads pages of regular projects through RegularFragmentInteractorImpl and reports back to a view
 * typed as ImmediacyFragmentView, the same interface the immediacy list uses. The interactor calls
 * this presenter back, and each result or message goes to the view with its tag unchanged.
 */
package com.sysarex.app.presenter.impl;

import android.content.Context;

import com.sysarex.app.interator.RegularFragmentInteractor;
import com.sysarex.app.interator.impl.RegularFragmentInteractorImpl;
import com.sysarex.app.listener.BaseMultiLoadedListener;
import com.sysarex.app.presenter.RegularFragmentPresenter;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.view.ImmediacyFragmentView;

public class RegularFragmentPresenterImpl implements RegularFragmentPresenter,BaseMultiLoadedListener<BaseEntity> {
    private RegularFragmentInteractor regularInteractor;
    private Context context;
    private ImmediacyFragmentView regularView;

    public RegularFragmentPresenterImpl(Context context, ImmediacyFragmentView regularView) {
        this.context = context;
        this.regularView = regularView;
        regularInteractor = new RegularFragmentInteractorImpl(this);
    }


    @Override
    public void getRegularProjects(int pageIndex, int pageSize, String type,int request_Tag) {
        // The stored context and all the paging arguments pass straight through to the interactor.
        regularInteractor.getRegularProjects(context,pageIndex,pageSize,type,request_Tag);
    }
    @Override
    public void onSuccess(int request_tag,BaseEntity data) {
        // The result goes to onImmediacyResult, the callback name that ImmediacyFragmentView
        // declares.
        regularView.onImmediacyResult(request_tag,data);
    }
    @Override
    public void onError(String msg) {
        regularView.showError(msg);
    }
    @Override
    public void onException(String msg) {
        // Exceptions reach the view through showError, the same method used for errors, not
        // showException.
        regularView.showError(msg);
    }
}
