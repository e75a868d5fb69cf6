/*
 * Shows a user's investment records as rows with category, project name, investment date, amount,
 * interest received and interest remaining. Each row has a repayment plan link and a contract
 * link. The plan section is hidden when the status passed to the constructor is 0 or when
 * setPlanLayoutVisible(false) was called. The contract link asks the server for the contract
 * through RequestService, with the hosting BaseActivity's loading dialog shown during the call,
 * and opens the returned address as a PDF view intent.
 */
package com.sysarex.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.BaseActivity;
import com.sysarex.app.ui.RepaymentPlanActivity;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.entity.InvestmentEntity;
import com.sysarex.app.ui.entity.OpenHFEntity;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.utils.StringHelper;

import java.io.File;
import java.util.List;

public class InvestmentAdapter<T> extends MyBaseAdapter<InvestmentEntity> {

    /**
     * Starts true and is changed only by setPlanLayoutVisible; getView reads it on each bind, so
     * callers must refresh the list for a change to show.
     */
    private boolean isVisible = true;
    private Context context;
    /**
     * Fixed by the constructor; 0 both hides the plan section and turns the plan click into a
     * no-op.
     */
    private int status = 1;

    public InvestmentAdapter(Context ctx, List<InvestmentEntity> list, boolean bDecode, int status) {
        super(ctx, list, bDecode);
        // Kept for starting activities and for the BaseActivity casts in contract, so the context
        // passed in has to be a BaseActivity.
        context = ctx;
        this.status = status;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.view_inverts_notes_item, null);
            holder = new ViewHolder();
            holder.catrgoryText = (TextView) convertView.findViewById(R.id.textview_category);
            holder.nameText = (TextView) convertView.findViewById(R.id.textview_name);
            holder.amountText = (TextView) convertView.findViewById(R.id.textview_amount);
            holder.investAmountText = (TextView) convertView.findViewById(R.id.textview_yishou2);
            holder.returnAmountText = (TextView) convertView.findViewById(R.id.textview_return_amount);
            holder.planText = (TextView) convertView.findViewById(R.id.textview_plan);
            holder.agreementText = (TextView) convertView.findViewById(R.id.textview_agreement);
            //投资时间
            holder.toulog_date = (TextView) convertView.findViewById(R.id.toulog_date);
            //债权转让标识
            holder.toulog_img = (LinearLayout) convertView.findViewById(R.id.toulog_img);
            holder.planLayout = convertView.findViewById(R.id.layout_plan);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listeners below act on the record of this bind; listeners are set
        // again on every bind, replacing those of a recycled row.
        final InvestmentEntity investmentEntity = list.get(position);
        holder.catrgoryText.setText(investmentEntity.getProjectCategory());
        investmentEntity.getProjectCategory();
        holder.toulog_date.setText(StringHelper.formatDate(investmentEntity.getInvestAt()));
        holder.nameText.setText(investmentEntity.getProjectName());
        holder.amountText.setText(investmentEntity.getAmount());
        holder.investAmountText.setText(investmentEntity.getInterestRecieved());
        holder.returnAmountText.setText(investmentEntity.getInterestRemain());
        holder.planText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With status 0 the plan link does nothing, matching the hidden plan section.
                if(status!=0){
                    Intent intent = new Intent(context, RepaymentPlanActivity.class);
                    intent.putExtra("investment_ID", investmentEntity.getInvestmentID());
                    context.startActivity(intent);
                }
            }
        });

        holder.agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the network request for this record's contract.
                contract(investmentEntity.getInvestmentID());
            }
        });
        // The check below runs afterwards and sets the final visibility; status 0 or a cleared
        // visibility flag hides the section.
        if (isVisible) {
            holder.planLayout.setVisibility(View.VISIBLE);
        } else {
            holder.planLayout.setVisibility(View.GONE);
        }

        // Worked case: status 1 with the flag left true shows the section with blue, focusable
        // plan text; status 0 hides it even when the flag is true.
        if(status == 0 || !isVisible){
            holder.planLayout.setVisibility(View.GONE);
        }else{
            holder.planLayout.setVisibility(View.VISIBLE);
            holder.planText.setFocusable(true);
            holder.planText.setTextColor(context.getResources().getColor(R.color.blue_text));
        }

        return convertView;
    }


    /**
     * 获取合同
     *
     * @param investmentID
     */
    private void contract(String investmentID) {
        ((BaseActivity) context).startLoadingDialog();
        // The loading dialog shown just before is dismissed in both callbacks, so it closes
        // whether the request succeeds or fails.
        RequestService.getContract(context, investmentID, OpenHFEntity.class, new NetRequest.RequestListener() {
            @Override
            public void onSuccess(BaseEntity resultData) {
                ((BaseActivity) context).dismissLoadingDialog();
                OpenHFEntity openHFEntity = (OpenHFEntity) resultData;
                // A reply that is not ok shows the server's description; an ok reply opens its
                // redirect address as a PDF.
                if (openHFEntity.isOk()) {
                    context.startActivity(getPdfFileIntent(openHFEntity.getRedirectUrl()));
                } else {
                    ((BaseActivity) context).showToast(openHFEntity.getRespDesc());
                }
            }

            // Any failure, whatever its cause, shows the same check-network message.
            @Override
            public void onFailed(Exception exception, String orgJsonMsg) {
                ((BaseActivity) context).dismissLoadingDialog();
                ((BaseActivity) context).showToast(R.string.please_check_network);
            }
        });


    }

    @Override
    public void setData(List<InvestmentEntity> lst) {
        // Only hands the list to the base class.
        super.setData(lst);
    }


    static class ViewHolder {
        TextView catrgoryText;
        TextView nameText;
        TextView amountText;
        TextView investAmountText;
        TextView returnAmountText;
        TextView toulog_date;
        LinearLayout toulog_img;
        TextView agreementText;
        TextView planText;
        View planLayout;
    }

    public void setPlanLayoutVisible(boolean visible) {
        // Takes effect on the next getView, once the list is refreshed.
        isVisible = visible;
    }


    /**
     * android上开启pdf阅读器
     *
     * @param param pdf路径地址
     * @return
     */
    public static Intent getPdfFileIntent(String param) {
        // The action string is the value of Intent.ACTION_VIEW.
        Intent intent = new Intent("android.intent.action.VIEW");
        // An address with a scheme is parsed as is; a plain path is wrapped as a file Uri.
        Uri uri = param.contains("://") ? Uri.parse(param) : Uri.fromFile(new File(param));
        // The PDF type asks the system for an app able to view PDFs at that Uri; for example a
        // plain path such as /sdcard/a.pdf becomes a file Uri.
        intent.setDataAndType(uri, "application/pdf");

        return intent;
    }

}
