/*
 * Binds and clears the annotated view fields of DelegatioNominisActivity. The constructor looks up
 * each field by id in the given root view and assigns it. unbind nulls the same fields and the
 * stored target, so a second unbind throws.
 */
package com.sysarex.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysarex.app.R;
import com.sysarex.app.ui.view.XListView;

public class DelegatioNominisActivity_ViewBinding<T extends DelegatioNominisActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DelegatioNominisActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the requested class,
    // and its message names the field.
    target.lv_delegatio = Utils.findRequiredViewAsType(source, R.id.lv_delegatio, "field 'lv_delegatio'", XListView.class);
    target.bt_tranfer_pre = Utils.findRequiredViewAsType(source, R.id.bt_tranfer_pre, "field 'bt_tranfer_pre'", Button.class);
    target.bt_tranfer_ing = Utils.findRequiredViewAsType(source, R.id.bt_tranfer_ing, "field 'bt_tranfer_ing'", Button.class);
    target.bt_tranfer_result = Utils.findRequiredViewAsType(source, R.id.bt_tranfer_result, "field 'bt_tranfer_result'", Button.class);
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so this check rejects a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv_delegatio = null;
    target.bt_tranfer_pre = null;
    target.bt_tranfer_ing = null;
    target.bt_tranfer_result = null;
    target.rl_back = null;

    this.target = null;
  }
}
