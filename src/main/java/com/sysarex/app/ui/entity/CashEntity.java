package com.sysarex.app.ui.entity;

import java.io.Serializable;

/**
 * One experience/cash voucher. expireAt is epoch milliseconds as text. isCash is true once the
 * voucher has been exchanged; the adapter also sets it after a successful exchange.
 */
public class CashEntity implements Serializable {
	private String couponCode;
	private String amount;
	private String sourceName;
	private String expireAt;
	private String note;
	private boolean isCash;

	public String getCouponCode() {
		return couponCode;
	}

	public String getAmount() {
		return amount;
	}

	public String getSourceName() {
		return sourceName;
	}

	public String getExpireAt() {
		return expireAt;
	}

	public String getNote() {
		return note;
	}

	public boolean isCash() {
		return isCash;
	}

	public void setCash(boolean isCash) {
		this.isCash = isCash;
	}
}
