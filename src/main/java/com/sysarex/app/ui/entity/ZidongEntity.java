package com.sysarex.app.ui.entity;

/**
 * One auto-bid term tab, built from the name and type of the overview reply.
 */
public class ZidongEntity {
	private String name;
	private String type;

	public ZidongEntity(String name, String type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}
}
