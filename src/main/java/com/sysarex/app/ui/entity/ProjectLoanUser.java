/*
 * Carries one borrower's archived profile for a project as a Serializable bean: identity,
 * education, family, job, employer location, car and house ownership, record metadata and a list
 * of images. Every String getter turns null or empty into "", so callers can show or join values
 * without null checks. getImages() returns its list exactly as stored. Setters keep whatever they
 * are given, null included.
 */
package com.sysarex.app.ui.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 项目用户归档信息
 * 
 */
public class ProjectLoanUser implements Serializable {
	/**
	 * Like every String field here, it is kept exactly as set; the "" substitution happens only
	 * when the getter reads it.
	 */
	private String projectID;
	private String userName; // 姓名
	private String age; // 年龄
	private String gender; // 性别
	private String educationLevel; // 学历
	private String educationLeveldes; // 学历
	private String nativeProvince; // 户籍
	private String currentAddress; // 居住地址
	private String ethnic; // 民族
	private String maritalStatus; // 婚姻状态
	private String maritalStatusdes; // 婚姻状态
	private String yearOfService; // 司龄
	private String quarters; // 所在职务
	private String natureOfCompany; // 公司性质
	private String wage; // 工资
	private String wagedes; // 工资
	private String industry; // 行业
	private String quartersdes; // 所在职务
	private String industrydes; // 行业
	private String natureOfCompanydes; // 公司性质
	private String province; // 公司所在省
	private String city; // 公司所在市
	private String workAddress;// 公司所在地址
	private String realBorrowerIdCard; // 身份证
	private String companyEntryTime; // 入司时间
	private String car; // 是否购车
	private String carLoan; // 是否有车贷
	private String house; // 是否有房
	private String houseLoan; // 是否有房贷
	private String createDate;// 创建时间
	private String createUser;// 创建用户
	private String isDisplay;// 是否显示
	/**
	 * The only field that is not a String. Java serialization of this object also writes the list
	 * and its InvestPic elements, so when the list is non-null they must be serializable.
	 */
	private List<InvestPic> images;// 图片
	private String sourceIndustry;// 所属产业

	/**
	 * TextUtils.isEmpty is true for both null and "", so the result is never null, and callers
	 * cannot tell a missing value from an empty one.
	 */
	public String getSourceIndustry() {
		return TextUtils.isEmpty(sourceIndustry) ? "" : sourceIndustry;
	}

	/**
	 * Stores the value unchecked; a null passed here reads back as "".
	 */
	public void setSourceIndustry(String sourceIndustry) {
		this.sourceIndustry = sourceIndustry;
	}

	/**
	 * Unlike the String getters, this returns the field as is, so the result can be null and must
	 * be checked before iterating.
	 */
	public List<InvestPic> getImages() {
		return images;
	}

	/**
	 * Keeps the caller's list reference itself, so later changes to that list show up through
	 * getImages().
	 */
	public void setImages(List<InvestPic> images) {
		this.images = images;
	}

	public String getWorkAddress() {
		return TextUtils.isEmpty(workAddress) ? "" : workAddress;
	}

	public void setWorkAddress(String workAddress) {
		this.workAddress = workAddress;
	}

	public String getWagedes() {
		return TextUtils.isEmpty(wagedes) ? "" : wagedes;
	}

	public void setWagedes(String wagedes) {
		this.wagedes = wagedes;
	}

	public String getMaritalStatusdes() {
		return TextUtils.isEmpty(maritalStatusdes) ? "" : maritalStatusdes;
	}

	public void setMaritalStatusdes(String maritalStatusdes) {
		this.maritalStatusdes = maritalStatusdes;
	}

	public String getEducationLeveldes() {
		return TextUtils.isEmpty(educationLeveldes) ? "" : educationLeveldes;
	}

	public void setEducationLeveldes(String educationLeveldes) {
		this.educationLeveldes = educationLeveldes;
	}

	public String getRealBorrowerIdCard() {
		return TextUtils.isEmpty(realBorrowerIdCard) ? "" : realBorrowerIdCard;
	}

	public void setRealBorrowerIdCard(String realBorrowerIdCard) {
		this.realBorrowerIdCard = realBorrowerIdCard;
	}

	public String getIndustrydes() {
		return TextUtils.isEmpty(industrydes) ? "" : industrydes;
	}

	public void setIndustrydes(String industrydes) {
		this.industrydes = industrydes;
	}

	public String getQuartersdes() {
		return TextUtils.isEmpty(quartersdes) ? "" : quartersdes;
	}

	public void setQuartersdes(String quartersdes) {
		this.quartersdes = quartersdes;
	}

	public String getNatureOfCompanydes() {
		return TextUtils.isEmpty(natureOfCompanydes) ? "" : natureOfCompanydes;
	}

	public void setNatureOfCompanydes(String natureOfCompanydes) {
		this.natureOfCompanydes = natureOfCompanydes;
	}

	public String getUserName() {
		return TextUtils.isEmpty(userName) ? "" : userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Age is kept as text and never parsed here, so a missing age comes back as "" rather than 0.
	 */
	public String getAge() {
		return TextUtils.isEmpty(age) ? "" : age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getGender() {
		return TextUtils.isEmpty(gender) ? "" : gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getProjectID() {
		return TextUtils.isEmpty(projectID) ? "" : projectID;
	}

	public void setProjectID(String projectID) {
		this.projectID = projectID;
	}

	public String getEducationLevel() {
		return TextUtils.isEmpty(educationLevel) ? "" : educationLevel;
	}

	public void setEducationLevel(String educationLevel) {
		this.educationLevel = educationLevel;
	}

	public String getNativeProvince() {
		return TextUtils.isEmpty(nativeProvince) ? "" : nativeProvince;
	}

	public void setNativeProvince(String nativeProvince) {
		this.nativeProvince = nativeProvince;
	}

	public String getCurrentAddress() {
		return TextUtils.isEmpty(currentAddress) ? "" : currentAddress;
	}

	public void setCurrentAddress(String currentAddress) {
		this.currentAddress = currentAddress;
	}

	public String getEthnic() {
		return TextUtils.isEmpty(ethnic) ? "" : ethnic;
	}

	public void setEthnic(String ethnic) {
		this.ethnic = ethnic;
	}

	public String getMaritalStatus() {
		return TextUtils.isEmpty(maritalStatus) ? "" : maritalStatus;
	}

	public void setMaritalStatus(String maritalStatus) {
		this.maritalStatus = maritalStatus;
	}

	public String getYearOfService() {
		return TextUtils.isEmpty(yearOfService) ? "" : yearOfService;
	}

	public void setYearOfService(String yearOfService) {
		this.yearOfService = yearOfService;
	}

	public String getQuarters() {
		return TextUtils.isEmpty(quarters) ? "" : quarters;
	}

	public void setQuarters(String quarters) {
		this.quarters = quarters;
	}

	public String getNatureOfCompany() {
		return TextUtils.isEmpty(natureOfCompany) ? "" : natureOfCompany;
	}

	public void setNatureOfCompany(String natureOfCompany) {
		this.natureOfCompany = natureOfCompany;
	}

	/**
	 * Returned as text; any numeric parsing or formatting is left to the caller.
	 */
	public String getWage() {
		return TextUtils.isEmpty(wage) ? "" : wage;
	}

	public void setWage(String wage) {
		this.wage = wage;
	}

	public String getIndustry() {
		return TextUtils.isEmpty(industry) ? "" : industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public String getProvince() {
		return TextUtils.isEmpty(province) ? "" : province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return TextUtils.isEmpty(city) ? "" : city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCompanyEntryTime() {
		return TextUtils.isEmpty(companyEntryTime) ? "" : companyEntryTime;
	}

	public void setCompanyEntryTime(String companyEntryTime) {
		this.companyEntryTime = companyEntryTime;
	}

	/**
	 * Yes/no answers such as this one are strings, so callers compare text, and a missing answer
	 * reads as "".
	 */
	public String getCar() {
		return TextUtils.isEmpty(car) ? "" : car;
	}

	public void setCar(String car) {
		this.car = car;
	}

	public String getCarLoan() {
		return TextUtils.isEmpty(carLoan) ? "" : carLoan;
	}

	public void setCarLoan(String carLoan) {
		this.carLoan = carLoan;
	}

	public String getHouse() {
		return TextUtils.isEmpty(house) ? "" : house;
	}

	public void setHouse(String house) {
		this.house = house;
	}

	public String getHouseLoan() {
		return TextUtils.isEmpty(houseLoan) ? "" : houseLoan;
	}

	public void setHouseLoan(String houseLoan) {
		this.houseLoan = houseLoan;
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

	/**
	 * Despite the is-prefix, this returns a String, not a boolean, and gives "" when the value is
	 * unset.
	 */
	public String getIsDisplay() {
		return TextUtils.isEmpty(isDisplay) ? "" : isDisplay;
	}

	public void setIsDisplay(String isDisplay) {
		this.isDisplay = isDisplay;
	}

}
