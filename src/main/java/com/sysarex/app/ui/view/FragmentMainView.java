/*
 * View callback receiving a result entity tagged with an integer type.
 */
package com.sysarex.app.ui.view;

import com.sysarex.app.ui.entity.BaseEntity;

public interface FragmentMainView extends BaseView {

    void fragmentMainResult(int type, BaseEntity baseEntity);

}
