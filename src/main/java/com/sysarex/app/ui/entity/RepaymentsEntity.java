/*
 * Holds one repayment-plan record exactly as the server sends it, with every value kept as a
 * String, so amounts, counts, timestamps and flag-like values stay unparsed and any arithmetic,
 * date handling or yes/no test happens in the caller. RepaymentsListEntity.parse creates these
 * objects through Gson, which writes the private fields directly by reflection and matches each
 * JSON key to the field of the same name. The getters and setters below play no part in that step
 * and only serve code that reads or edits the record afterwards.
 */
package com.sysarex.app.ui.entity;

/**
 * No constructor is declared, so the implicit no-argument one applies. Any key missing from the
 * JSON leaves its field null, and Gson's default settings ignore unknown keys, so a renamed field
 * quietly stops being filled instead of failing.
 */
public class RepaymentsEntity {
    private String planTypeKey;
    private String projectID;
    /**
     * calcAmount, calcInterestAmount and calcPrincipalAmount sit beside amount, interestAmount and
     * principalAmount as independent values. Nothing in the class derives one set from the other
     * or checks that they agree.
     */
    private String calcAmount;
    private String investmentID;
    private String projectRepaymentPlanID;
    private String interestAmount;
    private String calcInterestAmount;
    /**
     * Because amounts are text, summing principal and interest needs parsing first: "12.50" +
     * "3.00" on Strings yields "12.503.00", not 15.50. When the JSON carries a number such as
     * 12.5, Gson's String handling stores it as the text "12.5".
     */
    private String principalAmount;
    private String calcPrincipalAmount;
    private String payType;
    private String debtorUserID;
    private String creditorUserID;
    private String payUserID;
    private String payAt;
    private String freezeBy;
    /**
     * borrowerPaied, isSendPayMessage and isDealSnapshot look like flags but are Strings, so a
     * test must compare text. A JSON true arrives as "true", and a missing key gives null, which
     * makes a call such as getBorrowerPaied().equals(...) throw.
     */
    private String borrowerPaied;
    private String isSendPayMessage;
    private String borrowerPayAt;
    private String isDealSnapshot;
    private String planCategory;
    private String freezeFinishAt;
    /**
     * failureTimes is a count held as text, so a JSON 3 becomes "3". It must be parsed before it
     * can be incremented or compared numerically.
     */
    private String failureTimes;
    private String failureBusinessType;
    private String caller;
    /**
     * createAt, updateAt and the other ...At fields keep whatever textual form the server uses; no
     * date parsing or time-zone handling happens here.
     */
    private String createAt;
    private String createBy;
    private String updateAt;
    private String updateBy;
    private String privateState;
    /**
     * repaymentPlanID and projectRepaymentPlanID are separate fields filled from separate keys,
     * and the class does not link them.
     */
    private String repaymentPlanID;
    private String projectName;
    /**
     * planType and planTypeKey are likewise independent. status takes any text the server returns,
     * since no allowed set is enforced.
     */
    private String planType;
    private String status;
    private String amount;
    private String planPayAt;

    /**
     * Each accessor is a direct pass-through with no validation, so a setter accepts null or empty
     * text and the matching getter returns exactly what was stored.
     */
    public String getPlanTypeKey() {
        return planTypeKey;
    }

    public void setPlanTypeKey(String planTypeKey) {
        this.planTypeKey = planTypeKey;
    }

    public String getProjectID() {
        return projectID;
    }

    public void setProjectID(String projectID) {
        this.projectID = projectID;
    }

    public String getCalcAmount() {
        return calcAmount;
    }

    public void setCalcAmount(String calcAmount) {
        this.calcAmount = calcAmount;
    }

    public String getInvestmentID() {
        return investmentID;
    }

    public void setInvestmentID(String investmentID) {
        this.investmentID = investmentID;
    }

    public String getProjectRepaymentPlanID() {
        return projectRepaymentPlanID;
    }

    public void setProjectRepaymentPlanID(String projectRepaymentPlanID) {
        this.projectRepaymentPlanID = projectRepaymentPlanID;
    }

    public String getInterestAmount() {
        return interestAmount;
    }

    public void setInterestAmount(String interestAmount) {
        this.interestAmount = interestAmount;
    }

    public String getCalcInterestAmount() {
        return calcInterestAmount;
    }

    public void setCalcInterestAmount(String calcInterestAmount) {
        this.calcInterestAmount = calcInterestAmount;
    }

    public String getPrincipalAmount() {
        return principalAmount;
    }

    public void setPrincipalAmount(String principalAmount) {
        this.principalAmount = principalAmount;
    }

    public String getCalcPrincipalAmount() {
        return calcPrincipalAmount;
    }

    public void setCalcPrincipalAmount(String calcPrincipalAmount) {
        this.calcPrincipalAmount = calcPrincipalAmount;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getDebtorUserID() {
        return debtorUserID;
    }

    public void setDebtorUserID(String debtorUserID) {
        this.debtorUserID = debtorUserID;
    }

    public String getCreditorUserID() {
        return creditorUserID;
    }

    public void setCreditorUserID(String creditorUserID) {
        this.creditorUserID = creditorUserID;
    }

    public String getPayUserID() {
        return payUserID;
    }

    public void setPayUserID(String payUserID) {
        this.payUserID = payUserID;
    }

    public String getPayAt() {
        return payAt;
    }

    public void setPayAt(String payAt) {
        this.payAt = payAt;
    }

    public String getFreezeBy() {
        return freezeBy;
    }

    public void setFreezeBy(String freezeBy) {
        this.freezeBy = freezeBy;
    }

    public String getBorrowerPaied() {
        return borrowerPaied;
    }

    public void setBorrowerPaied(String borrowerPaied) {
        this.borrowerPaied = borrowerPaied;
    }

    public String getIsSendPayMessage() {
        return isSendPayMessage;
    }

    public void setIsSendPayMessage(String isSendPayMessage) {
        this.isSendPayMessage = isSendPayMessage;
    }

    public String getBorrowerPayAt() {
        return borrowerPayAt;
    }

    public void setBorrowerPayAt(String borrowerPayAt) {
        this.borrowerPayAt = borrowerPayAt;
    }

    public String getIsDealSnapshot() {
        return isDealSnapshot;
    }

    public void setIsDealSnapshot(String isDealSnapshot) {
        this.isDealSnapshot = isDealSnapshot;
    }

    public String getPlanCategory() {
        return planCategory;
    }

    public void setPlanCategory(String planCategory) {
        this.planCategory = planCategory;
    }

    public String getFreezeFinishAt() {
        return freezeFinishAt;
    }

    public void setFreezeFinishAt(String freezeFinishAt) {
        this.freezeFinishAt = freezeFinishAt;
    }

    public String getFailureTimes() {
        return failureTimes;
    }

    public void setFailureTimes(String failureTimes) {
        this.failureTimes = failureTimes;
    }

    public String getFailureBusinessType() {
        return failureBusinessType;
    }

    public void setFailureBusinessType(String failureBusinessType) {
        this.failureBusinessType = failureBusinessType;
    }

    public String getCaller() {
        return caller;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(String updateAt) {
        this.updateAt = updateAt;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public String getPrivateState() {
        return privateState;
    }

    public void setPrivateState(String privateState) {
        this.privateState = privateState;
    }

    public String getRepaymentPlanID() {
        return repaymentPlanID;
    }

    public void setRepaymentPlanID(String repaymentPlanID) {
        this.repaymentPlanID = repaymentPlanID;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getPlanType() {
        return planType;
    }

    public void setPlanType(String planType) {
        this.planType = planType;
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

    public String getPlanPayAt() {
        return planPayAt;
    }

    public void setPlanPayAt(String planPayAt) {
        this.planPayAt = planPayAt;
    }
}
