/*
 * Holds one project's mortgaged-car details, every value as text, with getters that return "" for
 * null or empty fields so readers never receive null. Setters store values unchanged, so a field
 * can hold null while its getter reports "". The class is Serializable and holds only String
 * fields.
 */
package com.sysarex.app.ui.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class ProjectCarMortgageInfo implements Serializable {
	private String projectID;
	private String brand;
	private String carModel;
	private String carType;
	private String carLicense;
	private String plateNumber;
	/**
	 * Year, price, mileage and estimated value are Strings, so the getters return the text
	 * unchanged; any arithmetic or formatting is left to callers, which must handle "" for a
	 * missing value.
	 */
	private String yearOfPurchase;
	private String priceOfPurchase;
	private String mileage;
	private String operating;
	private String estimatedValue;
	private String createDate;
	private String createUser;
	/**
	 * isDisplay is text, not a boolean, and its getter returns "" when it is unset, so a caller
	 * testing it must decide how "" is treated.
	 */
	private String isDisplay;
	/**
	 * Empty and null both map to "", so through the getters a caller cannot tell an empty string
	 * from a missing field.
	 */
	public String getProjectID() {
		return TextUtils.isEmpty(projectID) ? "" : projectID;
	}
	public void setProjectID(String projectID) {
		this.projectID = projectID;
	}
	public String getBrand() {
		return TextUtils.isEmpty(brand) ? "" : brand;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public String getCarModel() {
		return TextUtils.isEmpty(carModel) ? "" : carModel;
	}
	public void setCarModel(String carModel) {
		this.carModel = carModel;
	}
	public String getCarType() {
		return TextUtils.isEmpty(carType) ? "" : carType;
	}
	public void setCarType(String carType) {
		this.carType = carType;
	}
	public String getCarLicense() {
		return TextUtils.isEmpty(carLicense) ? "" : carLicense;
	}
	public void setCarLicense(String carLicense) {
		this.carLicense = carLicense;
	}
	public String getPlateNumber() {
		return TextUtils.isEmpty(plateNumber) ? "" : plateNumber;
	}
	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}
	public String getYearOfPurchase() {
		return TextUtils.isEmpty(yearOfPurchase) ? "" : yearOfPurchase;
	}
	public void setYearOfPurchase(String yearOfPurchase) {
		this.yearOfPurchase = yearOfPurchase;
	}
	public String getPriceOfPurchase() {
		return TextUtils.isEmpty(priceOfPurchase) ? "" : priceOfPurchase;
	}
	public void setPriceOfPurchase(String priceOfPurchase) {
		this.priceOfPurchase = priceOfPurchase;
	}
	public String getMileage() {
		return TextUtils.isEmpty(mileage) ? "" : mileage;
	}
	public void setMileage(String mileage) {
		this.mileage = mileage;
	}
	public String getOperating() {
		return TextUtils.isEmpty(operating) ? "" : operating;
	}
	public void setOperating(String operating) {
		this.operating = operating;
	}
	public String getEstimatedValue() {
		return TextUtils.isEmpty(estimatedValue) ? "" : estimatedValue;
	}
	public void setEstimatedValue(String estimatedValue) {
		this.estimatedValue = estimatedValue;
	}
	public String getCreateDate() {
		return TextUtils.isEmpty(createDate) ? "" : createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getCreateUser() {
		return TextUtils.isEmpty(createUser) ? "" : createUser;
	}
	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}
	public String getIsDisplay() {
		return TextUtils.isEmpty(isDisplay) ? "" : isDisplay;
	}
	public void setIsDisplay(String isDisplay) {
		this.isDisplay = isDisplay;
	}

}
