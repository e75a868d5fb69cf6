/*
 * Describes one show item with an id, a title, a picture and a forward URL, all stored as Strings.
 * The class is Serializable, and unlike InvestPic its getters return the stored values unchanged,
 * so any of them can be null.
 */
package com.sysarex.app.ui.entity;

import java.io.Serializable;

public class ManageMKShow implements Serializable {
	private String showID;
	private String showTitle;
	/**
	 * The field name is spelled Pictrue, and its getter and setter use the same spelling.
	 */
	private String showMobilePictrue;
	private String showMobileActionForwardUrl;

	public String getShowID() {
		return showID;
	}

	public void setShowID(String showID) {
		this.showID = showID;
	}

	public String getShowTitle() {
		return showTitle;
	}

	public void setShowTitle(String showTitle) {
		this.showTitle = showTitle;
	}

	public String getShowMobilePictrue() {
		return showMobilePictrue;
	}

	public void setShowMobilePictrue(String showMobilePictrue) {
		this.showMobilePictrue = showMobilePictrue;
	}

	/**
	 * Returns the stored URL unchanged, with no check of its format.
	 */
	public String getShowMobileActionForwardUrl() {
		return showMobileActionForwardUrl;
	}

	public void setShowMobileActionForwardUrl(String showMobileActionForwardUrl) {
		this.showMobileActionForwardUrl = showMobileActionForwardUrl;
	}

}
