/*
 * Carries the bank name, account id and owner of a withdrawal account, and builds an instance by
 * running Gson over the text of a network response's result.
 */
package com.sysarex.app.ui.entity;

import com.sysarex.app.net.http.ResponseInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class WithDrawEntity extends BaseEntity {
	private String bankName;
	private String openAcctId;
	private String owner;
	public String getBankName() {
		return bankName;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public String getOpenAcctId() {
		return openAcctId;
	}
	public void setOpenAcctId(String openAcctId) {
		this.openAcctId = openAcctId;
	}
	public String getOwner() {
		return owner;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}
	
	/**
	 * Returns null when the result text is not valid JSON, because the syntax error is only
	 * printed, so callers must check for null before using the result.
	 */
	public static WithDrawEntity parse(ResponseInfo responseInfo){
		Gson gson = new Gson();
		WithDrawEntity passWorkToken = null;
		try {
			passWorkToken = gson.fromJson(responseInfo.result.toString(), WithDrawEntity.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return passWorkToken;
	}
}
