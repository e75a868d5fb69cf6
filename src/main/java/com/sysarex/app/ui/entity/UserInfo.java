/*
 * Snapshot of a user's account, with identity, balances and totals as Strings and account switches
 * as booleans. parse builds it from a ResponseInfo with Gson, which fills private fields by name,
 * including those inherited from BaseEntity. The JSON keys must therefore match the field names
 * here, not the accessor names.
 */
package com.sysarex.app.ui.entity;

import com.sysarex.app.net.http.ResponseInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class UserInfo extends BaseEntity {
    private String userName;// 用户名
    /**
     * Five boolean fields carry an is prefix (isBind, isAuthority, isVIP, isPayPass,
     * isOpenSumaPay), so Gson reads keys such as "isBind". Their accessors drop the prefix in the
     * setter, as in setBind, and renaming a field to match its setter would change the key it
     * reads.
     */
    private boolean isBind;// 是否绑卡
    private boolean isAuthority;// 是否授权
    private String sumAcount;
    private String sumInterest;
    private String receivedAmount;// 本月回款额
    private String realName;// 真实姓名
    /**
     * Balances arrive as text, so a JSON number such as 100.5 is stored as "100.5" and must be
     * parsed before any comparison.
     */
    private String userAvaliableBalance;// 可用金额
    private String userFrozenBalance;// 冻结金额
    /**
     * Primitive booleans default to false when their key is absent, so a missing value cannot be
     * told apart from an explicit false.
     */
    private boolean openAutoBid;
    private boolean isVIP;
    private String userType;
    /**
     * PayingNum starts with a capital letter, and Gson's default naming keeps it, so the JSON key
     * must be exactly "PayingNum".
     */
    private String PayingNum;
    private String userID;
    private String mobile;
    private String recommendCode;
    private boolean isPayPass;
    private boolean isOpenSumaPay;

    public String getPayingNum() {
        return PayingNum;
    }

    public void setPayingNum(String payingNum) {
        PayingNum = payingNum;
    }

    public boolean isBind() {
        return isBind;
    }

    public void setBind(boolean bind) {
        isBind = bind;
    }

    public boolean isAuthority() {
        return isAuthority;
    }

    public void setAuthority(boolean authority) {
        isAuthority = authority;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getSumInterest() {
        return sumInterest;
    }

    public void setSumInterest(String sumInterest) {
        this.sumInterest = sumInterest;
    }

    public String getSumAcount() {
        return sumAcount;
    }

    public void setSumAcount(String sumAcount) {
        this.sumAcount = sumAcount;
    }

    public String getUserFrozenBalance() {
        return userFrozenBalance;
    }

    public void setUserFrozenBalance(String userFrozenBalance) {
        this.userFrozenBalance = userFrozenBalance;
    }

    public String getUserAvaliableBalance() {
        return userAvaliableBalance;
    }

    public void setUserAvaliableBalance(String userAvaliableBalance) {
        this.userAvaliableBalance = userAvaliableBalance;
    }

    public boolean isOpenAutoBid() {
        return openAutoBid;
    }

    public void setOpenAutoBid(boolean openAutoBid) {
        this.openAutoBid = openAutoBid;
    }

    public boolean isVIP() {
        return isVIP;
    }

    public void setVIP(boolean VIP) {
        isVIP = VIP;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getRecommendCode() {
        return recommendCode;
    }

    public void setRecommendCode(String recommendCode) {
        this.recommendCode = recommendCode;
    }

    public boolean isPayPass() {
        return isPayPass;
    }

    public void setPayPass(boolean payPass) {
        isPayPass = payPass;
    }

    public boolean isOpenSumaPay() {
        return isOpenSumaPay;
    }

    public void setOpenSumaPay(boolean openSumaPay) {
        isOpenSumaPay = openSumaPay;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getReceivedAmount() {
        return receivedAmount;
    }

    public void setReceivedAmount(String receivedAmount) {
        this.receivedAmount = receivedAmount;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * 将json字符串转化为model
     */
    public static UserInfo parse(ResponseInfo responseInfo) {
        UserInfo responsHomeInfo = null;
        try {
            // Follows the same steps as RepaymentsListEntity.parse: the result text is parsed in
            // one call, and any JsonSyntaxException is printed and swallowed. The caller then
            // receives null and must check for it.
            responsHomeInfo = new Gson().fromJson(
                    responseInfo.result.toString(),
                    UserInfo.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return responsHomeInfo;
    }
}
