package com.sysarex.app.ui.entity;

import java.io.Serializable;

/**
 * A shortcut button of the home page (MainResult.link and MainResult.more). link is the page
 * opened on a tap, icon the image URL; needLogin asks for a login first.
 */
public class MainBtnLink implements Serializable {
	private String title;
	private String link;
	private String icon;
	private boolean needLogin;

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}

	public String getIcon() {
		return icon;
	}

	public boolean isNeedLogin() {
		return needLogin;
	}
}
