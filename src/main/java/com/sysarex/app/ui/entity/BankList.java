package com.sysarex.app.ui.entity;

import java.util.List;

/**
 * Banks allowed for opening the depository account. banks is null when the key is missing.
 */
public class BankList extends BaseEntity {
	private List<Bank> banks;

	public List<Bank> getBanks() {
		return banks;
	}
}
