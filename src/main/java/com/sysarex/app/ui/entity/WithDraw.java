package com.sysarex.app.ui.entity;

/**
 * One withdrawal record: a recharge record's fields plus fee (text).
 */
public class WithDraw extends RechargeHistory {
	private String fee;

	public String getFee() {
		return fee;
	}
}
