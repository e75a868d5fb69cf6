/*
 * Holds one page of withdrawal history: the total page count and this page's records; the setter
 * keeps the given list itself rather than a copy.
 */
package com.sysarex.app.ui.entity;

import java.util.List;

public class WithDrawHistoryData extends BaseEntity {
	private int totalPage;
	private List<WithDraw> withdrawCashList;
	public int getTotalPage() {
		return totalPage;
	}
	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
	public List<WithDraw> getWithdrawCashList() {
		return withdrawCashList;
	}
	public void setWithdrawCashList(List<WithDraw> withdrawCashList) {
		this.withdrawCashList = withdrawCashList;
	}
	

}
