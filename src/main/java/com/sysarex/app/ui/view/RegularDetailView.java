/*
 * Screen callback taking a request tag and its returned entity.
 */
package com.sysarex.app.ui.view;

import com.sysarex.app.ui.entity.BaseEntity;

/**
 * 定期项目详情页
 */
public interface RegularDetailView extends BaseView {

    void onRegularResult(int requestTag, BaseEntity entity);

}
