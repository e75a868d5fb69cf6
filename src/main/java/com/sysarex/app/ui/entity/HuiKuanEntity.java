/*
 * A plain holder for one repayment row: a time, an amount, a type code and that code's
 * description, all strings. toString prints every field.
 */
package com.sysarex.app.ui.entity;

public class HuiKuanEntity {

	private String times;
	private String account;
	private String tyoes;
	private String plantypedes;
	
	@Override
	public String toString() {
		return "HuiKuanEntity [times=" + times + ", account=" + account
				+ ", tyoes=" + tyoes + ", plantypedes=" + plantypedes + "]";
	}

	/**
	 * Leaves plantypedes null. Use the four-argument constructor when a description is available.
	 */
	public HuiKuanEntity(String times, String account, String tyoes) {
		this.times = times;
		this.account = account;
		this.tyoes = tyoes;
	}

	public HuiKuanEntity(String times, String account, String tyoes,String plantypedes) {
		this.times = times;
		this.account = account;
		this.tyoes = tyoes;
		this.plantypedes = plantypedes;
	}

	/**
	 * Leaves every field null until the setters run.
	 */
	public HuiKuanEntity() {
		super();
	}

	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getTyoes() {
		return tyoes;
	}

	public void setTyoes(String tyoes) {
		this.tyoes = tyoes;
	}

	public String getPlantypedes() {
		return plantypedes;
	}

	public void setPlantypedes(String plantypedes) {
		this.plantypedes = plantypedes;
	}
	
	

}
