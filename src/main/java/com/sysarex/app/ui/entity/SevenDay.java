/*
 * Plain holder for one row of a day count, a seven-day annual rate and interest, all kept as text.
 */
package com.sysarex.app.ui.entity;

public class SevenDay {
	private String day;// 天数
	private String interestRate7;// 七天年化收益
	private String interest;// 7天收益(到期收益)

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getInterestRate7() {
		return interestRate7;
	}

	public void setInterestRate7(String interestRate7) {
		this.interestRate7 = interestRate7;
	}

	public String getInterest() {
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	/**
	 * Prints all three fields in declaration order, as SevenDay [day=..., interestRate7=...,
	 * interest=...].
	 */
	@Override
	public String toString() {
		return "SevenDay [day=" + day + ", interestRate7=" + interestRate7
				+ ", interest=" + interest + "]";
	}

	/**
	 * As the only constructor, it replaces the implicit no-argument one. Every instance therefore
	 * starts with all three values supplied, though any of them may be null.
	 */
	public SevenDay(String day, String interestRate7, String interest) {
		super();
		this.day = day;
		this.interestRate7 = interestRate7;
		this.interest = interest;
	}

}
