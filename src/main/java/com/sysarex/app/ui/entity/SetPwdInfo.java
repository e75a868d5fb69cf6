package com.sysarex.app.ui.entity;

/**
 * Identity shown on the trade-password and activation screens. idCard may be masked for display;
 * fullIdCard is the whole number, sent back when the account is opened.
 */
public class SetPwdInfo extends BaseEntity {
	private String realName;
	private String idCard;
	private String fullIdCard;
	private String mobile;

	public String getRealName() {
		return realName;
	}

	public String getIdCard() {
		return idCard;
	}

	public String getFullIdCard() {
		return fullIdCard;
	}

	public String getMobile() {
		return mobile;
	}
}
