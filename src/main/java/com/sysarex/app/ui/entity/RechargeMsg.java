/*
 * Adds three string fields to BaseEntity, a request id, a ticket and a trade id, each with a plain
 * getter and setter that neither checks nor converts the value.
 */
package com.sysarex.app.ui.entity;

/**
 * 充值
 * 
 */
public class RechargeMsg extends BaseEntity {
	private String requestid;
	private String ticket;
	private String tradeid;

	public String getRequestid() {
		return requestid;
	}

	public void setRequestid(String requestid) {
		this.requestid = requestid;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public String getTradeid() {
		return tradeid;
	}

	public void setTradeid(String tradeid) {
		this.tradeid = tradeid;
	}

}
