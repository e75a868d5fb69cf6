package com.sysarex.app.ui.entity;

/**
 * The user's bank depository account. sumaPayAccountId is shown in groups of four characters.
 * Amounts are text.
 */
public class SumaUserInfo extends BaseEntity {
	private String sumaPayAccountId;
	private String realName;
	private String sumapayInterest;
	private String balance;
	private String frozenBalance;

	public String getSumaPayAccountId() {
		return sumaPayAccountId;
	}

	public String getRealName() {
		return realName;
	}

	public String getSumapayInterest() {
		return sumapayInterest;
	}

	public String getBalance() {
		return balance;
	}

	public String getFrozenBalance() {
		return frozenBalance;
	}
}
