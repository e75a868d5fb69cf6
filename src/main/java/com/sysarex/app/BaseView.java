package com.sysarex.app;

import com.sysarex.app.ui.entity.BaseEntity;

/**
 * Base of the contract views; T is the contract's presenter.
 */
public interface BaseView<T> {

    /**
     * Shows or hides the loading indicator.
     */
    void setLoadingIndicator(boolean active);

    /**
     * A request tagged requestTag answered; entity is the parsed reply (a BaseEntity subclass).
     */
    void onSuccess(int requestTag, BaseEntity entity);

    void onError(String msg);
}
