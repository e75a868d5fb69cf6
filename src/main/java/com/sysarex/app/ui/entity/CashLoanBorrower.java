package com.sysarex.app.ui.entity;

import java.io.Serializable;

/**
 * Borrower of a cash-loan project (key cashLoanBorrower of ImmediacyDetialResult). Serializable
 * because the detail result travels in Intents.
 */
public class CashLoanBorrower implements Serializable {
	private String userName;
	private String idCard;
	private String residentialCity;
	private String occupation;
	private String companyName;
	private String companyCity;

	public String getUserName() {
		return userName;
	}

	public String getIdCard() {
		return idCard;
	}

	public String getResidentialCity() {
		return residentialCity;
	}

	public String getOccupation() {
		return occupation;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getCompanyCity() {
		return companyCity;
	}
}
