/*
 * View callback receiving a result entity tagged with an integer type.
 */
package com.sysarex.app.ui.view;

import com.sysarex.app.ui.entity.BaseEntity;

public interface ImmediacyFragmentView extends BaseView {

    void onImmediacyResult(int type, BaseEntity baseEntity);

}
