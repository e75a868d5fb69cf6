/*
 * Wraps a single redirectUrl on top of BaseEntity. parse fills it from a ResponseInfo's string
 * result using Gson, returning null when the JSON is malformed and throwing when the result is
 * null.
 */
package com.sysarex.app.ui.entity;

import com.sysarex.app.net.http.ResponseInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class OpenHFEntity extends BaseEntity {
	private String redirectUrl;

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	public static OpenHFEntity parse(ResponseInfo<String> info) {
		OpenHFEntity entity = null;
		try {
			entity = new Gson().fromJson(info.result.toString(),
					OpenHFEntity.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return entity;
	}
}
