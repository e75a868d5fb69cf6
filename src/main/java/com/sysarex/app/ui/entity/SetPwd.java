package com.sysarex.app.ui.entity;

/**
 * Reply of the set/modify trade password requests: data is the HTML page to show.
 */
public class SetPwd extends BaseEntity {
	private String data;

	public String getData() {
		return data;
	}
}
