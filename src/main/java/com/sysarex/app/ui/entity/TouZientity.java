/*
 * Keeps a user name, an amount and a time as three plain Strings, with no parsing or validation.
 */
package com.sysarex.app.ui.entity;

public class TouZientity {
	private String username;
	private String moneycount;
	private String committime;

	
	public String getUsername() {
		return username;
	}


	public void setUsername(String username) {
		this.username = username;
	}


	public String getMoneycount() {
		return moneycount;
	}


	public void setMoneycount(String moneycount) {
		this.moneycount = moneycount;
	}


	public String getCommittime() {
		return committime;
	}


	public void setCommittime(String committime) {
		this.committime = committime;
	}


	@Override
	public String toString() {
		// Lists the fields in declaration order inside "TouZientity [...]".
		return "TouZientity [username=" + username + ", moneycount="
				+ moneycount + ", committime=" + committime + "]";
	}

	/**
	 * The no-argument constructor sits beside the three-argument one, so an instance can be
	 * created empty and filled through the setters.
	 */
	public TouZientity() {
		super();
	}

	public TouZientity(String username, String moneycount, String committime) {
		super();
		this.username = username;
		this.moneycount = moneycount;
		this.committime = committime;
	}
	

}
