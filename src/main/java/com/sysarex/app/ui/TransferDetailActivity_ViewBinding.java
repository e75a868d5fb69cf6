/*
 * Binds the views of a TransferDetailActivity into its fields and wires its three tab headers to
 * choose. The constructor looks up each id in source and fails with the quoted field description
 * if a view is missing or has the wrong type. The three clickable views are also kept here, so
 * that unbind can remove their listeners after it nulls the fields. Binding is undone by one
 * unbind call.
 */
package com.sysarex.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysarex.app.R;
import com.sysarex.app.ui.view.TopbarView;

/**
 * Butter Knife binding for TransferDetailActivity: its @BindView fields and its @OnClick method choose, which the
 * three tab headers call.
 */
public class TransferDetailActivity_ViewBinding<T extends TransferDetailActivity> implements Unbinder {
  /**
   * Becomes null at the end of unbind; a second unbind sees that and throws.
   */
  protected T target;

  /**
   * Held apart from the target's field so that unbind can still reach the view after
   * target.tv_detail is nulled.
   */
  private View view_tv_detail;

  private View view_tv_plan;

  private View view_tv_transfer;

  @UiThread
  public TransferDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view is not of the given class;
    // the string names the field in that error.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopbarView.class);
    target.bt_invest = Utils.findRequiredViewAsType(source, R.id.bt_invest, "field 'bt_invest'", Button.class);
    target.rl_info = Utils.findRequiredViewAsType(source, R.id.rl_info, "field 'rl_info'", RelativeLayout.class);
    target.tv_amount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tv_amount'", TextView.class);
    target.tv_annualized = Utils.findRequiredViewAsType(source, R.id.tv_annualized, "field 'tv_annualized'", TextView.class);
    target.tv_maturity = Utils.findRequiredViewAsType(source, R.id.tv_maturity, "field 'tv_maturity'", TextView.class);
    target.tv_rate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tv_rate'", TextView.class);
    target.tv_days = Utils.findRequiredViewAsType(source, R.id.tv_days, "field 'tv_days'", TextView.class);
    target.tv_repayment = Utils.findRequiredViewAsType(source, R.id.tv_repayment, "field 'tv_repayment'", TextView.class);
    // Looked up as a plain View first, so one reference serves the typed field, the kept view and
    // the listener.
    view = Utils.findRequiredView(source, R.id.tv_detail, "field 'tv_detail' and method 'choose'");
    target.tv_detail = Utils.castView(view, R.id.tv_detail, "field 'tv_detail'", TextView.class);
    view_tv_detail = view;
    // The tapped header is passed on as p0, which is how choose tells the three tabs apart. The
    // debouncing listener passes a click to doClick only when another has not just been handled,
    // so rapid taps call choose once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choose(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_plan, "field 'tv_plan' and method 'choose'");
    target.tv_plan = Utils.castView(view, R.id.tv_plan, "field 'tv_plan'", TextView.class);
    view_tv_plan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choose(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_transfer, "field 'tv_transfer' and method 'choose'");
    target.tv_transfer = Utils.castView(view, R.id.tv_transfer, "field 'tv_transfer'", TextView.class);
    view_tv_transfer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choose(p0);
      }
    });
    target.tv_detail_name = Utils.findRequiredViewAsType(source, R.id.tv_detail_name, "field 'tv_detail_name'", TextView.class);
    target.iv_line0 = Utils.findRequiredViewAsType(source, R.id.iv_line0, "field 'iv_line0'", ImageView.class);
    target.iv_line1 = Utils.findRequiredViewAsType(source, R.id.iv_line1, "field 'iv_line1'", ImageView.class);
    target.iv_line2 = Utils.findRequiredViewAsType(source, R.id.iv_line2, "field 'iv_line2'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Without this check a second call would go on to call setOnClickListener on view references
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topbar = null;
    target.bt_invest = null;
    target.rl_info = null;
    target.tv_amount = null;
    target.tv_annualized = null;
    target.tv_maturity = null;
    target.tv_rate = null;
    target.tv_days = null;
    target.tv_repayment = null;
    target.tv_detail = null;
    target.tv_plan = null;
    target.tv_transfer = null;
    target.tv_detail_name = null;
    target.iv_line0 = null;
    target.iv_line1 = null;
    target.iv_line2 = null;

    // Removing the listeners drops their hold on target, so the views no longer reach the activity
    // once unbound.
    view_tv_detail.setOnClickListener(null);
    view_tv_detail = null;
    view_tv_plan.setOnClickListener(null);
    view_tv_plan = null;
    view_tv_transfer.setOnClickListener(null);
    view_tv_transfer = null;

    // Cleared last, which marks the binding as finished for the check at the top.
    this.target = null;
  }
}
