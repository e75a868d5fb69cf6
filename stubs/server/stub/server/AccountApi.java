/*
 * Stand-in for the lending backend: the account routes (keys, login, registration, passwords,
 * phone change, depository account, bank card, recharge, withdrawal, fund records, messages,
 * coupons, update, maintenance, feedback). Each one reads and changes the Store.
 */
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import stub.server.LendingServer.Fail;
import stub.server.LendingServer.J;
import stub.server.LendingServer.Req;
import stub.server.Store.Coupon;
import stub.server.Store.Fund;
import stub.server.Store.Investment;
import stub.server.Store.Message;
import stub.server.Store.Pending;
import stub.server.Store.Plan;
import stub.server.Store.Rec;
import stub.server.Store.User;

import static stub.server.Store.mask;
import static stub.server.Store.money;

final class AccountApi {

    private final Store s;

    AccountApi(Store s) {
        this.s = s;
    }

    // ---------------------------------------------------------------- helpers

    static <T> List<T> page(List<T> all, Req r, int defaultSize) {
        int page = Math.max(1, r.i("page", 1));
        int size = Math.max(1, r.i("pageSize", defaultSize));
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static String sessionKey(Req r) {
        String v = r.s("sessionKey");
        return v == null ? "null" : v;
    }

    private String mobile(Req r) {
        String m = r.need("请输入手机号", "mobile", "phone");
        if (!m.matches("1\\d{10}")) {
            throw new Fail("手机号格式不正确");
        }
        return m;
    }

    private void captcha(Req r) {
        if (!s.captchaOk(sessionKey(r), r.s("valideCode"))) {
            throw new Fail("NG", "1003", "图形验证码错误");
        }
    }

    /** Logged-in screens send no captcha ("device_id", ""); one is checked only when it was shown. */
    private void captchaIfShown(Req r) {
        if (s.captchas.containsKey(sessionKey(r))) {
            captcha(r);
        }
    }

    private void sms(String mobile, String purpose, Req r) {
        if (!s.smsOk(mobile, purpose, r.need("请输入短信验证码", "mobileCode"))) {
            throw new Fail("短信验证码错误");
        }
    }

    private static void checkPassword(String p) {
        if (p.length() < 6 || p.length() > 20) {
            throw new Fail("密码须为6-20位");
        }
    }

    private String secret(Req r, String name, User u, String... names) {
        String text = r.s(name);
        if (text == null) {
            throw new Fail("密码加密失败，请重试");
        }
        String plain = u == null ? s.decrypt(text, names) : s.decrypt(text, u.userName, u.mobile);
        if (plain == null) {
            throw new Fail("密码解密失败，请重新获取密钥");
        }
        return plain;
    }

    private static void needAccount(User u) {
        if (!u.openSumaPay) {
            throw new Fail("请先开通存管账户");
        }
    }

    private static void needCard(User u) {
        if (!u.bind) {
            throw new Fail("请先绑定银行卡");
        }
    }

    static String time(long t) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        f.setTimeZone(TimeZone.getTimeZone(Store.ZONE));
        return f.format(new Date(t));
    }

    private JsonObject bank(String bankId) {
        JsonObject b = bankId == null ? null : s.bank(bankId);
        if (b == null) {
            throw new Fail("不支持该银行");
        }
        return b;
    }

    private String cardNo(Req r, String... names) {
        String card = r.need("请输入银行卡号", names).replace(" ", "");
        if (!card.matches("\\d{12,19}")) {
            throw new Fail("银行卡号格式不正确");
        }
        return card;
    }

    private List<J> banks() {
        List<J> list = new ArrayList<>();
        for (JsonElement e : s.seed.getAsJsonArray("banks")) {
            JsonObject b = e.getAsJsonObject();
            list.add(new J().with("bankId", b.get("bankId").getAsString()).with("bankID", b.get("bankId").getAsString())
                    .with("bankName", b.get("bankName").getAsString()));
        }
        return list;
    }

    /** Principal and interest still to come, interest received, over all the user's investments. */
    private BigDecimal[] totals(User u) {
        BigDecimal principal = BigDecimal.ZERO, interestToCome = BigDecimal.ZERO, interestPaid = BigDecimal.ZERO;
        for (Investment i : s.investments.values()) {
            if (i.userId.equals(u.id)) {
                for (Plan pl : i.plans) {
                    if (pl.paid) {
                        interestPaid = interestPaid.add(pl.interest);
                    } else {
                        principal = principal.add(pl.principal);
                        interestToCome = interestToCome.add(pl.interest);
                    }
                }
            }
        }
        return new BigDecimal[]{principal, interestToCome, interestPaid};
    }

    // ---------------------------------------------------------------- keys, login, registration, login password

    Object accessKey(Req r) {
        String name = r.s("userName");
        if ((name == null || name.isEmpty()) && r.user != null) {
            name = r.user.userName;
        }
        if (name == null || name.isEmpty()) {
            throw new Fail("缺少用户名");
        }
        return J.ok().with("AccessKey", s.issueKey(name));
    }

    static J loginReply(Store s, User u, String token, String desc) {
        return J.ok(desc).with("userID", u.id).with("userName", u.userName).with("authToken", token)
                .with("recommendCode", u.recommendCode).with("userAvaliableBalance", money(u.balance))
                .with("userFrozenBalance", money(s.frozen(u))).with("huifuAvaliableBalance", "0.00")
                .with("sumaAccountId", u.sumaAccountId).with("openAutoBid", String.valueOf(u.openAutoBid))
                .with("isBind", u.bind).with("mobile", u.mobile).with("userType", u.userType).with("needTransfer", "false")
                .with("userAvaliableBalanceNew", money(u.balance)).with("realName", u.realName).with("isBindCard", u.bind)
                .with("isPayPass", u.payPassSet).with("isOpenSinaPayPassword", u.payPassSet)
                .with("isOpenSinaAuthority", u.authority).with("isVIP", u.vip).with("isOpenSumaPay", u.openSumaPay);
    }

    Object login(Req r) {
        String name = r.need("请输入用户名", "userName");
        captcha(r);
        User u = s.userByLogin(name);
        String pass = s.decrypt(r.s("loginPass"), name);
        if (u == null || pass == null || !pass.equals(u.loginPass)) {
            throw new Fail("用户名或密码错误");
        }
        return loginReply(s, u, s.login(u), "登录成功");
    }

    Object changeLoginPwd(Req r) {
        User u = r.user;
        String old = secret(r, "oldLoginPass", u);
        String now = secret(r, "newLoginPass", u);
        if (!old.equals(u.loginPass)) {
            throw new Fail("原密码错误");
        }
        checkPassword(now);
        u.loginPass = now;
        return J.ok("密码修改成功");
    }

    Object sendResetLoginCode(Req r) {
        String m = mobile(r);
        captcha(r);
        if (s.userByLogin(m) == null) {
            throw new Fail("该手机号未注册");
        }
        s.sendSms(m, "resetLogin");
        return J.ok("验证码已发送");
    }

    Object resendResetLoginCode(Req r) {
        String m = mobile(r);
        if (s.userByLogin(m) == null) {
            throw new Fail("该手机号未注册");
        }
        s.sendSms(m, "resetLogin");
        return J.ok("发送成功");
    }

    Object resetLoginPwd(Req r) {
        String m = mobile(r);
        User u = s.userByLogin(m);
        if (u == null) {
            throw new Fail("该手机号未注册");
        }
        String pass = secret(r, "newLoginPass", null, m, u.userName);
        checkPassword(pass);
        sms(m, "resetLogin", r);
        u.loginPass = pass;
        return J.ok("密码重置成功");
    }

    Object sendRegisterCode(Req r) {
        String m = mobile(r);
        captcha(r);
        if (s.userByLogin(m) != null) {
            throw new Fail("该手机号已注册");
        }
        s.sendSms(m, "register");
        return J.ok("验证码已发送");
    }

    Object register(Req r) {
        String m = mobile(r);
        if (s.userByLogin(m) != null) {
            throw new Fail("该手机号已注册");
        }
        String pass = secret(r, "loginPass", null, m);
        checkPassword(pass);
        String invite = r.s("inviteCode");
        User inviter = null;
        if (invite != null && !invite.trim().isEmpty()) {
            for (User u : s.users.values()) {
                if (u.recommendCode.equalsIgnoreCase(invite.trim())) {
                    inviter = u;
                }
            }
            if (inviter == null) {
                throw new Fail("邀请码不存在");
            }
        }
        sms(m, "register", r);
        User u = s.register(m, pass, inviter);
        String device = r.s("deviceId", "device_id");
        if (device != null) {
            s.devices.put(device, String.valueOf(r.s("channel")));
        }
        return loginReply(s, u, s.login(u), "注册成功");
    }

    Object activate(Req r) {
        String device = r.need("缺少设备号", "deviceId", "device_id");
        s.devices.put(device, String.valueOf(r.s("channel")));
        return J.ok("激活成功").with("deviceCount", s.devices.size());
    }

    // ---------------------------------------------------------------- depository account and trade password

    Object openBanks(Req r) {
        return J.ok().with("banks", banks());
    }

    Object bankBin(Req r) {
        String card = r.need("请输入银行卡号", "bankCard").replace(" ", "");
        JsonObject b = s.bankByCard(card);
        if (b == null) {
            throw new Fail("暂不支持该银行卡，请更换");
        }
        return J.ok().with("bankId", b.get("bankId").getAsString()).with("bankID", b.get("bankId").getAsString())
                .with("bankName", b.get("bankName").getAsString());
    }

    Object openAccount(Req r) {
        User u = r.user;
        if (u.openSumaPay) {
            throw new Fail("您已开通存管账户");
        }
        String realName = r.need("请输入真实姓名", "realName");
        String idCard = r.need("请输入身份证号", "idCard").toUpperCase();
        if (!idCard.matches("\\d{17}[\\dX]")) {
            throw new Fail("身份证号格式不正确");
        }
        for (User other : s.users.values()) {
            if (other != u && idCard.equals(other.idCard)) {
                throw new Fail("FALSE", "1005", "该身份证号已开户");
            }
        }
        if (r.s("bankType") == null) {
            u.realName = realName;
            u.idCard = idCard;
            u.openSumaPay = true;
            u.sumaAccountId = "6" + s.digits(18);
        } else {
            JsonObject b = bank(r.s("bankType"));
            String card = cardNo(r, "bindCard");
            JsonObject byBin = s.bankByCard(card);
            if (byBin != null && byBin != b) {
                throw new Fail("银行卡与所选银行不符");
            }
            s.openAccount(u, realName, idCard, b, card);
        }
        s.message(u, "您的存管账户已开通，账户号" + u.sumaAccountId + "。");
        return J.ok("开户成功");
    }

    Object openInfo(Req r) {
        User u = r.user;
        needAccount(u);
        return J.ok().with("realName", u.realName).with("idCard", mask(u.idCard, 4, 4)).with("fullIdCard", u.idCard)
                .with("mobile", mask(u.mobile, 3, 4));
    }

    Object sendSitePayCode(Req r) {
        needAccount(r.user);
        s.sendSms(r.user.mobile, "sitePay");
        return J.ok("短信验证码已发送");
    }

    Object setSumaPassword(Req r) {
        User u = r.user;
        needAccount(u);
        sms(u.mobile, "sitePay", r);
        return J.ok().with("data", Pages.payPasswordPage(s.op("paypwd", u.id, ""), "设置交易密码"));
    }

    Object sendModifyPayCode(Req r) {
        User u = r.user;
        needAccount(u);
        if (!r.need("请输入身份证号", "idCard").equalsIgnoreCase(u.idCard)) {
            throw new Fail("身份证号与开户信息不符");
        }
        s.sendSms(u.mobile, "modifyPay");
        return J.ok("短信验证码已发送");
    }

    Object modifySumaPassword(Req r) {
        User u = r.user;
        needAccount(u);
        sms(u.mobile, "modifyPay", r);
        return J.ok().with("data", Pages.payPasswordPage(s.op("paypwd", u.id, ""), "修改交易密码"));
    }

    Object sendResetPayCode(Req r) {
        captchaIfShown(r);
        s.sendSms(r.user.mobile, "resetPay");
        return J.ok("验证码已发送");
    }

    Object resetPayPwd(Req r) {
        User u = r.user;
        if (!r.need("请输入身份证号", "idCard").equalsIgnoreCase(u.idCard)) {
            throw new Fail("身份证号与开户信息不符");
        }
        String pass = secret(r, "newPayPass", u);
        checkPassword(pass);
        sms(u.mobile, "resetPay", r);
        u.payPass = pass;
        u.payPassSet = true;
        u.payLocked = false;
        return J.ok("设置成功");
    }

    Object setPayPwd(Req r) {
        User u = r.user;
        String pass = secret(r, "payPass", u);
        checkPassword(pass);
        u.payPass = pass;
        u.payPassSet = true;
        return J.ok("设置成功");
    }

    Object changePayPwd(Req r) {
        User u = r.user;
        String old = secret(r, "oldPayPass", u);
        String pass = secret(r, "newPayPass", u);
        if (u.payPass == null || !u.payPass.equals(old)) {
            throw new Fail("NG", "1079", "原支付密码错误");
        }
        checkPassword(pass);
        u.payPass = pass;
        return J.ok("修改成功");
    }

    Object openHf(Req r) {
        return J.ok().with("redirectUrl", LendingServer.API + "/api/v2/bank/openhf?op=" + s.op("openhf", r.user.id, ""));
    }

    // ---------------------------------------------------------------- phone change

    Object sendUnbindCode(Req r) {
        captchaIfShown(r);
        s.sendSms(r.user.mobile, "unbind");
        return J.ok("验证码已发送");
    }

    Object unbindByOld(Req r) {
        sms(r.user.mobile, "unbind", r);
        r.user.phoneChangeAllowed = true;
        return J.ok("验证成功");
    }

    Object unbindByIdCard(Req r) {
        User u = r.user;
        needAccount(u);
        if (!r.need("请输入身份证号", "idCard").equalsIgnoreCase(u.idCard)) {
            throw new Fail("身份信息不符");
        }
        if (r.s("realName") != null) {
            if (!r.s("realName").trim().equals(u.realName)) {
                throw new Fail("身份信息不符");
            }
        } else if (r.s("payPass") != null) {
            if (u.payPass == null || !u.payPass.equals(secret(r, "payPass", u))) {
                throw new Fail("NG", "1079", "支付密码错误");
            }
        } else {
            throw new Fail("请输入真实姓名");
        }
        u.phoneChangeAllowed = true;
        return J.ok("验证成功");
    }

    Object sendBindCode(Req r) {
        User u = r.user;
        if (!u.phoneChangeAllowed) {
            throw new Fail("请先验证原手机号或身份信息");
        }
        String m = mobile(r);
        if (s.userByLogin(m) != null) {
            throw new Fail("该手机号已被使用");
        }
        captchaIfShown(r);
        s.sendSms(m, "bind");
        return J.ok("验证码已发送");
    }

    Object bindMobile(Req r) {
        User u = r.user;
        if (!u.phoneChangeAllowed) {
            throw new Fail("请先验证原手机号或身份信息");
        }
        String m = mobile(r);
        if (s.userByLogin(m) != null) {
            throw new Fail("该手机号已被使用");
        }
        sms(m, "bind", r);
        u.mobile = m;
        u.phoneChangeAllowed = false;
        s.message(u, "您的绑定手机号已修改为" + mask(m, 3, 4) + "。");
        return J.ok("修改成功");
    }

    // ---------------------------------------------------------------- account overview

    Object userInfo(Req r) {
        User u = r.user;
        BigDecimal[] t = totals(u);
        BigDecimal frozen = s.frozen(u);
        return J.ok().with("userID", u.id).with("userName", u.userName).with("isBind", u.bind).with("isAuthority", u.authority)
                .with("sumAcount", money(u.balance.add(t[0]).add(t[1]))).with("sumInterest", money(t[2]))
                .with("receivedAmount", money(t[1])).with("realName", u.realName).with("userAvaliableBalance", money(u.balance))
                .with("userFrozenBalance", money(frozen)).with("openAutoBid", u.openAutoBid).with("isVIP", u.vip)
                .with("userType", u.userType).with("PayingNum", String.valueOf(s.paying(u))).with("mobile", u.mobile)
                .with("recommendCode", u.recommendCode).with("isPayPass", u.payPassSet).with("isOpenSumaPay", u.openSumaPay);
    }

    Object security(Req r) {
        User u = r.user;
        boolean riskPopup = !u.surveyLevel.isEmpty() && u.surveyAt + 365 * Store.DAY < Store.now();
        return J.ok().with("userID", u.id).with("userName", u.userName).with("realName", u.realName)
                .with("mobile", mask(u.mobile, 3, 4)).with("isOpenSumaPay", u.openSumaPay).with("openSumaPay", u.openSumaPay)
                .with("isBind", u.bind).with("bind", u.bind).with("bankCard", u.bind ? mask(u.cardNo, 4, 4) : "")
                .with("isPayPassword", u.payPassSet).with("payPassword", u.payPassSet).with("surveyLevel", u.surveyLevel)
                .with("isRiskPopup", riskPopup).with("riskPopup", riskPopup);
    }

    Object sumaUserInfo(Req r) {
        User u = r.user;
        needAccount(u);
        return J.ok().with("sumaPayAccountId", u.sumaAccountId).with("realName", u.realName)
                .with("sumapayInterest", money(totals(u)[2])).with("balance", money(u.balance))
                .with("frozenBalance", money(s.frozen(u)));
    }

    Object savingPot(Req r) {
        return J.ok().with("userAvaliableBalance", money(r.user.balance)).with("sumInterest", money(totals(r.user)[2]));
    }

    Object busiToken(Req r) {
        String token = s.token(24, "0123456789abcdef");
        s.busiTokens.put(token, r.user.id);
        return J.ok().with("busiToken", token);
    }

    Object recommend(Req r) {
        List<J> rows = new ArrayList<>();
        BigDecimal rate = new BigDecimal(s.cfg("referralRate"));
        for (User friend : s.users.values()) {
            if (!r.user.id.equals(friend.inviterId)) {
                continue;
            }
            BigDecimal invested = BigDecimal.ZERO, paid = BigDecimal.ZERO;
            for (Investment i : s.investments.values()) {
                if (i.userId.equals(friend.id) && !i.fromTransfer) {
                    invested = invested.add(i.amount);
                    if (!"inProcess".equals(s.projects.get(i.projectId).status)) {
                        paid = paid.add(i.amount.multiply(rate));
                    }
                }
            }
            rows.add(new J().with("userName", mask(friend.mobile, 3, 4)).with("registerAt", String.valueOf(friend.registerAt))
                    .with("investmentAmount", money(invested)).with("profitAmount", money(invested.multiply(rate)))
                    .with("payAmount", money(paid)));
        }
        return J.ok().with("referralInfoList", rows);
    }

    Object funds(Req r) {
        List<J> rows = new ArrayList<>();
        for (Fund f : page(r.user.funds, r, 10)) {
            rows.add(new J().with("fundActivityID", f.id).with("type", f.type).with("amount", money(f.amount))
                    .with("createAt", String.valueOf(f.createAt)).with("payChannel", f.channel).with("typeDes", f.typeDes));
        }
        return J.ok().with("funds", rows);
    }

    Object moneyChange(Req r) {
        return J.ok("资金迁移已受理").with("redirectUrl", LendingServer.API + "/api/v2/bank/hf2sina?op=" + s.op("hf2sina", r.user.id, ""));
    }

    // ---------------------------------------------------------------- recharge

    private BigDecimal rechargedToday(User u) {
        long dayStart = ZonedDateTime.now(Store.ZONE).toLocalDate().atStartOfDay(Store.ZONE).toInstant().toEpochMilli();
        BigDecimal sum = BigDecimal.ZERO;
        for (Rec rec : u.recharges) {
            if (rec.createAt >= dayStart) {
                sum = sum.add(rec.amount);
            }
        }
        return sum;
    }

    private void checkRecharge(User u, BigDecimal amount) {
        if (amount.compareTo(new BigDecimal(s.cfg("minRechargeAmount"))) < 0) {
            throw new Fail("充值金额不能低于" + s.cfg("minRechargeAmount") + "元");
        }
        if (amount.compareTo(new BigDecimal(s.cfg("singleRechargeLimit"))) > 0) {
            throw new Fail("超过单笔充值限额" + s.cfg("singleRechargeLimit") + "元");
        }
        if (rechargedToday(u).add(amount).compareTo(new BigDecimal(s.cfg("dayRechargeLimit"))) > 0) {
            throw new Fail("超过当日充值限额" + s.cfg("dayRechargeLimit") + "元");
        }
    }

    Object rechargeInfo(Req r) {
        User u = r.user;
        return J.ok().with("bankId", u.bankId).with("bankName", u.bankName).with("userAvaliableBalance", money(u.balance))
                .with("realName", u.realName).with("cardId", u.bind ? mask(u.cardNo, 4, 4) : "")
                .with("minRechargeAmount", s.cfg("minRechargeAmount")).with("singleAmountLimit", s.cfg("singleRechargeLimit"))
                .with("dayAmountLimit", s.cfg("dayRechargeLimit")).with("isBindSafeCard", u.bind)
                .with("idCard", mask(u.idCard, 4, 4)).with("banks", banks());
    }

    Object rechargeStart(Req r) {
        User u = r.user;
        needAccount(u);
        BigDecimal amount = r.amount("amount");
        Pending p = new Pending();
        if (r.s("bankId") != null && r.s("cardId") != null) {
            p.bankId = bank(r.s("bankId")).get("bankId").getAsString();
            p.cardNo = cardNo(r, "cardId");
            p.province = r.s("province");
            p.city = r.s("city");
        } else {
            needCard(u);
        }
        checkRecharge(u, amount);
        p.userId = u.id;
        p.amount = amount;
        p.mobile = r.s("mobile") != null && r.s("mobile").matches("1\\d{10}") ? r.s("mobile") : u.mobile;
        p.ticket = "TK" + s.digits(14);
        p.tradeid = "TD" + s.digits(14);
        p.requestid = "RQ" + s.digits(14);
        s.pendings.put(p.ticket, p);
        s.sendSms(p.mobile, "recharge");
        return J.ok("短信验证码已发送").with("ticket", p.ticket).with("tradeid", p.tradeid).with("requestid", p.requestid);
    }

    Object rechargeConfirm(Req r) {
        User u = r.user;
        Pending p = s.pendings.get(r.need("充值订单不存在", "ticket"));
        if (p == null || !p.userId.equals(u.id) || p.amount == null
                || (r.s("tradeid") != null && !r.s("tradeid").equals(p.tradeid))
                || (r.s("requestid") != null && !r.s("requestid").equals(p.requestid))) {
            throw new Fail("充值订单不存在");
        }
        sms(p.mobile, "recharge", r);
        s.pendings.remove(p.ticket);
        if (p.cardNo != null) {
            s.bindCard(u, s.bank(p.bankId), p.cardNo);
            u.province = String.valueOf(p.province);
            u.city = String.valueOf(p.city);
        }
        s.recharge(u, p.amount);
        s.message(u, "充值" + money(p.amount) + "元已到账。");
        return J.ok("充值成功").with("userAvaliableBalance", money(u.balance));
    }

    Object rechargeLegacy(Req r) {
        User u = r.user;
        needAccount(u);
        needCard(u);
        BigDecimal amount = r.amount("amount");
        checkRecharge(u, amount);
        s.recharge(u, amount);
        s.message(u, "充值" + money(amount) + "元已到账。");
        String page = Pages.html("充值", "<p>充值金额：" + money(amount) + "元</p><p>可用余额：" + money(u.balance) + "元</p>"
                + Pages.button("完成", "okjiaoyi"));
        return J.ok(page).with("data", page);
    }

    Object rechargeList(Req r) {
        List<J> rows = new ArrayList<>();
        for (Rec rec : page(r.user.recharges, r, 10)) {
            rows.add(new J().with("amount", money(rec.amount)).with("createAt", String.valueOf(rec.createAt))
                    .with("status", rec.status).with("statusDesc", rec.status).with("bankName", rec.bankName));
        }
        return J.ok().with("rechargeList", rows);
    }

    // ---------------------------------------------------------------- withdrawal

    private boolean workingHours() {
        if (s.bankOpen != null) {
            return s.bankOpen;
        }
        ZonedDateTime t = ZonedDateTime.now(Store.ZONE);
        return t.getDayOfWeek() != DayOfWeek.SATURDAY && t.getDayOfWeek() != DayOfWeek.SUNDAY && t.getHour() >= 9 && t.getHour() < 17;
    }

    Object withdrawInfo(Req r) {
        User u = r.user;
        return J.ok().with("avaliableWithdrawCash", money(u.balance)).with("isWork", workingHours())
                .with("workMsg", "大额提现仅在工作日9:00-17:00受理").with("minCash", s.cfg("minCash"))
                .with("withdrawCashFee", s.cfg("withdrawCashFee")).with("realTimeMaxCash", s.cfg("realTimeMaxCash"))
                .with("largeMinCash", s.cfg("largeMinCash")).with("realName", u.realName)
                .with("userAvaliableBalance", money(u.balance)).with("isBindCard", u.bind)
                .with("cardId", u.bind ? mask(u.cardNo, 4, 4) : "").with("bankName", u.bankName).with("bankId", u.bankId)
                .with("maxCash", s.cfg("realTimeMaxCash")).with("maxDayCash", s.cfg("realTimeMaxCash"));
    }

    Object withdraw(Req r) {
        User u = r.user;
        needAccount(u);
        needCard(u);
        BigDecimal amount = r.amount("amount");
        boolean legacy = r.s("payPass") != null && r.s("routFlag") == null;
        if (r.s("payPass") != null) {
            String pass = secret(r, "payPass", u);
            if (u.payPass != null && !pass.equals(u.payPass)) {
                throw new Fail("NG", "1079", "支付密码错误");
            }
        }
        BigDecimal fee = new BigDecimal(s.cfg("withdrawCashFee"));
        boolean large = "Y".equalsIgnoreCase(r.s("routFlag"));
        if (amount.compareTo(new BigDecimal(s.cfg("minCash"))) < 0 || amount.compareTo(fee) <= 0) {
            throw new Fail("单笔提现最低" + s.cfg("minCash") + "元");
        }
        if (amount.compareTo(u.balance) > 0) {
            throw new Fail("可用余额不足");
        }
        if (large) {
            r.need("请选择开户支行", "bankCnaps");
            if (!workingHours()) {
                throw new Fail("大额提现仅在工作日9:00-17:00受理");
            }
            if (amount.compareTo(new BigDecimal(s.cfg("largeMinCash"))) < 0) {
                throw new Fail("大额提现须不低于" + s.cfg("largeMinCash") + "元");
            }
        } else if (amount.compareTo(new BigDecimal(s.cfg("realTimeMaxCash"))) > 0) {
            throw new Fail("超过实时提现限额" + s.cfg("realTimeMaxCash") + "元");
        }
        u.balance = u.balance.subtract(amount);
        Rec w = new Rec();
        w.id = s.next("W");
        w.amount = Store.round(amount);
        w.fee = fee;
        w.createAt = Store.now();
        w.status = large ? "处理中" : "提现成功";
        w.bankName = u.bankName;
        u.withdrawals.add(0, w);
        s.fund(u, "withdrow", "提现", amount);
        s.message(u, "提现" + money(amount) + "元" + (large ? "已受理" : "已到账") + "，手续费" + money(fee) + "元。");
        String url = LendingServer.API + "/api/v2/bank/withdraw?id=" + w.id + "&userId=" + u.id;
        if (legacy) {
            return J.ok(Pages.withdrawPage(u, w)).with("data", url);
        }
        return J.ok("提现申请已提交").with("data", url);
    }

    Object branches(Req r) {
        String name = r.s("bankName");
        List<J> rows = new ArrayList<>();
        for (JsonElement e : s.seed.getAsJsonArray("banks")) {
            JsonObject b = e.getAsJsonObject();
            boolean mine = (name == null || name.trim().isEmpty()) && b.get("bankId").getAsString().equals(r.user.bankId);
            for (JsonObject br : Store.list(b, "branches")) {
                String bn = br.get("bankName").getAsString();
                if (mine || (name != null && !name.trim().isEmpty() && (bn.contains(name.trim()) || b.get("bankName").getAsString().contains(name.trim())))) {
                    rows.add(new J().with("bankCnaps", br.get("bankCnaps").getAsString()).with("bankName", bn));
                }
            }
        }
        return J.ok().with("bankList", rows);
    }

    Object withdrawList(Req r) {
        List<Rec> all = r.user.withdrawals;
        int size = Math.max(1, r.i("pageSize", 10));
        List<J> rows = new ArrayList<>();
        for (Rec w : page(all, r, 10)) {
            rows.add(new J().with("amount", money(w.amount)).with("fee", money(w.fee)).with("createAt", String.valueOf(w.createAt))
                    .with("status", w.status).with("statusDesc", w.status).with("bankName", w.bankName));
        }
        return J.ok().with("totalPage", (all.size() + size - 1) / size).with("withdrawCashList", rows);
    }

    Object huifuAccount(Req r) {
        User u = r.user;
        needCard(u);
        return J.ok().with("bankName", u.bankName).with("openAcctId", mask(u.cardNo, 4, 4)).with("owner", u.realName);
    }

    Object huifuBalance(Req r) {
        return J.ok().with("userAvaliableBalance", money(r.user.balance)).with("huifuAvaliableBalance", "0.00");
    }

    Object huifuBindCard(Req r) {
        User u = r.user;
        return J.ok().with("isBind", u.bind).with("bankName", u.bankName).with("cardId", u.bind ? mask(u.cardNo, 4, 4) : "");
    }

    // ---------------------------------------------------------------- bank card

    Object cardDetail(Req r) {
        User u = r.user;
        needCard(u);
        J detail = new J().with("bankcardno", mask(u.cardNo, 4, 4)).with("province", u.province).with("idcard", mask(u.idCard, 4, 4))
                .with("bankChineseName", u.bankName).with("bankName", u.bankId).with("realName", u.realName)
                .with("city", u.city).with("trxId", u.cardTrxId).with("quickpay", true);
        return J.ok().with("bankId", u.bankId).with("bankName", u.bankName).with("cardId", mask(u.cardNo, 4, 4))
                .with("bankdetail", detail);
    }

    Object bindPreCheck(Req r) {
        if (s.frozen(r.user).signum() > 0) {
            throw new Fail("您有募集中的出借资金，暂不能更换银行卡");
        }
        return J.ok("可以更换银行卡");
    }

    Object bindBanks(Req r) {
        return J.ok().with("realName", r.user.realName).with("idCard", mask(r.user.idCard, 4, 4)).with("banks", banks());
    }

    Object bindNoSms(Req r) {
        User u = r.user;
        needAccount(u);
        JsonObject b = bank(r.need("请选择银行", "bankId"));
        String card = cardNo(r, "cardId");
        s.bindCard(u, b, card);
        u.province = r.s("province") == null ? "" : r.s("province");
        u.city = r.s("city") == null ? "" : r.s("city");
        s.message(u, "您已绑定" + u.bankName + "尾号" + card.substring(card.length() - 4) + "的银行卡。");
        return J.ok("绑卡成功");
    }

    Object bindSendSms(Req r) {
        User u = r.user;
        needAccount(u);
        Pending p = new Pending();
        p.userId = u.id;
        p.bankId = bank(r.need("请选择银行", "bankId")).get("bankId").getAsString();
        p.cardNo = cardNo(r, "cardId");
        p.province = r.s("province");
        p.city = r.s("city");
        p.mobile = r.s("mobile") != null && r.s("mobile").matches("1\\d{10}") ? r.s("mobile") : u.mobile;
        p.ticket = "TK" + s.digits(14);
        s.pendings.put(p.ticket, p);
        s.sendSms(p.mobile, "bindCard");
        return J.ok("短信验证码已发送").with("ticket", p.ticket);
    }

    Object bindConfirm(Req r) {
        User u = r.user;
        Pending p = s.pendings.get(r.need("绑卡申请不存在", "ticket"));
        if (p == null || !p.userId.equals(u.id) || p.cardNo == null) {
            throw new Fail("绑卡申请不存在");
        }
        sms(p.mobile, "bindCard", r);
        s.pendings.remove(p.ticket);
        if (p.amount != null) {
            s.recharge(u, p.amount);
        }
        s.bindCard(u, s.bank(p.bankId), p.cardNo);
        u.province = String.valueOf(p.province);
        u.city = String.valueOf(p.city);
        return J.ok("绑卡成功");
    }

    Object deleteCard(Req r) {
        User u = r.user;
        needCard(u);
        if (!r.need("缺少银行卡标识", "trxId").equals(u.cardTrxId)) {
            throw new Fail("银行卡不存在");
        }
        if (s.frozen(u).signum() > 0) {
            throw new Fail("您有募集中的出借资金，暂不能删除银行卡");
        }
        u.bind = false;
        u.bankId = u.bankName = u.cardNo = u.cardTrxId = "";
        return J.ok("删除成功");
    }

    Object boundCard(Req r) {
        User u = r.user;
        return J.ok().with("haveBoundCard", u.bind).with("bankId", u.bankId).with("cardId", u.bind ? mask(u.cardNo, 4, 4) : "")
                .with("cardType", "借记卡").with("bankName", u.bankName).with("trxId", u.cardTrxId).with("isSafeCard", u.bind);
    }

    // ---------------------------------------------------------------- messages

    Object messages(Req r) {
        List<J> rows = new ArrayList<>();
        for (Message m : page(r.user.messages, r, 10)) {
            rows.add(new J().with("msgID", m.id).with("msgContent", m.content).with("createAt", String.valueOf(m.createAt))
                    .with("isRead", m.read ? "1" : "0"));
        }
        return J.ok().with("messages", rows);
    }

    Object readMessage(Req r) {
        String id = r.need("缺少消息编号", "messageID");
        for (Message m : r.user.messages) {
            if (m.id.equals(id.trim())) {
                m.read = true;
                return J.ok();
            }
        }
        throw new Fail("消息不存在");
    }

    Object deleteMessages(Req r) {
        String ids = r.need("请选择要删除的消息", "messageID").replace("[", "").replace("]", "");
        List<String> wanted = new ArrayList<>();
        for (String id : ids.split(",")) {
            wanted.add(id.trim());
        }
        int removed = 0;
        for (Iterator<Message> it = r.user.messages.iterator(); it.hasNext(); ) {
            if (wanted.contains(it.next().id)) {
                it.remove();
                removed++;
            }
        }
        if (removed == 0) {
            throw new Fail("消息不存在");
        }
        return J.ok("删除成功");
    }

    // ---------------------------------------------------------------- coupons

    static J couponRow(Coupon c) {
        return new J().with("couponCode", c.code).with("name", c.name)
                .with("amount", c.rate ? Store.percent(c.value) : money(c.value))
                .with("numAmount", c.value.stripTrailingZeros().toPlainString()).with("note", c.note).with("sourceName", c.source)
                .with("expireAt", String.valueOf(c.expireAt)).with("usedFor", c.usedFor);
    }

    Object coupons(Req r) {
        List<Coupon> live = new ArrayList<>();
        for (Coupon c : r.user.coupons) {
            if (!c.cash && !c.used && c.expireAt > Store.now()) {
                live.add(c);
            }
        }
        List<J> rows = new ArrayList<>();
        for (Coupon c : page(live, r, 5)) {
            rows.add(couponRow(c));
        }
        return J.ok().with("couponList", rows);
    }

    Object cashList(Req r) {
        List<Coupon> cash = new ArrayList<>();
        for (Coupon c : r.user.coupons) {
            if (c.cash && (c.used || c.expireAt > Store.now())) {
                cash.add(c);
            }
        }
        List<J> rows = new ArrayList<>();
        for (Coupon c : page(cash, r, 5)) {
            rows.add(new J().with("couponCode", c.code).with("amount", money(c.value)).with("sourceName", c.source)
                    .with("expireAt", String.valueOf(c.expireAt)).with("note", c.note).with("isCash", c.used));
        }
        return J.ok().with("cashList", rows);
    }

    Object useCash(Req r) {
        User u = r.user;
        Coupon c = s.coupon(u, r.need("缺少券号", "couponCode"));
        if (c == null || !c.cash) {
            throw new Fail("体验券不存在");
        }
        if (c.used) {
            throw new Fail("该体验券已兑换");
        }
        if (c.expireAt <= Store.now()) {
            throw new Fail("该体验券已过期");
        }
        c.used = true;
        u.balance = u.balance.add(c.value);
        s.fund(u, "receive", "体验券兑换", c.value);
        s.message(u, "体验券" + money(c.value) + "元已兑换到您的账户。");
        return J.ok("兑换成功");
    }

    // ---------------------------------------------------------------- update, maintenance, feedback

    Object checkUpdate(Req r) {
        int version = r.i("version", 0);
        return J.ok().with("newversion", s.latestName).with("updatetype", version < s.latestVersion ? s.updateType : "no")
                .with("updateurl", "https://www.lender.example/download/app-" + s.latestVersion + ".apk")
                .with("versiondesc", s.updateDesc);
    }

    Object maintenance(Req r) {
        long now = Store.now();
        boolean on = s.maintenanceStart <= now && now < s.maintenanceEnd;
        return J.ok().with("isOnline", on).with("online", on).with("content", s.maintenanceContent)
                .with("startTime", time(s.maintenanceStart)).with("endTime", time(s.maintenanceEnd));
    }

    Object feedback(Req r) {
        String text = r.s("feedback");
        if (text == null || text.trim().isEmpty()) {
            throw new Fail("反馈内容不能为空");
        }
        s.feedback.add(new String[]{r.user == null ? "" : r.user.id, text.trim(), String.valueOf(Store.now())});
        System.out.println("[stub server] feedback from " + (r.user == null ? "a visitor" : "user " + r.user.id) + ": " + text.trim());
        return J.ok("反馈成功");
    }
}
