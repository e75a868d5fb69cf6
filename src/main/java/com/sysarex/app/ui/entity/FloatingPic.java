/*
 * Holds two flags, needLogin and isShow, and a nested ManageMKShow, each with a plain accessor
 * pair, and is serializable.
 */
package com.sysarex.app.ui.entity;

import java.io.Serializable;

/**
 * 首页 广告图
 */
public class FloatingPic extends BaseEntity implements Serializable {

	private boolean needLogin;
	
	/**
	 * Read through isShow() and written through setShow().
	 */
	private boolean isShow;
	
	private ManageMKShow manageMKShow;

	public boolean isNeedLogin() {
		return needLogin;
	}

	public void setNeedLogin(boolean needLogin) {
		this.needLogin = needLogin;
	}

	public ManageMKShow getManageMKShow() {
		return manageMKShow;
	}

	public void setManageMKShow(ManageMKShow manageMKShow) {
		this.manageMKShow = manageMKShow;
	}

	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	
	
}
