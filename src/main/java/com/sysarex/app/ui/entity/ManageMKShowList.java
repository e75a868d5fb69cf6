/*
 * Carries one showcase entry. It holds a title, a description, picture and forward-URL strings for
 * regular and mobile display, and begin, end, create and update times, each kept twice: once as
 * text and once as a milliseconds string. It also holds a type, an order, a visibility value and a
 * status. All 19 fields are set at once through the constructor and then read or changed one by
 * one through plain accessors. No method converts, validates or links one field to another, and
 * toString writes out all 19 fields.
 */
package com.sysarex.app.ui.entity;

public class ManageMKShowList {
	/**
	 * Every field is a String, including order, visibility and the millisecond stamps, so any
	 * numeric comparison or sort is left to the caller, which must parse them first.
	 */
	private String showID;
	private String showTitle;
	private String showDesc;
	private String showPictrue;
	private String showActionForwardUrl;
	private String showMobilePictrue;
	private String showMobileActionForwardUrl;
	/**
	 * beginTime and beginTimeMilSec are independent fields, and setting one never updates the
	 * other, so a caller that changes a time must set both to keep them consistent; the same holds
	 * for the end, create and update pairs.
	 */
	private String beginTime;
	private String beginTimeMilSec;
	private String endTime;
	private String endTimeMilSec;
	private String showType;
	private String showOrder;
	private String isVisible;
	private String createAt;
	private String createAtMilSec;
	private String updateAt;
	private String updateAtMilSec;
	/**
	 * The "0" initializer is assigned first and then replaced by the constructor's showstatus
	 * argument, so the stored value is whatever the caller passes, null included.
	 */
	private String showstatus = "0";

	/**
	 * All 19 parameters are Strings, so the compiler cannot catch two arguments passed in swapped
	 * positions; callers must follow exactly this order, for example beginTime before
	 * beginTimeMilSec and endTime before endTimeMilSec.
	 */
	public ManageMKShowList(String showID, String showTitle, String showDesc, String showPictrue,
			String showActionForwardUrl, String showMobilePictrue, String showMobileActionForwardUrl,
			String beginTime, String beginTimeMilSec, String endTime, String endTimeMilSec, String showType,
			String showOrder, String isVisible, String createAt, String createAtMilSec, String updateAt,
			String updateAtMilSec, String showstatus) {
		super();
		this.showID = showID;
		this.showTitle = showTitle;
		this.showDesc = showDesc;
		this.showPictrue = showPictrue;
		this.showActionForwardUrl = showActionForwardUrl;
		this.showMobilePictrue = showMobilePictrue;
		this.showMobileActionForwardUrl = showMobileActionForwardUrl;
		this.beginTime = beginTime;
		this.beginTimeMilSec = beginTimeMilSec;
		this.endTime = endTime;
		this.endTimeMilSec = endTimeMilSec;
		this.showType = showType;
		this.showOrder = showOrder;
		this.isVisible = isVisible;
		this.createAt = createAt;
		this.createAtMilSec = createAtMilSec;
		this.updateAt = updateAt;
		this.updateAtMilSec = updateAtMilSec;
		// This runs after the field initializer, which is why a null argument here leaves
		// showstatus null rather than "0".
		this.showstatus = showstatus;
	}

	public String getShowstatus() {
		return showstatus;
	}

	public void setShowstatus(String showstatus) {
		this.showstatus = showstatus;
	}

	/**
	 * Returns the millisecond text exactly as stored; nothing is parsed here, so a malformed value
	 * only shows up where a caller converts it.
	 */
	public String getBeginTimeMilSec() {
		return beginTimeMilSec;
	}

	public void setBeginTimeMilSec(String beginTimeMilSec) {
		this.beginTimeMilSec = beginTimeMilSec;
	}

	public String getEndTimeMilSec() {
		return endTimeMilSec;
	}

	public void setEndTimeMilSec(String endTimeMilSec) {
		this.endTimeMilSec = endTimeMilSec;
	}

	public String getCreateAtMilSec() {
		return createAtMilSec;
	}

	public void setCreateAtMilSec(String createAtMilSec) {
		this.createAtMilSec = createAtMilSec;
	}

	public String getUpdateAtMilSec() {
		return updateAtMilSec;
	}

	public void setUpdateAtMilSec(String updateAtMilSec) {
		this.updateAtMilSec = updateAtMilSec;
	}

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

	public String getShowDesc() {
		return showDesc;
	}

	public void setShowDesc(String showDesc) {
		this.showDesc = showDesc;
	}

	public String getShowPictrue() {
		return showPictrue;
	}

	public void setShowPictrue(String showPictrue) {
		this.showPictrue = showPictrue;
	}

	public String getShowActionForwardUrl() {
		return showActionForwardUrl;
	}

	public void setShowActionForwardUrl(String showActionForwardUrl) {
		this.showActionForwardUrl = showActionForwardUrl;
	}

	public String getShowMobilePictrue() {
		return showMobilePictrue;
	}

	public void setShowMobilePictrue(String showMobilePictrue) {
		this.showMobilePictrue = showMobilePictrue;
	}

	public String getShowMobileActionForwardUrl() {
		return showMobileActionForwardUrl;
	}

	public void setShowMobileActionForwardUrl(String showMobileActionForwardUrl) {
		this.showMobileActionForwardUrl = showMobileActionForwardUrl;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getShowType() {
		return showType;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}

	public String getShowOrder() {
		return showOrder;
	}

	public void setShowOrder(String showOrder) {
		this.showOrder = showOrder;
	}

	public String getIsVisible() {
		return isVisible;
	}

	public void setIsVisible(String isVisible) {
		this.isVisible = isVisible;
	}

	public String getCreateAt() {
		return createAt;
	}

	public void setCreateAt(String createAt) {
		this.createAt = createAt;
	}

	public String getUpdateAt() {
		return updateAt;
	}

	public void setUpdateAt(String updateAt) {
		this.updateAt = updateAt;
	}

	/**
	 * Lists the fields in declaration order; null fields print as "null" through string
	 * concatenation, so a partly filled object still prints without throwing.
	 */
	@Override
	public String toString() {
		return "ManageMKShowList [showID=" + showID + ", showTitle=" + showTitle + ", showDesc=" + showDesc
				+ ", showPictrue=" + showPictrue + ", showActionForwardUrl=" + showActionForwardUrl
				+ ", showMobilePictrue=" + showMobilePictrue + ", showMobileActionForwardUrl="
				+ showMobileActionForwardUrl + ", beginTime=" + beginTime + ", beginTimeMilSec=" + beginTimeMilSec
				+ ", endTime=" + endTime + ", endTimeMilSec=" + endTimeMilSec + ", showType=" + showType
				+ ", showOrder=" + showOrder + ", isVisible=" + isVisible + ", createAt=" + createAt
				+ ", createAtMilSec=" + createAtMilSec + ", updateAt=" + updateAt + ", updateAtMilSec="
				+ updateAtMilSec + ", showstatus=" + showstatus + "]";
	}

}
