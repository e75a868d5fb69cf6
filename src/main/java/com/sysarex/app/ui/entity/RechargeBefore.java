package com.sysarex.app.ui.entity;

/**
 * Data of the recharge page. Amounts are text; minRechargeAmount goes through new BigDecimal, so
 * it must be numeric.
 */
public class RechargeBefore extends BaseEntity {
	/** 银行卡bankId */
	private String bankId;
	private String bankName;
	private String userAvaliableBalance;
	private String realName;
	private String cardId;
	private String minRechargeAmount;
	private String singleAmountLimit;
	private String dayAmountLimit;

	public String getBankId() {
		return bankId;
	}

	public String getBankName() {
		return bankName;
	}

	public String getUserAvaliableBalance() {
		return userAvaliableBalance;
	}

	public String getRealName() {
		return realName;
	}

	public String getCardId() {
		return cardId;
	}

	public String getMinRechargeAmount() {
		return minRechargeAmount;
	}

	public String getSingleAmountLimit() {
		return singleAmountLimit;
	}

	public String getDayAmountLimit() {
		return dayAmountLimit;
	}
}
