/*
 * Builds the query-parameter maps that the app's server requests send, and names those requests
 * through RequestField. Each map-returning method starts from getDefaultParams or
 * getAuthDefaultParams, which stamp the current time and sign it with getTokenParams and
 * getCheckToken. Most builders then go through authParams, which appends their own key/value pairs
 * in the order given. Nothing is cached: each call reads the clock and the stored login token
 * again, so maps built at different moments carry different stamps and checkTokens.
 */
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

    /**
     * Each constant stands for one server request. A new constant also needs its URL in
     * NetRequest's mapping.
     */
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

    /**
     * Only static members exist, so the class is never instantiated.
     */
    private NetConfig() {
    }

    /**
     * "key=value" as one token part for getCheckToken.
     */
    public static StringBuilder getTokenParams(String key, String value) {
        // A null value gives "key=" with nothing after the sign; for example, a null stamp yields
        // "stampToken=".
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
        // The source is a copy, so appending here never changes the caller's stampPart builder.
        StringBuilder source = new StringBuilder(stampPart);
        // Example with stamp 1500000000000 and token "abc": the source is
        // "stampToken=1500000000000&authToken=abc". With withAuth false, or authPart null, it
        // stays "stampToken=1500000000000".
        if (withAuth && authPart != null) {
            source.append('&').append(authPart);
        }
        if (suffix != null) {
            source.append(suffix);
        }
        try {
            // The text is hashed as UTF-8 bytes. BigInteger(1, ...) reads the digest as a positive
            // number, and %032x pads leading zeros back, so the result is always 32 lower-case hex
            // digits.
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so the checked exception is rethrown unchecked
            // instead of being declared.
            throw new IllegalStateException(e);
        }
    }

    /**
     * stampToken and checkToken, for requests that need no login.
     */
    public static Map<String, String> getDefaultParams() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        // The stamp is the decimal millisecond count, such as "1500000000000"; that same text is
        // both sent and signed.
        String stampToken = "" + System.currentTimeMillis();
        params.put("stampToken", stampToken);
        // Signs only the stamp part, with no auth part and an empty suffix.
        params.put("checkToken", getCheckToken(getTokenParams("stampToken", stampToken), false, null, ""));
        return params;
    }

    /**
     * authToken (when logged in), stampToken and checkToken.
     */
    public static Map<String, String> getAuthDefaultParams() {
        // Without an application context the token is treated as "", which takes the not-logged-in
        // branch.
        Context context = ApengApplication.getContext();
        String authToken = context == null ? "" : AccountManager.getAuthToken(context);
        // A null or empty stored token gives exactly the no-login map, so callers need no separate
        // check.
        if (TextUtils.isEmpty(authToken)) {
            return getDefaultParams();
        }
        Map<String, String> params = new LinkedHashMap<String, String>();
        String stampToken = "" + System.currentTimeMillis();
        // The map keeps insertion order, so the query lists authToken, then stampToken, then
        // checkToken.
        params.put("authToken", authToken);
        params.put("stampToken", stampToken);
        // The signed text here is "stampToken=<stamp>&authToken=<token>", in that order, matching
        // the class comment.
        params.put("checkToken", getCheckToken(getTokenParams("stampToken", stampToken), true,
                getTokenParams("authToken", authToken), ""));
        return params;
    }

    /** The logged-in defaults plus the given keys and values, in that order. */
    private static Map<String, String> authParams(String... keysAndValues) {
        // Each call builds a fresh map, so one request's extra entries never leak into another's.
        Map<String, String> params = getAuthDefaultParams();
        // keysAndValues holds key, value pairs, so its length must be even; an odd length throws
        // ArrayIndexOutOfBoundsException on the last key. A repeated key keeps its first position
        // but takes the later value. No builder here reuses authToken, stampToken or checkToken.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    /**
     * 停服维护信息 (no login needed)
     */
    public static Map<String, String> getMaintenanceParams() {
        // Unlike the other builders, this one sends no authToken even when the user is logged in.
        return getDefaultParams();
    }

    /**
     * The address of a project's detail data.
     */
    public static String getProjectDetailUrl(String projectID) {
        // projectID is appended without URL encoding. A null ID becomes the text "null" by string
        // concatenation.
        return "https://api.lending.example/api/v2/project/infonew/" + projectID;
    }

    /**
     * 注册
     */
    public static Map<String, String> getRegisterParams(String loginPass, String mobile, String mobileCode, String inviteCode, String channel, String DEVICE_ID) {
        // Like every authParams builder, this one adds authToken whenever a token is stored.
        // DEVICE_ID is sent under the key "deviceId".
        return authParams("loginPass", loginPass,
                "mobile", mobile,
                "mobileCode", mobileCode,
                "inviteCode", inviteCode,
                "channel", channel,
                "deviceId", DEVICE_ID);
    }

    /**
     * 注册/忘记登录密码短信验证码
     */
    public static Map<String, String> getMobileCode(String phone, String sessionKey, String valideCode) {
        // Gives the same keys and values as getMobileCodeForNewPhone, so the two maps cannot be
        // told apart.
        return authParams("mobile", phone, "sessionKey", sessionKey, "valideCode", valideCode);
    }

    /**
     * 重置支付密码/解绑手机短信验证码 (发往用户当前手机)
     */
    public static Map<String, String> getMobileCodeForCurrentPhone(String sessionKey, String valideCode) {
        // No mobile key is sent, so the number never appears in this query.
        return authParams("sessionKey", sessionKey, "valideCode", valideCode);
    }

    /**
     * 绑定新手机短信验证码
     */
    public static Map<String, String> getMobileCodeForNewPhone(String phone, String sessionKey, String valideCode) {
        return authParams("mobile", phone, "sessionKey", sessionKey, "valideCode", valideCode);
    }

    /**
     * 绑卡充值发送验证码
     */
    public static Map<String, String> getBangKaDuanxinReachange(String amount, String bankId, String province, String city, String cardId, String mobile) {
        // Same as getBangKaDuanxin, but without trxId.
        return authParams("amount", amount,
                "bankId", bankId,
                "province", province,
                "city", city,
                "cardId", cardId,
                "mobile", mobile);
    }

    /**
     * 绑卡发送验证码
     */
    public static Map<String, String> getBangKaDuanxin(String amount, String bankId, String province, String city, String cardId, String mobile, String trxId) {
        return authParams("amount", amount,
                "bankId", bankId,
                "province", province,
                "city", city,
                "cardId", cardId,
                "mobile", mobile,
                "trxId", trxId);
    }

    /**
     * 充值发送验证码
     */
    public static Map<String, String> getChongzhiDuanxin(String amount) {
        // Like getChongzhiNew, getRechargeMsg and getWithdrawParams, this sends only "amount"
        // beyond the defaults.
        return authParams("amount", amount);
    }

    /**
     * 充值
     */
    public static Map<String, String> getChongzhiNew(String amount) {
        return authParams("amount", amount);
    }

    /**
     * 登录
     */
    public static Map<String, String> getLoginParams(String username, String loginPass, String sessionKey, String valideCode) {
        // The username is sent under "userName", with a capital N.
        return authParams("userName", username,
                "loginPass", loginPass,
                "sessionKey", sessionKey,
                "valideCode", valideCode);
    }

    /**
     * 开通账号
     */
    public static Map<String, String> getOpenHFParams() {
        // Adds nothing to the defaults, so the request carries only the login and signing fields.
        return getAuthDefaultParams();
    }

    /**
     * 按状态获取项目列表
     */
    public static Map<String, String> getProjectListParams(int page, int pageSize, String status) {
        // The int arguments become decimal text; for example, page 1 and pageSize 10 send "1" and
        // "10".
        return authParams("page", String.valueOf(page), "pageSize", String.valueOf(pageSize), "status", status);
    }

    /**
     * 产品列表
     */
    public static Map<String, String> getAllProjectListParams(int page, int pageSize, String projectNewType) {
        return authParams("page", String.valueOf(page),
                "pageSize", String.valueOf(pageSize),
                "projectNewType", projectNewType);
    }

    /**
     * 债权列表
     */
    public static Map<String, String> getTransferListParams(int page, int pageSize) {
        return authParams("page", String.valueOf(page), "pageSize", String.valueOf(pageSize));
    }

    /**
     * 债权详情
     */
    public static Map<String, String> getTransferDetailParams(String investmentID) {
        return authParams("investmentID", investmentID);
    }

    /**
     * 债权申请信息
     */
    public static Map<String, String> getTransferApplyParams(String investmentID) {
        return authParams("investmentID", investmentID);
    }

    /**
     * 债权购买
     */
    public static Map<String, String> getTransferApplyBidParams(String creditID, String amount, String couponCode, String payPass) {
        // Under the class rule, a null couponCode is dropped from the query, so buying without a
        // coupon just passes null.
        return authParams("creditID", creditID, "amount", amount, "couponCode", couponCode, "payPass", payPass);
    }

    /**
     * 我的债权列表
     */
    public static Map<String, String> getTransferRecordsParams(String page, String pageSize, String status) {
        // page and pageSize come in as text and are sent unchanged, unlike the int-taking list
        // builders.
        return authParams("page", page, "pageSize", pageSize, "status", status);
    }

    /**
     * 债权转让获取验证码
     */
    public static Map<String, String> getAuthCodeParams() {
        // Sends only the defaults.
        return getAuthDefaultParams();
    }

    /**
     * 债权转让确定
     */
    public static Map<String, String> getApplyTransferParams(String mobileCode, String investmentId) {
        // The parameter investmentId goes out under the key "investmentID".
        return authParams("mobileCode", mobileCode, "investmentID", investmentId);
    }

    /**
     * 债权获取红包
     */
    public static Map<String, String> getRedPackageParams(String creditID) {
        return authParams("creditID", creditID);
    }

    /**
     * 解绑手机 (身份验证)
     */
    public static Map<String, String> setUnbindMobileParams(String idCard, String realName) {
        // The ID number goes first, then the real name.
        return authParams("idCard", idCard, "realName", realName);
    }

    /**
     * 忘记密码重发短信
     */
    public static Map<String, String> getForgetPwdParams(String mobile, String sessionKey) {
        return authParams("mobile", mobile, "sessionKey", sessionKey);
    }

    /**
     * 更换银行卡
     */
    public static Map<String, String> getChangeBankParam(String bankId, String cardId) {
        return authParams("bankId", bankId, "cardId", cardId);
    }

    /**
     * 自动投标授权
     */
    public static Map<String, String> getAuthorParams(String userId) {
        // The user ID is passed by the caller; it is not taken from the stored login.
        return authParams("userId", userId);
    }

    /**
     * 设置/修改交易密码
     */
    public static Map<String, String> getSumaPwd(String mobileCode) {
        return authParams("mobileCode", mobileCode);
    }

    /**
     * 修改支付密码验证码
     */
    public static Map<String, String> setPayChangeParams(String idCard) {
        return authParams("idCard", idCard);
    }

    /**
     * 搜索银行分行
     */
    public static Map<String, String> getBanksList(String bankName) {
        // The branch name is sent under "bankName", the same key that setWithDrawBank uses.
        return authParams("bankName", bankName);
    }

    /**
     * 根据银行卡号获取银行
     */
    public static Map<String, String> getBankIdParams(String bankCard) {
        return authParams("bankCard", bankCard);
    }

    /**
     * 提现
     */
    public static Map<String, String> setWithDraw(String amount, String routFlag, String bankCnaps) {
        // bankCnaps is the branch code that SearchBank carries. A null value, as for a withdrawal
        // that is not large, is left out of the query.
        return authParams("amount", amount, "routFlag", routFlag, "bankCnaps", bankCnaps);
    }

    /**
     * 提现对应银行编码
     */
    public static Map<String, String> setWithDrawBank(String bankName) {
        return authParams("bankName", bankName);
    }

    /**
     * 开通存管账户
     */
    public static Map<String, String> getOpenParams(String realName, String idCard, String bankType, String bindCard) {
        // The account owner's name, ID number, bank type and card number are sent in that order.
        return authParams("realName", realName, "idCard", idCard, "bankType", bankType, "bindCard", bindCard);
    }

    /**
     * 充值历史
     */
    public static Map<String, String> getRechargeHistoryParam(String page, String pageSize) {
        return authParams("page", page, "pageSize", pageSize);
    }

    /**
     * 提现历史
     */
    public static Map<String, String> getWithDrawHistoryParam(String page, String pageSize) {
        // Takes text page values, the same as getRechargeHistoryParam.
        return authParams("page", page, "pageSize", pageSize);
    }

    /**
     * 充值短信验证码
     */
    public static Map<String, String> getRechargeMsg(String amount) {
        return authParams("amount", amount);
    }

    /**
     * 发起充值
     */
    public static Map<String, String> toRecharge(String ticket, String tradeid, String mobileCode, String requestid) {
        return authParams("ticket", ticket, "tradeid", tradeid, "mobileCode", mobileCode, "requestid", requestid);
    }

    /**
     * 月回款
     */
    public static Map<String, String> getMouthRepaymentsParams(String month) {
        return authParams("month", month);
    }

    /**
     * 消息列表
     */
    public static Map<String, String> getmessagepage(int page, int pagesize) {
        // The parameter pagesize is sent under "pageSize".
        return authParams("page", String.valueOf(page), "pageSize", String.valueOf(pagesize));
    }

    /**
     * 消息状态修改/删除
     */
    public static Map<String, String> getMessageChanges(String messageID) {
        return authParams("messageID", messageID);
    }

    /**
     * 意见反馈
     */
    public static Map<String, String> setFeedback(String feedback) {
        return authParams("feedback", feedback);
    }

    /**
     * 分享事件
     */
    public static Map<String, String> getShareEventParams(String actId) {
        return authParams("actId", actId);
    }

    /**
     * 修改登录密码
     */
    public static Map<String, String> getResetPasswordParams(String oldLoginPass, String newLoginPass) {
        return authParams("oldLoginPass", oldLoginPass, "newLoginPass", newLoginPass);
    }

    /**
     * 资金流水
     */
    public static Map<String, String> getbuzfond(int page, int pageSize) {
        return authParams("page", String.valueOf(page), "pageSize", String.valueOf(pageSize));
    }

    /**
     * 出借记录
     */
    public static Map<String, String> getInvertsNotesParams(String status, int page, int pageSize) {
        // status comes before the paging values, and the ints become decimal text.
        return authParams("status", status, "page", String.valueOf(page), "pageSize", String.valueOf(pageSize));
    }

    /**
     * 提现 (汇付)
     */
    public static Map<String, String> getWithdrawParams(String amount) {
        return authParams("amount", amount);
    }

    /**
     * 确定投资
     */
    public static Map<String, String> getAgreeInvestsParams(String projectID, String amount, String couponCode, String payPass) {
        return authParams("projectID", projectID, "amount", amount, "couponCode", couponCode, "payPass", payPass);
    }

    /**
     * 确定投资
     */
    public static Map<String, String> getAgreeInvestsNewParams(String projectID, String amount, String isNewSinaPay, String couponCode, String payPass) {
        // Same as getAgreeInvestsParams, plus isNewSinaPay placed between amount and couponCode.
        return authParams("projectID", projectID,
                "amount", amount,
                "isNewSinaPay", isNewSinaPay,
                "couponCode", couponCode,
                "payPass", payPass);
    }

    /**
     * 投资可用红包
     */
    public static Map<String, String> getAgreeInvestsPacketParams(String projectID, String amount) {
        return authParams("projectID", projectID, "amount", amount);
    }

    /**
     * 回款计划
     */
    public static Map<String, String> getRepaymentPlanParams(String investmentID) {
        return authParams("investmentID", investmentID);
    }

    /**
     * 红包/体验券列表
     */
    public static Map<String, String> getCouponParams(String page) {
        // Only page is sent, so the page size is left to the server.
        return authParams("page", page);
    }

    /**
     * 兑换体验券
     */
    public static Map<String, String> getCouponCashParams(String couponCode) {
        return authParams("couponCode", couponCode);
    }

    /**
     * 升级
     */
    public static Map<String, String> getCheckUpdateParams(String version) {
        return authParams("version", version);
    }

    /**
     * 忘记登录密码重置
     */
    public static Map<String, String> getResetForgotPwdParams(String mobile, String mobileCode, String newLoginPass) {
        // The phone number, the SMS code and the new login password are sent together.
        return authParams("mobile", mobile, "mobileCode", mobileCode, "newLoginPass", newLoginPass);
    }

    /**
     * 开通存管账户
     */
    public static Map<String, String> getOpenSina(String realName, String idCard) {
        return authParams("realName", realName, "idCard", idCard);
    }

    /**
     * 设置支付密码
     */
    public static Map<String, String> getZhifuPass(String payPass) {
        return authParams("payPass", payPass);
    }

    /**
     * 修改支付密码
     */
    public static Map<String, String> getXiuGaiZhifuPass(String oldPayPass, String newPayPass) {
        return authParams("oldPayPass", oldPayPass, "newPayPass", newPayPass);
    }

    /**
     * 重置支付密码
     */
    public static Map<String, String> getResetZhifuPass(String idCard, String mobileCode, String newPayPass) {
        // Sends the ID number with the SMS code and the new payment password.
        return authParams("idCard", idCard, "mobileCode", mobileCode, "newPayPass", newPayPass);
    }

    /**
     * 验证原手机短信
     */
    public static Map<String, String> getUnbindphone(String mobileCode) {
        return authParams("mobileCode", mobileCode);
    }

    /**
     * 身份证和支付密码验证
     */
    public static Map<String, String> getModifyPhoneOther(String idCard, String payPass) {
        return authParams("idCard", idCard, "payPass", payPass);
    }

    /**
     * 绑定新手机
     */
    public static Map<String, String> getResetPhone(String phone, String mobileCode) {
        // The phone argument is sent under "mobile".
        return authParams("mobile", phone, "mobileCode", mobileCode);
    }

    /**
     * 删除银行卡
     */
    public static Map<String, String> deletebanks(String trxId) {
        return authParams("trxId", trxId);
    }

    /**
     * 绑卡银行列表
     */
    public static Map<String, String> getBanks(String bindType) {
        return authParams("bindType", bindType);
    }

    /**
     * 银行卡详情
     */
    public static Map<String, String> openKuaijie(String cardId) {
        return authParams("cardId", cardId);
    }

    /**
     * 绑卡确认
     */
    public static Map<String, String> setBandCard(String ticket, String mobileCode, String trxId) {
        return authParams("ticket", ticket, "mobileCode", mobileCode, "trxId", trxId);
    }

    /**
     * 绑定提现银行卡
     */
    public static Map<String, String> setTiXianBandCard(String bankId, String province, String city, String cardId) {
        return authParams("bankId", bankId, "province", province, "city", city, "cardId", cardId);
    }

    /**
     * 绑卡充值
     */
    public static Map<String, String> setBandCardReachange(String ticket, String mobileCode, String payPass) {
        // Sends the same three keys as setBandCardReachangeNew and getRechargeParams, so the three
        // maps are identical for the same arguments.
        return authParams("ticket", ticket, "mobileCode", mobileCode, "payPass", payPass);
    }

    /**
     * 绑卡充值
     */
    public static Map<String, String> setBandCardReachangeNew(String ticket, String mobileCode, String payPass) {
        return authParams("ticket", ticket, "mobileCode", mobileCode, "payPass", payPass);
    }

    /**
     * 充值确认
     */
    public static Map<String, String> getRechargeParams(String ticket, String mobileCode, String payPass) {
        return authParams("ticket", ticket, "mobileCode", mobileCode, "payPass", payPass);
    }

    /**
     * 提现
     */
    public static Map<String, String> getTiXian(String amount, String payPass) {
        return authParams("amount", amount, "payPass", payPass);
    }

    /**
     * 设备激活
     */
    public static Map<String, String> getregisterphone(String channel, String device_id) {
        // device_id goes under "deviceId", the same key that registration uses.
        return authParams("channel", channel, "deviceId", device_id);
    }

    /**
     * 开通自动投标
     */
    public static Map<String, String> getOpenAutoParams() {
        // Sends only the defaults.
        return getAuthDefaultParams();
    }

    /**
     * 自动投标限额
     */
    public static Map<String, String> setXianeaccount(String singleAmount, String dayAmount) {
        return authParams("singleAmount", singleAmount, "dayAmount", dayAmount);
    }

    /**
     * 自动投标设置
     */
    public static Map<String, String> setopenzidong(String minAmount, String maxAmount, String residualAmount, String type, String coupon) {
        // The five values are sent in this order and passed through as given, with no checks here
        // on min against max.
        return authParams("minAmount", minAmount,
                "maxAmount", maxAmount,
                "residualAmount", residualAmount,
                "type", type,
                "coupon", coupon);
    }

    /**
     * 自动投标期限类型
     */
    public static Map<String, String> mainzidongType(String type) {
        return authParams("type", type);
    }

    /**
     * 项目合同
     */
    public static Map<String, String> getContractParams(String investmentID) {
        return authParams("investmentID", investmentID);
    }

    /**
     * 获取临时key
     */
    public static Map<String, String> getTemporaryKey(String userName) {
        // The user name is sent under "userName", as in the login request.
        return authParams("userName", userName);
    }
}
