package com.sysarex.app.ui.entity;

import java.io.Serializable;

/**
 * One red packet / coupon. Serializable because it is passed between screens as an Intent extra.
 * expireAt is epoch milliseconds as text; usedFor "2" marks a special kind and is compared with
 * equals, so the server must always send it. Equality is identity, which is what the selection
 * in InvestRedpacketAdapter needs (it compares items of the same list).
 */
public class CouponEntity implements Serializable {
	private String couponCode;
	private String name;
	private String amount;
	private String numAmount;
	private String note;
	private String sourceName;
	private String expireAt;
	private String usedFor;

	public String getCouponCode() {
		return couponCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getNumAmount() {
		return numAmount;
	}

	public String getNote() {
		return note;
	}

	public String getSourceName() {
		return sourceName;
	}

	public String getExpireAt() {
		return expireAt;
	}

	public String getUsedFor() {
		return usedFor;
	}
}
