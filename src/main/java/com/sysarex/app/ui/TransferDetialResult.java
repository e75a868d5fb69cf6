/*
 * Serializable data holder for one transfer's detail: the transfer entity, its investment records,
 * the repayment plan, the borrower, the enterprise, collateral details and an introduction link.
 * Each field has only a plain getter and setter, so the class holds data and has no logic.
 * TransferPlanListActivity reads an instance from an Intent extra and takes the transfer entity
 * and both lists from it.
 */
package com.sysarex.app.ui;

import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.entity.EnterPrise;
import com.sysarex.app.ui.entity.HouseMortgageInfo;
import com.sysarex.app.ui.entity.Investment;
import com.sysarex.app.ui.entity.ProjectCarMortgageInfo;
import com.sysarex.app.ui.entity.ProjectLoanUser;
import com.sysarex.app.ui.entity.RepaymentPlanEntity;
import com.sysarex.app.ui.entity.TransferDetailEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Being Serializable lets an instance travel as an Intent extra, but Java serialization also needs
 * every non-null field's runtime type to be serializable, or writing it throws
 * NotSerializableException.
 */
public class TransferDetialResult extends BaseEntity implements Serializable{
	/**
	 * The field name starts with a capital letter but is reached through getInvestmentExt and
	 * setInvestmentExt, so callers never see that name.
	 */
	private TransferDetailEntity InvestmentExt;
	/**
	 * Passed straight to the record tab's adapter, with no null check there.
	 */
	private List<Investment> investmentList;
	private ProjectLoanUser projectLoanUser;
	/**
	 * May be null; the plan tab checks for null before it builds its adapter from this list.
	 */
	private List<RepaymentPlanEntity> projectRepaymentPlanList;
	private EnterPrise enterprise;
	private String projectIntroductLink;
	private HouseMortgageInfo houseMortgageInfo;
	private ProjectCarMortgageInfo projectCarMortgageInfo;
	

	public ProjectCarMortgageInfo getProjectCarMortgageInfo() {
		return projectCarMortgageInfo;
	}

	public void setProjectCarMortgageInfo(ProjectCarMortgageInfo projectCarMortgageInfo) {
		this.projectCarMortgageInfo = projectCarMortgageInfo;
	}

	public TransferDetailEntity getInvestmentExt() {
		return InvestmentExt;
	}

	public void setInvestmentExt(TransferDetailEntity investmentExt) {
		// No this. prefix is needed here because the parameter name differs from the field name in
		// case.
		InvestmentExt = investmentExt;
	}

	public List<Investment> getInvestmentList() {
		return investmentList;
	}

	public void setInvestmentList(List<Investment> investmentList) {
		this.investmentList = investmentList;
	}

	public ProjectLoanUser getProjectLoanUser() {
		return projectLoanUser;
	}

	public void setProjectLoanUser(ProjectLoanUser projectLoanUser) {
		this.projectLoanUser = projectLoanUser;
	}

	public List<RepaymentPlanEntity> getProjectRepaymentPlanList() {
		return projectRepaymentPlanList;
	}

	public void setProjectRepaymentPlanList(List<RepaymentPlanEntity> projectRepaymentPlanList) {
		this.projectRepaymentPlanList = projectRepaymentPlanList;
	}

	public EnterPrise getEnterprise() {
		return enterprise;
	}

	public void setEnterprise(EnterPrise enterprise) {
		this.enterprise = enterprise;
	}

	public String getProjectIntroductLink() {
		return projectIntroductLink;
	}

	public void setProjectIntroductLink(String projectIntroductLink) {
		this.projectIntroductLink = projectIntroductLink;
	}

	public HouseMortgageInfo getHouseMortgageInfo() {
		return houseMortgageInfo;
	}

	public void setHouseMortgageInfo(HouseMortgageInfo houseMortgageInfo) {
		this.houseMortgageInfo = houseMortgageInfo;
	}

	
}
