package com.sysarex.app.ui.entity;

/**
 * The bound bank card: bankId is the bank's code (icon), cardId the card number as shown.
 */
public class ModifyBankInfo extends BaseEntity {
	private String bankId;
	private String bankName;
	private String cardId;

	public String getBankId() {
		return bankId;
	}

	public String getBankName() {
		return bankName;
	}

	public String getCardId() {
		return cardId;
	}
}
