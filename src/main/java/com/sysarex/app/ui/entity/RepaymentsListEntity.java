/*
 * Turns a ResponseInfo's result into a list of RepaymentsEntity rows plus the fields inherited
 * from BaseEntity.
 */
package com.sysarex.app.ui.entity;

import com.sysarex.app.net.http.ResponseInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

public class RepaymentsListEntity extends BaseEntity {
    private List<RepaymentsEntity> repaymentPlans;

    public List<RepaymentsEntity> getRepaymentPlans() {
        return repaymentPlans;
    }

    public void setRepaymentPlans(List<RepaymentsEntity> repaymentPlans) {
        this.repaymentPlans = repaymentPlans;
    }

    public static RepaymentsListEntity parse(ResponseInfo responseInfo){
        RepaymentsListEntity responsHomeInfo = null;
        try {
            // Gson maps the JSON key repaymentPlans onto the list. On a JsonSyntaxException the
            // trace is printed and null is returned, so callers must check for null.
            responsHomeInfo = new Gson().fromJson(
                    responseInfo.result.toString(),RepaymentsListEntity.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return responsHomeInfo;
    }
}
