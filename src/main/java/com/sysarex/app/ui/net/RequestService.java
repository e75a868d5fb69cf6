/*
 * Turns each app-level server call into one request: the method packs its arguments into a String
 * map through a NetConfig builder, creates a NetRequest for that call alone, and passes the map
 * with a RequestField endpoint constant to one NetRequest entry point. The class holds no fields,
 * so calls share no state and their order is not enforced here. Callers choose a callback style:
 * RequestListener always comes with a BaseEntity subclass for a typed result, while
 * RequestListener2 takes no class. Many endpoints have two overloads, one taking a Context and one
 * building NetRequest without any Context.
 */
package com.sysarex.app.ui.net;

import android.app.Activity;
import android.content.Context;

import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.net.NetConfig.RequestField;
import com.sysarex.app.ui.net.NetRequest.RequestListener;
import com.sysarex.app.ui.net.NetRequest.RequestListener2;
import com.sysarex.app.ui.utils.DeviceHelper;

import java.util.Map;

/**
 * 请求服务层
 */
public class RequestService {

    /**
     * Every method here follows one pattern: build a fresh parameter map, create a fresh
     * NetRequest for that one call, and hand both over. Nothing is cached or shared between calls.
     * This method uses requestThreadForActivity, which takes the Activity first and puts clazz
     * before callBack. That is the reverse of request's order (params, field, callBack, clazz), so
     * check the argument order when switching a call between the two.
     */
    public static void getFloatingPic(Activity context, Class<? extends BaseEntity> clazz, RequestListener callBack) {
        // getAuthDefaultParams takes no arguments and is also the builder for the account calls
        // below, such as USER, WITH_DRAW_INFO and OPEN_BANKS. Public screens such as
        // GET_MAIN_IMAGES and MAIN_INFO use getDefaultParams instead. Match the builder to the
        // other calls on the same kind of screen when adding an endpoint.
        Map<String, String> params = NetConfig.getAuthDefaultParams();
        // The same Activity reference is passed twice: once to the NetRequest constructor as a
        // plain Context, and once more as the first argument of requestThreadForActivity.
        NetRequest nr = new NetRequest(context);
        nr.requestThreadForActivity(context, params, RequestField.FLOATING_PIC, clazz, callBack);
    }

    /**
     * 注册
     */
    public static void registerNew(Context context, String loginPass, String mobile, String mobileCode, String inviteCode, String channel, String DEVICE_ID, RequestListener2 callBack) {
        // registerNew and register build identical maps from the same six strings and target the
        // same REGISTER endpoint. registerNew hands the result to a RequestListener2 through
        // requestThread without any entity class, while register passes clazz to request for a
        // typed result.
        Map<String, String> params = NetConfig.getRegisterParams(loginPass, mobile, mobileCode, inviteCode, channel, DEVICE_ID);

        NetRequest nr = new NetRequest(context);
        // No entity class is passed here, so the RequestListener2 callback gets whatever
        // requestThread hands back rather than a BaseEntity subclass.
        nr.requestThread(params, RequestField.REGISTER, callBack);
    }

    /**
     * 注册
     */
    public static void register(Context context, String loginPass, String mobile, String mobileCode, String inviteCode, String channel, String DEVICE_ID, Class<? extends BaseEntity> clazz, RequestListener callBack) {
        // The six strings are passed by position. inviteCode, channel and DEVICE_ID are all
        // Strings, so a swapped pair still compiles and only shows up as wrong data on the server
        // side.
        Map<String, String> params = NetConfig.getRegisterParams(loginPass, mobile, mobileCode, inviteCode, channel, DEVICE_ID);

        NetRequest nr = new NetRequest(context);
        // request takes the listener before the entity class, the reverse of the order
        // requestThreadForActivity uses in getFloatingPic.
        nr.request(params, RequestField.REGISTER, callBack, clazz);
    }

    /**
     * 获取验证码
     */
    public static void getAuthcode(Context context, String phone, String sessionKey, String valideCode, Class<? extends BaseEntity> clazz, RequestListener callBack) {
        // getAuthcode and getResetAuthcode build the same map from phone, sessionKey and
        // valideCode. Only the endpoint differs, GET_MOBILE_CODE here and GET_FORGOT_MOBILE_CODE
        // below, so any change to getMobileCode affects both flows.
        Map<String, String> params = NetConfig.getMobileCode(phone, sessionKey, valideCode);
        NetRequest nr = new NetRequest(context);
        nr.request(params, RequestField.GET_MOBILE_CODE, callBack, clazz);
    }

    /**
     * 获取忘记密码验证码
     */
    public static void getResetAuthcode(Context context, String phone, String sessionKey, String valideCode, Class<? extends BaseEntity> clazz, RequestListener callBack) {
        // This map is identical to the one getAuthcode builds, and only the RequestField chosen
        // below makes it a forgotten-password code request.
        Map<String, String> params = NetConfig.getMobileCode(phone, sessionKey, valideCode);
        NetRequest nr = new NetRequest(context);
        nr.request(params, RequestField.GET_FORGOT_MOBILE_CODE, callBack, clazz);
    }

    /**
     * 获取重置支付密码验证码
     */
    public static void getResetzhifucode(Context context, String sessionKey, String valideCode, Class<? extends BaseEntity> clazz, RequestListener callBack) {
        // No phone number is taken here; getMobileCodeForCurrentPhone receives only sessionKey and
        // valideCode.
        // getUnbindPhone builds the same map and differs only in its endpoint.
        Map<String, String> params = NetConfig.getMobileCodeForCurrentPhone(sessionKey, valideCode);
        // A fresh NetRequest is made per call with the given Context, as everywhere in this class.
        // No instance is reused across requests.
        NetRequest nr = new NetRequest(context);
        nr.request(params, RequestField.SENDRESTPAYPWDCODE, callBack, clazz);
    }

    /**
     * 解绑手机验证码
     */
    public static void getUnbindPhone(Context context, String sessionKey, String valideCode, Class<? extends BaseEntity> clazz, RequestListener callBack) {
        // Same builder and arguments as getResetzhifucode. Only the UNBINDPHONEDTANXIN endpoint
        // sets this call apart.
        Map<String, String> params = NetConfig.getMobileCodeForCurrentPhone(sessionKey, valideCode);
        NetRequest nr = new NetRequest(context);
        nr.request(params, RequestField.UNBINDPHONEDTANXIN, callBack, clazz);
    }

    /**
     * 重置手机验证码
     */
    public static void getResetPhoneduanxin(Context context, String phone, String sessionKey, String valideCode, Class<? extends BaseEntity> clazz, RequestListener callBack) {
        // Uses getMobileCodeForNewPhone, not the getMobileCode used for registration codes, even
        // though the arguments look the same. Both this method and getResetPhoneSms call
        // RESETPHONEDUANXIN.
        Map<String, String> params = NetConfig.getMobileCodeForNewPhone(phone, sessionKey, valideCode);
        NetRequest nr = new NetRequest(context);
        nr.request(params, RequestField.RESETPHONEDUANXIN, callBack, clazz);
    }

    /**
     * 重置手机验证码
     */
    public static void getResetPhoneSms(Context context, String phone, String sessionKey, String valideCode, RequestListener2 callBack) {
        // getResetPhoneSms takes the RequestListener2 callback and no entity class, so it is the
        // untyped twin of getResetPhoneduanxin with the same map and endpoint.
        Map<String, String> params = NetConfig.getMobileCodeForNewPhone(phone, sessionKey, valideCode);
        NetRequest nr = new NetRequest(context);
        // Delivered through requestThread, whereas getResetPhoneduanxin uses request with clazz.
        nr.requestThread(params, RequestField.RESETPHONEDUANXIN, callBack);
    }

    /**
     * 绑卡发送验证码
     */
    public static void getBangkaDuanxinReachange(Context context, String amount, String bankId, String province, String city, String cardId, String mobile, RequestListener2 callBack) {
        // getBangkaDuanxinReachange and getBangkaDuanxin share the first six arguments in the same
        // order. The latter adds trxId and uses its own builder and the GET_BANGKA_DUANXIN
        // endpoint, while this one goes to GET_BANGKA_DUANXIN_CHONGZHI.
        Map<String, String> params = NetConfig.getBangKaDuanxinReachange(amount, bankId, province, city, cardId, mobile);

        NetRequest nr = new NetRequest(context);
        nr.requestString(params, RequestField.GET_BANGKA_DUANXIN_CHONGZHI, callBack);
    }

    /**
     * 绑卡发送验证码
     */
    public static void getBangkaDuanxin(Context context, String amount, String bankId, String province, String city, String cardId, String mobile, String trxId, RequestListener2 callBack) {
        // trxId is the only argument here that getBangkaDuanxinReachange lacks. All seven values
        // are Strings passed by position into getBangKaDuanxin.
        Map<String, String> params = NetConfig.getBangKaDuanxin(amount, bankId, province, city, cardId, mobile, trxId);

        NetRequest nr = new NetRequest(context);
        nr.requestString(params, RequestField.GET_BANGKA_DUANXIN, callBack);
    }

    /**
     * 充值发送验证码
     */
    public static void getChongzhiDuanxin(Context context, String amount, RequestListener2 callBack) {
        // GET_CHONGZHI_DUANXIN is reached by three methods with two different builders. This one
        // uses getChongzhiDuanxin(amount), while getChongzhiNew and getMyChongZhi use
        // getChongzhiNew(amount). The same amount can therefore yield different maps for the same
        // endpoint.
        Map<String, String> params = NetConfig.getChongzhiDuanxin(amount);
        NetRequest nr = new NetRequest(context);
        // requestString is the delivery path shared with the card-binding code requests above.
        nr.requestString(params, RequestField.GET_CHONGZHI_DUANXIN, callBack);
    }

    /**
     * 充值发送验证码
     */
    public static void getChongzhiNew(Context context, String amount, RequestListener2 callBack) {
        // Same builder and endpoint as getMyChongZhi. The only difference is delivery through
        // requestString rather than requestThreadWithLoginCheck.
        Map<String, String> params = NetConfig.getChongzhiNew(amount);
        NetRequest nr = new NetRequest(context);
        nr.requestString(params, RequestField.GET_CHONGZHI_DUANXIN, callBack);
    }

    /**
     * 充值发送验证码
     */
    public static void getMyChongZhi(Context context, String amount, RequestListener2 callBack) {
        // Same map and endpoint as getChongzhiNew, but delivered through requestThreadWithLoginCheck.
        Map<String, String> params = NetConfig.getChongzhiNew(amount);
        NetRequest nr = new NetRequest(context);
        nr.requestThreadWithLoginCheck(params, RequestField.GET_CHONGZHI_DUANXIN, callBack);
    }

    /**
     * 获取登录
     */
    public static void login(Context context, String username, String loginPass, String sessionKey, String valideCode, Class<? extends BaseEntity> clazz, RequestListener callBack) {
        // Both login overloads build the same map from username, loginPass, sessionKey and
        // valideCode and target LOGIN. This one returns a typed entity through request.
        Map<String, String> params = NetConfig.getLoginParams(username, loginPass, sessionKey, valideCode);
        NetRequest nr = new NetRequest(context);
        nr.request(params, RequestField.LOGIN, callBack, clazz);
    }

    /**
     * 获取登录
     */
    public static void login(String username, String loginPass, String sessionKey, String valideCode, RequestListener2 callBack) {
        // This overload needs no Context. NetRequest is created with its no-argument constructor,
        // and the untyped RequestListener2 receives the result.
        Map<String, String> params = NetConfig.getLoginParams(username, loginPass, sessionKey, valideCode);
        NetRequest nr = new NetRequest();
        nr.requestThread(params, RequestField.LOGIN, callBack);
    }

    /**
     * 开通账号
     */
    public static void openHf(Context context, Class<? extends BaseEntity> clazz, RequestListener callBack) {
        // getOpenHFParams takes no arguments, unlike setOpenAccount further down, which sends real
        // name, ID card and card data to OPEN_FF.
        Map<String, String> params = NetConfig.getOpenHFParams();
        NetRequest nr = new NetRequest(context);
        nr.request(params, RequestField.OPEN_HF, callBack, clazz);

    }


    /**
     * 按状态获取项目列表
     */
    public static void getProjectList(Context context, int page, int pageSize, String status,
                                      Class<? extends BaseEntity> clazz, RequestListener callBack) {

        // page and pageSize are ints here and go straight to the builder with no range check, so
        // zero or negative values reach the server unchanged.
        Map<String, String> params = NetConfig.getProjectListParams(page, pageSize, status);
        NetRequest nr = new NetRequest(context);
        nr.request(params, RequestField.PROJECT_LIST, callBack, clazz);
    }

    /**
     * 产品列表
     */
    public static void getAllProjectList(Context context, int page, int pageSize, String projectNewType,
                                         Class<? extends BaseEntity> clazz, RequestListener callBack) {

        // getAllProjectList and getImmediacyProjectList build identical maps from page, pageSize
        // and projectNewType. They differ only in the endpoint, PROJECT_ALL_LIST here.
        Map<String, String> params = NetConfig.getAllProjectListParams(page, pageSize, projectNewType);
        NetRequest nr = new NetRequest(context);
        nr.request(params, RequestField.PROJECT_ALL_LIST, callBack, clazz);
    }

    /**
     * 产品列表
     */
    public static void getImmediacyProjectList(Context context, int page, int pageSize, String projectNewType,
                                               Class<? extends BaseEntity> clazz, RequestListener callBack) {

        // Same map as getAllProjectList, sent to PROJECT_ALL_LIST_NEW instead.
        Map<String, String> params = NetConfig.getAllProjectListParams(page, pageSize, projectNewType);
        NetRequest nr = new NetRequest(context);
        nr.request(params, RequestField.PROJECT_ALL_LIST_NEW, callBack, clazz);
    }

    /**
     * 获取债权列表
     */
    public static void getTransferProjectList(int page, int pageSize, RequestListener2 callBack) {

        // Transfer calls from here down take no Context and use the no-argument NetRequest
        // constructor, so they can be made where no Context is available.
        Map<String, String> params = NetConfig.getTransferListParams(page, pageSize);
        NetRequest nr = new NetRequest();
        nr.requestThread(params, RequestField.TRANSFER_LIST, callBack);
    }

    /**
     * 获取债权详情
     */
    public static void getTransferDetail(String investmentID, RequestListener2 callBack) {

        // getTransferDetail and getTransferApplyInfo both take only investmentID, but each has its
        // own builder and endpoint, TRANSFER_DETAIL and TRANSFER_APPLY_INFO.
        Map<String, String> params = NetConfig.getTransferDetailParams(investmentID);
        NetRequest nr = new NetRequest();
        nr.requestThread(params, RequestField.TRANSFER_DETAIL, callBack);
    }

    /**
     * 获取债权申请信息
     */
    public static void getTransferApplyInfo(String investmentID, RequestListener2 callBack) {

        Map<String, String> params = NetConfig.getTransferApplyParams(investmentID);
        NetRequest nr = new NetRequest();
        nr.requestThread(params, RequestField.TRANSFER_APPLY_INFO, callBack);
    }

    /**
     * 债权购买
     */
    public static void applyTransferBid(String creditID, String amount, String couponCode, String payPass, RequestListener2 callBack) {

        // All four purchase values, including payPass, are Strings in a fixed order that
        // getTransferApplyBidParams takes by position. The project-level agreeInvests below uses
        // the same order, with projectID in place of creditID.
        Map<String, String> params = NetConfig.getTransferApplyBidParams(creditID, amount, couponCode, payPass);
        NetRequest nr = new NetRequest();
        nr.requestThread(params, RequestField.TRANSFER_BID, callBack);
    }

    /**
     * 我的债权列表
     */
    public static void getInTransferRecords(String page, String pageSize, String status, RequestListener2 callBack) {

        // page and pageSize are Strings in this method, and the order is (page, pageSize, status).
        // getInvertsNotes hits the same INVESTMENTS endpoint with ints in the order (status, page,
        // pageSize) through getInvertsNotesParams. Check which builder a caller expects before
        // switching between them.
        Map<String, String> params = NetConfig.getTransferRecordsParams(page, pageSize, status);
        NetRequest nr = new NetRequest();
        nr.requestThread(params, RequestField.INVESTMENTS, callBack);
    }

    /**
     * 债权转让获取验证码
     */
    public static void getTransferAuthCode(RequestListener2 callBack) {

        // getAuthCodeParams takes no arguments. The code request is scoped only by whatever that
        // builder and NetRequest add.
        Map<String, String> params = NetConfig.getAuthCodeParams();
        NetRequest nr = new NetRequest();
        nr.requestThread(params, RequestField.TRANSFER_CODE, callBack);
    }

    /**
     * 债权转让确定
     */
    public static void applyTransfer(String mobileCode, String investmentId, RequestListener2 callBack) {
        // mobileCode comes before investmentId. Both are Strings, so swapping them compiles.
        Map<String, String> params = NetConfig.getApplyTransferParams(mobileCode, investmentId);
        NetRequest nr = new NetRequest();
        nr.requestThread(params, RequestField.CONFIRM_APPLY, callBack);
    }

    /**
     * 债权获取红包
     */
    public static void getTransferRedPackage(String creditID, RequestListener2 callBack) {
        // creditID is the only input. Compare agreeInvestGetPacket, which reaches
        // AGREE_INVESTMENTS_REDPACKET for a project with projectID and amount.
        Map<String, String> params = NetConfig.getRedPackageParams(creditID);
        NetRequest nr = new NetRequest();
        nr.requestThread(params, RequestField.TRANSFER_RED_PACKAGE, callBack);
    }

    /**
     * 新手标
     */
    public static void getNewProjectList(Context context, Class<? extends BaseEntity> clazz, RequestListener callBack) {
        // The builder result is passed inline without a local map. Otherwise this matches the
        // typed pattern used elsewhere.
        NetRequest nr = new NetRequest(context);
        nr.request(NetConfig.getDefaultParams(), RequestField.NEWUSERPROJECT, callBack, clazz);
    }

    /**
     * Untyped, Context-free twin of the method above, with the same default map and NEWUSERPROJECT
     * endpoint.
     */
    public static void getNewProjectList(RequestListener2 callBack) {
        NetRequest nr = new NetRequest();
        nr.requestThread(NetConfig.getDefaultParams(), RequestField.NEWUSERPROJECT, callBack);
    }

    /**
     * 获取滚动轮播图
     */
    public static void getMainImages(Context context, Class<? extends BaseEntity> clazz, RequestListener callBack) {
        // getDefaultParams, not the Auth variant, is used for the banner images. The same holds
        // for MAIN_INFO and NEWUSERPROJECT.
        Map<String, String> params = NetConfig.getDefaultParams();
        NetRequest nr = new NetRequest(context);
        nr.request(params, RequestField.GET_MAIN_IMAGES, callBack, clazz);
    }

    /**
     * 加载主界面图片
     */
    public static void getMainImages(RequestListener2 callBack) {
        // Same map and endpoint as the typed getMainImages. Only the callback style and the
        // missing Context differ.
        Map<String, String> params = NetConfig.getDefaultParams();
        NetRequest nr = new NetRequest();
        nr.requestThread(params, RequestField.GET_MAIN_IMAGES, callBack);
    }

    /**
     * 获取app主界面接口
     */
    public static void getAppMainInfo(RequestListener2 callBack) {
        // MAIN_INFO uses only the default parameters, so this call depends on no user input.
        Map<String, String> params = NetConfig.getDefaultParams();
        NetRequest nr = new NetRequest();
        nr.requestThread(params, RequestField.MAIN_INFO, callBack);
    }

    /**
     * Maintenance status has its own argument-free builder instead of getDefaultParams, so changes
     * to the default map do not reach this request.
     */
    public static void getMaintenanceInfo(RequestListener2 callBack) {
        Map<String, String> params = NetConfig.getMaintenanceParams();
        NetRequest nr = new NetRequest();
        nr.requestThread(params, RequestField.MAINTENANCE, callBack);
    }

    /**
     * The typed and untyped getAccountInfo overloads, and both getMyAccountInfo methods, all reach
     * the USER endpoint with getAuthDefaultParams.
     */
    public static void getAccountInfo(Context context, Class<? extends BaseEntity> clazz, RequestListener callBack) {
        Map<String, String> params = NetConfig.getAuthDefaultParams();
        NetRequest nr = new NetRequest(context);
        nr.request(params, RequestField.USER, callBack, clazz);
    }

    /**
     * Context-free untyped variant. It goes through requestThread without the login check that the
     * Context-taking getMyAccountInfo uses.
     */
    public static void getAccountInfo(RequestListener2 callBack) {
        Map<String, String> params = NetConfig.getAuthDefaultParams();
        NetRequest nr = new NetRequest();
        nr.requestThread(params, RequestField.USER, callBack);
    }

    /**
     * Takes a Context but still uses the untyped requestThread path, unlike most Context-taking
     * methods that pair with request.
     */
    public static void getSumaUserInfo(Context context, RequestListener2 callBack) {
        Map<String, String> params = NetConfig.getAuthDefaultParams();
        NetRequest nr = new NetRequest(context);
        nr.requestThread(params, RequestField.SUMA_INFO, callBack);
    }


    /**
     * 解绑手机
     */
    public static void unBindMobild(String idCard, String realName, RequestListener2 callBack) {
        // Only idCard and realName identify the account here. No session or SMS code is passed in.
        Map<String, String> params = NetConfig.setUnbindMobileParams(idCard, realName);
        NetRequest nr = new NetRequest();
        nr.requestThread(params, RequestField.UNBINDMOBILE, callBack);
    }

    /**
     * 忘记密码获取短信
     */
    public static void getLoginAuth(String mobile, String sessionKey, RequestListener2 callBack) {
        // getForgetPwdParams takes mobile and sessionKey but no valideCode, unlike the
        // getMobileCode builder used for the other SMS code requests.
        Map<String, String> params = NetConfig.getForgetPwdParams(mobile, sessionKey);
        NetRequest nr = new NetRequest();
        nr.requestThread(params, RequestField.FORGET_PWD_MSG, callBack);
    }

    /**
     * CHANGE_BANK_BEFORE, GET_CHANGE_BANK_INFO and CHANGE_BANK_LIST all send only
     * getAuthDefaultParams. The user's choice is sent later through changeSelectBank.
     */
    public static void getBeforeBankChange(Context context, RequestListener2 callBack) {
        Map<String, String> params = NetConfig.getAuthDefaultParams();
        NetRequest nr = new NetRequest(context);
        nr.requestThread(params, RequestField.CHANGE_BANK_BEFORE, callBack);
    }

    public static void getModifyBankInfo(Context context, RequestListener2 callBack) {
        Map<String, String> params = NetConfig.getAuthDefaultParams();
        NetRequest nr = new NetRequest(context);
        nr.requestThread(params, RequestField.GET_CHANGE_BANK_INFO, callBack);
    }

    /**
     * bankId comes before cardId. Both are Strings passed by position into getChangeBankParam, and
     * no Context is needed.
     */
    public static void changeSelectBank(String bankId, String cardId, RequestListener2 callBack) {
        Map<String, String> params = NetConfig.getChangeBankParam(bankId, cardId);
        NetRequest nr = new NetRequest();
        nr.requestThread(params, RequestField.CHANGE_BANK, callBack);
    }

    /**
     * userId is the only caller-supplied value. The Context parameter goes only to the NetRequest
     * constructor.
     */
    public static void openHFAuthor(Context cotext, String userId, RequestListener2 callBack) {
        Map<String, String> params = NetConfig.getAuthorParams(userId);
        NetRequest nr = new NetRequest(cotext);
        nr.requestThread(params, RequestField.OPEN_HF_AUTHOR, callBack);
    }

    public static void getMyAccountInfo(Context context, Class<? extends BaseEntity> clazz, RequestListener2 callBack) {
        Map<String, String> params = NetConfig.getAuthDefaultParams();
        NetRequest nr = new NetRequest(context);
        // Calls the same USER endpoint as getAccountInfo and the context-less getMyAccountInfo,
        // but delivers through requestThreadWithLoginCheck.
        nr.requestThreadWithLoginCheck(params, RequestField.USER, callBack);
    }

    /**
     * ModifySumaPassword and setSumaPassword build the same map from mobileCode and both use
     * requestThreadWithLoginCheck. Only the endpoint differs: MDOIFY_PAY_PWD here, SET_OPEN_PWD
     * below.
     */
    public static void ModifySumaPassword(Context context, String mobileCode, RequestListener2 callBack) {
        Map<String, String> params = NetConfig.getSumaPwd(mobileCode);
        NetRequest nr = new NetRequest(context);
        // MDOIFY_PAY_PWD is a different constant from the MODIFY_PAY_PWD used by
        // getPayPswAuthCode, despite the similar spelling, so check which one a new call needs.
        nr.requestThreadWithLoginCheck(params, RequestField.MDOIFY_PAY_PWD, callBack);
    }

    public static void setSumaPassword(Context context, String mobileCode, RequestListener2 callBack) {
        Map<String, String> params = NetConfig.getSumaPwd(mobileCode);
        NetRequest nr = new NetRequest(context);
        nr.requestThreadWithLoginCheck(params, RequestField.SET_OPEN_PWD, callBack);
    }

    /**
     * One of the few calls routed through requestThreadWithLoginCheck. The others are
     * ModifySumaPassword, setSumaPassword, getMyChongZhi and the Context-taking getMyAccountInfo.
     */
    public static void getPasswordSetInfo(Context context, RequestListener2 callBack) {
        Map<String, String> params = NetConfig.getAuthDefaultParams();
        NetRequest nr = new NetRequest(context);
        nr.requestThreadWithLoginCheck(params, RequestField.OPEN_INFO, callBack);
    }

    /**
     * 获取修改支付密码验证码
     */
    public static void getPayPswAuthCode(Context context, String idCard, RequestListener2 callBack) {
        // Despite its name, setPayChangeParams returns the map. idCard is its only input, and the
        // request goes to MODIFY_PAY_PWD.
        Map<String, String> params = NetConfig.setPayChangeParams(idCard);
        NetRequest nr = new NetRequest(context);
        nr.requestThread(params, RequestField.MODIFY_PAY_PWD, callBack);
    }

    public static void getMyAuthCode(Context context, RequestListener2 callBack) {
        Map<String, String> params = NetConfig.getAuthDefaultParams();
        NetRequest nr = new NetRequest(context);
        // GET_AUTH_CODE is sent with only the default auth map, with no phone or image code,
        // unlike the SMS code calls above.
        nr.requestThread(params, RequestField.GET_AUTH_CODE, callBack);
    }

    /**
     * 获取开通属于的银行卡
     */
    public static void getOpenBankList(Context context, RequestListener2 callBack) {
        Map<String, String> params = NetConfig.getAuthDefaultParams();
        NetRequest nr = new NetRequest(context);
        // OPEN_BANKS and CHANGE_BANK_LIST both use the bare auth map. Only the endpoint decides
        // which bank list comes back.
        nr.requestThread(params, RequestField.OPEN_BANKS, callBack);
    }

    /**
     * 获取修改银行卡列表
     */
    public static void getChangeBankList(Context context, RequestListener2 callBack) {
        Map<String, String> params = NetConfig.getAuthDefaultParams();
        NetRequest nr = new NetRequest(context);
        nr.requestThread(params, RequestField.CHANGE_BANK_LIST, callBack);
    }

    /**
     * 搜索银行分行
     */
    public static void searchBanksAddress(Context context, String bankName, RequestListener2 callBack) {
        // The search text bankName is passed through unchanged. Empty or partial names reach the
        // server as given.
        Map<String, String> params = NetConfig.getBanksList(bankName);
        NetRequest nr = new NetRequest(context);
        nr.requestThread(params, RequestField.BANK_SEARCH, callBack);
    }

    /**
     * 根据银行卡号获取银行名称
     *
     * @param bankCard 银行卡
     */
    public static void getBankName(Context context, String bankCard, RequestListener2 callBack) {
        // The raw card number goes into getBankIdParams without any formatting or length check
        // here.
        Map<String, String> params = NetConfig.getBankIdParams(bankCard);
        NetRequest nr = new NetRequest(context);
        nr.requestThread(params, RequestField.GET_BANK_NAME, callBack);
    }

    /**
     * 提现请求
     *
     * @param amount    金额
     * @param routFlag  是否是大额
     * @param bankCnaps 联行号
     */
    public static void getWithDraw(Context context, String amount, String routFlag, String bankCnaps, RequestListener2 callBack) {
        // routFlag and bankCnaps are passed through as Strings in that order after amount. The
        // server-side meaning of routFlag is not interpreted here.
        Map<String, String> params = NetConfig.setWithDraw(amount, routFlag, bankCnaps);
        NetRequest nr = new NetRequest(context);
        nr.requestThread(params, RequestField.WITH_DRAW_CASH, callBack);
    }

    /**
     * 获取提现对应银行编码
     */
    public static void getWithDrawBank(Context context, String bankName, RequestListener2 callBack) {
        // setWithDrawBank returns the map despite its name, as do setWithDraw and the other
        // set-prefixed builders.
        Map<String, String> params = NetConfig.setWithDrawBank(bankName);
        NetRequest nr = new NetRequest(context);
        nr.requestThread(params, RequestField.WITH_DRAW_BANK, callBack);
    }

    /**
     * 获取提现信息
     */
    public static void getWithDrawInfo(Context context, RequestListener2 callBack) {
        // This untyped overload hits WITH_DRAW_NEW_INFO, while the typed getWithDrawInfo further
        // down hits WITH_DRAW_INFO. The two share a name but not an endpoint.
        Map<String, String> params = NetConfig.getAuthDefaultParams();
        NetRequest nr = new NetRequest(context);
        nr.requestThread(params, RequestField.WITH_DRAW_NEW_INFO, callBack);
    }

    /**
     * 设置开通账号
     */
    public static void setOpenAccount(Context context, String realName, String idCard, String bankType, String bindCard, RequestListener2 callBack) {
        // The four account-opening values go by position into getOpenParams, in the order
        // realName, idCard, bankType, bindCard.
        Map<String, String> params = NetConfig.getOpenParams(realName, idCard, bankType, bindCard);
        NetRequest nr = new NetRequest(context);
        nr.requestThread(params, RequestField.OPEN_FF, callBack);
    }

    /**
     * 充值历史
     */
    public static void getRechargeHistory(Context context, String page, String pageSize, RequestListener2 callBack) {
        // page and pageSize are Strings here, unlike the int paging in getProjectList. Callers
        // format the numbers themselves.
        Map<String, String> params = NetConfig.getRechargeHistoryParam(page, pageSize);
        NetRequest nr = new NetRequest(context);
        nr.requestThread(params, RequestField.RECHARGE_HISTORY, callBack);
    }

    /**
     * 提现历史
     */
    public static void getWithHistory(Context context, String page, String pageSize, RequestListener2 callBack) {
        // Same String paging as getRechargeHistory, with its own builder and the WITHDRAW_HISTORY
        // endpoint.
        Map<String, String> params = NetConfig.getWithDrawHistoryParam(page, pageSize);
        NetRequest nr = new NetRequest(context);
        nr.requestThread(params, RequestField.WITHDRAW_HISTORY, callBack);
    }

    /**
     * 获取充值信息
     */
    public static void getRechargeInfoNew(Context context, RequestListener2 callBack) {
        Map<String, String> params = NetConfig.getAuthDefaultParams();
        NetRequest nr = new NetRequest(context);
        // RECHARGE_INFO is a separate constant from the GET_RECHANGE_INFO used by getRechangeInfo,
        // even though both send only the auth map.
        nr.requestThread(params, RequestField.RECHARGE_INFO, callBack);
    }

    /**
     * 获取充值消息验证码
     */
    public static void getRechargeMessageCode(Context context, String amount, RequestListener2 callBack) {
        Map<String, String> params = NetConfig.getRechargeMsg(amount);
        NetRequest nr = new NetRequest(context);
        // Only the amount is sent. getChongzhiDuanxin and getChongzhiNew also take just an amount,
        // but they target GET_CHONGZHI_DUANXIN.
        nr.requestThread(params, RequestField.RECHARGE_MSG, callBack);
    }

    /**
     * 发起充值请求
     */
    public static void ToRecharge(Context context, String ticket, String tradeid, String mobileCode, String requestid, RequestListener2 callBack) {
        // ticket, tradeid, mobileCode and requestid are four Strings in a fixed order for
        // toRecharge, so a swap compiles silently.
        Map<String, String> params = NetConfig.toRecharge(ticket, tradeid, mobileCode, requestid);
        NetRequest nr = new NetRequest(context);
        nr.requestThread(params, RequestField.TO_RECHARGE, callBack);
    }


    /**
     * Context-free getMyAccountInfo. It uses plain requestThread, while the Context overload above
     * adds the login check and takes an unused-looking class parameter.
     */
    public static void getMyAccountInfo(RequestListener2 callBack) {
        Map<String, String> params = NetConfig.getAuthDefaultParams();
        NetRequest nr = new NetRequest();
        nr.requestThread(params, RequestField.USER, callBack);
    }

    /**
     * 产品详情->投资->确定投资
     */
    public static void investment(Context context, String projectId, Class<? extends BaseEntity> clazz, RequestListener callBack) {
        Map<String, String> params = NetConfig.getAuthDefaultParams();
        NetRequest nr = new NetRequest(context);
        // requestProject takes projectId as its own argument next to the auth map, not inside it.
        // Its order is projectId, params, field, clazz, callBack, with clazz before callBack as in
        // requestThreadForActivity.
        nr.requestProject(projectId, params, RequestField.NOW_INVESTMENTS, clazz, callBack);
    }

    /**
     * 获取项目信息
     */
    public static void projectdetailsinfo(Context context, String projectId, RequestListener2 requestListener2) {
        Map<String, String> params = NetConfig.getAuthDefaultParams();
        NetRequest nr = new NetRequest(context);
        // projectId travels outside the map, as in investment, and the endpoint is named
        // explicitly.
        nr.requestProjectdetailsinfo(projectId, params, RequestField.PROJECT_DETAILS_INFO, requestListener2);
    }

    /**
     * 获取项目信息
     */
    public static void projectdetailsinfo(String projectId, RequestListener2 requestListener2) {
        Map<String, String> params = NetConfig.getAuthDefaultParams();
        NetRequest nr = new NetRequest();
        // This overload passes no RequestField, so the endpoint it reaches is not chosen in this
        // file. Check that NetRequest overload before assuming it matches PROJECT_DETAILS_INFO.
        nr.requestProjectdetailsinfo(projectId, params, requestListener2);
    }

    public static void getMouthRepayments(Context context, String month, Class<? extends BaseEntity> clazz, RequestListener callBack) {
        // month is passed as a String with no format check. Both overloads feed it to
        // getMouthRepaymentsParams for MONTH_REPAYMENTS.
        Map<String, String> params = NetConfig.getMouthRepaymentsParams(month);
        NetRequest nr = new NetRequest(context);
        nr.request(params, RequestField.MONTH_REPAYMENTS, callBack, clazz);
    }

    public static void getMouthRepayments(String month, RequestListener2 callBack) {
        Map<String, String> params = NetConfig.getMouthRepaymentsParams(month);
        NetRequest nr = new NetRequest();
        nr.requestThread(params, RequestField.MONTH_REPAYMENTS, callBack);
    }

    public static void getMessages(Context context, int page, int pagesize, Class<? extends BaseEntity> clazz, RequestListener callBack) {
        // Paging uses ints, like getProjectList. The builder here is getmessagepage, with the
        // lower-case name as it stands.
        Map<String, String> params = NetConfig.getmessagepage(page, pagesize);
        NetRequest nr = new NetRequest(context);
        nr.request(params, RequestField.MESSAGE_CENTER, callBack, clazz);
    }

    public static void getTuiJianJiangli(Context context, RequestListener2 requestListener2) {
        Map<String, String> params = NetConfig.getAuthDefaultParams();
        NetRequest nr = new NetRequest(context);
        // Same TUIJIAN_JIANGLI endpoint as getTuiJianRequest. This one delivers through requestString,
        // the other through requestThread.
        nr.requestString(params, RequestField.TUIJIAN_JIANGLI, requestListener2);
    }

    public static void getTuiJianRequest(RequestListener2 requestListener2) {
        Map<String, String> params = NetConfig.getAuthDefaultParams();
        NetRequest nr = new NetRequest();
        nr.requestThread(params, RequestField.TUIJIAN_JIANGLI, requestListener2);
    }

    public static void setMessagesChange(Context context, String messageID, Class<? extends BaseEntity> clazz, RequestListener callBack) {
        // setMessagesChange and setMessagesDeleted build the same map from messageID. Only the
        // endpoint, MESSAGE_CENTER_CHANGE or MESSAGED_DELETE, decides whether a message is changed
        // or deleted.
        Map<String, String> params = NetConfig.getMessageChanges(messageID);
        NetRequest nr = new NetRequest(context);
        nr.request(params, RequestField.MESSAGE_CENTER_CHANGE, callBack, clazz);
    }

    public static void setMessagesDeleted(Context context, String messageID, RequestListener2 callBack) {
        Map<String, String> params = NetConfig.getMessageChanges(messageID);
        NetRequest nr = new NetRequest(context);
        // Deletion goes through requestString with an untyped callback, while setMessagesChange
        // above uses the typed request.
        nr.requestString(params, RequestField.MESSAGED_DELETE, callBack);
    }

    public static void setFeedback(Context context, String feedback, RequestListener2 callBack) {
        // The feedback text is passed as given. Empty text is not rejected here.
        Map<String, String> params = NetConfig.setFeedback(feedback);
        NetRequest nr = new NetRequest(context);
        nr.requestString(params, RequestField.FEEDBACK, callBack);
    }

    public static void getHuodong(Context context, Class<? extends BaseEntity> clazz, RequestListener callBack) {
        Map<String, String> params = NetConfig.getAuthDefaultParams();
        NetRequest nr = new NetRequest(context);
        // ACTIVITY is called with only the auth map and returns a typed entity.
        nr.request(params, RequestField.ACTIVITY, callBack, clazz);
    }

    /**
     * 分享事件接口
     */
    public static void setUserShareEvent(Activity context, String actId, Class<? extends BaseEntity> clazz, RequestListener callBack) {
        // actId is the only value the share-event builder receives.
        Map<String, String> params = NetConfig.getShareEventParams(actId);
        NetRequest nr = new NetRequest(context);
        // Argument order follows requestThreadForActivity (context, params, field, clazz,
        // callBack), the same as getFloatingPic.
        nr.requestThreadForActivity(context, params, RequestField.SHARE_EVENT, clazz, callBack);
    }

    /**
     * 重置密码
     */
    public static void resetPassword(Context context, String oldLoginPass, String newLoginPass,
                                     Class<? extends BaseEntity> clazz, RequestListener callBack) {
        // Old and new login passwords go in that order. A swap compiles but sends the values the
        // wrong way round.
        Map<String, String> params = NetConfig.getResetPasswordParams(oldLoginPass, newLoginPass);

        NetRequest nr = new NetRequest(context);
        nr.request(params, RequestField.RESET_PASSWORD, callBack, clazz);
    }

    public static void getBusinessNotes(Context context, int couponPage,
                                        Class<? extends BaseEntity> clazz, RequestListener callBack) {
        // The page size is fixed at 10 in both getBusinessNotes overloads, so a caller can choose
        // only the page, for example couponPage 3 with size 10. Changing the size means editing
        // both lines.
        Map<String, String> params = NetConfig.getbuzfond(couponPage, 10);
        NetRequest nr = new NetRequest(context);
        nr.request(params, RequestField.FUND_RECORDS, callBack, clazz);
    }

    public static void getBusinessNotes(int couponPage, RequestListener2 callBack) {
        Map<String, String> params = NetConfig.getbuzfond(couponPage, 10);
        NetRequest nr = new NetRequest();
        nr.requestThread(params, RequestField.FUND_RECORDS, callBack);
    }

    public static void getInvertsNotes(Context context, String status, int page, int pageSize,
                                       Class<? extends BaseEntity> clazz, RequestListener callBack) {
        // Order here is status, page, pageSize with int paging, the opposite of
        // getInTransferRecords, which uses the same INVESTMENTS endpoint.
        Map<String, String> params = NetConfig.getInvertsNotesParams(status, page, pageSize);
        NetRequest nr = new NetRequest(context);
        nr.request(params, RequestField.INVESTMENTS, callBack, clazz);
    }

    public static void getInvertsNotes(String status, int page, int pageSize, RequestListener2 callBack) {
        // Context-free untyped twin of the method above, with the same map and endpoint.
        Map<String, String> params = NetConfig.getInvertsNotesParams(status, page, pageSize);
        NetRequest nr = new NetRequest();
        nr.requestThread(params, RequestField.INVESTMENTS, callBack);
    }

    public static void getWithDrawInfo(Context context, Class<? extends BaseEntity> clazz, RequestListener callBack) {
        // Typed overload on WITH_DRAW_INFO, a different endpoint from the untyped getWithDrawInfo
        // on WITH_DRAW_NEW_INFO.
        Map<String, String> params = NetConfig.getAuthDefaultParams();
        NetRequest nr = new NetRequest(context);
        nr.request(params, RequestField.WITH_DRAW_INFO, callBack, clazz);
    }

    public static void bindCard(Context context, Class<? extends BaseEntity> clazz, RequestListener callBack) {
        Map<String, String> params = NetConfig.getAuthDefaultParams();
        NetRequest nr = new NetRequest(context);
        // BIND_CARD takes no card data in this call. Only the auth map is sent.
        nr.request(params, RequestField.BIND_CARD, callBack, clazz);
    }

    public static void huifuyue(Context context, RequestListener2 callBack) {
        Map<String, String> params = NetConfig.getAuthDefaultParams();
        NetRequest nr = new NetRequest(context);
        nr.requestString(params, RequestField.HUIFU_YUE, callBack);
    }

    public static void withdraw(Context context, String amount, Class<? extends BaseEntity> clazz, RequestListener callBack) {
        // withdraw sends only amount to WITH_DRAW, while getWithDraw also sends routFlag and
        // bankCnaps to WITH_DRAW_CASH.
        Map<String, String> params = NetConfig.getWithdrawParams(amount);
        NetRequest nr = new NetRequest(context);
        nr.request(params, RequestField.WITH_DRAW, callBack, clazz);
    }

    public static void agreeInvests(Context context, String projectID, String amount, String couponCode, String payPass, RequestListener2 callBack) {
        // agreeInvests and agreeInvestsNew both target AGREE_INVESTMENTS. The New variant inserts
        // isNewSinaPay between amount and couponCode, so moving a caller across means shifting
        // every later positional String.
        Map<String, String> params = NetConfig.getAgreeInvestsParams(projectID, amount, couponCode, payPass);
        NetRequest nr = new NetRequest(context);
        nr.requestString(params, RequestField.AGREE_INVESTMENTS, callBack);
    }

    public static void agreeInvestsNew(Context context, String projectID, String amount, String isNewSinaPay, String couponCode, String payPass, RequestListener2 callBack) {
        // Five Strings by position. couponCode and payPass keep their relative order from
        // agreeInvests.
        Map<String, String> params = NetConfig.getAgreeInvestsNewParams(projectID, amount, isNewSinaPay, couponCode, payPass);
        NetRequest nr = new NetRequest(context);
        nr.requestString(params, RequestField.AGREE_INVESTMENTS, callBack);
    }

    public static void agreeInvestGetPacket(Context context, String projectID, String amount, Class<? extends BaseEntity> clazz,
                                            RequestListener callBack) {
        // Only projectID and amount are sent to ask which red packets apply. No coupon or password
        // is involved.
        Map<String, String> params = NetConfig.getAgreeInvestsPacketParams(projectID, amount);

        NetRequest nr = new NetRequest(context);
        nr.request(params, RequestField.AGREE_INVESTMENTS_REDPACKET, callBack, clazz);
    }

    public static void agreeInvestGetPacket(String projectID, String amount, RequestListener2 callBack) {
        // Context-free untyped twin on AGREE_INVESTMENTS_REDPACKET.
        Map<String, String> params = NetConfig.getAgreeInvestsPacketParams(projectID, amount);

        NetRequest nr = new NetRequest();
        nr.requestThread(params, RequestField.AGREE_INVESTMENTS_REDPACKET, callBack);
    }

    public static void getRepaymentPlan(Context context, String investmentID, Class<? extends BaseEntity> clazz, RequestListener callBack) {
        // investmentID alone selects the plan. getContract below takes the same ID for CONTRACT.
        Map<String, String> params = NetConfig.getRepaymentPlanParams(investmentID);
        NetRequest nr = new NetRequest(context);
        nr.request(params, RequestField.REPAYMENT_PLAN, callBack, clazz);
    }

    /**
     * 获取我的优惠券和红包
     */
    public static void getCouponList(Context context, String page, Class<? extends BaseEntity> clazz, RequestListener callBack) {
        // getCouponList and getCashList build the same map from page. Only the endpoint,
        // GET_COUPON or GET_CASH_LIST, tells them apart.
        Map<String, String> params = NetConfig.getCouponParams(page);
        NetRequest nr = new NetRequest(context);
        nr.request(params, RequestField.GET_COUPON, callBack, clazz);
    }

    public static void getCouponList(String page, RequestListener2 callBack) {
        // page is a String here and goes through getCouponParams unchanged.
        Map<String, String> params = NetConfig.getCouponParams(page);
        NetRequest nr = new NetRequest();
        nr.requestThread(params, RequestField.GET_COUPON, callBack);
    }

    /**
     * 获取我的优惠券和红包
     */
    public static void getCashList(Context context, String page, Class<? extends BaseEntity> clazz, RequestListener callBack) {
        // Same map as getCouponList, sent to GET_CASH_LIST.
        Map<String, String> params = NetConfig.getCouponParams(page);
        NetRequest nr = new NetRequest(context);
        nr.request(params, RequestField.GET_CASH_LIST, callBack, clazz);
    }

    public static void getCashList(String page, RequestListener2 callBack) {
        Map<String, String> params = NetConfig.getCouponParams(page);
        NetRequest nr = new NetRequest();
        nr.requestThread(params, RequestField.GET_CASH_LIST, callBack);
    }

    /**
     * 兑换体验券
     */
    public static void cashCouponList(Context context, String couponCode, Class<? extends BaseEntity> clazz, RequestListener callBack) {
        // couponCode is the only input, and the typed result comes back through request.
        Map<String, String> params = NetConfig.getCouponCashParams(couponCode);
        NetRequest nr = new NetRequest(context);
        nr.request(params, RequestField.CASH_CONPON, callBack, clazz);
    }

    /**
     * 升级
     */
    public static void checkupdate(Context context, Class<? extends BaseEntity> clazz, RequestListener callBack) {
        // The helper returns an int here, and the concatenation turns it into decimal text. For
        // example, 23 becomes "23" before it reaches getCheckUpdateParams.
        int version = DeviceHelper.getVersionName(context);
        Map<String, String> params = NetConfig.getCheckUpdateParams("" + version);
        NetRequest nr = new NetRequest(context);
        nr.request(params, RequestField.CHECK_UPDATE, callBack, clazz);
    }

    /**
     * 重置密码
     */
    public static void resetForgotPwd(Context context, String mobile, String mobileCode, String newLoginPass,
                                      Class<? extends BaseEntity> clazz, RequestListener callBack) {
        // mobile, mobileCode and newLoginPass go in this order. No old password is needed, unlike
        // resetPassword.
        Map<String, String> params = NetConfig.getResetForgotPwdParams(mobile, mobileCode, newLoginPass);

        NetRequest nr = new NetRequest(context);
        nr.request(params, RequestField.RESET_LOGIN_FORGOT_PASSWORD, callBack, clazz);
    }

    public static void openSina(Context context, String realName, String idCard, RequestListener2 callBack) {
        // realName and idCard are the only inputs, in the same order as the first two values of
        // getOpenParams in setOpenAccount.
        Map<String, String> params = NetConfig.getOpenSina(realName, idCard);
        NetRequest nr = new NetRequest(context);
        nr.requestString(params, RequestField.OPENSINA, callBack);
    }

    public static void getCunqianguan(Context context, RequestListener2 callBack) {
        // CUNQIANGUAN, RENZHENG and several later endpoints use the bare auth map through
        // requestString.
        Map<String, String> params = NetConfig.getAuthDefaultParams();

        NetRequest nr = new NetRequest(context);
        nr.requestString(params, RequestField.CUNQIANGUAN, callBack);
    }

    public static void getRenzheng(Context context, RequestListener2 callBack) {
        Map<String, String> params = NetConfig.getAuthDefaultParams();

        NetRequest nr = new NetRequest(context);
        // getRenzheng and getRenzhengNew share the RENZHENG endpoint and the auth map. This one
        // uses requestString with a Context, and the New one uses requestThread without one.
        nr.requestString(params, RequestField.RENZHENG, callBack);
    }

    public static void getRenzhengNew(RequestListener2 callBack) {
        Map<String, String> params = NetConfig.getAuthDefaultParams();

        NetRequest nr = new NetRequest();
        nr.requestThread(params, RequestField.RENZHENG, callBack);
    }

    public static void setZhifuPass(Context context, String payPass, RequestListener2 callBack) {
        // setZhifuPass, xiugaiZhifuPass and resetZhifuPass each have their own builder and
        // endpoint. Only the reset path asks for idCard and mobileCode.
        Map<String, String> params = NetConfig.getZhifuPass(payPass);
        NetRequest nr = new NetRequest(context);
        nr.requestString(params, RequestField.SETZHIFUPASS, callBack);
    }

    public static void xiugaiZhifuPass(Context context, String oldPayPass, String newPayPass, RequestListener2 callBack) {
        // Old pay password first, then the new one.
        Map<String, String> params = NetConfig.getXiuGaiZhifuPass(oldPayPass, newPayPass);
        NetRequest nr = new NetRequest(context);
        nr.requestString(params, RequestField.XIUGAIZHIFUPASS, callBack);
    }

    public static void resetZhifuPass(Context context, String idCard, String mobileCode, String newPayPass, RequestListener2 callBack) {
        // The order is idCard, mobileCode, newPayPass, and all three are Strings.
        Map<String, String> params = NetConfig.getResetZhifuPass(idCard, mobileCode, newPayPass);
        NetRequest nr = new NetRequest(context);
        nr.requestString(params, RequestField.RESETZHIFUPASS, callBack);
    }

    public static void unBindphone(Context context, String mobileCode, RequestListener2 callBack) {
        // Only the SMS code is sent. The phone being unbound is not an argument here.
        Map<String, String> params = NetConfig.getUnbindphone(mobileCode);
        NetRequest nr = new NetRequest(context);
        nr.requestString(params, RequestField.UNBINDPHONE, callBack);
    }

    public static void unBindphoneNew(Context context, String mobileCode, RequestListener2 callBack) {
        // Same map and UNBINDPHONE endpoint as unBindphone. This variant goes through
        // requestThread instead of requestString.
        Map<String, String> params = NetConfig.getUnbindphone(mobileCode);
        NetRequest nr = new NetRequest(context);
        nr.requestThread(params, RequestField.UNBINDPHONE, callBack);
    }

    public static void modifyPhoneOther(Context context, String idCard, String payPass, RequestListener2 callBack) {
        // idCard and payPass are the two inputs for MODIFYPHONEOTHER.
        Map<String, String> params = NetConfig.getModifyPhoneOther(idCard, payPass);
        NetRequest nr = new NetRequest(context);
        nr.requestString(params, RequestField.MODIFYPHONEOTHER, callBack);
    }

    public static void resetPhone(Context context, String phone, String mobileCode, RequestListener2 callBack) {
        // phone and mobileCode go to RESETPHONE. The code comes from the getResetPhoneduanxin or
        // getResetPhoneSms request.
        Map<String, String> params = NetConfig.getResetPhone(phone, mobileCode);
        NetRequest nr = new NetRequest(context);
        nr.requestString(params, RequestField.RESETPHONE, callBack);
    }

    /**
     * 我的银行卡
     */
    public static void userbanks(Context context, RequestListener2 callBack) {
        Map<String, String> params = NetConfig.getAuthDefaultParams();
        NetRequest nr = new NetRequest(context);
        // The card list request carries only the auth map.
        nr.requestString(params, RequestField.USERBANKSINFO, callBack);
    }

    public static void deletebanks(Context context, String trxId, RequestListener2 callBack) {
        // deletebanks takes trxId rather than a card number. It is the same kind of ID that
        // getBangkaDuanxin and setBandCard take.
        Map<String, String> params = NetConfig.deletebanks(trxId);
        NetRequest nr = new NetRequest(context);
        nr.requestString(params, RequestField.DELETE_BANK, callBack);
    }

    public static void getBankss(Context context, String bindType, RequestListener2 callBack) {
        // bindType is forwarded to getBanks unchanged to filter the returned list.
        Map<String, String> params = NetConfig.getBanks(bindType);
        NetRequest nr = new NetRequest(context);
        nr.requestString(params, RequestField.GET_BANKS, callBack);
    }

    public static void openKuaijie(Context context, String cardId, RequestListener2 callBack) {
        // cardId is the only input for OPENKUAIJIE_INFO.
        Map<String, String> params = NetConfig.openKuaijie(cardId);
        NetRequest nr = new NetRequest(context);
        nr.requestString(params, RequestField.OPENKUAIJIE_INFO, callBack);
    }

    public static void getRechangeInfo(Context context, RequestListener2 callBack) {
        Map<String, String> params = NetConfig.getAuthDefaultParams();
        NetRequest nr = new NetRequest(context);
        // GET_RECHANGE_INFO and GET_TIXIAN_INFO just below both use the bare auth map through
        // requestString.
        nr.requestString(params, RequestField.GET_RECHANGE_INFO, callBack);
    }

    public static void getTInfo(Context context, RequestListener2 callBack) {
        Map<String, String> params = NetConfig.getAuthDefaultParams();
        NetRequest nr = new NetRequest(context);
        nr.requestString(params, RequestField.GET_TIXIAN_INFO, callBack);
    }

    public static void setBandCard(Context context, String ticket, String mobileCode, String trxId, RequestListener2 callBack) {
        // ticket, mobileCode and trxId go in this order to BANDCARDS.
        Map<String, String> params = NetConfig.setBandCard(ticket, mobileCode, trxId);
        NetRequest nr = new NetRequest(context);
        nr.requestString(params, RequestField.BANDCARDS, callBack);
    }

    /**
     * 绑定提现银行卡
     *
     * @param bankId  银行id
     * @param cardId  银行卡id
     * @param callBack call back
     * @param province 省份
     * @param city 城市
     */
    public static void setTiXianBandCard(Context context, String bankId, String province, String city, String cardId, RequestListener2 callBack) {
        // Arguments are passed in the signature order bankId, province, city, cardId, matching the
        // middle of getBangkaDuanxin's list, not the Javadoc order.
        Map<String, String> params = NetConfig.setTiXianBandCard(bankId, province, city, cardId);
        NetRequest nr = new NetRequest(context);
        nr.requestString(params, RequestField.UNCHECKBANDCARDS, callBack);
    }

    /**
     * 绑卡充值
     *
     * @param ticket  短信ticket
     * @param mobileCode 短信验证码
     * @param payPass   支付密码
     * @param callBack   回调
     */
    public static void setBandCardReachange(Context context, String ticket, String mobileCode, String payPass, RequestListener2 callBack) {
        // setBandCardReachange and setBandCardReachangeNew take identical arguments and share
        // BANDCARDS_REACHANGE. Only the builder differs.
        Map<String, String> params = NetConfig.setBandCardReachange(ticket, mobileCode, payPass);
        NetRequest nr = new NetRequest(context);
        nr.requestString(params, RequestField.BANDCARDS_REACHANGE, callBack);
    }

    public static void setBandCardReachangeNew(Context context, String ticket, String mobileCode, String payPass, RequestListener2 callBack) {
        // Builder setBandCardReachangeNew with the same three Strings as the method above.
        Map<String, String> params = NetConfig.setBandCardReachangeNew(ticket, mobileCode, payPass);
        NetRequest nr = new NetRequest(context);
        nr.requestString(params, RequestField.BANDCARDS_REACHANGE, callBack);
    }

    /**
     * @param ticket  短信返回的ticket
     * @param mobileCode 短信验证码
     * @param payPass   支付密码
     */
    public static void recharge(Context context, String ticket, String mobileCode, String payPass, RequestListener2 callBack) {
        // Same ticket, mobileCode and payPass order as the card recharge calls, but sent to
        // RECHARGE.
        Map<String, String> params = NetConfig.getRechargeParams(ticket, mobileCode, payPass);
        NetRequest nr = new NetRequest(context);
        nr.requestString(params, RequestField.RECHARGE, callBack);
    }

    public static void tixian(Context context, String amount, String payPass, RequestListener2 callBack) {
        // amount first, then payPass.
        Map<String, String> params = NetConfig.getTiXian(amount, payPass);
        NetRequest nr = new NetRequest(context);
        nr.requestString(params, RequestField.TIXIAN, callBack);
    }

    public static void moneychange(Context context, RequestListener2 callBack) {
        Map<String, String> params = NetConfig.getAuthDefaultParams();
        NetRequest nr = new NetRequest(context);
        // MONEY_CHANGED is requested with only the auth map.
        nr.requestString(params, RequestField.MONEY_CHANGED, callBack);
    }

    public static void registerphone(Context context, String channel, String device_id, RequestListener2 callBack) {
        // channel and device_id are the same pair that registration passes as its last values,
        // here sent alone to ACTIVATE.
        Map<String, String> params = NetConfig.getregisterphone(channel, device_id);
        NetRequest nr = new NetRequest(context);
        nr.requestString(params, RequestField.ACTIVATE, callBack);
    }

    public static void shouquanZidong(Context context, RequestListener2 callBack) {
        // getOpenAutoParams takes no arguments, but unlike the auth map it is a builder of its
        // own.
        Map<String, String> params = NetConfig.getOpenAutoParams();
        NetRequest nr = new NetRequest(context);
        nr.requestString(params, RequestField.SHOUQUAN_ZIDONG, callBack);
    }

    public static void getZidongGuize(Context context, RequestListener2 callBack) {
        Map<String, String> params = NetConfig.getAuthDefaultParams();
        NetRequest nr = new NetRequest(context);
        nr.requestString(params, RequestField.ZIDONGGUIZE, callBack);
    }

    public static void shouquanInfoZidong(Context context, RequestListener2 callBack) {
        // Two shouquanInfoZidong overloads reach SHOUQUAN_INFO_ZIDONG. This one uses requestString
        // with a Context.
        Map<String, String> params = NetConfig.getAuthDefaultParams();
        NetRequest nr = new NetRequest(context);
        nr.requestString(params, RequestField.SHOUQUAN_INFO_ZIDONG, callBack);
    }

    public static void shouquanInfoZidong(RequestListener2 callBack) {
        // Context-free variant through requestThread.
        Map<String, String> params = NetConfig.getAuthDefaultParams();
        NetRequest nr = new NetRequest();
        nr.requestThread(params, RequestField.SHOUQUAN_INFO_ZIDONG, callBack);
    }

    public static void setInfoZidong(Context context, String singleAmount, String dayAmount, RequestListener2 callBack) {
        // singleAmount then dayAmount. Both setInfoZidong overloads share setXianeaccount and
        // SET_XIABNE_ZIDONG.
        Map<String, String> params = NetConfig.setXianeaccount(singleAmount, dayAmount);
        NetRequest nr = new NetRequest(context);
        nr.requestString(params, RequestField.SET_XIABNE_ZIDONG, callBack);
    }

    public static void setInfoZidong(String singleAmount, String dayAmount, RequestListener2 callBack) {
        // Context-free twin through requestThread.
        Map<String, String> params = NetConfig.setXianeaccount(singleAmount, dayAmount);
        NetRequest nr = new NetRequest();
        nr.requestThread(params, RequestField.SET_XIABNE_ZIDONG, callBack);
    }


    public static void openZidong(Context context, String minAmount, String maxAmount, String residualAmount,
                                  String type, String coupon, RequestListener2 callBack) {
        // Five Strings by position: minAmount, maxAmount, residualAmount, type, coupon. No check
        // here that minAmount is below maxAmount.
        Map<String, String> params = NetConfig.setopenzidong(minAmount, maxAmount, residualAmount, type, coupon);
        NetRequest nr = new NetRequest(context);
        nr.requestString(params, RequestField.OPEN_ZIDONG, callBack);
    }

    public static void maintopInfoZidong(Context context, RequestListener2 callBack) {
        Map<String, String> params = NetConfig.getAuthDefaultParams();
        NetRequest nr = new NetRequest(context);
        nr.requestString(params, RequestField.MAINTOP_ZIDONG, callBack);
    }

    public static void mainbottomInfoZidong(Context context, String type, RequestListener2 callBack) {
        // mainbottomInfoZidong and cliseZidong build the same map from type. Only
        // MAINBOTTOM_ZIDONG or CLOSE_ZIDONG decides whether it is a query or a close.
        Map<String, String> params = NetConfig.mainzidongType(type);
        NetRequest nr = new NetRequest(context);
        nr.requestString(params, RequestField.MAINBOTTOM_ZIDONG, callBack);
    }

    public static void cliseZidong(Context context, String type, RequestListener2 callBack) {
        // Same map as mainbottomInfoZidong, sent to CLOSE_ZIDONG.
        Map<String, String> params = NetConfig.mainzidongType(type);
        NetRequest nr = new NetRequest(context);
        nr.requestString(params, RequestField.CLOSE_ZIDONG, callBack);
    }

    public static void getAskErweima(Context context, RequestListener2 callBack) {
        Map<String, String> params = NetConfig.getAuthDefaultParams();
        NetRequest nr = new NetRequest(context);
        // ERWEIMA takes only the auth map.
        nr.requestString(params, RequestField.ERWEIMA, callBack);
    }


    /**
     * 获取项目合同详情
     *
     * @param context      the context
     * @param investmentID the investmentID
     * @param clazz        the clazz
     * @param callBack     the callBack
     */
    public static void getContract(Context context, String investmentID, Class<? extends BaseEntity> clazz, RequestListener callBack) {
        Map<String, String> params = NetConfig.getContractParams(investmentID);
        NetRequest nr = new NetRequest(context);
        // investmentID goes inside the map here, unlike investment and projectdetailsinfo, where
        // projectId is a separate argument.
        nr.request(params, RequestField.CONTRACT, callBack, clazz);
    }

    /**
     * 获取临时key
     *
     * @param context  the context
     * @param userName the userName
     * @param clazz    the clazz
     * @param callBack the callBack
     */
    public static void getTemporaryKey(Context context, String userName, Class<? extends BaseEntity> clazz, RequestListener callBack) {
        // Both getTemporaryKey overloads feed the user name to the same builder and the TEMPORARY
        // endpoint.
        Map<String, String> params = NetConfig.getTemporaryKey(userName);
        NetRequest nr = new NetRequest(context);
        nr.request(params, RequestField.TEMPORARY, callBack, clazz);
    }

    /**
     * 获取临时key
     */
    public static void getTemporaryKey(String username, RequestListener2 callBack) {
        Map<String, String> params = NetConfig.getTemporaryKey(username);
        NetRequest nr = new NetRequest();
        // Context-free untyped twin through requestThread.
        nr.requestThread(params, RequestField.TEMPORARY, callBack);
    }

    public static void getBusition(Context context, RequestListener2 callBack) {
        Map<String, String> params = NetConfig.getAuthDefaultParams();
        NetRequest nr = new NetRequest(context);
        // BUSITOKEN is fetched with the auth map through requestString.
        nr.requestString(params, RequestField.BUSITOKEN, callBack);
    }
}
