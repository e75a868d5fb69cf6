/*
 * Wraps a list of FundEntity records and builds one from a network response by passing the
 * response's result text to Gson.
 */
package com.sysarex.app.ui.entity;

import com.sysarex.app.net.http.ResponseInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

public class FundListEntity extends BaseEntity {

	private List<FundEntity> funds;

	public List<FundEntity> getFunds() {
		return funds;
	}

	public void setFunds(List<FundEntity> funds) {
		this.funds = funds;
	}

	/**
	 * Returns null when the JSON is malformed, because JsonSyntaxException is caught and only
	 * printed, so callers must check for null. Gson fills fields whose JSON keys match the Java
	 * field names, such as funds.
	 */
	public static FundListEntity parse(ResponseInfo info) {
		FundListEntity list = null;
		try {
			Gson gson = new Gson();
			list = gson.fromJson(info.result.toString(), FundListEntity.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return list;
	}

}
