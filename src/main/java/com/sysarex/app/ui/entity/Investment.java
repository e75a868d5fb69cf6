/*
 * Holds one investment line, with the amount, the time the subscription finished and the user's
 * name. All values are Strings, and each getter returns "" in place of null or empty, so the
 * values can be shown directly.
 */
package com.sysarex.app.ui.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class Investment implements Serializable{
	
	private String amount;
	private String subscribeFinishAt;
	private String markUserName;
	
	/**
	 * The amount is returned as text exactly as stored, with no numeric parsing or formatting.
	 */
	public String getAmount() {
		return TextUtils.isEmpty(amount) ? "" : amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getSubscribeFinishAt() {
		return TextUtils.isEmpty(subscribeFinishAt) ? "" : subscribeFinishAt;
	}
	public void setSubscribeFinishAt(String subscribeFinishAt) {
		this.subscribeFinishAt = subscribeFinishAt;
	}
	public String getMarkUserName() {
		return TextUtils.isEmpty(markUserName) ? "" : markUserName;
	}
	public void setMarkUserName(String markUserName) {
		this.markUserName = markUserName;
	}
}
