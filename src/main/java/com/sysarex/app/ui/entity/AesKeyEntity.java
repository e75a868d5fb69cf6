/*
 * Carries one AccessKey string value, with a plain getter and setter.
 */
package com.sysarex.app.ui.entity;

public class AesKeyEntity extends BaseEntity {

	private String AccessKey;
	
	public String getAccessKey() {
		return AccessKey;
	}

	public void setAccessKey(String accessKey) {
		AccessKey = accessKey;
	}

}
