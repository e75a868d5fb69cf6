package com.sysarex.app.ui.entity;

import java.io.Serializable;

/**
 * The investmentExt object of ApplyTransferInfo: the project the investment to be sold belongs to.
 * projectCategory is a code here (PersonalCredit, CarMortgage, Company or HouseCredit).
 */
public class ApplyTransfer implements Serializable {
	private String projectID;
	private String projectCategory;
	private String projectName;

	public String getProjectID() {
		return projectID;
	}

	public String getProjectCategory() {
		return projectCategory;
	}

	public String getProjectName() {
		return projectName;
	}
}
