/*
 * Binds FragmentMain's annotated fields to views looked up in the given source view, and routes
 * clicks on bt1, bt2 and bt3 to target.change. The constructor does all lookups at once, so the
 * source must already contain every bound id; a missing id makes the lookup throw. unbind reverses
 * the work: it clears the target's fields, detaches the three click listeners and drops the
 * target, after which a second call throws.
 */
package com.sysarex.app.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysarex.app.R;
import com.sysarex.app.ui.view.XListView;

public class FragmentMain_ViewBinding<T extends FragmentMain> implements Unbinder {
  protected T target;

  /**
   * This field and the two below keep the bt1, bt2 and bt3 views, so unbind can still reach them
   * after the target's fields are nulled.
   */
  private View view2131493861;

  private View view2131493863;

  private View view2131493865;

  @UiThread
  public FragmentMain_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.lv_main = Utils.findRequiredViewAsType(source, R.id.lv_main, "field 'lv_main'", XListView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_main_top, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.bt1, "field 'bt1' and method 'change'");
    target.bt1 = Utils.castView(view, R.id.bt1, "field 'bt1'", Button.class);
    view2131493861 = view;
    // A debounced listener drops a click that arrives while another debounced click is still
    // pending, so rapid taps reach change once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.change(p0);
      }
    });
    target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    view = Utils.findRequiredView(source, R.id.bt2, "field 'bt2' and method 'change'");
    target.bt2 = Utils.castView(view, R.id.bt2, "field 'bt2'", Button.class);
    view2131493863 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.change(p0);
      }
    });
    target.view2 = Utils.findRequiredViewAsType(source, R.id.view2, "field 'view2'", Button.class);
    view = Utils.findRequiredView(source, R.id.bt3, "field 'bt3' and method 'change'");
    target.bt3 = Utils.castView(view, R.id.bt3, "field 'bt3'", Button.class);
    view2131493865 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.change(p0);
      }
    });
    target.view3 = Utils.findRequiredView(source, R.id.view3, "field 'view3'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the null check catch an unbind on an object already cleared.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv_main = null;
    target.viewPager = null;
    target.bt1 = null;
    target.view1 = null;
    target.bt2 = null;
    target.view2 = null;
    target.bt3 = null;
    target.view3 = null;

    // The listeners are removed through the kept views because target.bt1, bt2 and bt3 were
    // already set to null above.
    view2131493861.setOnClickListener(null);
    view2131493861 = null;
    view2131493863.setOnClickListener(null);
    view2131493863 = null;
    view2131493865.setOnClickListener(null);
    view2131493865 = null;

    // Clearing target makes any later unbind call fail the check at the top.
    this.target = null;
  }
}
