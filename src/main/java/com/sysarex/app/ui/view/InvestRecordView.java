/*
 * View callback receiving a result entity tagged with an integer type.
 */
package com.sysarex.app.ui.view;

import com.sysarex.app.ui.entity.BaseEntity;

public interface InvestRecordView extends BaseView {

    void onInvestResult(int type, BaseEntity baseEntity);
}
