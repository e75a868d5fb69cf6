/*
 * Screen callback, on MyBaseView, handing back a tagged request's result entity.
 */
package com.sysarex.app.ui.view;

import com.sysarex.app.ui.entity.BaseEntity;

/**
 * 债权转让页
 */
public interface TransferView extends MyBaseView {

    void transferResult(int requestTag, BaseEntity result);

}
