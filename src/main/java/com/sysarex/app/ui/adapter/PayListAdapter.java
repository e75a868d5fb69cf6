/*
 * Binds RepaymentPlanEntity rows to fragment_touzi_item through MyBaseAdapter. It formats amounts
 * like PayAdapter but without a currency sign, and shows the date with StringHelper.formatDate.
 */
package com.sysarex.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.entity.RepaymentPlanEntity;
import com.sysarex.app.ui.utils.StringHelper;

import java.text.DecimalFormat;
import java.util.List;

public class PayListAdapter extends MyBaseAdapter<RepaymentPlanEntity> {
	private Context context;
    /**
     * getView reads this field, which holds the reference passed to the constructor, rather than
     * the superclass's list.
     */
    private List<RepaymentPlanEntity> list;
    static class ViewHolder{
        TextView touzi_item_uname;
        TextView touzi_item_account;
        TextView touzi_item_time;

    }
    public PayListAdapter(Context ctx, List<RepaymentPlanEntity> list,boolean flag){
        super(ctx, list,flag);
        this.context = ctx;
        this.list=list;
    }
    @Override
    public View getView(int pos, View convertView, ViewGroup group) {
        ViewHolder holder;
        if(convertView==null){
            convertView = View.inflate(context, R.layout.fragment_touzi_item, null);
            holder = new ViewHolder();
            holder.touzi_item_uname=(TextView)convertView.findViewById(R.id.touzi_item_uname);
            holder.touzi_item_account=(TextView)convertView.findViewById(R.id.touzi_item_account);
            holder.touzi_item_time=(TextView)convertView.findViewById(R.id.touzi_item_time);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        RepaymentPlanEntity plan = list.get(pos);
        // A non-numeric amount throws out of getView. Above 1, amounts are grouped with two
        // decimals, so 2500 gives 2,500.00; otherwise Double.toString is used, so 0.75 gives 0.75
        // and 1 gives 1.0.
        double amount = Double.parseDouble(plan.getAmount());
		if(amount>1){
            DecimalFormat myformat=new DecimalFormat();
            myformat.applyPattern("##,###.00");
            holder.touzi_item_account.setText(""+myformat.format(amount));
        }else{
            holder.touzi_item_account.setText(""+amount);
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

        holder.touzi_item_uname.setText(plan.getPlanTypeDes());
        // Uses formatDate, unlike PayAdapter's formatDateSlashed.
        holder.touzi_item_time.setText(StringHelper.formatDate(plan.getPlanPayAt()));
        return convertView;
    }

}
