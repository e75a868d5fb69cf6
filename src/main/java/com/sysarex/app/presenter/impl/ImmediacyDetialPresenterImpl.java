/*
 * Sends detail and account requests to ImmediacyDetialInteractorImpl and hands the results to
 * ImmediacyDetialView. The presenter passes itself to the interactor as the
 * BaseMultiLoadedListener, so each reply comes back through onSuccess, onError or onException.
 * Each of these hides the loading that getImmediacyDetail or getAccountInfo showed and then
 * forwards the data or message. The show* methods only return the views the interactor builds.
 * There is no detach, so the context and view are held for the presenter's whole life.
 */
package com.sysarex.app.presenter.impl;

import android.content.Context;
import android.view.View;

import com.sysarex.app.interator.ImmediacyDetialInteractor;
import com.sysarex.app.interator.impl.ImmediacyDetialInteractorImpl;
import com.sysarex.app.listener.BaseMultiLoadedListener;
import com.sysarex.app.presenter.ImmediacyDetialPresenter;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.entity.Investment;
import com.sysarex.app.ui.entity.ProjectLoanUser;
import com.sysarex.app.ui.entity.RepaymentPlanEntity;
import com.sysarex.app.ui.view.ImmediacyDetialView;

import java.util.List;

public class ImmediacyDetialPresenterImpl implements ImmediacyDetialPresenter,BaseMultiLoadedListener<BaseEntity> {
    private ImmediacyDetialInteractor mImmediacyInteractor;
    private Context context;
    private ImmediacyDetialView dView;

    public ImmediacyDetialPresenterImpl(Context context,ImmediacyDetialView detialView) {
        this.context = context;
        this.dView =detialView;
        // Passing this links the two objects both ways: the interactor's results come back to this
        // presenter's listener methods.
        mImmediacyInteractor = new ImmediacyDetialInteractorImpl(this);
    }

    @Override
    public void getImmediacyDetail(String projectId,int requestCode) {
        // Loading is shown before the request so that the hideLoading in whichever callback fires
        // is paired with it.
        dView.showLoading("");
        mImmediacyInteractor.getImmediacyDetail(context,projectId,requestCode);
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
    public void getAccountInfo(Context context,int requestCode) {
        dView.showLoading("");
        mImmediacyInteractor.getAccountInfo(context,requestCode);
    }

    @Override
    public void showPopupWindow(Context context, View parent) {
        mImmediacyInteractor.showPopupWindow(context,parent);
    }
    @Override
    public void onSuccess(int request_tag,BaseEntity data) {
            // No null check: the view must still be usable when the interactor calls back.
            dView.hideLoading();
            dView.immediacyDetialResult(request_tag,data);
    }

    @Override
    public void onError(String msg) {
        dView.hideLoading();
        dView.showError(msg);
    }

    @Override
    public void onException(String msg) {
        dView.hideLoading();
        dView.showException(msg);
    }
}
