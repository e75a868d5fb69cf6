/*
 * Describes one image entry with a banner id, an icon, a link, a description and two flags. Four
 * constructors exist: a no-arg one, plus three that set progressively more of icon, link,
 * description, isOpen and needLogin. None of the constructors sets bannerID, which is assigned
 * only through its setter.
 */
package com.sysarex.app.ui.entity;

public class MainImages {
	private String bannerID;
	private String phoneIcon;
	private String phoneLink;
	private String description;
	/**
	 * Both flags are primitive booleans, so they default to false in any constructor that does not
	 * take them.
	 */
	private boolean isOpen;
	private boolean needLogin;
	public String getBannerID() {
		return bannerID;
	}
	public void setBannerID(String bannerID) {
		this.bannerID = bannerID;
	}
	public boolean isNeedLogin() {
		return needLogin;
	}
	public void setNeedLogin(boolean needLogin) {
		this.needLogin = needLogin;
	}
	public boolean isOpen() {
		return isOpen;
	}
	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}
	public String getPhoneIcon() {
		return phoneIcon;
	}
	public void setPhoneIcon(String phoneIcon) {
		this.phoneIcon = phoneIcon;
	}
	public String getPhoneLink() {
		return phoneLink;
	}
	public void setPhoneLink(String phoneLink) {
		this.phoneLink = phoneLink;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * Leaves isOpen and needLogin false and bannerID null.
	 */
	public MainImages(String phoneIcon, String phoneLink, String description) {
		super();
		this.phoneIcon = phoneIcon;
		this.phoneLink = phoneLink;
		this.description = description;
	}
	public MainImages(String phoneIcon, String phoneLink, String description,
			boolean isOpen) {
		super();
		this.phoneIcon = phoneIcon;
		this.phoneLink = phoneLink;
		this.description = description;
		this.isOpen = isOpen;
	}
	public MainImages(String phoneIcon, String phoneLink, String description,
			boolean isOpen, boolean needLogin) {
		super();
		this.phoneIcon = phoneIcon;
		this.phoneLink = phoneLink;
		this.description = description;
		this.isOpen = isOpen;
		this.needLogin = needLogin;
	}
	/**
	 * Leaves every String null and both flags false. Gson calls a no-arg constructor like this one
	 * when it is available.
	 */
	public MainImages() {
		super();
	}
	/**
	 * Includes the icon, link, description and both flags, but not bannerID.
	 */
	@Override
	public String toString() {
		return "MainImages [phoneIcon=" + phoneIcon + ", phoneLink="
				+ phoneLink + ", description=" + description + ", isOpen="
				+ isOpen + ", needLogin=" + needLogin + "]";
	}
}
