/*
 * Groups the parts of one detailed result into one object: borrower, enterprise, house and car
 * mortgage data, investment records, the repayment plan, a reward rate, the project and its loan
 * user. It extends BaseEntity and implements Serializable. Java serialization of an instance
 * succeeds only if each non-null nested object is itself Serializable, so any new field needs a
 * serializable type. No parsing happens here; instances are filled through the setters or by
 * reflection elsewhere.
 */
package com.sysarex.app.ui.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class ImmediacyDetialResult extends BaseEntity implements Serializable {

    private CashLoanBorrower cashLoanBorrower;

    private EnterPrise enterprise;

    private HouseMortgageInfo houseMortgageInfo;

    /**
     * Each element carries one investment's amount, finish time and user name; the list is null
     * until set.
     */
    private List<Investment> investmentList;

    private ProjectCarMortgageInfo projectCarMortgageInfo;

    /**
     * The repayment schedule entries, kept in the order they were set; null until set.
     */
    private List<RepaymentPlanEntity> projectRepaymentPlanList;

    /**
     * Kept as the raw string received, with no numeric parsing, so callers format or convert it
     * themselves.
     */
    private String rewardrate;

    private Project project;

    private ProjectLoanUser projectLoanUser;

    public CashLoanBorrower getCashLoanBorrower() {
        return cashLoanBorrower;
    }

    public void setCashLoanBorrower(CashLoanBorrower cashLoanBorrower) {
        this.cashLoanBorrower = cashLoanBorrower;
    }

    public EnterPrise getEnterprise() {
        return enterprise;
    }

    public void setEnterprise(EnterPrise enterprise) {
        this.enterprise = enterprise;
    }

    public HouseMortgageInfo getHouseMortgageInfo() {
        return houseMortgageInfo;
    }

    public void setHouseMortgageInfo(HouseMortgageInfo houseMortgageInfo) {
        this.houseMortgageInfo = houseMortgageInfo;
    }

    /**
     * Maps both null and "" to "", so callers can display or concatenate the rate without a null
     * check. The object getters in this class have no such guard and can return null.
     */
    public String getRewardrate() {
        return TextUtils.isEmpty(rewardrate) ? "" : rewardrate;
    }

    public void setRewardrate(String rewardrate) {
        this.rewardrate = rewardrate;
    }

    public Project getProject() {
        return project;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    public ProjectCarMortgageInfo getProjectCarMortgageInfo() {
        return projectCarMortgageInfo;
    }

    public void setProjectCarMortgageInfo(ProjectCarMortgageInfo projectCarMortgageInfo) {
        this.projectCarMortgageInfo = projectCarMortgageInfo;
    }

    public List<RepaymentPlanEntity> getProjectRepaymentPlanList() {
        return projectRepaymentPlanList;
    }

    public void setProjectRepaymentPlanList(List<RepaymentPlanEntity> projectRepaymentPlanList) {
        this.projectRepaymentPlanList = projectRepaymentPlanList;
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
}
