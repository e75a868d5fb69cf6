/*
 * Five-String record of a user name, a registration time and three account values, built either
 * empty or through the five-argument constructor.
 */
package com.sysarex.app.ui.entity;

public class TuiJianEntity {
	private String username;
	/**
	 * registertime is text rather than a date, and the three account fields are text too, so no
	 * ordering or arithmetic works on them without parsing.
	 */
	private String registertime;
	private String touaccount;
	private String jiangaccount;
	private String faaccount;
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getRegistertime() {
		return registertime;
	}
	public void setRegistertime(String registertime) {
		this.registertime = registertime;
	}
	public String getTouaccount() {
		return touaccount;
	}
	public void setTouaccount(String touaccount) {
		this.touaccount = touaccount;
	}
	public String getJiangaccount() {
		return jiangaccount;
	}
	public void setJiangaccount(String jiangaccount) {
		this.jiangaccount = jiangaccount;
	}
	public String getFaaccount() {
		return faaccount;
	}
	public void setFaaccount(String faaccount) {
		this.faaccount = faaccount;
	}
	/**
	 * Arguments map to fields in declaration order. Since all five are Strings, swapping two of
	 * them at a call site compiles without complaint.
	 */
	public TuiJianEntity(String username, String registertime,
			String touaccount, String jiangaccount, String faaccount) {
		super();
		this.username = username;
		this.registertime = registertime;
		this.touaccount = touaccount;
		this.jiangaccount = jiangaccount;
		this.faaccount = faaccount;
	}
	public TuiJianEntity() {
		super();
	}
	/**
	 * Lists every field in that same order.
	 */
	@Override
	public String toString() {
		return "TuiJianEntity [username=" + username + ", registertime="
				+ registertime + ", touaccount=" + touaccount
				+ ", jiangaccount=" + jiangaccount + ", faaccount=" + faaccount
				+ "]";
	}
	
}
