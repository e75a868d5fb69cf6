/*
 * Holds one row of an investment list: two boolean flags, the investment time, id, project
 * category and name, and the amount and interest figures. All money values stay Strings, with no
 * arithmetic done here. Unlike Investment, the getters return stored values unchanged, so any of
 * them can be null.
 */
package com.sysarex.app.ui.entity;

public class InvestmentEntity {
    private boolean creditAssgin; // 是否可以债权转让
    private boolean creditAssginProject; //true债权转让，false 项目
    private String investAt; // 投资时间
    private String investmentID; // 投资号
    private String projectCategory; // 项目类型
    private String projectName; // 项目名
    private String amount; // 投资金额
    private String interestRecieved; // 已收利息
    private String interestRemain; // 未收款金额


    /**
     * Defaults to false when never set, since it is a primitive boolean.
     */
    public boolean isCreditAssgin() {
        return creditAssgin;
    }

    public void setCreditAssgin(boolean creditAssgin) {
        this.creditAssgin = creditAssgin;
    }

    /**
     * Read together with creditAssgin: this flag tells whether the row is a credit transfer (true)
     * or a project (false), as the field comment states.
     */
    public boolean isCreditAssginProject() {
        return creditAssginProject;
    }

    public void setCreditAssginProject(boolean creditAssginProject) {
        this.creditAssginProject = creditAssginProject;
    }

    public String getInvestAt() {
        return investAt;
    }

    public void setInvestAt(String investAt) {
        this.investAt = investAt;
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

    /**
     * Returns the raw string. Callers that add or compare amounts must parse it themselves and
     * handle null.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getInterestRecieved() {
        return interestRecieved;
    }

    public void setInterestRecieved(String interestRecieved) {
        this.interestRecieved = interestRecieved;
    }

    public String getInterestRemain() {
        return interestRemain;
    }

    public void setInterestRemain(String interestRemain) {
        this.interestRemain = interestRemain;
    }

    /**
     * Lists the id, category, name, amount, both interest values and the investment time, but
     * leaves out both boolean flags.
     */
    @Override
    public String toString() {
        return "InvestmentEntity [investmentID=" + investmentID
                + ", projectCategory=" + projectCategory + ", projectName="
                + projectName + ", amount=" + amount + ", interestRecieved="
                + interestRecieved + ", interestRemain=" + interestRemain
                + ", investAt=" + investAt + "]";
    }

}
