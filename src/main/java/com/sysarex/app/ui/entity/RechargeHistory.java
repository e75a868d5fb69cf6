package com.sysarex.app.ui.entity;

/**
 * One recharge record. amount is text, createAt epoch milliseconds as text, statusDesc the state
 * as display text.
 */
public class RechargeHistory {
	private String amount;
	private String createAt;
	private String statusDesc;
	private String bankName;

	public String getAmount() {
		return amount;
	}

	public String getCreateAt() {
		return createAt;
	}

	public String getStatusDesc() {
		return statusDesc;
	}

	public String getBankName() {
		return bankName;
	}
}
