/*
 * A serializable holder for the descriptive fields of a house-mortgage loan, all kept as strings.
 * Setters store values as given, null included, while every getter maps null or empty to an empty
 * string, so display code can use the result directly without a null check.
 */
package com.sysarex.app.ui.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 房易融实体类
 * 
 */
public class HouseMortgageInfo implements Serializable {

	private String sharesituationdes;//共有情况
	private String planpurposedes;//计划用途
	private String propertyNaturedes;// 产权性质
	private String projectid;//项目编号
	private String houseapartmentlayout;//户型结构
	private String houseposition;//房产位置
	/**
	 * Price, area, term, loan amount and the first-mortgage flag are all plain text. Nothing here
	 * parses them as numbers or as yes/no values.
	 */
	private String assessmentprice;//评估价格
	private String area;// 面积
	private String propertydeadline;//产权年限
	private String loanamount;//贷款总额
	private String isfirstmortgage;//是否首次抵押
	/**
	 * TextUtils.isEmpty is true for null and for a zero-length string, so a field that was never
	 * set returns an empty string rather than null. Non-empty values, including ones made only of
	 * spaces, pass through unchanged.
	 */
	public String getSharesituationdes() {
		 return TextUtils.isEmpty(sharesituationdes)?"":sharesituationdes;
	}
	/**
	 * Setters do no trimming or checks. A stored null stays null in the field, and only the
	 * getters hide it.
	 */
	public void setSharesituationdes(String sharesituationdes) {
		this.sharesituationdes = sharesituationdes;
	}
	public String getPlanpurposedes() {
		 return TextUtils.isEmpty(planpurposedes)?"":planpurposedes;
	}
	public void setPlanpurposedes(String planpurposedes) {
		this.planpurposedes = planpurposedes;
	}
	public String getPropertyNaturedes() {
		 return TextUtils.isEmpty(propertyNaturedes)?"":propertyNaturedes;
	}
	public void setPropertyNaturedes(String propertyNaturedes) {
		this.propertyNaturedes = propertyNaturedes;
	}
	public String getProjectid() {
		 return TextUtils.isEmpty(projectid)?"":projectid;
	}
	public void setProjectid(String projectid) {
		this.projectid = projectid;
	}
	public String getHouseapartmentlayout() {
		 return TextUtils.isEmpty(houseapartmentlayout)?"":houseapartmentlayout;
	}
	public void setHouseapartmentlayout(String houseapartmentlayout) {
		this.houseapartmentlayout = houseapartmentlayout;
	}
	public String getHouseposition() {
		 return TextUtils.isEmpty(houseposition)?"":houseposition;
	}
	public void setHouseposition(String houseposition) {
		this.houseposition = houseposition;
	}
	public String getAssessmentprice() {
		 return TextUtils.isEmpty(assessmentprice)?"":assessmentprice;
	}
	public void setAssessmentprice(String assessmentprice) {
		this.assessmentprice = assessmentprice;
	}
	public String getArea() {
		 return TextUtils.isEmpty(area)?"":area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getPropertydeadline() {
		 return TextUtils.isEmpty(propertydeadline)?"":propertydeadline;
	}
	public void setPropertydeadline(String propertydeadline) {
		this.propertydeadline = propertydeadline;
	}
	public String getLoanamount() {
		 return TextUtils.isEmpty(loanamount)?"":loanamount;
	}
	public void setLoanamount(String loanamount) {
		this.loanamount = loanamount;
	}
	public String getIsfirstmortgage() {
		 return TextUtils.isEmpty(isfirstmortgage)?"":isfirstmortgage;
	}
	public void setIsfirstmortgage(String isfirstmortgage) {
		this.isfirstmortgage = isfirstmortgage;
	}

}
