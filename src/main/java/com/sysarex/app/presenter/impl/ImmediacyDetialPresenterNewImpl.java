/*
 * Drives a project detail screen through ImmediacyDetialInteractorNewImp, which calls this
 * presenter back as its BaseMultiLoadedListener. Each callback hides the loading indicator and
 * forwards the result or message to ImmediacyDetialView, but only while dView is set. dettach
 * clears the view and context, so replies that arrive after it are dropped. The show* methods pass
 * through to the interactor, including the house and company detail views, which take the whole
 * detail result.
 */
package com.sysarex.app.presenter.impl;

import android.content.Context;
import android.view.View;

import com.sysarex.app.interator.ImmediacyDetialInteractorNew;
import com.sysarex.app.interator.impl.ImmediacyDetialInteractorNewImp;
import com.sysarex.app.listener.BaseMultiLoadedListener;
import com.sysarex.app.presenter.ImmediacyDetialNewPresenter;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.entity.ImmediacyDetialResult;
import com.sysarex.app.ui.entity.Investment;
import com.sysarex.app.ui.entity.ProjectLoanUser;
import com.sysarex.app.ui.entity.RepaymentPlanEntity;
import com.sysarex.app.ui.view.ImmediacyDetialView;

import java.util.List;

public class ImmediacyDetialPresenterNewImpl implements ImmediacyDetialNewPresenter,BaseMultiLoadedListener<BaseEntity> {
    private ImmediacyDetialInteractorNew mImmediacyInteractor;
    private Context context;
    private ImmediacyDetialView dView;

    public ImmediacyDetialPresenterNewImpl(Context context,ImmediacyDetialView detialView) {
        this.context = context;
        this.dView =detialView;
        mImmediacyInteractor = new ImmediacyDetialInteractorNewImp(this);
    }
    @Override
    public void dettach() {//解绑
        dView=null;
        context=null;
    }
    @Override
    public void getImmediacyDetail(String projectId,int requestCode) {
        dView.showLoading("");
        // Uses the stored context, while getAccountInfo and the show* methods take the caller's.
        mImmediacyInteractor.getImmediacyDetail(context,projectId,requestCode);
    }
    @Override
    public void getAccountInfo(Context context,int requestCode) {
        // Unlike getImmediacyDetail, this does not call showLoading, though the callbacks still
        // call hideLoading.
        mImmediacyInteractor.getAccountInfo(context,requestCode);
    }
    @Override
    public void showPopupWindow(Context context, View parent) {
        mImmediacyInteractor.showPopupWindow(context,parent);
    }
    @Override
    public void onSuccess(int request_tag,BaseEntity data) {
            // A null dView means dettach has run, so the result is discarded.
            if(dView!=null) {
                dView.hideLoading();
                dView.immediacyDetialResult(request_tag, data);
            }
    }

    @Override
    public void onError(String msg) {
        if(dView!=null) {
            dView.hideLoading();
            dView.showError(msg);
        }
    }

    @Override
    public void onException(String msg) {
        if(dView!=null) {
            dView.hideLoading();
            dView.showException(msg);
        }
    }

    @Override
    public View showDetail(Context context, ProjectLoanUser loanUser, String projectDescription) {
        return mImmediacyInteractor.showDetail(context, loanUser, projectDescription);
    }
    @Override
    public View showInvestList(Context context, List<Investment> investmentList) {
        return mImmediacyInteractor.showInvestList(context, investmentList);
    }
    @Override
    public View showPayList(Context context, List<RepaymentPlanEntity> planList) {
        return mImmediacyInteractor.showPayList(context, planList);
    }
    @Override
    public View showHouseDetail(Context context, ImmediacyDetialResult detialResult, String projectDescription) {
        // The house and company views get the full ImmediacyDetialResult rather than a single
        // ProjectLoanUser.
        return mImmediacyInteractor.showHouseDetail(context, detialResult, projectDescription);
    }
    @Override
    public View showCompanyDetail(Context context, ImmediacyDetialResult detialResult, String projectDescription) {
        return mImmediacyInteractor.showCompanyDetail(context, detialResult, projectDescription);
    }
}
