/*
 * Presenter for a list of transfer projects. Requests go to a TransferFragmentInteractorImpl
 * together with the stored context, and results come back through the listener methods to the
 * ImmediacyFragmentView.
 */
package com.sysarex.app.presenter.impl;

import android.content.Context;

import com.sysarex.app.interator.TransferFragmentInteractor;
import com.sysarex.app.interator.impl.TransferFragmentInteractorImpl;
import com.sysarex.app.listener.BaseMultiLoadedListener;
import com.sysarex.app.presenter.TransferFragmentPresenter;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.view.ImmediacyFragmentView;

public class TransferFragmentPresenterImpl implements TransferFragmentPresenter ,BaseMultiLoadedListener<BaseEntity>{

	private TransferFragmentInteractor transferInteractor;
	private Context context;
	private ImmediacyFragmentView transferView;

	public TransferFragmentPresenterImpl(Context context , ImmediacyFragmentView transferView) {
		this.context = context;
		this.transferView = transferView;
		transferInteractor = new TransferFragmentInteractorImpl(this);
	}

	@Override
	public void getTransferProjects(int start,int count ,String orderby, int request_Tag) {
		// The constructor's context is used, not a caller-supplied one, and all four arguments are
		// forwarded unchanged.
		transferInteractor.getTransferProjects(context, start, count, orderby, request_Tag);
	}

	@Override
	public void onSuccess(int request_tag, BaseEntity data) {
		// The request_tag travels to the view with the data, so one view can handle results of
		// different requests.
		transferView.onImmediacyResult(request_tag, data);
	}

	@Override
	public void onError(String msg) {
		// Errors and exceptions reach the view the same way, as a message passed to showError.
		transferView.showError(msg);
	}

	@Override
	public void onException(String msg) {
		transferView.showError(msg);
	}

	
	
	
}
