/*
 * Pairs a PrizeEntity payload with a tableShow string on top of BaseEntity; both stay null until
 * set.
 */
package com.sysarex.app.ui.entity;

public class PrizeResult extends BaseEntity {
	private PrizeEntity data;
	private String tableShow;

	public String getTableShow() {
		return tableShow;
	}

	public void setTableShow(String tableShow) {
		this.tableShow = tableShow;
	}

	public PrizeEntity getData() {
		return data;
	}

	public void setData(PrizeEntity data) {
		this.data = data;
	}
}
