/*
 * Loads the new-project list and passes it to a multi-request listener. The listener is fixed at
 * construction, and each result goes back with the caller's request code so that one listener can
 * serve several requests.
 */
package com.sysarex.app.interator.impl;

import android.content.Context;

import com.sysarex.app.interator.FragmentMainInteractor;
import com.sysarex.app.listener.BaseMultiLoadedListener;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.entity.NewProjectEntity;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.google.gson.Gson;

public class FragmentMainInteractorImpl implements FragmentMainInteractor{
    private BaseMultiLoadedListener<BaseEntity> loadedListener;
    public FragmentMainInteractorImpl(BaseMultiLoadedListener<BaseEntity> loadListener){
        loadedListener = loadListener;
    }

    @Override
    public void getNewProjects(Context mContext, final int requestCode) {
        RequestService.getNewProjectList(mContext, NewProjectEntity.class, new NetRequest.RequestListener() {
            @Override
            public void onSuccess(BaseEntity resultData) {
                // Only a non-null, OK result is forwarded; any other result reaches no listener
                // call.
                if(resultData != null && resultData.isOk()){
                    // resultData is typed as BaseEntity, so it is written back to JSON and read as
                    // NewProjectEntity to get that type without a cast.
                    Gson gson = new Gson();
                    String  json = gson.toJson(resultData);
                    NewProjectEntity entity = gson.fromJson(json, NewProjectEntity.class);
                    loadedListener.onSuccess(requestCode, entity);
                }
            }

            @Override
            public void onFailed(Exception error, String msg) {

            }
        });
    }

    @Override
    public void getImages(Context mContext, int requestCode) {

    }
}
