/*
 * Wraps the investmentExts list of TransferEntity rows plus BaseEntity's fields; the list stays
 * null until it is set.
 */
package com.sysarex.app.ui.entity;

import java.util.List;

public class TransferEntityList extends BaseEntity {
	private List<TransferEntity> investmentExts;

	public List<TransferEntity> getInvestmentExts() {
		return investmentExts;
	}
	public void setInvestmentExts(List<TransferEntity> investmentExts) {
		this.investmentExts = investmentExts;
	}



}
