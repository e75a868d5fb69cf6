/*
 * Presenter that builds a TransferInteractorImpl with itself as the result listener and forwards
 * popup requests to it. For the popup it uses the context given to each call, not the one kept
 * from the constructor.
 */
package com.sysarex.app.presenter.impl;

import android.content.Context;

import com.sysarex.app.interator.TransferInteractor;
import com.sysarex.app.interator.impl.TransferInteractorImpl;
import com.sysarex.app.listener.BaseMultiLoadedListener;
import com.sysarex.app.presenter.TransferPresenter;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.view.TransferView;

public class TransferPresenterImpl implements TransferPresenter , BaseMultiLoadedListener<BaseEntity> {

	private Context mContext;
	private TransferView mTransferView;
	private TransferInteractor mTransferInteractor;
	
	public TransferPresenterImpl(Context context , TransferView transferView) {
		mContext = context;
		mTransferView = transferView;
		// Handing over this makes the presenter the listener for the interactor's results.
		mTransferInteractor = new TransferInteractorImpl(this);
	}
	
	@Override
	public void showPopupWindow(Context context) {
		mTransferInteractor.showPopupWindow(context);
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

}
