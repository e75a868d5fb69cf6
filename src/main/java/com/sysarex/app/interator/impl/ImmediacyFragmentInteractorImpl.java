/*
 * Loads one page of the immediacy project list and passes the outcome to the listener given at
 * construction. getImmediacyProjects sends pageIndex and pageSize to RequestService with
 * ProjectListEntity.class as the target type. Its callback forwards the resulting entity under the
 * caller's request tag, or the failure message.
 */
package com.sysarex.app.interator.impl;

import android.content.Context;

import com.sysarex.app.interator.ImmediacyFragmentInteractor;
import com.sysarex.app.listener.BaseMultiLoadedListener;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.entity.ProjectListEntity;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;

public class ImmediacyFragmentInteractorImpl implements ImmediacyFragmentInteractor {
    private BaseMultiLoadedListener<BaseEntity> loadListener;

    public ImmediacyFragmentInteractorImpl(BaseMultiLoadedListener<BaseEntity> loadListener) {
        this.loadListener = loadListener;

    }

    @Override
    public void getImmediacyProjects(Context context, int pageIndex, int pageSize, String type, final int request_Tag) {

        // the type argument is ignored; the request always uses "2"
        RequestService.getImmediacyProjectList(context,pageIndex, pageSize, "" + 2, ProjectListEntity.class,
                new NetRequest.RequestListener() {
                  

                    @Override
                    public void onSuccess(BaseEntity resultData) {
                        // Any exception thrown by the listener is printed and swallowed here, so
                        // it does not propagate back into the network callback.
                        try {
                            loadListener.onSuccess(request_Tag, resultData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailed(Exception error, String msg) {
                        // Same guard on the failure path: a listener error while handling the
                        // message is only logged.
                        try {
                            loadListener.onError(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                });
    }
}
