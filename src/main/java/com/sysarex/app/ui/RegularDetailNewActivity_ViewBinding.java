/*
 * Wires the activity's @BindView fields to views: ButterKnife.bind(this) in the activity's
 * onCreate finds this class by its name and builds it with the activity and its root view. The
 * constructor looks up each id and assigns the cast view to the matching field, and unbind sets
 * every field back to null.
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
import butterknife.internal.Utils;

import com.sysarex.app.R;
import com.sysarex.app.ui.view.TopbarView;

public class RegularDetailNewActivity_ViewBinding<T extends RegularDetailNewActivity> implements Unbinder {
    /**
     * Held until unbind, and its presence is what lets unbind run.
     */
    protected T target;

    @UiThread
    public RegularDetailNewActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopbarView.class);
        target.tv_type= Utils.findRequiredViewAsType(source,R.id.tv_detail_type,"field 'tv_type'", TextView.class);
        target.tv_name= Utils.findRequiredViewAsType(source,R.id.tv_detail_name,"field 'tv_name'", TextView.class);
        target.iv_activity= Utils.findRequiredViewAsType(source,R.id.iv_activity,"field 'iv_activity'", ImageView.class);
        target.tv_amount =Utils.findRequiredViewAsType(source,R.id.tv_amount,"field 'tv_amount'", TextView.class);
        target.tv_rate =Utils.findRequiredViewAsType(source,R.id.tv_rate,"field 'tv_rate'", TextView.class);
        	target.tv_maturity =Utils.findRequiredViewAsType(source,R.id.tv_maturity,"field 'tv_maturity'",
					TextView.class);
        target.tv_pay =Utils.findRequiredViewAsType(source,R.id.tv_pay,"field 'tv_pay'", TextView.class);
        	target.tv_time =Utils.findRequiredViewAsType(source,R.id.tv_time,"field 'tv_time'", TextView.class);
        	target.tv_mode = Utils.findRequiredViewAsType(source,R.id.tv_mode_agreement,"field 'tv_mode'",
					TextView.class);
        	target.tv_iList =Utils.findRequiredViewAsType(source,R.id.tv_investlist,"field 'tv_iList'",
					TextView.class);
        target.iv_line1 =Utils.findRequiredViewAsType(source,R.id.iv_line1,"field 'iv_line1'",
                ImageView.class);
        target.iv_line2 =Utils.findRequiredViewAsType(source,R.id.iv_line2,"field 'iv_line2'",
                ImageView.class);
        target.rl_info  =Utils.findRequiredViewAsType(source,R.id.rl_info,"field 'rl_info'",
                RelativeLayout.class);
        target.bt_invest =Utils.findRequiredViewAsType(source,R.id.bt_invest,"field 'bt_invest'",
                Button.class);
     }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.topbar = null;
        target.tv_type = null;
        target.tv_name = null;
        target.iv_activity = null;
        target.tv_amount = null;
        target.tv_rate = null;
        target.tv_maturity = null;
        target.tv_pay = null;
        target.tv_time = null;
        target.tv_mode = null;
        target.tv_iList = null;
        target.iv_line1 = null;
        target.iv_line2 = null;
        target.rl_info = null;
        target.bt_invest = null;


        // Cleared last, after every view field, so that any later unbind hits the guard above.
        this.target = null;
    }


}
