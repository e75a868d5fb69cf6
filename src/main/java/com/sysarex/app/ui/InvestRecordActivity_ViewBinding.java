/*
 * Connects InvestRecordActivity's annotated view fields to views found in a source view, and later
 * clears them. The constructor looks each id up with a required, type-checked lookup and writes
 * the result straight into the activity's fields, which therefore cannot be private. unbind nulls
 * the same seven fields and drops the target reference.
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
import com.sysarex.app.util.TitleBarInvest;

public class InvestRecordActivity_ViewBinding<T extends InvestRecordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public InvestRecordActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is missing or the view has
    // another type.
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.immediacy_project = Utils.findRequiredViewAsType(source, R.id.immediacy_project, "field 'immediacy_project'", Button.class);
    target.regular_project = Utils.findRequiredViewAsType(source, R.id.regular_project, "field 'regular_project'", Button.class);
    target.tranfer_project = Utils.findRequiredViewAsType(source, R.id.tranfer_project, "field 'tranfer_project'", Button.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBarInvest.class);
    target.rl_canvers = Utils.findRequiredViewAsType(source, R.id.rl_canvers, "field 'rl_canvers'", RelativeLayout.class);
    target.lv_invest = Utils.findRequiredViewAsType(source, R.id.lv_invest, "field 'lv_invest'", XListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so bindings can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_back = null;
    target.immediacy_project = null;
    target.regular_project = null;
    target.tranfer_project = null;
    target.titleBar = null;
    target.rl_canvers = null;
    target.lv_invest = null;

    this.target = null;
  }
}
