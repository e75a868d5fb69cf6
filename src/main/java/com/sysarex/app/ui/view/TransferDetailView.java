/*
 * Screen callback taking a request tag with its returned entity.
 */
package com.sysarex.app.ui.view;

import com.sysarex.app.ui.entity.BaseEntity;

/**
 * 转让详情页
 */
public interface TransferDetailView extends BaseView {

    void transferDetialResult(int requestTag, BaseEntity result);

}
