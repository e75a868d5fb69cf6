/*
 * Runs a regular project detail screen. The context is held only through a WeakReference, and each
 * request or view-building method reads it first, doing nothing when it is gone. Results from
 * RegularDetailInteractorNewImpl come back through the listener methods, which forward them to
 * RegularDetailView only while dView is set. dettach clears both the view and the reference, so
 * later calls and late replies are skipped.
 */
package com.sysarex.app.presenter.impl;

import android.content.Context;
import android.view.View;

import com.sysarex.app.interator.RegularDetailInteractor;
import com.sysarex.app.interator.impl.RegularDetailInteractorNewImpl;
import com.sysarex.app.listener.BaseMultiLoadedListener;
import com.sysarex.app.presenter.RegularDetailPresenter;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.entity.Investment;
import com.sysarex.app.ui.entity.ProjectLoanUser;
import com.sysarex.app.ui.view.RegularDetailView;

import java.lang.ref.WeakReference;
import java.util.List;

public class RegularDetailPresenterImpl implements RegularDetailPresenter, BaseMultiLoadedListener<BaseEntity> {
    private RegularDetailInteractor mRegularInteractor;
    private Context context;
    /**
     * A weak reference does not keep the context alive, so get() may return null once it is
     * collected or after dettach.
     */
    private final WeakReference<Context> weakReference;
    private RegularDetailView dView;
    public RegularDetailPresenterImpl(Context context,RegularDetailView dView) {
        weakReference=new WeakReference<Context>(context);
        this.dView =dView;
        mRegularInteractor = new RegularDetailInteractorNewImpl(this);
    }
    @Override
    public void dettach() {
        dView =null;
        // After this, get() returns null, so the request methods do nothing and showModeAgreement
        // and showInvestList return null.
        weakReference.clear();
    }
    @Override
    public void getImmediacyDetail(String projectId, final int requestCode) {
        // This local shadows the field. Because dettach clears both the reference and dView, a
        // non-null context here means dView is still set.
        Context context=weakReference.get();
        if(context!=null){
            dView.showLoading("");
            mRegularInteractor.getImmediacyDetail(context,projectId,requestCode);
        }
    }
    @Override
    public View showModeAgreement(ProjectLoanUser loanUser) {
        View view;
        Context context=weakReference.get();
        // Returns null when the context is gone, so callers must accept a null view.
        if(context!=null)view = mRegularInteractor.showModeAgreement(context,loanUser);
        else view=null;
        return view;
    }

    @Override
    public View showInvestList(List<Investment> investmentList) {
        View view;
        Context context=weakReference.get();
        if(context!=null) view = mRegularInteractor.showInvestList(context,investmentList);
        else view=null;
        return view;
    }

    @Override
    public void getAccountInfo(int requestCode) {
        Context context=weakReference.get();
        if(context!=null) {
            dView.showLoading("");
            mRegularInteractor.getAccountInfo(context,requestCode);
        }
    }
    @Override
    public void showPopupWindow(Context context, View parent) {
        // Uses the caller's context and bypasses the weak reference.
        mRegularInteractor.showPopupWindow(context,parent);
    }
    @Override
    public void onSuccess(int request_tag,BaseEntity data) {
        // Only the error paths call hideLoading; a success goes straight to onRegularResult.
        if(dView!=null) dView.onRegularResult(request_tag,data);
    }
    @Override
    public void onError(String msg) {
        if(dView!=null){
            dView.hideLoading();
            dView.showError(msg);
        }
    }
    @Override
    public void onException(String msg) {
        if(dView!=null){
            dView.hideLoading();
            dView.showException(msg);
        }
    }
}
