package com.sysarex.app.ui.entity;

/**
 * Reply of the auto-bid authorisation request: data is the HTML page to show.
 */
public class OpenAuthorData extends BaseEntity {
	private String data;

	public String getData() {
		return data;
	}
}
