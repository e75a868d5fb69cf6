package com.sysarex.app.ui.entity;

import java.util.List;

/**
 * One page of the user's cash vouchers. cashList is null when the key is missing.
 */
public class CashEntityList extends BaseEntity {
	private List<CashEntity> cashList;

	public List<CashEntity> getCashList() {
		return cashList;
	}
}
