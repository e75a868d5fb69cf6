/*
 * Binds RepaymentPlanEntity rows to the item_pay layout, inflating each row once and caching its
 * three text views in a ViewHolder kept in the tag.
 */
package com.sysarex.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.entity.RepaymentPlanEntity;
import com.sysarex.app.ui.utils.StringHelper;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Repayment plan rows with a ¥ amount, a label from getPlanTypeDes and a date from formatDateSlashed.
 */
public class PayAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<RepaymentPlanEntity> planList;
    private Context context;

    /**
     * The list reference is kept as given and must be non-null, since getCount calls size on it.
     */
    public PayAdapter(Context context,List<RepaymentPlanEntity> InvestList){
        this.context=context;
        inflater = LayoutInflater.from(context);
        this.planList=InvestList;
    }
    @Override
    public int getCount() {
        return planList.size();
    }
    @Override
    public Object getItem(int i) {
        return planList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // With a null parent, the layout root's own layout parameters are not applied; the
            // list supplies defaults.
            view = inflater.inflate(R.layout.item_pay, null);
            holder.touzi_item_uname=(TextView)view.findViewById(R.id.touzi_item_uname);
            holder.touzi_item_account=(TextView)view.findViewById(R.id.touzi_item_account);
            holder.touzi_item_time=(TextView)view.findViewById(R.id.touzi_item_time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        RepaymentPlanEntity plan = planList.get(i);
        // A non-numeric amount throws NumberFormatException out of getView, because nothing here
        // catches it.
        double amount = Double.parseDouble(plan.getAmount());
        // Above 1, amounts get grouping and two decimals: 12345.6 gives ¥12,345.60. Otherwise
        // Double.toString is used, so 0.5 gives ¥0.5 and exactly 1 gives ¥1.0. The pattern has no
        // required integer digit, so 0.5 would have formatted as .50.
        if(amount>1){
            DecimalFormat myformat=new DecimalFormat();
            myformat.applyPattern("##,###.00");
            holder.touzi_item_account.setText("¥"+myformat.format(amount));
        }else{
            holder.touzi_item_account.setText("¥"+amount);
        }
        String planType = plan.getPlanType();
        if(planType.equals("Principal")){

        }else if(planType.equals("PrincipalAndInterest")){

        }else if(planType.equals("Interest")){

        }else if(planType.equals("Fine")){

        }else if(planType.equals("PrepayFine")){

        }else if(planType.equals("LateFees")){

        }else if(planType.equals("LateFine")){

        }else if(planType.equals("LateManagerFee")){

        }else if(planType.equals("LiquidatedDamages")){

        }else if(planType.equals("OccupationFee")){

        }

        // The row label comes from the entity's description text, not from planType.
        holder.touzi_item_uname.setText(plan.getPlanTypeDes());
        holder.touzi_item_time.setText(StringHelper.formatDateSlashed(plan.getPlanPayAt()));
        return view;
    }
    static class ViewHolder {
        TextView touzi_item_uname;
        TextView touzi_item_account;
        TextView touzi_item_time;
    }
}
