/*
 * Carries the bankList array of SearchBank items alongside BaseEntity's inherited fields.
 */
package com.sysarex.app.ui.entity;

import java.util.List;

public class SearchBankList extends BaseEntity {
	private List<SearchBank> bankList;

	public List<SearchBank> getBankList() {
		return bankList;
	}

	public void setBankList(List<SearchBank> bankList) {
		this.bankList = bankList;
	}
}
