/*
 * Wraps the list of repayment plan entries from one response and builds itself from that
 * response's JSON with Gson.
 */
package com.sysarex.app.ui.entity;

import com.sysarex.app.net.http.ResponseInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

/**
 *
 * @ClassName RepaymentPlanListEntity
 * @PackageName com.sysarex.app.ui.entity
 */
public class RepaymentPlanListEntity extends BaseEntity {

	private List<RepaymentPlanEntity> repaymentPlans;

	public List<RepaymentPlanEntity> getRepaymentPlans() {
		return repaymentPlans;
	}

	public void setRepaymentPlans(List<RepaymentPlanEntity> repaymentPlans) {
		this.repaymentPlans = repaymentPlans;
	}

	/**
	 * Parses the string form of responseInfo.result. Malformed JSON prints the trace and returns
	 * null, and JSON without repaymentPlans gives an entity whose list is null. A null
	 * responseInfo or result throws NullPointerException, which is not caught here.
	 */
	public static RepaymentPlanListEntity parse(ResponseInfo responseInfo) {
		RepaymentPlanListEntity result = null;
		Gson gson = new Gson();

		try {
			result = gson.fromJson(responseInfo.result.toString(),
					RepaymentPlanListEntity.class);
		} catch (JsonSyntaxException e) {
			result = null;
			e.printStackTrace();
		}

		return result;
	}

}
