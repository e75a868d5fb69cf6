/*
 * Holds what a login returns: user id, name, auth token, recommend code, balances, account ids,
 * the user type and several boolean status flags. The static parse method fills it with Gson from
 * the result part of a ResponseInfo. Gson maps JSON keys to field names, so a boolean field such
 * as isBindCard is read from the key isBindCard, not from the bean-style name bindCard that its
 * accessors suggest. Renaming any field changes which JSON key it reads.
 */
package com.sysarex.app.ui.entity;

import com.sysarex.app.net.http.ResponseInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class LoginResponse extends BaseEntity {

    /**
     * These identity fields are plain Strings with no validation, so each one is null if the JSON
     * omits it.
     */
    private String userID; // 用户编号
    private String userName; // 用户名称
    private String authToken; // 授权token
    private String recommendCode; // 推荐码

    /**
     * Balances stay as text, exactly as received. Any arithmetic on them needs explicit parsing
     * and a null check.
     */
    private String userAvaliableBalance; // 投资人可用余额
    private String userFrozenBalance; // 投资人冻结余额

    private String huifuAvaliableBalance; // 汇付可用余额
    private String sumaAccountId; // 恒丰账户

    /**
     * A String, unlike the boolean flags below, so its values are compared as text.
     */
    private String openAutoBid; // 恒丰-自动投标-签约状态
    /**
     * Read from the JSON key isBind, and defaults to false when that key is absent.
     */
    private boolean isBind; // 恒丰银行卡

    private String mobile; // 用户手机号

    private String userType; // 用户类型
    /**
     * Kept as a String, with no conversion to a boolean here.
     */
    private String needTransfer;
    /**
     * A separate key from userAvaliableBalance. Each getter returns only its own field, and the
     * two are never reconciled.
     */
    private String userAvaliableBalanceNew;

    private String realName;
    /**
     * Each of these primitive flags is false unless the JSON sets it to true.
     */
    private boolean isBindCard; //用户是否绑卡
    private boolean isPayPass; //用户是否设置支付密码
    private boolean isOpenSinaPayPassword; //用户是否开通新浪支付密码
    private boolean isOpenSinaAuthority; //用户是否开通新浪授权
    private boolean isVIP;//用户是否为VIP
    private boolean isOpenSumaPay;//用户是否开通恒丰存管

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

    public String getSumaAccountId() {
        return sumaAccountId;
    }

    public void setSumaAccountId(String sumaAccountId) {
        this.sumaAccountId = sumaAccountId;
    }

    public String getOpenAutoBid() {
        return openAutoBid;
    }

    public void setOpenAutoBid(String openAutoBid) {
        this.openAutoBid = openAutoBid;
    }

    public String getNeedTransfer() {
        return needTransfer;
    }

    public void setNeedTransfer(String needTransfer) {
        this.needTransfer = needTransfer;
    }

    public boolean isBindCard() {
        return isBindCard;
    }

    /**
     * Bean-style setter named without the is prefix. It writes the isBindCard field directly.
     */
    public void setBindCard(boolean bindCard) {
        isBindCard = bindCard;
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

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    /**
     * Returns the isBind field, which is separate from isBindCard.
     */
    public boolean isBind() {
        return isBind;
    }

    public void setBind(boolean bind) {
        isBind = bind;
    }

    public String getUserAvaliableBalanceNew() {
        return userAvaliableBalanceNew;
    }

    public void setUserAvaliableBalanceNew(String userAvaliableBalanceNew) {
        this.userAvaliableBalanceNew = userAvaliableBalanceNew;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean isOpenSinaAuthority() {
        return isOpenSinaAuthority;
    }

    public void setOpenSinaAuthority(boolean openSinaAuthority) {
        isOpenSinaAuthority = openSinaAuthority;
    }

    public boolean isOpenSinaPayPassword() {
        return isOpenSinaPayPassword;
    }

    public void setOpenSinaPayPassword(boolean openSinaPayPassword) {
        isOpenSinaPayPassword = openSinaPayPassword;
    }

    public boolean isVIP() {
        return isVIP;
    }

    /**
     * The parameter is named VIP, but the assignment targets the field isVIP.
     */
    public void setVIP(boolean VIP) {
        isVIP = VIP;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getHuifuAvaliableBalance() {
        return huifuAvaliableBalance;
    }

    public void setHuifuAvaliableBalance(String huifuAvaliableBalance) {
        this.huifuAvaliableBalance = huifuAvaliableBalance;
    }

    public String getRecommendCode() {
        return recommendCode;
    }

    public void setRecommendCode(String recommendCode) {
        this.recommendCode = recommendCode;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    /**
     * Prints only six fields: userID, userName, authToken, recommendCode, needTransfer and
     * huifuAvaliableBalance. The other balances and all the flags are left out.
     */
    @Override
    public String toString() {
        return "LoginResponse ["
                + "userID=" + userID
                + ", userName=" + userName
                + ", authToken=" + authToken
                + ", recommendCode=" + recommendCode
                + ", needTransfer=" + needTransfer
                + ", huifuAvaliableBalance=" + huifuAvaliableBalance
                + "]";
    }

    /**
     * Parses responseInfo.result as a string with a fresh Gson instance. JsonSyntaxException is
     * logged and turned into a null return, so callers must check for null before reading any
     * field.
     */
    public static LoginResponse parse(ResponseInfo responseInfo) {
        try {

            // 使用gson解析代码
            Gson gson = new Gson();
            LoginResponse resultData = gson.fromJson(
                    responseInfo.result.toString(), LoginResponse.class);
            return resultData;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }
}
