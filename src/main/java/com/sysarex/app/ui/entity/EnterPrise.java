/*
 * Carries a company's registration details as serializable strings: industry, nature, name, credit
 * code, licence number and authority, address and tax ID. Each has plain accessors with no
 * validation, and a setter stores exactly what it is given, null included.
 */
package com.sysarex.app.ui.entity;

import java.io.Serializable;

public class EnterPrise implements Serializable {
	
	/**所属行业*/
	private String industrydes;
	/**企业性质*/
	private String natureOfCompanydes;
	/**企业名称*/
	private String enterpriseName;
	/**社会信用代码*/
	private String socialCredit;
	/**营业执照注册号*/
	private String businessLicense;
	/**发照机关*/
	private String licenceAuthority;
	/**经营地址*/
	private String address;
	/**税务号*/
	private String taxid;
	
	public String getIndustrydes() {
		return industrydes;
	}
	public void setIndustrydes(String industrydes) {
		this.industrydes = industrydes;
	}
	public String getNatureOfCompanydes() {
		return natureOfCompanydes;
	}
	public void setNatureOfCompanydes(String natureOfCompanydes) {
		this.natureOfCompanydes = natureOfCompanydes;
	}
	public String getEnterpriseName() {
		return enterpriseName;
	}
	public void setEnterpriseName(String enterpriseName) {
		this.enterpriseName = enterpriseName;
	}
	public String getSocialCredit() {
		return socialCredit;
	}
	public void setSocialCredit(String socialCredit) {
		this.socialCredit = socialCredit;
	}
	public String getBusinessLicense() {
		return businessLicense;
	}
	public void setBusinessLicense(String businessLicense) {
		this.businessLicense = businessLicense;
	}
	/**
	 * This pair and getLicenceAuthority/setLicenceAuthority below read and write the same
	 * licenceAuthority field, so either name may be used and both see the same value.
	 */
	public String getlicenceAuthority() {
		return licenceAuthority;
	}
	public void setlicenceAuthority(String licenceAuthority) {
		this.licenceAuthority = licenceAuthority;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getTaxid() {
		return taxid;
	}
	public void setTaxid(String taxid) {
		this.taxid = taxid;
	}
	/**
	 * This pair uses the same field as getlicenceAuthority above, under the capitalised name that
	 * follows JavaBean naming for the field.
	 */
	public String getLicenceAuthority() {
		return licenceAuthority;
	}
	public void setLicenceAuthority(String licenceAuthority) {
		this.licenceAuthority = licenceAuthority;
	}
	
	
	
}
