/*
 * Fills ImmediacyFragment's three view fields by id from a root view when constructed, and clears
 * them again in unbind. unbind may run once only, because it drops its target.
 */
package com.sysarex.app.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysarex.app.R;
import com.sysarex.app.ui.view.XListView;

public class ImmediacyFragment_ViewBinding<T extends ImmediacyFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ImmediacyFragment_ViewBinding(T target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is absent or the view is not of the
    // given class, so layout mismatches fail at bind time.
    target.lv_immediacy = Utils.findRequiredViewAsType(source, R.id.lv_immediacy, "field 'lv_immediacy'", XListView.class);
    target.layout_empty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layout_empty'", LinearLayout.class);
    target.bt_retry = Utils.findRequiredViewAsType(source, R.id.button_retry, "field 'bt_retry'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv_immediacy = null;
    target.layout_empty = null;
    target.bt_retry = null;

    this.target = null;
  }
}
