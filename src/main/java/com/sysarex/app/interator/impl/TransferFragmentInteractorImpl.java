/*
 * Implements TransferFragmentInteractor by storing the BaseMultiLoadedListener passed to the
 * constructor; getTransferProjects makes no request and calls nothing.
 */
package com.sysarex.app.interator.impl;

import android.content.Context;

import com.sysarex.app.interator.TransferFragmentInteractor;
import com.sysarex.app.listener.BaseMultiLoadedListener;
import com.sysarex.app.ui.entity.BaseEntity;

public class TransferFragmentInteractorImpl implements TransferFragmentInteractor {

	private BaseMultiLoadedListener<BaseEntity> loadListener;

	public TransferFragmentInteractorImpl(BaseMultiLoadedListener<BaseEntity> loadListener) {
		this.loadListener = loadListener;
	}

	@Override
	public void getTransferProjects(Context context, int pageIndex,
			int pageSize, String type, int request_Tag) {
		
	}

}
