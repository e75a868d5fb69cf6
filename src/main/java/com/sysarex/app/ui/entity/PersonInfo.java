package com.sysarex.app.ui.entity;

/**
 * Personal and security information of the logged-in user. Boolean fields keep the "is" prefix,
 * so the JSON keys are isOpenSumaPay, isBind, isPayPassword and isRiskPopup; a missing key reads
 * as false. surveyLevel is the risk-assessment level text, empty when no assessment was made.
 */
public class PersonInfo extends BaseEntity {
	private String userID;
	private String userName;
	private String realName;
	private String mobile;
	private String bankCard;
	private String surveyLevel;
	private boolean isOpenSumaPay;
	private boolean isBind;
	private boolean isPayPassword;
	private boolean isRiskPopup;

	public String getUserID() {
		return userID;
	}

	public String getUserName() {
		return userName;
	}

	public String getRealName() {
		return realName;
	}

	public String getMobile() {
		return mobile;
	}

	public String getBankCard() {
		return bankCard;
	}

	public String getSurveyLevel() {
		return surveyLevel;
	}

	public boolean isOpenSumaPay() {
		return isOpenSumaPay;
	}

	public boolean isBind() {
		return isBind;
	}

	public boolean isPayPassword() {
		return isPayPassword;
	}

	public boolean isRiskPopup() {
		return isRiskPopup;
	}
}
