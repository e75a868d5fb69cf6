package com.sysarex.app.ui.net;

import android.content.Context;
import android.text.TextUtils;

import com.sysarex.app.ApengApplication;
import com.sysarex.app.ui.manager.AccountManager;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The request fields (NetRequest maps each to its URL) and the query parameters of every request.
 *
 * Every map carries stampToken (the current time in milliseconds) and checkToken (the lower-case
 * hex MD5 of "stampToken=<stamp>", or of "stampToken=<stamp>&authToken=<token>" when logged in).
 * The builders for a request add authToken (the token stored at login) when the user is logged in,
 * then their own parameters, named as below. Values are plain text here; NetRequest URL-encodes
 * them (UTF-8) and drops null values.
 */
public final class NetConfig {

    public enum RequestField {
        PROJECT_ALL_LIST_NEW,
        MESSAGED_DELETE,
        RESETPHONE,
        MODIFYPHONEOTHER,
        RESETPHONEDUANXIN,
        UNBINDPHONE,
        OPENSINA,
        XIUGAIZHIFUPASS,
        RESETZHIFUPASS,
        SENDRESTPAYPWDCODE,
        SETZHIFUPASS,
        PROJECT_ALL_LIST,
        REGISTER,
        MESSAGE_CENTER_CHANGE,
        SET_OPEN_PWD,
        MDOIFY_PAY_PWD,
        MODIFY_PAY_PWD,
        USER,
        NOW_INVESTMENTS,
        AGREE_INVESTMENTS,
        ACTIVITY,
        MESSAGE_CENTER,
        PROJECT_LIST,
        RESET_PASSWORD,
        GET_COUPON,
        GET_CASH_LIST,
        AGREE_INVESTMENTS_REDPACKET,
        CHECK_UPDATE,
        CASH_CONPON,
        MAIN_INFO,
        MAINTENANCE,
        NEWUSERPROJECT,
        RECHARGE_INFO,
        RECHARGE_HISTORY,
        WITH_DRAW_INFO,
        WITHDRAW_HISTORY,
        TUIJIAN_JIANGLI,
        TEMPORARY,
        WITH_DRAW_NEW_INFO,
        WITH_DRAW_CASH,
        TO_RECHARGE,
        RECHARGE_MSG,
        GET_MOBILE_CODE,
        GET_FORGOT_MOBILE_CODE,
        RESET_LOGIN_FORGOT_PASSWORD,
        BIND_CARD,
        WITH_DRAW_BANK,
        WITH_DRAW,
        REPAYMENT_PLAN,
        MONTH_REPAYMENTS,
        FUND_RECORDS,
        INVESTMENTS,
        CONTRACT,
        USERBANKSINFO,
        GET_MAIN_IMAGES,
        GET_BANKS,
        GET_BANGKA_DUANXIN,
        GET_RECHANGE_INFO,
        RECHARGE,
        GET_CHONGZHI_DUANXIN,
        GET_TIXIAN_INFO,
        TIXIAN,
        CHANGE_BANK,
        CHANGE_BANK_LIST,
        BANDCARDS_REACHANGE,
        BANDCARDS,
        RENZHENG,
        BUSITOKEN,
        GET_CHANGE_BANK_INFO,
        GET_BANK_NAME,
        SUMA_INFO,
        TRANSFER_LIST,
        OPEN_INFO,
        DELETE_BANK,
        ERWEIMA,
        GET_BANGKA_DUANXIN_CHONGZHI,
        CHANGE_BANK_BEFORE,
        SHARE_EVENT,
        FLOATING_PIC,
        FORGET_PWD_MSG,
        OPEN_HF_AUTHOR,
        MONEY_CHANGED,
        HUIFU_YUE,
        UNBINDMOBILE,
        TRANSFER_CODE,
        UNBINDPHONEDTANXIN,
        UNCHECKBANDCARDS,
        OPENKUAIJIE_INFO,
        TRANSFER_DETAIL,
        OPEN_HF,
        TRANSFER_RED_PACKAGE,
        TRANSFER_APPLY_INFO,
        CONFIRM_APPLY,
        TRANSFER_BID,
        OPEN_FF,
        ACTIVATE,
        SHOUQUAN_ZIDONG,
        SHOUQUAN_INFO_ZIDONG,
        SET_XIABNE_ZIDONG,
        MAINTOP_ZIDONG,
        MAINBOTTOM_ZIDONG,
        OPEN_ZIDONG,
        CLOSE_ZIDONG,
        ZIDONGGUIZE,
        GET_AUTH_CODE,
        OPEN_BANKS,
        CUNQIANGUAN,
        FEEDBACK,
        BANK_SEARCH,
        LOGIN,
        PROJECT_DETAILS_INFO
    }

    private NetConfig() {
    }

    /**
     * "key=value" as one token part for getCheckToken.
     */
    public static StringBuilder getTokenParams(String key, String value) {
        StringBuilder part = new StringBuilder(key);
        part.append('=');
        part.append(value == null ? "" : value);
        return part;
    }

    /**
     * The check token: lower-case hex MD5 of stampPart, followed by "&" + authPart when withAuth,
     * followed by suffix.
     *
     * @param stampPart getTokenParams("stampToken", stamp)
     * @param withAuth  whether authPart takes part
     * @param authPart  getTokenParams("authToken", token)
     * @param suffix    appended at the end ("" for none)
     */
    public static String getCheckToken(StringBuilder stampPart, boolean withAuth, StringBuilder authPart, String suffix) {
        StringBuilder source = new StringBuilder(stampPart);
        if (withAuth && authPart != null) {
            source.append('&').append(authPart);
        }
        if (suffix != null) {
            source.append(suffix);
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * stampToken and checkToken, for requests that need no login.
     */
    public static Map<String, String> getDefaultParams() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        String stampToken = "" + System.currentTimeMillis();
        params.put("stampToken", stampToken);
        params.put("checkToken", getCheckToken(getTokenParams("stampToken", stampToken), false, null, ""));
        return params;
    }

    /**
     * authToken (when logged in), stampToken and checkToken.
     */
    public static Map<String, String> getAuthDefaultParams() {
        Context context = ApengApplication.getContext();
        String authToken = context == null ? "" : AccountManager.getAuthToken(context);
        if (TextUtils.isEmpty(authToken)) {
            return getDefaultParams();
        }
        Map<String, String> params = new LinkedHashMap<String, String>();
        String stampToken = "" + System.currentTimeMillis();
        params.put("authToken", authToken);
        params.put("stampToken", stampToken);
        params.put("checkToken", getCheckToken(getTokenParams("stampToken", stampToken), true,
                getTokenParams("authToken", authToken), ""));
        return params;
    }

    /**
     * 停服维护信息 (no login needed)
     */
    public static Map<String, String> getMaintenanceParams() {
        return getDefaultParams();
    }

    /**
     * The address of a project's detail data.
     */
    public static String getProjectDetailUrl(String projectID) {
        return "https://api.lending.example/api/v2/project/infonew/" + projectID;
    }

    /**
     * 注册
     */
    public static Map<String, String> getRegisterParams(String loginPass, String mobile, String mobileCode, String inviteCode, String channel, String DEVICE_ID) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("loginPass", loginPass);
        params.put("mobile", mobile);
        params.put("mobileCode", mobileCode);
        params.put("inviteCode", inviteCode);
        params.put("channel", channel);
        params.put("deviceId", DEVICE_ID);
        return params;
    }

    /**
     * 注册/忘记登录密码短信验证码
     */
    public static Map<String, String> getMobileCode(String phone, String sessionKey, String valideCode) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("mobile", phone);
        params.put("sessionKey", sessionKey);
        params.put("valideCode", valideCode);
        return params;
    }

    /**
     * 重置支付密码/解绑手机短信验证码 (发往用户当前手机)
     */
    public static Map<String, String> getMobileCode2(String sessionKey, String valideCode) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("sessionKey", sessionKey);
        params.put("valideCode", valideCode);
        return params;
    }

    /**
     * 绑定新手机短信验证码
     */
    public static Map<String, String> getMobileCode3(String phone, String sessionKey, String valideCode) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("mobile", phone);
        params.put("sessionKey", sessionKey);
        params.put("valideCode", valideCode);
        return params;
    }

    /**
     * 绑卡充值发送验证码
     */
    public static Map<String, String> getBangKaDuanxinReachange(String amount, String bankId, String province, String city, String cardId, String mobile) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("amount", amount);
        params.put("bankId", bankId);
        params.put("province", province);
        params.put("city", city);
        params.put("cardId", cardId);
        params.put("mobile", mobile);
        return params;
    }

    /**
     * 绑卡发送验证码
     */
    public static Map<String, String> getBangKaDuanxin(String amount, String bankId, String province, String city, String cardId, String mobile, String trxId) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("amount", amount);
        params.put("bankId", bankId);
        params.put("province", province);
        params.put("city", city);
        params.put("cardId", cardId);
        params.put("mobile", mobile);
        params.put("trxId", trxId);
        return params;
    }

    /**
     * 充值发送验证码
     */
    public static Map<String, String> getChongzhiDuanxin(String amount) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("amount", amount);
        return params;
    }

    /**
     * 充值
     */
    public static Map<String, String> getChongzhiNew(String amount) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("amount", amount);
        return params;
    }

    /**
     * 登录
     */
    public static Map<String, String> getLoginParams(String username, String loginPass, String sessionKey, String valideCode) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("userName", username);
        params.put("loginPass", loginPass);
        params.put("sessionKey", sessionKey);
        params.put("valideCode", valideCode);
        return params;
    }

    /**
     * 开通账号
     */
    public static Map<String, String> getOpenHFParams() {
        Map<String, String> params = getAuthDefaultParams();
        return params;
    }

    /**
     * 按状态获取项目列表
     */
    public static Map<String, String> getProjectListParams(int page, int pageSize, String status) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("status", status);
        return params;
    }

    /**
     * 产品列表
     */
    public static Map<String, String> getAllProjectListParams(int page, int pageSize, String projectNewType) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("projectNewType", projectNewType);
        return params;
    }

    /**
     * 债权列表
     */
    public static Map<String, String> getTransferListParams(int page, int pageSize) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        return params;
    }

    /**
     * 债权详情
     */
    public static Map<String, String> getTransferDetailParams(String investmentID) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("investmentID", investmentID);
        return params;
    }

    /**
     * 债权申请信息
     */
    public static Map<String, String> getTransferApplyParams(String investmentID) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("investmentID", investmentID);
        return params;
    }

    /**
     * 债权购买
     */
    public static Map<String, String> getTransferApplyBidParams(String creditID, String amount, String couponCode, String payPass) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("creditID", creditID);
        params.put("amount", amount);
        params.put("couponCode", couponCode);
        params.put("payPass", payPass);
        return params;
    }

    /**
     * 我的债权列表
     */
    public static Map<String, String> getTransferRecordsParams(String page, String pageSize, String status) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("status", status);
        return params;
    }

    /**
     * 债权转让获取验证码
     */
    public static Map<String, String> getAuthCodeParams() {
        Map<String, String> params = getAuthDefaultParams();
        return params;
    }

    /**
     * 债权转让确定
     */
    public static Map<String, String> getApplyTransferParams(String mobileCode, String investmentId) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("mobileCode", mobileCode);
        params.put("investmentID", investmentId);
        return params;
    }

    /**
     * 债权获取红包
     */
    public static Map<String, String> getRedPackageParams(String creditID) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("creditID", creditID);
        return params;
    }

    /**
     * 解绑手机 (身份验证)
     */
    public static Map<String, String> setUnbindMobileParams(String idCard, String realName) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("idCard", idCard);
        params.put("realName", realName);
        return params;
    }

    /**
     * 忘记密码重发短信
     */
    public static Map<String, String> getForgetPwdParams(String mobile, String sessionKey) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("mobile", mobile);
        params.put("sessionKey", sessionKey);
        return params;
    }

    /**
     * 更换银行卡
     */
    public static Map<String, String> getChangeBankParam(String bankId, String cardId) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("bankId", bankId);
        params.put("cardId", cardId);
        return params;
    }

    /**
     * 自动投标授权
     */
    public static Map<String, String> getAuthorParams(String userId) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("userId", userId);
        return params;
    }

    /**
     * 设置/修改交易密码
     */
    public static Map<String, String> getSumaPwd(String mobileCode) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("mobileCode", mobileCode);
        return params;
    }

    /**
     * 修改支付密码验证码
     */
    public static Map<String, String> setPayChangeParams(String idCard) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("idCard", idCard);
        return params;
    }

    /**
     * 搜索银行分行
     */
    public static Map<String, String> getBanksList(String bankName) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("bankName", bankName);
        return params;
    }

    /**
     * 根据银行卡号获取银行
     */
    public static Map<String, String> getBankIdParams(String bankCard) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("bankCard", bankCard);
        return params;
    }

    /**
     * 提现
     */
    public static Map<String, String> setWithDraw(String amount, String routFlag, String bankCnaps) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("amount", amount);
        params.put("routFlag", routFlag);
        params.put("bankCnaps", bankCnaps);
        return params;
    }

    /**
     * 提现对应银行编码
     */
    public static Map<String, String> setWithDrawBank(String bankName) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("bankName", bankName);
        return params;
    }

    /**
     * 开通存管账户
     */
    public static Map<String, String> getOpenParams(String realName, String idCard, String bankType, String bindCard) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("realName", realName);
        params.put("idCard", idCard);
        params.put("bankType", bankType);
        params.put("bindCard", bindCard);
        return params;
    }

    /**
     * 充值历史
     */
    public static Map<String, String> getRechargeHistoryParam(String page, String pageSize) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        return params;
    }

    /**
     * 提现历史
     */
    public static Map<String, String> getWithDrawHistoryParam(String page, String pageSize) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        return params;
    }

    /**
     * 充值短信验证码
     */
    public static Map<String, String> getRechargeMsg(String amount) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("amount", amount);
        return params;
    }

    /**
     * 发起充值
     */
    public static Map<String, String> toRecharge(String ticket, String tradeid, String mobileCode, String requestid) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("ticket", ticket);
        params.put("tradeid", tradeid);
        params.put("mobileCode", mobileCode);
        params.put("requestid", requestid);
        return params;
    }

    /**
     * 月回款
     */
    public static Map<String, String> getMouthRepaymentsParams(String month) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("month", month);
        return params;
    }

    /**
     * 消息列表
     */
    public static Map<String, String> getmessagepage(int page, int pagesize) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pagesize));
        return params;
    }

    /**
     * 消息状态修改/删除
     */
    public static Map<String, String> getMessageChanges(String messageID) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("messageID", messageID);
        return params;
    }

    /**
     * 意见反馈
     */
    public static Map<String, String> setFeedback(String feedback) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("feedback", feedback);
        return params;
    }

    /**
     * 分享事件
     */
    public static Map<String, String> getShareEventParams(String actId) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("actId", actId);
        return params;
    }

    /**
     * 修改登录密码
     */
    public static Map<String, String> getResetPasswordParams(String oldLoginPass, String newLoginPass) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("oldLoginPass", oldLoginPass);
        params.put("newLoginPass", newLoginPass);
        return params;
    }

    /**
     * 资金流水
     */
    public static Map<String, String> getbuzfond(int page, int pageSize) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        return params;
    }

    /**
     * 出借记录
     */
    public static Map<String, String> getInvertsNotesParams(String status, int page, int pageSize) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("status", status);
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        return params;
    }

    /**
     * 提现 (汇付)
     */
    public static Map<String, String> getWithdrawParams(String amount) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("amount", amount);
        return params;
    }

    /**
     * 确定投资
     */
    public static Map<String, String> getAgreeInvestsParams(String projectID, String amount, String couponCode, String payPass) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("projectID", projectID);
        params.put("amount", amount);
        params.put("couponCode", couponCode);
        params.put("payPass", payPass);
        return params;
    }

    /**
     * 确定投资
     */
    public static Map<String, String> getAgreeInvestsNewParams(String projectID, String amount, String isNewSinaPay, String couponCode, String payPass) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("projectID", projectID);
        params.put("amount", amount);
        params.put("isNewSinaPay", isNewSinaPay);
        params.put("couponCode", couponCode);
        params.put("payPass", payPass);
        return params;
    }

    /**
     * 投资可用红包
     */
    public static Map<String, String> getAgreeInvestsPacketParams(String projectID, String amount) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("projectID", projectID);
        params.put("amount", amount);
        return params;
    }

    /**
     * 回款计划
     */
    public static Map<String, String> getRepaymentPlanParams(String investmentID) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("investmentID", investmentID);
        return params;
    }

    /**
     * 红包/体验券列表
     */
    public static Map<String, String> getCouponParams(String page) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("page", page);
        return params;
    }

    /**
     * 兑换体验券
     */
    public static Map<String, String> getCouponCashParams(String couponCode) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("couponCode", couponCode);
        return params;
    }

    /**
     * 升级
     */
    public static Map<String, String> getCheckUpdateParams(String version) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("version", version);
        return params;
    }

    /**
     * 忘记登录密码重置
     */
    public static Map<String, String> getResetForgotPwdParams(String mobile, String mobileCode, String newLoginPass) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("mobile", mobile);
        params.put("mobileCode", mobileCode);
        params.put("newLoginPass", newLoginPass);
        return params;
    }

    /**
     * 开通存管账户
     */
    public static Map<String, String> getOpenSina(String realName, String idCard) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("realName", realName);
        params.put("idCard", idCard);
        return params;
    }

    /**
     * 设置支付密码
     */
    public static Map<String, String> getZhifuPass(String payPass) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("payPass", payPass);
        return params;
    }

    /**
     * 修改支付密码
     */
    public static Map<String, String> getXiuGaiZhifuPass(String oldPayPass, String newPayPass) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("oldPayPass", oldPayPass);
        params.put("newPayPass", newPayPass);
        return params;
    }

    /**
     * 重置支付密码
     */
    public static Map<String, String> getResetZhifuPass(String idCard, String mobileCode, String newPayPass) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("idCard", idCard);
        params.put("mobileCode", mobileCode);
        params.put("newPayPass", newPayPass);
        return params;
    }

    /**
     * 验证原手机短信
     */
    public static Map<String, String> getUnbindphone(String mobileCode) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("mobileCode", mobileCode);
        return params;
    }

    /**
     * 身份证和支付密码验证
     */
    public static Map<String, String> getModifyPhoneOther(String idCard, String payPass) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("idCard", idCard);
        params.put("payPass", payPass);
        return params;
    }

    /**
     * 绑定新手机
     */
    public static Map<String, String> getResetPhone(String phone, String mobileCode) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("mobile", phone);
        params.put("mobileCode", mobileCode);
        return params;
    }

    /**
     * 删除银行卡
     */
    public static Map<String, String> deletebanks(String trxId) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("trxId", trxId);
        return params;
    }

    /**
     * 绑卡银行列表
     */
    public static Map<String, String> getBanks(String bindType) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("bindType", bindType);
        return params;
    }

    /**
     * 银行卡详情
     */
    public static Map<String, String> openKuaijie(String cardId) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("cardId", cardId);
        return params;
    }

    /**
     * 绑卡确认
     */
    public static Map<String, String> setBandCard(String ticket, String mobileCode, String trxId) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("ticket", ticket);
        params.put("mobileCode", mobileCode);
        params.put("trxId", trxId);
        return params;
    }

    /**
     * 绑定提现银行卡
     */
    public static Map<String, String> setTiXianBandCard(String bankId, String province, String city, String cardId) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("bankId", bankId);
        params.put("province", province);
        params.put("city", city);
        params.put("cardId", cardId);
        return params;
    }

    /**
     * 绑卡充值
     */
    public static Map<String, String> setBandCardReachange(String ticket, String mobileCode, String payPass) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("ticket", ticket);
        params.put("mobileCode", mobileCode);
        params.put("payPass", payPass);
        return params;
    }

    /**
     * 绑卡充值
     */
    public static Map<String, String> setBandCardReachangeNew(String ticket, String mobileCode, String payPass) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("ticket", ticket);
        params.put("mobileCode", mobileCode);
        params.put("payPass", payPass);
        return params;
    }

    /**
     * 充值确认
     */
    public static Map<String, String> getRechargeParams(String ticket, String mobileCode, String payPass) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("ticket", ticket);
        params.put("mobileCode", mobileCode);
        params.put("payPass", payPass);
        return params;
    }

    /**
     * 提现
     */
    public static Map<String, String> getTiXian(String amount, String payPass) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("amount", amount);
        params.put("payPass", payPass);
        return params;
    }

    /**
     * 设备激活
     */
    public static Map<String, String> getregisterphone(String channel, String device_id) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("channel", channel);
        params.put("deviceId", device_id);
        return params;
    }

    /**
     * 开通自动投标
     */
    public static Map<String, String> getOpenAutoParams() {
        Map<String, String> params = getAuthDefaultParams();
        return params;
    }

    /**
     * 自动投标限额
     */
    public static Map<String, String> setXianeaccount(String singleAmount, String dayAmount) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("singleAmount", singleAmount);
        params.put("dayAmount", dayAmount);
        return params;
    }

    /**
     * 自动投标设置
     */
    public static Map<String, String> setopenzidong(String minAmount, String maxAmount, String residualAmount, String type, String coupon) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("minAmount", minAmount);
        params.put("maxAmount", maxAmount);
        params.put("residualAmount", residualAmount);
        params.put("type", type);
        params.put("coupon", coupon);
        return params;
    }

    /**
     * 自动投标期限类型
     */
    public static Map<String, String> mainzidongType(String type) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("type", type);
        return params;
    }

    /**
     * 项目合同
     */
    public static Map<String, String> getContractParams(String investmentID) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("investmentID", investmentID);
        return params;
    }

    /**
     * 获取临时key
     */
    public static Map<String, String> getTemporaryKey(String userName) {
        Map<String, String> params = getAuthDefaultParams();
        params.put("userName", userName);
        return params;
    }
}
