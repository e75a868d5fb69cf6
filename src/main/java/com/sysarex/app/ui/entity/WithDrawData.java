package com.sysarex.app.ui.entity;

/**
 * Reply of a withdrawal: data is the URL of the page that completes it.
 */
public class WithDrawData extends BaseEntity {
	private String data;

	public String getData() {
		return data;
	}
}
