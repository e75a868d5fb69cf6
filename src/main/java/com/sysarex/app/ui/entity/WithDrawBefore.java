/*
 * Holds what the screen needs before a withdrawal: the withdrawable amount, fee and amount limits,
 * whether it is working time and its message, the user's name and balance, and the bound bank
 * card. It is a plain bean, and each field has one getter and one setter with no checks. Every
 * money amount is kept as a String, so a caller must parse it before comparing or adding.
 */
package com.sysarex.app.ui.entity;

/**
 * The limit fields are stored as given, and nothing here checks that minCash is below
 * realTimeMaxCash or that largeMinCash lies between them.
 */
public class WithDrawBefore extends BaseEntity { //提现前接口需要的数据

    /**
     * 可提现金额
     */
    private String avaliableWithdrawCash;

    public String getAvaliableWithdrawCash() {
        return avaliableWithdrawCash;
    }

    public void setAvaliableWithdrawCash(String avaliableWithdrawCash) {
        this.avaliableWithdrawCash = avaliableWithdrawCash;
    }

    /** 是否工作时间 */
    private boolean isWork;
    /**
     * The getter and setter drop the is-prefix, so by JavaBeans naming the property is work while
     * the field is isWork; if it is never set it reads false.
     */
    public boolean isWork() {
        return isWork;
    }
    public void setWork(boolean isWork) {
        this.isWork = isWork;
    }

    /** 工作时间的消息提示 */
    private String workMsg;
    public String getWorkMsg() {
        return workMsg;
    }
    public void setWorkMsg(String workMsg) {
        this.workMsg = workMsg;
    }

    /** 提现最小金额*/
    private String minCash;
    public String getMinCash() {
        return minCash;
    }
    public void setMinCash(String minCash) {
        this.minCash = minCash;
    }

    /** 提现费用*/
    private String withdrawCashFee;

    public String getWithdrawCashFee() {
        return withdrawCashFee;
    }

    public void setWithdrawCashFee(String withdrawCashFee) {
        this.withdrawCashFee = withdrawCashFee;
    }

    /** 单笔最大额度*/
    private String realTimeMaxCash;

    public String getRealTimeMaxCash() {
        return realTimeMaxCash;
    }

    public void setRealTimeMaxCash(String realTimeMaxCash) {
        this.realTimeMaxCash = realTimeMaxCash;
    }

    /** 大额资金最小提现额度*/
    private String largeMinCash;

    public String getLargeMinCash() {
        return largeMinCash;
    }

    public void setLargeMinCash(String largeMinCash) {
        this.largeMinCash = largeMinCash;
    }

    /** 用户真实姓名 */
    private String realName;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    /** 现金余额 */
    private String userAvaliableBalance;
    public String getUserAvaliableBalance() {
        return userAvaliableBalance;
    }

    public void setUserAvaliableBalance(String userAvaliableBalance) {
        this.userAvaliableBalance = userAvaliableBalance;
    }

    /** 是否绑卡*/
    private boolean isBindCard;
    /**
     * This is a primitive boolean, so a bean that was never given a value reports that no card is
     * bound.
     */
    public boolean isBindCard() {
        return isBindCard;
    }
    public void setBindCard(boolean isBindCard) {
        this.isBindCard = isBindCard;
    }

    /** 银行卡号*/
    private String cardId;

    /** 银行名称*/
    private String bankName;

    /** 银行卡bankId*/
    private String bankId;

    /**
     * cardId, bankName and bankId together describe the single bound card, and each stays null
     * until it is set.
     */
    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }
}
