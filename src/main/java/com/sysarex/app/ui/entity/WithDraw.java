package com.sysarex.app.ui.entity;

/**
 * One withdrawal record. amount and fee are text, createAt epoch milliseconds as text, statusDesc
 * the state as display text.
 */
public class WithDraw {
	private String amount;
	private String fee;
	private String createAt;
	private String statusDesc;
	private String bankName;

	public String getAmount() {
		return amount;
	}

	public String getFee() {
		return fee;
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
