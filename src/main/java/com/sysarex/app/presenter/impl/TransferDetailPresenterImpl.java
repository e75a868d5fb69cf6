/*
 * Presenter for the transfer detail screen that passes view building to a
 * TransferDetailInteractorImpl, which it creates in the constructor with itself as the result
 * listener. The three show methods pass their context and data straight through and return the
 * View that the interactor builds. The caller therefore receives a ready view directly, not
 * through a callback.
 */
package com.sysarex.app.presenter.impl;

import android.content.Context;
import android.view.View;

import com.sysarex.app.interator.TransferDetailInteractor;
import com.sysarex.app.interator.impl.TransferDetailInteractorImpl;
import com.sysarex.app.listener.BaseMultiLoadedListener;
import com.sysarex.app.presenter.TransferDetailPresenter;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.entity.ProjectLoanUser;
import com.sysarex.app.ui.entity.RepaymentPlanEntity;
import com.sysarex.app.ui.view.TransferDetailView;

import java.util.List;

public class TransferDetailPresenterImpl implements TransferDetailPresenter, BaseMultiLoadedListener<BaseEntity> {

	private TransferDetailInteractor mTransferInteractor;
	private Context context;
	private TransferDetailView transferDetailView;

	public TransferDetailPresenterImpl(Context context , TransferDetailView detailView) {
		this.context = context;
		this.transferDetailView = detailView;
		// Passing this registers the presenter as the interactor's BaseMultiLoadedListener, so any
		// results the interactor reports arrive at onSuccess, onError and onException in this
		// class.
		mTransferInteractor = new TransferDetailInteractorImpl(this);
		
	}

	@Override
	public View showDetail(Context context, ProjectLoanUser loanUser, String user_agreement) {
		// The context argument of this call is used here, not the one stored by the constructor.
		return mTransferInteractor.showDetail(context, loanUser, user_agreement);
	}

	@Override
	public View showReturnList(Context context, List<RepaymentPlanEntity> repayList) {
		return mTransferInteractor.showReturnList(context, repayList);
	}

	@Override
	public View showTransferList(Context context, List<RepaymentPlanEntity> transferList) {
		return mTransferInteractor.showTransferList(context, transferList);
	}

	@Override
	public void getTransferDetail(String pid , int request_tag) {
		
		
	}

	@Override
	public void onSuccess(int request_tag, BaseEntity data) {
		
	}

	@Override
	public void onError(String msg) {
		
	}

	@Override
	public void onException(String msg) {
		
	}

	@Override
	public void getAccountInfo(Context context, int request_Tag) {
		
	}

	@Override
	public void showPopupWindow(Context context,View v) {
		
		
	}

}
