/*
 * ButterKnife binding for TransferActivity. The constructor looks up each of the twelve views by
 * id in source and assigns it to the activity's matching package-visible field.
 * Utils.findRequiredViewAsType raises an error if a view is missing or of the wrong type. unbind
 * nulls the same twelve fields and then the target.
 */
package com.sysarex.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysarex.app.R;
import com.sysarex.app.ui.view.TopbarView;

public class TransferActivity_ViewBinding<T extends TransferActivity> implements Unbinder {
    /**
     * The bound activity. It is null after unbind, which marks the binding as cleared.
     */
    protected T target;

    @UiThread
    public TransferActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted field name is used in the error message when the id is absent from source or
        // the view has another type.
        target.mTopbarView = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbarView'", TopbarView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_obligations_value = Utils.findRequiredViewAsType(source, R.id.tv_obligations_value, "field 'tv_obligations_value'", TextView.class);
        target.tv_income = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tv_income'", TextView.class);
        target.tv_annualized_return = Utils.findRequiredViewAsType(source, R.id.tv_annualized_return, "field 'tv_annualized_return'", TextView.class);
        target.tv_remainder = Utils.findRequiredViewAsType(source, R.id.tv_remainder, "field 'tv_remainder'", TextView.class);
        target.rl_choose = Utils.findRequiredViewAsType(source, R.id.rl_choose, "field 'rl_choose'", RelativeLayout.class);
        target.tv_discount_facto = Utils.findRequiredViewAsType(source, R.id.tv_discount_facto, "field 'tv_discount_facto'", TextView.class);
        target.tv_transfer_price = Utils.findRequiredViewAsType(source, R.id.tv_transfer_price, "field 'tv_transfer_price'", TextView.class);
        target.tv_service_charge = Utils.findRequiredViewAsType(source, R.id.tv_service_charge, "field 'tv_service_charge'", TextView.class);
        target.tv_agreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tv_agreement'", TextView.class);
        target.bt_agree = Utils.findRequiredViewAsType(source, R.id.bt_agree, "field 'bt_agree'", Button.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTopbarView = null;
        target.tv_title = null;
        target.tv_obligations_value = null;
        target.tv_income = null;
        target.tv_annualized_return = null;
        target.tv_remainder = null;
        target.rl_choose = null;
        target.tv_discount_facto = null;
        target.tv_transfer_price = null;
        target.tv_service_charge = null;
        target.tv_agreement = null;
        target.bt_agree = null;

        // Clearing target last makes the null check above trip on any later call.
        this.target = null;
    }
}
