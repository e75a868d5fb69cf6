/*
 * Holds the figures for a transfer application, all as strings: actual income, coupon, service
 * charge, phone number, valid days, and the principal, interest and count totals. It also holds a
 * nested ApplyTransfer with further investment details. Nothing here parses or checks the values,
 * so callers convert the strings to numbers and handle nulls themselves.
 */
package com.sysarex.app.ui.entity;

public class ApplyTransferInfo extends BaseEntity {

	private String actualIncome;
	private String userCoupon;
	private String serviceCharge;
	private String mobile;
	private String validDay;
	private String allPrincipalAmount;
	private String allInterestAmount;
	private String allNum;
	
	
	/**
	 * The nested object is held by reference, so the getter returns the same instance the setter
	 * stored, and changes made to it show through.
	 */
	private ApplyTransfer investmentExt;

	public String getActualIncome() {
		return actualIncome;
	}

	public void setActualIncome(String actualIncome) {
		this.actualIncome = actualIncome;
	}

	public String getUserCoupon() {
		return userCoupon;
	}

	public void setUserCoupon(String userCoupon) {
		this.userCoupon = userCoupon;
	}

	public String getServiceCharge() {
		return serviceCharge;
	}

	public void setServiceCharge(String serviceCharge) {
		this.serviceCharge = serviceCharge;
	}
	
	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getValidDay() {
		return validDay;
	}

	public void setValidDay(String validDay) {
		this.validDay = validDay;
	}
	
	public String getAllPrincipalAmount() {
		return allPrincipalAmount;
	}

	public void setAllPrincipalAmount(String allPrincipalAmount) {
		this.allPrincipalAmount = allPrincipalAmount;
	}

	public String getAllInterestAmount() {
		return allInterestAmount;
	}

	public void setAllInterestAmount(String allInterestAmount) {
		this.allInterestAmount = allInterestAmount;
	}

	public ApplyTransfer getInvestmentExt() {
		return investmentExt;
	}

	public void setInvestmentExt(ApplyTransfer investmentExt) {
		this.investmentExt = investmentExt;
	}

	public String getAllNum() {
		return allNum;
	}

	public void setAllNum(String allNum) {
		this.allNum = allNum;
	}
	
	

}
