/*
 * Loads one page of regular projects through RequestService.getAllProjectList and forwards the
 * parsed ProjectListEntity, or the failure message, to the listener given to the constructor,
 * tagged with request_Tag. The type argument is ignored and the request always sends "1".
 */
package com.sysarex.app.interator.impl;

import android.content.Context;

import com.sysarex.app.interator.RegularFragmentInteractor;
import com.sysarex.app.listener.BaseMultiLoadedListener;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.entity.ProjectListEntity;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;

public class RegularFragmentInteractorImpl implements RegularFragmentInteractor {

    private BaseMultiLoadedListener<BaseEntity> loadListener;

    public RegularFragmentInteractorImpl(BaseMultiLoadedListener<BaseEntity> loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * pageIndex and pageSize are passed through unchanged, and the service parses the response
     * into ProjectListEntity before calling back.
     */
    @Override
    public void getRegularProjects(final Context context, int pageIndex, int pageSize, String type, final int request_Tag) {
        // type 参数未使用，固定传 "1"
        RequestService.getAllProjectList(context, pageIndex, pageSize,"1", ProjectListEntity.class,
                new NetRequest.RequestListener() {

                    @Override
                    public void onSuccess(BaseEntity resultData) {
                        // Any exception thrown by the listener is caught and printed so it does
                        // not propagate back into the network callback.
                        try {
                            loadListener.onSuccess(request_Tag, resultData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(Exception error, String msg) {
                        // The error path is guarded the same way, so a throwing onError cannot
                        // escape either.
                        try {
                            loadListener.onError(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


}
