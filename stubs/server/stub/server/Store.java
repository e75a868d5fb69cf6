/*
 * Stand-in for the lending backend: the server's in-memory state (users, sessions, keys, codes,
 * projects, investments, repayment plans, transfers, coupons, money records) and the operations
 * that move money. Filled from seed.json at start; everything else comes from requests.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps every record only in memory, so nothing survives a restart. Where a live service would
 * send SMS codes, captchas and access keys to the user, this stub only prints them to standard
 * output. Projects open, repayments are credited and transfer offers expire only when tick is
 * called, not on a schedule of their own.
 */
final class Store {

    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    static final long DAY = 86_400_000L;
    static final long HOUR = 3_600_000L;
    /** A due repayment is "being processed" this long before it reaches the balance. */
    static final long SETTLE_DELAY = 2 * HOUR;

    static final class User {
        String id, userName, mobile, loginPass, payPass, recommendCode, inviterId;
        String realName = "", idCard = "", sumaAccountId = "", bankId = "", bankName = "", cardNo = "", cardTrxId = "";
        String province = "", city = "", surveyLevel = "", userType = "Personal";
        long registerAt, surveyAt;
        boolean openSumaPay, bind, payPassSet, authority, openAutoBid, vip, phoneChangeAllowed;
        /** Locked by the depository (after repeated wrong entries on its pages) until the user resets it. */
        boolean payLocked;
        BigDecimal balance = BigDecimal.ZERO;
        String autoSingle = "0", autoDay = "0";
        final Map<String, AutoRule> autoRules = new LinkedHashMap<>();
        final List<Message> messages = new ArrayList<>();
        final List<Coupon> coupons = new ArrayList<>();
        final List<Fund> funds = new ArrayList<>();
        final List<Rec> recharges = new ArrayList<>();
        final List<Rec> withdrawals = new ArrayList<>();
        final List<String> shares = new ArrayList<>();
    }

    static final class AutoRule {
        String min, max, residual, coupon;
        boolean enabled;
        long since;
    }

    static final class Message {
        String id, content;
        long createAt;
        boolean read;
    }

    static final class Coupon {
        String code, name, note, source, usedFor = "1";
        BigDecimal value, minInvest = BigDecimal.ZERO;
        boolean rate, cash, used;
        long expireAt;
    }

    static final class Fund {
        String id, type, typeDes, channel;
        BigDecimal amount;
        long createAt;
    }

    /** A recharge or a withdrawal. */
    static final class Rec {
        String id, status, bankName;
        BigDecimal amount, fee = BigDecimal.ZERO;
        long createAt;
    }

    static final class Project {
        String id, name, category, newType, status, calc, corporeType, newCorporeType, purpose, description, guarantee;
        BigDecimal amount, remaining, minBid, rate, extraRate = BigDecimal.ZERO;
        int months, days;
        long allowInvestAt, fullAt;
        boolean hasCashLoan;
        JsonObject detail;
    }

    static final class Investment {
        String id, userId, projectId, status = "holding", creditorName = "", couponCode = "";
        BigDecimal amount, couponValue = BigDecimal.ZERO;
        long investAt;
        boolean fromTransfer, auto;
        final List<Plan> plans = new ArrayList<>();
    }

    static final class Plan {
        String id, key;
        int period;
        BigDecimal principal, interest;
        long payAt;
        boolean paid;
    }

    static final class Credit {
        String id, investmentId, sellerId, buyerId, status = "transfering";
        BigDecimal amount, charge, principal, interest;
        long applyTime;
        int validDays, periods;
        String couponValue;
    }

    /** A pending recharge or card binding, keyed by its ticket. */
    static final class Pending {
        String ticket, tradeid, requestid, userId, mobile, bankId, cardNo, province, city;
        BigDecimal amount;
    }

    final SecureRandom random = new SecureRandom();
    final long startedAt = now();
    final JsonObject seed;
    final JsonObject config;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> accessKeys = new HashMap<>();
    final Map<String, String> captchas = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> lastSms = new HashMap<>();
    final Map<String, Project> projects = new LinkedHashMap<>();
    final Map<String, Investment> investments = new LinkedHashMap<>();
    final Map<String, Credit> credits = new LinkedHashMap<>();
    final Map<String, Pending> pendings = new HashMap<>();
    /** One-time operations started by a bank page: id -> {kind, userId, extra}. */
    final Map<String, String[]> ops = new HashMap<>();
    final Map<String, String> busiTokens = new HashMap<>();
    final List<String[]> feedback = new ArrayList<>();
    final Map<String, String> devices = new LinkedHashMap<>();
    long maintenanceStart, maintenanceEnd;
    String maintenanceContent;
    /** The bank's large-withdrawal desk: open, closed, or (null) weekdays 9:00-17:00 by the clock. */
    Boolean bankOpen;
    int latestVersion;
    /** The project that the operators put on the home page, or null for the default choice. */
    String featured;
    String latestName, updateType, updateDesc;
    private int seq = 1000;

    Store(Path seedFile) throws Exception {
        seed = readSeed(seedFile);
        config = seed.getAsJsonObject("config");
        long now = now();
        JsonObject m = config.getAsJsonObject("maintenance");
        maintenanceStart = now + m.get("startInHours").getAsLong() * HOUR;
        maintenanceEnd = now + m.get("endInHours").getAsLong() * HOUR;
        maintenanceContent = m.get("content").getAsString();
        JsonObject u = config.getAsJsonObject("update");
        latestVersion = u.get("versionCode").getAsInt();
        latestName = u.get("newversion").getAsString();
        updateType = u.get("updatetype").getAsString();
        updateDesc = u.get("versiondesc").getAsString();
        for (JsonElement e : seed.getAsJsonArray("projects")) {
            addProject(e.getAsJsonObject(), now);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User user = register(o.get("mobile").getAsString(), o.get("loginPass").getAsString(), null);
            user.userName = str(o, "userName", user.userName);
            if (o.has("realName")) {
                openAccount(user, o.get("realName").getAsString(), o.get("idCard").getAsString(),
                        o.has("bankId") ? bank(o.get("bankId").getAsString()) : null, str(o, "cardNo", ""));
            }
            if (o.has("payPass")) {
                user.payPass = o.get("payPass").getAsString();
                user.payPassSet = true;
            }
            user.surveyLevel = str(o, "surveyLevel", "");
            user.surveyAt = user.surveyLevel.isEmpty() ? 0 : now;
            if (o.has("balance")) {
                recharge(user, new BigDecimal(o.get("balance").getAsString()));
            }
        }
        for (JsonElement e : seed.getAsJsonArray("investments")) {
            JsonObject o = e.getAsJsonObject();
            Investment inv = invest(userByLogin(o.get("mobile").getAsString()), projects.get(o.get("project").getAsString()),
                    new BigDecimal(o.get("amount").getAsString()), null, false);
            if (o.has("transfer") && o.get("transfer").getAsBoolean()) {
                offer(inv);
            }
        }
    }

    private static JsonObject readSeed(Path file) throws Exception {
        if (file != null && Files.exists(file)) {
            return new JsonParser().parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IllegalStateException("seed data not found: " + file + " (nor stub/server/seed.json on the class path)");
            }
            return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    // ---------------------------------------------------------------- small helpers

    static long now() {
        return System.currentTimeMillis();
    }

    String next(String prefix) {
        return prefix + (++seq);
    }

    String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(random.nextInt(10));
        }
        return b.toString();
    }

    String token(int n, String alphabet) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return b.toString();
    }

    static String str(JsonObject o, String key, String def) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : def;
    }

    static String money(BigDecimal v) {
        return (v == null ? BigDecimal.ZERO : v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static BigDecimal round(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP);
    }

    static String percent(BigDecimal fraction) {
        return fraction.multiply(BigDecimal.valueOf(100)).stripTrailingZeros().toPlainString() + "%";
    }

    static String mask(String s, int head, int tail) {
        if (s == null || s.length() <= head + tail) {
            return s == null ? "" : s;
        }
        return s.substring(0, head) + "****" + s.substring(s.length() - tail);
    }

    static long plusMonths(long t, int months) {
        return Instant.ofEpochMilli(t).atZone(ZONE).plusMonths(months).toInstant().toEpochMilli();
    }

    static String categoryLabel(String code) {
        switch (code) {
            case "CarMortgage": return "车易融";
            case "HouseCredit": return "房易融";
            case "Company": return "企易融";
            default: return "信易融";
        }
    }

    static String calcDesc(String calc) {
        switch (calc) {
            case "EqualInterestPrincipal": return "等额本息";
            case "MonthlyInterestOnePrincipal": return "按月付息到期还本";
            default: return "一次性还本付息";
        }
    }

    JsonObject bank(String bankId) {
        for (JsonElement e : seed.getAsJsonArray("banks")) {
            if (e.getAsJsonObject().get("bankId").getAsString().equalsIgnoreCase(bankId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject bankByCard(String card) {
        for (JsonElement e : seed.getAsJsonArray("banks")) {
            for (JsonElement bin : e.getAsJsonObject().getAsJsonArray("bins")) {
                if (card.startsWith(bin.getAsString())) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    String cfg(String key) {
        return config.get(key).getAsString();
    }

    // ---------------------------------------------------------------- users, sessions, keys, codes

    User userByLogin(String login) {
        if (login == null) {
            return null;
        }
        for (User u : users.values()) {
            if (login.equals(u.userName) || login.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    User userByToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    String login(User u) {
        String t = token(32, "0123456789abcdef");
        tokens.put(t, u.id);
        return t;
    }

    String issueKey(String userName) {
        String key = token(16, "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789");
        accessKeys.put(userName == null ? "" : userName, key);
        System.out.println("[stub server] access key for " + userName + ": " + key);
        return key;
    }

    /** Decrypts an EncryptUtil text with the latest key issued for one of the names; null if none fits. */
    String decrypt(String text, String... names) {
        if (text == null) {
            return null;
        }
        byte[] data;
        try {
            data = Base64.getDecoder().decode(text.trim().replace(' ', '+'));
        } catch (IllegalArgumentException e) {
            return null;
        }
        for (String name : names) {
            String key = name == null ? null : accessKeys.get(name);
            if (key == null) {
                continue;
            }
            try {
                Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
                c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"));
                return new String(c.doFinal(data), StandardCharsets.UTF_8);
            } catch (Exception wrongKey) {
                // try the next name
            }
        }
        return null;
    }

    String newCaptcha(String sessionKey) {
        String code = token(4, "ABCDEFGHJKLMNPQRSTUVWXYZ23456789");
        captchas.put(sessionKey, code);
        System.out.println("[stub server] captcha for session " + sessionKey + ": " + code);
        return code;
    }

    /** One-time check of the captcha shown for the session. */
    boolean captchaOk(String sessionKey, String typed) {
        String code = captchas.remove(sessionKey);
        return code != null && typed != null && code.equalsIgnoreCase(typed.trim());
    }

    String sendSms(String mobile, String purpose) {
        String code = digits(6);
        smsCodes.put(mobile + "|" + purpose, code);
        lastSms.put(mobile, code);
        System.out.println("[stub server] SMS to " + mobile + " (" + purpose + "): " + code);
        return code;
    }

    boolean smsOk(String mobile, String purpose, String typed) {
        String code = smsCodes.get(mobile + "|" + purpose);
        if (code != null && code.equals(typed == null ? null : typed.trim())) {
            smsCodes.remove(mobile + "|" + purpose);
            return true;
        }
        return false;
    }

    String op(String kind, String userId, String extra) {
        String id = token(20, "0123456789abcdefghijklmnopqrstuvwxyz");
        ops.put(id, new String[]{kind, userId, extra});
        return id;
    }

    User register(String mobile, String loginPass, User inviter) {
        User u = new User();
        u.id = String.valueOf(100000 + users.size() + 1);
        u.userName = mobile;
        u.mobile = mobile;
        u.loginPass = loginPass;
        u.recommendCode = token(6, "ABCDEFGHJKLMNPQRSTUVWXYZ23456789");
        u.inviterId = inviter == null ? null : inviter.id;
        u.registerAt = now();
        users.put(u.id, u);
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            message(u, e.getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("coupons")) {
            grant(u, e.getAsJsonObject());
        }
        return u;
    }

    Coupon grant(User u, JsonObject t) {
        Coupon c = new Coupon();
        c.code = next("C");
        c.name = t.get("name").getAsString();
        c.value = new BigDecimal(t.get("value").getAsString());
        c.rate = str(t, "kind", "").equals("rate");
        c.cash = str(t, "kind", "").equals("cash");
        c.minInvest = new BigDecimal(str(t, "minInvest", "0"));
        c.note = t.get("note").getAsString();
        c.source = t.get("source").getAsString();
        c.expireAt = now() + t.get("validDays").getAsLong() * DAY;
        u.coupons.add(c);
        return c;
    }

    void message(User u, String text) {
        Message m = new Message();
        m.id = next("");
        m.content = text;
        m.createAt = now();
        u.messages.add(0, m);
    }

    void fund(User u, String type, String typeDes, BigDecimal amount) {
        Fund f = new Fund();
        f.id = next("F");
        f.type = type;
        f.typeDes = typeDes;
        f.amount = round(amount);
        f.channel = u.bankName.isEmpty() ? "存管账户" : u.bankName;
        f.createAt = now();
        u.funds.add(0, f);
    }

    void openAccount(User u, String realName, String idCard, JsonObject bank, String cardNo) {
        u.realName = realName;
        u.idCard = idCard;
        u.openSumaPay = true;
        u.sumaAccountId = "6" + digits(18);
        if (bank != null) {
            bindCard(u, bank, cardNo);
        }
    }

    void bindCard(User u, JsonObject bank, String cardNo) {
        u.bankId = bank.get("bankId").getAsString();
        u.bankName = bank.get("bankName").getAsString();
        u.cardNo = cardNo;
        u.cardTrxId = next("T");
        u.bind = true;
    }

    void recharge(User u, BigDecimal amount) {
        u.balance = u.balance.add(amount);
        Rec r = new Rec();
        r.id = next("R");
        r.amount = round(amount);
        r.createAt = now();
        r.status = "充值成功";
        r.bankName = u.bankName;
        u.recharges.add(0, r);
        fund(u, "recharge", "充值", amount);
    }

    // ---------------------------------------------------------------- projects and money

    void addProject(JsonObject o, long now) {
        Project p = new Project();
        p.id = o.get("projectID").getAsString();
        p.name = o.get("projectName").getAsString();
        p.category = o.get("category").getAsString();
        p.newType = o.get("projectNewType").getAsString();
        p.calc = o.get("repaymentCalcType").getAsString();
        p.corporeType = str(o, "corporeType", "");
        p.newCorporeType = str(o, "newCorporeType", "other");
        p.purpose = str(o, "purpose", "");
        p.description = str(o, "description", "");
        p.guarantee = str(o, "repaymentGuarantee", "");
        p.amount = new BigDecimal(o.get("amount").getAsString());
        p.minBid = new BigDecimal(o.get("minBidAmount").getAsString());
        p.rate = new BigDecimal(o.get("rate").getAsString());
        p.extraRate = new BigDecimal(str(o, "extraRate", "0"));
        p.months = o.has("months") ? o.get("months").getAsInt() : 0;
        p.days = o.has("days") ? o.get("days").getAsInt() : p.months * 30;
        p.allowInvestAt = now + (long) (o.get("opensInHours").getAsDouble() * HOUR);
        p.remaining = p.amount.subtract(new BigDecimal(str(o, "raised", "0")));
        p.hasCashLoan = o.has("cashLoanBorrower");
        p.detail = o;
        p.status = p.allowInvestAt > now ? "ready" : "inProcess";
        if (p.remaining.signum() <= 0) {
            p.remaining = BigDecimal.ZERO;
            p.status = "finish";
            p.fullAt = p.allowInvestAt;
        }
        projects.put(p.id, p);
    }

    static BigDecimal totalRate(Project p) {
        return p.rate.add(p.extraRate);
    }

    String termType(Project p) {
        return "OneInterestOnePrincipal".equals(p.calc) ? "1" : String.valueOf(p.months);
    }

    List<Plan> plans(Project p, BigDecimal amount, BigDecimal rate, long start) {
        List<Plan> list = new ArrayList<>();
        MathContext mc = MathContext.DECIMAL64;
        if ("OneInterestOnePrincipal".equals(p.calc)) {
            BigDecimal interest = round(amount.multiply(rate).multiply(BigDecimal.valueOf(p.days)).divide(BigDecimal.valueOf(365), mc));
            list.add(plan(1, "PrincipalAndInterest", amount, interest, start + p.days * DAY));
        } else if ("MonthlyInterestOnePrincipal".equals(p.calc)) {
            BigDecimal interest = round(amount.multiply(rate).divide(BigDecimal.valueOf(12), mc));
            for (int k = 1; k <= p.months; k++) {
                list.add(plan(k, k < p.months ? "Interest" : "PrincipalAndInterest", k < p.months ? BigDecimal.ZERO : amount,
                        interest, plusMonths(start, k)));
            }
        } else {
            BigDecimal r = rate.divide(BigDecimal.valueOf(12), mc);
            BigDecimal f = r.add(BigDecimal.ONE).pow(p.months, mc);
            BigDecimal payment = amount.multiply(r).multiply(f).divide(f.subtract(BigDecimal.ONE), mc);
            BigDecimal left = amount;
            for (int k = 1; k <= p.months; k++) {
                BigDecimal interest = round(left.multiply(r));
                BigDecimal principal = k < p.months ? round(payment.subtract(interest)) : left;
                left = left.subtract(principal);
                list.add(plan(k, "PrincipalAndInterest", principal, interest, plusMonths(start, k)));
            }
        }
        return list;
    }

    private Plan plan(int period, String key, BigDecimal principal, BigDecimal interest, long payAt) {
        Plan pl = new Plan();
        pl.id = next("RP");
        pl.period = period;
        pl.key = key;
        pl.principal = round(principal);
        pl.interest = interest;
        pl.payAt = payAt;
        return pl;
    }

    /** The monthly equal-installment interest factor: amount x months x equalRate = total interest. */
    String equalRate(Project p) {
        if (!"EqualInterestPrincipal".equals(p.calc) || p.months == 0) {
            return "0";
        }
        MathContext mc = MathContext.DECIMAL64;
        BigDecimal r = p.rate.divide(BigDecimal.valueOf(12), mc);
        BigDecimal f = r.add(BigDecimal.ONE).pow(p.months, mc);
        BigDecimal factor = r.multiply(f).divide(f.subtract(BigDecimal.ONE), mc);
        return factor.subtract(BigDecimal.ONE.divide(BigDecimal.valueOf(p.months), mc)).setScale(8, RoundingMode.HALF_UP).toPlainString();
    }

    BigDecimal couponWorth(Coupon c, Project p, BigDecimal amount) {
        if (!c.rate) {
            return c.value;
        }
        BigDecimal years = "OneInterestOnePrincipal".equals(p.calc)
                ? BigDecimal.valueOf(p.days).divide(BigDecimal.valueOf(365), MathContext.DECIMAL64)
                : BigDecimal.valueOf(p.months).divide(BigDecimal.valueOf(12), MathContext.DECIMAL64);
        return round(amount.multiply(c.value).multiply(years));
    }

    List<Coupon> usableCoupons(User u, BigDecimal amount) {
        List<Coupon> list = new ArrayList<>();
        for (Coupon c : u.coupons) {
            if (!c.cash && !c.used && c.expireAt > now() && amount.compareTo(c.minInvest) >= 0) {
                list.add(c);
            }
        }
        return list;
    }

    Coupon coupon(User u, String code) {
        for (Coupon c : u.coupons) {
            if (c.code.equals(code)) {
                return c;
            }
        }
        return null;
    }

    boolean hasInvested(User u) {
        for (Investment i : investments.values()) {
            if (i.userId.equals(u.id) && !i.fromTransfer) {
                return true;
            }
        }
        return false;
    }

    void useCoupon(User u, Coupon c, BigDecimal amount) {
        if (c == null) {
            return;
        }
        if (c.used || c.cash || c.expireAt <= now()) {
            throw new LendingServer.Fail("该优惠券不可用");
        }
        if (amount.compareTo(c.minInvest) < 0) {
            throw new LendingServer.Fail("出借金额未达到优惠券的使用条件");
        }
        c.used = true;
    }

    Investment invest(User u, Project p, BigDecimal amount, Coupon c, boolean auto) {
        if (!"inProcess".equals(p.status)) {
            throw new LendingServer.Fail("该项目当前不可出借");
        }
        if (amount.signum() <= 0 || amount.compareTo(p.remaining) > 0) {
            throw new LendingServer.Fail("出借金额超过项目剩余可投金额" + money(p.remaining) + "元");
        }
        if (amount.compareTo(p.minBid) < 0 && amount.compareTo(p.remaining) != 0) {
            throw new LendingServer.Fail("出借金额不能低于起投金额" + money(p.minBid) + "元");
        }
        if (amount.compareTo(u.balance) > 0) {
            throw new LendingServer.Fail("可用余额不足");
        }
        if ("newbie".equals(p.newCorporeType) && hasInvested(u)) {
            throw new LendingServer.Fail("新手专享项目仅限首次出借");
        }
        useCoupon(u, c, amount);
        Investment inv = new Investment();
        inv.id = next("");
        inv.userId = u.id;
        inv.projectId = p.id;
        inv.amount = round(amount);
        inv.investAt = now();
        inv.auto = auto;
        BigDecimal rate = totalRate(p);
        if (c != null) {
            inv.couponCode = c.code;
            inv.couponValue = couponWorth(c, p, amount);
            if (c.rate) {
                rate = rate.add(c.value);
            }
        }
        inv.plans.addAll(plans(p, inv.amount, rate, inv.investAt));
        investments.put(inv.id, inv);
        u.balance = u.balance.subtract(amount);
        p.remaining = p.remaining.subtract(amount);
        fund(u, "freeze", "出借冻结", amount);
        message(u, "您已成功出借《" + p.name + "》" + money(amount) + "元" + (auto ? "（自动投标）" : "") + "。");
        if (c != null && !c.rate) {
            u.balance = u.balance.add(c.value);
            fund(u, "receive", "红包奖励", c.value);
        }
        if (p.remaining.signum() == 0) {
            p.status = "finish";
            p.fullAt = now();
            for (Investment i : investments.values()) {
                if (i.projectId.equals(p.id) && !i.fromTransfer) {
                    User owner = users.get(i.userId);
                    fund(owner, "invest", "出借成功", i.amount);
                    message(owner, "《" + p.name + "》已满标，开始计息。");
                }
            }
        }
        return inv;
    }

    BigDecimal unpaidPrincipal(Investment i) {
        BigDecimal s = BigDecimal.ZERO;
        for (Plan pl : i.plans) {
            if (!pl.paid) {
                s = s.add(pl.principal);
            }
        }
        return s;
    }

    BigDecimal interest(Investment i, boolean paid) {
        BigDecimal s = BigDecimal.ZERO;
        for (Plan pl : i.plans) {
            if (pl.paid == paid) {
                s = s.add(pl.interest);
            }
        }
        return s;
    }

    int unpaidPeriods(Investment i) {
        int n = 0;
        for (Plan pl : i.plans) {
            if (!pl.paid) {
                n++;
            }
        }
        return n;
    }

    Credit activeCredit(Investment i) {
        for (Credit c : credits.values()) {
            if (c.investmentId.equals(i.id) && "transfering".equals(c.status)) {
                return c;
            }
        }
        return null;
    }

    boolean transferable(Investment i) {
        Project p = projects.get(i.projectId);
        return "holding".equals(i.status) && !"inProcess".equals(p.status) && activeCredit(i) == null && unpaidPeriods(i) > 0;
    }

    Credit offer(Investment i) {
        if (!transferable(i)) {
            throw new LendingServer.Fail("该笔出借当前不可转让");
        }
        Credit c = new Credit();
        c.id = next("CR");
        c.investmentId = i.id;
        c.sellerId = i.userId;
        c.principal = round(unpaidPrincipal(i));
        c.interest = round(interest(i, false));
        c.amount = c.principal;
        c.charge = round(c.amount.multiply(new BigDecimal(cfg("transferFeeRate"))));
        c.applyTime = now();
        c.validDays = config.get("transferValidDays").getAsInt();
        c.periods = unpaidPeriods(i);
        c.couponValue = i.couponCode.isEmpty() ? "" : money(i.couponValue);
        credits.put(c.id, c);
        message(users.get(i.userId), "您的《" + projects.get(i.projectId).name + "》转让申请已提交，转让价格" + money(c.amount) + "元。");
        return c;
    }

    Investment buy(User buyer, Credit c, Coupon coupon) {
        Investment old = investments.get(c.investmentId);
        Project p = projects.get(old.projectId);
        User seller = users.get(c.sellerId);
        if (!"transfering".equals(c.status)) {
            throw new LendingServer.Fail("该债权已转让或已失效");
        }
        if (seller.id.equals(buyer.id)) {
            throw new LendingServer.Fail("不能购买自己转让的债权");
        }
        if (c.amount.compareTo(buyer.balance) > 0) {
            throw new LendingServer.Fail("可用余额不足");
        }
        useCoupon(buyer, coupon, c.amount);
        Investment inv = new Investment();
        inv.id = next("");
        inv.userId = buyer.id;
        inv.projectId = old.projectId;
        inv.amount = c.amount;
        inv.investAt = now();
        inv.fromTransfer = true;
        inv.creditorName = mask(seller.mobile, 3, 4);
        if (coupon != null) {
            inv.couponCode = coupon.code;
            inv.couponValue = couponWorth(coupon, p, c.amount);
        }
        for (Plan pl : old.plans) {
            if (!pl.paid) {
                inv.plans.add(pl);
            }
        }
        old.plans.removeAll(inv.plans);
        old.status = "sold";
        investments.put(inv.id, inv);
        c.status = "sold";
        c.buyerId = buyer.id;
        buyer.balance = buyer.balance.subtract(c.amount);
        fund(buyer, "invest", "购买债权", c.amount);
        if (coupon != null && !coupon.rate) {
            buyer.balance = buyer.balance.add(coupon.value);
            fund(buyer, "receive", "红包奖励", coupon.value);
        }
        seller.balance = seller.balance.add(c.amount.subtract(c.charge));
        fund(seller, "receive", "债权转让", c.amount);
        fund(seller, "fee", "转让服务费", c.charge);
        message(buyer, "您已成功购买《" + p.name + "》的债权，金额" + money(c.amount) + "元。");
        message(seller, "您的《" + p.name + "》债权已转让成功，到账" + money(c.amount.subtract(c.charge)) + "元。");
        return inv;
    }

    BigDecimal frozen(User u) {
        BigDecimal s = BigDecimal.ZERO;
        for (Investment i : investments.values()) {
            if (i.userId.equals(u.id) && !i.fromTransfer && "inProcess".equals(projects.get(i.projectId).status)) {
                s = s.add(i.amount);
            }
        }
        return s;
    }

    /** Opens projects whose time has come (running the auto-bids), pays due plans, ends old offers. */
    void tick() {
        long now = now();
        for (Project p : projects.values()) {
            if ("ready".equals(p.status) && p.allowInvestAt <= now) {
                p.status = "inProcess";
                autoBid(p);
            }
        }
        for (Investment i : investments.values()) {
            if (!"holding".equals(i.status) || "inProcess".equals(projects.get(i.projectId).status)) {
                continue;
            }
            User u = users.get(i.userId);
            for (Plan pl : i.plans) {
                if (!pl.paid && pl.payAt + SETTLE_DELAY <= now) {
                    pl.paid = true;
                    BigDecimal sum = pl.principal.add(pl.interest);
                    u.balance = u.balance.add(sum);
                    fund(u, "Repayment", "回款", sum);
                    message(u, "《" + projects.get(i.projectId).name + "》第" + pl.period + "期回款" + money(sum) + "元已到账。");
                    Credit c = activeCredit(i);
                    if (c != null) {
                        c.status = "cancelled";
                    }
                }
            }
            if (unpaidPeriods(i) == 0) {
                i.status = "finished";
            }
        }
        for (Project p : projects.values()) {
            if ("finish".equals(p.status) || "repayment".equals(p.status)) {
                boolean anyPaid = false, allDone = true;
                for (Investment i : investments.values()) {
                    if (i.projectId.equals(p.id)) {
                        for (Plan pl : i.plans) {
                            anyPaid |= pl.paid;
                            allDone &= pl.paid;
                        }
                    }
                }
                p.status = allDone && anyPaid ? "clear" : anyPaid ? "repayment" : p.status;
            }
        }
        for (Credit c : credits.values()) {
            if ("transfering".equals(c.status) && c.applyTime + c.validDays * DAY <= now) {
                c.status = "expired";
            }
        }
    }

    /** Every processing (due, not yet credited) repayment of the user. */
    int paying(User u) {
        int n = 0;
        long now = now();
        for (Investment i : investments.values()) {
            if (i.userId.equals(u.id) && "holding".equals(i.status)) {
                for (Plan pl : i.plans) {
                    if (!pl.paid && pl.payAt <= now) {
                        n++;
                    }
                }
            }
        }
        return n;
    }

    private void autoBid(Project p) {
        String type = termType(p);
        for (User u : users.values()) {
            AutoRule r = u.autoRules.get(type);
            if (!u.openAutoBid || !u.authority || r == null || !r.enabled) {
                continue;
            }
            BigDecimal amount = new BigDecimal(r.max).min(p.remaining).min(u.balance.subtract(new BigDecimal(r.residual)));
            if (new BigDecimal(u.autoSingle).signum() > 0) {
                amount = amount.min(new BigDecimal(u.autoSingle));
            }
            if (new BigDecimal(u.autoDay).signum() > 0) {
                amount = amount.min(new BigDecimal(u.autoDay).subtract(autoToday(u)));
            }
            amount = amount.setScale(0, RoundingMode.DOWN);
            if (amount.compareTo(new BigDecimal(r.min).max(p.minBid)) < 0 && amount.compareTo(p.remaining) != 0) {
                continue;
            }
            Coupon best = null;
            if ("1".equals(r.coupon)) {
                for (Coupon c : usableCoupons(u, amount)) {
                    if (best == null || couponWorth(c, p, amount).compareTo(couponWorth(best, p, amount)) > 0) {
                        best = c;
                    }
                }
            }
            try {
                invest(u, p, amount, best, true);
            } catch (LendingServer.Fail notThisTime) {
                System.out.println("[stub server] auto-bid of user " + u.id + " skipped: " + notThisTime.getMessage());
            }
        }
    }

    BigDecimal autoToday(User u) {
        long dayStart = Instant.ofEpochMilli(now()).atZone(ZONE).toLocalDate().atStartOfDay(ZONE).toInstant().toEpochMilli();
        BigDecimal s = BigDecimal.ZERO;
        for (Investment i : investments.values()) {
            if (i.userId.equals(u.id) && i.auto && i.investAt >= dayStart) {
                s = s.add(i.amount);
            }
        }
        return s;
    }

    static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> l = new ArrayList<>();
        JsonArray a = o.getAsJsonArray(key);
        if (a != null) {
            for (JsonElement e : a) {
                l.add(e.getAsJsonObject());
            }
        }
        return l;
    }

    static Path defaultSeed() {
        return Paths.get(System.getProperty("stub.seed", "stubs/server/stub/server/seed.json"));
    }
}
