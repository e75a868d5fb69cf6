/*
 * Holds one investment project's figures as text: amounts, balances, rates, maturity, category,
 * start time and the current time sent with it, along with the user's available balance. parse
 * builds an instance from the string body of a ResponseInfo using Gson, which fills fields by
 * name, so the JSON keys must match the field names exactly as spelled here. A malformed body
 * yields null instead of an exception, and the getters and setters pass values through unchanged.
 */
package com.sysarex.app.ui.entity;

import com.sysarex.app.net.http.ResponseInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class NowInvestmentEntity extends BaseEntity {
    /**
     * All values stay Strings and nothing here parses amounts or rates, so numeric checks, such as
     * comparing an amount with minBidAmount, fall to the caller.
     */
    private String projectID;
    private String projectName;
    private String projectCategory;
    private String status;
    private String amount;
    private String investmentBalance;
    private String financingMaturity;
    private String interestRate;

    public String getRepaymentCalcType() {
        return repaymentCalcType;
    }

    public void setRepaymentCalcType(String repaymentCalcType) {
        this.repaymentCalcType = repaymentCalcType;
    }

    public String getRewardrate() {
        return rewardrate;
    }

    public void setRewardrate(String rewardrate) {
        this.rewardrate = rewardrate;
    }

    /**
     * These fields are declared between accessors; their position has no effect on Gson, which
     * matches fields by name regardless of order.
     */
    private  String rewardrate;
    private  String repaymentCalcType;

    public String getMinBidAmount() {
        return minBidAmount;
    }

    public void setMinBidAmount(String minBidAmount) {
        this.minBidAmount = minBidAmount;
    }

    public String getDisplayInterestRate() {
        return displayInterestRate;
    }

    public void setDisplayInterestRate(String displayInterestRate) {
        this.displayInterestRate = displayInterestRate;
    }

    private String minBidAmount;
    private String displayInterestRate;

    /**
     * allowInvestAt and dateTimeNow are stored as received; unlike Project, this class starts no
     * countdown from them.
     */
    private String allowInvestAt;
    private String dateTimeNow;
    private String projectCategoryName;

    public String getProjectCategoryName() {
        return projectCategoryName;
    }

    public void setProjectCategoryName(String projectCategoryName) {
        this.projectCategoryName = projectCategoryName;
    }

    public String getProjectID() {
        return projectID;
    }

    public void setProjectID(String projectID) {
        this.projectID = projectID;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectCategory() {
        return projectCategory;
    }

    public void setProjectCategory(String projectCategory) {
        this.projectCategory = projectCategory;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getInvestmentBalance() {
        return investmentBalance;
    }

    public void setInvestmentBalance(String investmentBalance) {
        this.investmentBalance = investmentBalance;
    }

    public String getFinancingMaturity() {
        return financingMaturity;
    }

    public void setFinancingMaturity(String financingMaturity) {
        this.financingMaturity = financingMaturity;
    }

    public String getInterestRate() {
        return interestRate;
    }

    public void setInterestRate(String interestRate) {
        this.interestRate = interestRate;
    }


    public String getAllowInvestAt() {
        return allowInvestAt;
    }

    public void setAllowInvestAt(String allowInvestAt) {
        this.allowInvestAt = allowInvestAt;
    }

    public String getDateTimeNow() {
        return dateTimeNow;
    }

    public void setDateTimeNow(String dateTimeNow) {
        this.dateTimeNow = dateTimeNow;
    }



    private String userAvaliableBalance;

    public String getUserAvaliableBalance() {
        return userAvaliableBalance;
    }

    public void setUserAvaliableBalance(String userAvaliableBalance) {
        this.userAvaliableBalance = userAvaliableBalance;
    }

    /**
     * Only JsonSyntaxException is caught; a null info or a null info.result throws
     * NullPointerException from the toString call before Gson runs.
     */
    public static NowInvestmentEntity parse(ResponseInfo<String> info) {
        NowInvestmentEntity entity = null;
        try {
            entity = new Gson().fromJson(info.result.toString(),
                    NowInvestmentEntity.class);
        } catch (JsonSyntaxException e) {
            // The failure is only printed, so callers must treat a null return as a parse error.
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Prints the core project fields and the user's balance; rewardrate, repaymentCalcType,
     * minBidAmount and displayInterestRate are not included, so log output built from this method
     * will not show them.
     */
    @Override
    public String toString() {
        return "NowInvestmentEntity [projectID=" + projectID + ", projectName="
                + projectName + ", projectCategory=" + projectCategory
                + ", status=" + status + ", amount=" + amount
                + ", investmentBalance=" + investmentBalance
                + ", financingMaturity=" + financingMaturity
                + ", interestRate=" + interestRate + ", allowInvestAt="
                + allowInvestAt + ", dateTimeNow=" + dateTimeNow
                + ", projectCategoryName=" + projectCategoryName
                + ", userAvaliableBalance=" + userAvaliableBalance + "]";
    }

}
