/*
 * Connects the home fragment's view to its interactor. Each request shows a loading indicator with
 * an empty message and hands the call to the interactor, which reports back through this object's
 * listener methods. Every callback hides the indicator first. It then passes the view a result
 * with its request tag, an error, or an exception message.
 */
package com.sysarex.app.presenter.impl;

import android.content.Context;

import com.sysarex.app.interator.FragmentMainInteractor;
import com.sysarex.app.interator.impl.FragmentMainInteractorImpl;
import com.sysarex.app.listener.BaseMultiLoadedListener;
import com.sysarex.app.presenter.FragmentMainPresenter;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.view.FragmentMainView;

public class FragmentMainPresenterImpl implements FragmentMainPresenter, BaseMultiLoadedListener<BaseEntity> {

	private Context context;
	private FragmentMainView mainView;
	private FragmentMainInteractor fragmentMainInteractor;

	public FragmentMainPresenterImpl(Context context, FragmentMainView mainView) {
		this.context = context;
		this.mainView = mainView;
		// Passes itself, a BaseMultiLoadedListener, to the interactor as the target for its
		// replies.
		this.fragmentMainInteractor = new FragmentMainInteractorImpl(this);
	}

	@Override
	public void getNewProjects(Context context, int requestCode) {
		// The indicator stays up until one of the three callbacks below hides it.
		mainView.showLoading("");
		fragmentMainInteractor.getNewProjects(context, requestCode);
	}

	@Override
	public void getImages(Context context, int requestCode) {
		mainView.showLoading("");
		fragmentMainInteractor.getImages(context, requestCode);
	}

	/**
	 * request_Tag is passed on unchanged, so the view can route the reply by it and tell the
	 * projects reply from the images reply.
	 */
	@Override
	public void onSuccess(int request_Tag, BaseEntity data) {
		mainView.hideLoading();
		mainView.fragmentMainResult(request_Tag, data);
	}

	@Override
	public void onError(String msg) {
		mainView.hideLoading();
		mainView.showError(msg);
	}

	/**
	 * Exceptions go to showException, apart from ordinary errors, so the view can present them
	 * differently.
	 */
	@Override
	public void onException(String msg) {
		mainView.hideLoading();
		mainView.showException(msg);
	}
	
}
