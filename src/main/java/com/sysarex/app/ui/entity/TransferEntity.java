/*
 * One row of the list held in TransferEntityList.investmentExts, with nine String fields. No
 * constructor is declared, so the implicit no-argument one creates it with every field null.
 */
package com.sysarex.app.ui.entity;

public class TransferEntity {
	/**
	 * Every field here also exists, with the same name and type, in TransferDetailEntity. Nothing
	 * links the two, so a rename must be made in both by hand.
	 */
	private String projectCategory;// 项目类型
	private String investmentID;// 债权id
	private String projectName;// 项目名称
	private String creditId;// 债权id
	/**
	 * The status is a String, not a boolean, so a check must compare text and handle null.
	 */
	private String creditAssignStatus;// 是否在可转让状态
	private String repaymentCalcType;// 还款方式
	/**
	 * creditAmount and displayInterestRate are text. Sorting rows by value needs numeric parsing,
	 * since as Strings "9.5" sorts after "10.0".
	 */
	private String creditAmount;// 债权价值
	private String surplusFinancingMaturity;// 剩余理财期限
	private String displayInterestRate;// 年化收益


	public String getInvestmentID() {
		return investmentID;
	}

	public void setInvestmentID(String investmentID) {
		this.investmentID = investmentID;
	}

	public String getCreditId() {
		return creditId;
	}

	public void setCreditId(String creditId) {
		this.creditId = creditId;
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


}
