/*
 * Holds one entry of a repayment plan: type code, status, amount, planned pay time, type
 * description, current stage key and plan id. Each getter returns "" in place of null or empty, so
 * no getter result is ever null, while the setters store values unchanged.
 */
package com.sysarex.app.ui.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * @ClassName RepaymentPlanEntity
 */
public class RepaymentPlanEntity implements Serializable {
	private String planType;// 还款计划方式编码
	private String status;// 计划状态
	private String amount;// 金额
	private String planPayAt;// 计划还款时间
	private String planTypeDes;// 还款方式
	private String planTypeKey;// 当前阶段
	private String repaymentPlanID;// 还款计划ID

	public String getPlanTypeDes() {
		return TextUtils.isEmpty(planTypeDes) ? "" : planTypeDes;
	}

	public void setPlanTypeDes(String planTypeDes) {
		this.planTypeDes = planTypeDes;
	}

	public String getPlanTypeKey() {
		return TextUtils.isEmpty(planTypeKey) ? "" : planTypeKey;
	}

	public void setPlanTypeKey(String planTypeKey) {
		this.planTypeKey = planTypeKey;
	}

	public String getRepaymentPlanID() {
		return TextUtils.isEmpty(repaymentPlanID) ? "" : repaymentPlanID;
	}

	public void setRepaymentPlanID(String repaymentPlanID) {
		this.repaymentPlanID = repaymentPlanID;
	}

	public String getPlanType() {
		return TextUtils.isEmpty(planType) ? "" : planType;
	}

	public void setPlanType(String planType) {
		this.planType = planType;
	}

	/**
	 * Returns the status code unchanged; unlike ProjectEntity, this class defines no status
	 * constants or labels.
	 */
	public String getStatus() {
		return TextUtils.isEmpty(status) ? "" : status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * The amount stays text and is never parsed, so a missing amount reads as "" rather than zero.
	 */
	public String getAmount() {
		return TextUtils.isEmpty(amount) ? "" : amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getPlanPayAt() {
		return TextUtils.isEmpty(planPayAt) ? "" : planPayAt;
	}

	public void setPlanPayAt(String planPayAt) {
		this.planPayAt = planPayAt;
	}

}
