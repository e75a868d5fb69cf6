package com.sysarex.app.ui.entity;

import java.io.Serializable;

/**
 * One bank branch found by the branch search: bankCnaps is its CNAPS code, sent with large
 * withdrawals.
 */
public class SearchBank implements Serializable {
	private String bankCnaps;
	private String bankName;

	public String getBankCnaps() {
		return bankCnaps;
	}

	public String getBankName() {
		return bankName;
	}
}
