/*
 * Detailed record for one investment, with every value held as a String and the whole object
 * Serializable, so it can be written with Java serialisation or passed to any API that accepts
 * Serializable. It repeats all nine fields of TransferEntity under the same names and types and
 * adds maturity, income, date and other detail. The two classes share no type, so a change to one
 * is not reflected in the other, and copying between them is done field by field.
 */
package com.sysarex.app.ui.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class's structure. Adding,
 * removing or retyping a field changes that value, and bytes written before such a change can no
 * longer be read back into the new class.
 */
public class TransferDetailEntity implements Serializable {
	private String financingMaturity;// 理财期限
	private String nextplanpayat;// 下一个还款计划还款日
	private String surplusIncome;// 剩余收益
	private String surplusFinancingMaturity;// 剩余理财期限
	private String displayInterestRate;// 年化收益
	private String repaymentCalcTypeDesc;// 还款方式
	/**
	 * repaymentCalcType and repaymentCalcTypeDesc share the same note but are separate strings;
	 * the class does not derive one from the other.
	 */
	private String repaymentCalcType;// 还款方式
	private String investmentID;// 债权id
	private String projectID;// 项目id
	private String projectCategory;// 项目类型
	private String projectName;// 项目名称
	private String allowInvestAt;
	/**
	 * creditId and investmentID carry the same label yet are distinct fields, each filled and read
	 * on its own.
	 */
	private String creditId;// 债权id
	private String validTime;// 有效期
	private String amount;
	private String purpose;
	private String markUserName;
	/**
	 * creditAssignStatus is text, so checking it means comparing strings, and a null value fails
	 * any equals call made on it.
	 */
	private String creditAssignStatus;// 是否在可转让状态
	/**
	 * creditAmount and surplusIncome are money values kept as text and must be parsed before any
	 * arithmetic.
	 */
	private String creditAmount;// 债权价值

	public String getPurpose() {
		return purpose;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getRepaymentCalcTypeDesc() {
		return repaymentCalcTypeDesc;
	}

	public void setRepaymentCalcTypeDesc(String repaymentCalcTypeDesc) {
		this.repaymentCalcTypeDesc = repaymentCalcTypeDesc;
	}

	public String getAllowInvestAt() {
		return allowInvestAt;
	}

	public void setAllowInvestAt(String allowInvestAt) {
		this.allowInvestAt = allowInvestAt;
	}

	public String getCreditId() {
		return creditId;
	}

	public void setCreditId(String creditId) {
		this.creditId = creditId;
	}

	public String getProjectID() {
		return projectID;
	}

	public void setProjectID(String projectID) {
		this.projectID = projectID;
	}

	public String getProjectCategory() {
		return projectCategory;
	}

	public void setProjectCategory(String projectCategory) {
		this.projectCategory = projectCategory;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getCreditAssignStatus() {
		return creditAssignStatus;
	}

	public void setCreditAssignStatus(String creditAssignStatus) {
		this.creditAssignStatus = creditAssignStatus;
	}

	public String getRepaymentCalcType() {
		return repaymentCalcType;
	}

	public void setRepaymentCalcType(String repaymentCalcType) {
		this.repaymentCalcType = repaymentCalcType;
	}

	public String getCreditAmount() {
		return creditAmount;
	}

	public void setCreditAmount(String creditAmount) {
		this.creditAmount = creditAmount;
	}

	public String getSurplusFinancingMaturity() {
		return surplusFinancingMaturity;
	}

	public void setSurplusFinancingMaturity(String surplusFinancingMaturity) {
		this.surplusFinancingMaturity = surplusFinancingMaturity;
	}

	public String getDisplayInterestRate() {
		return displayInterestRate;
	}

	public void setDisplayInterestRate(String displayInterestRate) {
		this.displayInterestRate = displayInterestRate;
	}

	public String getInvestmentID() {
		return investmentID;
	}

	public void setInvestmentID(String investmentID) {
		this.investmentID = investmentID;
	}

	public String getValidTime() {
		return validTime;
	}

	public void setValidTime(String validTime) {
		this.validTime = validTime;
	}

	public String getFinancingMaturity() {
		return financingMaturity;
	}

	public void setFinancingMaturity(String financingMaturity) {
		this.financingMaturity = financingMaturity;
	}

	public String getNextplanpayat() {
		return nextplanpayat;
	}

	public void setNextplanpayat(String nextplanpayat) {
		this.nextplanpayat = nextplanpayat;
	}

	public String getSurplusIncome() {
		return surplusIncome;
	}

	public void setSurplusIncome(String surplusIncome) {
		this.surplusIncome = surplusIncome;
	}

	public String getMarkUserName() {
		return markUserName;
	}

	public void setMarkUserName(String markUserName) {
		this.markUserName = markUserName;
	}

}
