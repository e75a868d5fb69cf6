/*
 * Holds one investment record row: project name, remaining financing maturity, application time,
 * two coupon values, investment id, project category, credit amount and service charge. All are
 * Strings and stored as given, so every getter can return null.
 */
package com.sysarex.app.ui.entity;

public class InvestmentRecords {

    private String projectName;
    private String surplusFinancingMaturity;
    private String applyTime;
    /**
     * useCoupon and usedCoupon are separate fields with separate getters and setters. Swapping
     * them when reading or writing would silently mix up two different values.
     */
    private String useCoupon;
    private String usedCoupon;

    private String investmentID;
    private String projectCategory;
    /**
     * The credit amount and service charge are plain text; no arithmetic or formatting is applied
     * here.
     */
    private String creditAmount;
    private String serviceCharge;

    public String getUsedCoupon() {
        return usedCoupon;
    }

    public void setUsedCoupon(String usedCoupon) {
        this.usedCoupon = usedCoupon;
    }

    public String getUseCoupon() {
        return useCoupon;
    }

    public void setUseCoupon(String useCoupon) {
        this.useCoupon = useCoupon;
    }

    public String getInvestmentID() {
        return investmentID;
    }

    public void setInvestmentID(String investmentID) {
        this.investmentID = investmentID;
    }

    public String getProjectCategory() {
        return projectCategory;
    }

    public void setProjectCategory(String projectCategory) {
        this.projectCategory = projectCategory;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getCreditAmount() {
        return creditAmount;
    }

    public void setCreditAmount(String creditAmount) {
        this.creditAmount = creditAmount;
    }

    public String getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(String serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    /**
     * Returns the stored string unchanged; this class never checks its format.
     */
    public String getSurplusFinancingMaturity() {
        return surplusFinancingMaturity;
    }

    public void setSurplusFinancingMaturity(String surplusFinancingMaturity) {
        this.surplusFinancingMaturity = surplusFinancingMaturity;
    }


    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }
}
