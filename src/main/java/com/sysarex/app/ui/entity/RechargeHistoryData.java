package com.sysarex.app.ui.entity;

import java.util.List;

/**
 * One page of recharge history. rechargeList is null when the key is missing.
 */
public class RechargeHistoryData extends BaseEntity {
	private List<RechargeHistory> rechargeList;

	public List<RechargeHistory> getRechargeList() {
		return rechargeList;
	}
}
