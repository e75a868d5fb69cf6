/*
 * Stand-in for the lending backend that the app calls (its real server can't be had here): one
 * HTTP server on 127.0.0.1:80 and one HTTPS server on 127.0.0.1:443, routing by path whatever the
 * host, answering every route the app names from state kept in memory (Store) and built by the
 * requests. JSON replies are always HTTP 200 with respCode/respNo/respDesc.
 *
 * The host names resolve to 127.0.0.1 through -Djdk.net.hosts.file, and the certificate comes from
 * target/stub/ (scripts/stub-setup.sh makes both; start() runs it when they are missing).
 * TLS is served by Conscrypt with SunJSSE's key managers, so it also works inside a Robolectric JVM
 * (where Conscrypt is the first provider and a SunJSSE server breaks on its first handshake).
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class LendingServer {

    /** Base of the API-side pages (bank pages, confirmations). */
    static final String API = "https://api.lending.example";
    /** Base of the H5 pages. */
    static final String H5 = "https://m.lender.example";

    static final String STORE_PASSWORD = "changeit";

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final boolean login;
        final Handler handler;

        Route(boolean login, Handler handler) {
            this.login = login;
            this.handler = handler;
        }
    }

    /** A failed request: answered with the envelope, respCode NG unless given. */
    static final class Fail extends RuntimeException {
        final String code, no;

        Fail(String desc) {
            this("NG", "1001", desc);
        }

        Fail(String code, String no, String desc) {
            super(desc);
            this.code = code;
            this.no = no;
        }

        /** The failure envelope; the message also goes into data, where some screens read it. */
        J envelope() {
            return new J().with("respCode", code).with("respNo", no).with("respDesc", getMessage()).with("data", getMessage());
        }
    }

    /** A reply that is not JSON (pages, images, PDFs). */
    static final class Raw {
        final String type;
        final byte[] body;

        Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    /** A JSON object under construction. */
    static final class J extends LinkedHashMap<String, Object> {
        J with(String key, Object value) {
            put(key, value);
            return this;
        }

        static J ok(String desc) {
            return new J().with("respCode", "OK").with("respNo", "1000").with("respDesc", desc);
        }

        static J ok() {
            return ok("成功");
        }
    }

    /** One request: its path, its query parameters (names matched case-insensitively) and its user. */
    static final class Req {
        final String path;
        final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        Store.User user;

        Req(String path, String rawQuery) {
            this.path = path;
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    if (pair.isEmpty()) {
                        continue;
                    }
                    int eq = pair.indexOf('=');
                    String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                    params.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        /** The first present value among the names (synonyms), or null. */
        String s(String... names) {
            for (String n : names) {
                String v = params.get(n);
                if (v != null) {
                    return v;
                }
            }
            return null;
        }

        /** A non-empty value, or the request fails with the message. */
        String need(String message, String... names) {
            String v = s(names);
            if (v == null || v.trim().isEmpty()) {
                throw new Fail(message);
            }
            return v.trim();
        }

        BigDecimal amount(String name) {
            String v = need("请输入金额", name);
            try {
                BigDecimal d = new BigDecimal(v.replace(",", ""));
                if (d.signum() <= 0 || d.scale() > 2) {
                    throw new Fail("金额格式不正确");
                }
                return d;
            } catch (NumberFormatException e) {
                throw new Fail("金额格式不正确");
            }
        }

        int i(String name, int def) {
            try {
                return Integer.parseInt(s(name).trim());
            } catch (Exception e) {
                return def;
            }
        }
    }

    final Store store;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, Integer> served = new java.util.HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer http;
    private HttpsServer https;
    private ExecutorService workers;

    private static LendingServer shared;

    /** The one running stand-in of this JVM, started on first use; tests in several Robolectric sandboxes share it. */
    public static synchronized LendingServer shared() throws Exception {
        if (shared == null) {
            shared = new LendingServer();
            shared.start();
        }
        return shared;
    }

    public LendingServer() throws Exception {
        this(Store.defaultSeed());
    }

    public LendingServer(Path seedFile) throws Exception {
        store = new Store(seedFile);
        AccountApi a = new AccountApi(store);
        InvestApi v = new InvestApi(store);
        Pages g = new Pages(store);
        // ---- the routing table: path -> handler; "open" needs no login, "user" answers 1039 without one;
        // ---- a path ending in "/*" matches every path below it.
        open("/api/v2/user/accessKey", a::accessKey);
        open("/api/v2/validata/validatecode", g::captcha);
        open("/api/v2/user/login", a::login);
        user("/api/v2/user/changeloginpwd", a::changeLoginPwd);
        open("/api/v2/user/sendrestloginpwdcode", a::sendResetLoginCode);
        open("/api/v2/user/resendrestloginpwdcode", a::resendResetLoginCode);
        open("/api/v2/user/restloginpwd", a::resetLoginPwd);
        open("/api/v2/user/sendregistemobilecode", a::sendRegisterCode);
        open("/api/v2/user/register", a::register);
        open("/api/v2/activate", a::activate);
        user("/api/v2/user/openbanks", a::openBanks);
        user("/api/v2/user/getBankBin", a::bankBin);
        user("/api/v2/user/opensina", a::openAccount);
        user("/api/v2/user/getOpenInfo", a::openInfo);
        user("/api/v2/user/sendSitePayPassword", a::sendSitePayCode);
        user("/api/v2/user/setSumaPassword", a::setSumaPassword);
        user("/api/v2/user/sendModifyPayPassword", a::sendModifyPayCode);
        user("/api/v2/user/modifySumaPassword", a::modifySumaPassword);
        user("/api/v2/user/sendrestpaypwdcode", a::sendResetPayCode);
        user("/api/v2/user/resetpaypwd", a::resetPayPwd);
        user("/api/v2/user/setpaypwd", a::setPayPwd);
        user("/api/v2/user/changepaypwd", a::changePayPwd);
        user("/api/v2/user/openhf", a::openHf);
        open("/api/v2/setPayPassword", g::setPayPasswordPage);
        user("/api/v2/user/sendunbindmobilecode", a::sendUnbindCode);
        user("/api/v2/user/unbindmobilebyold", a::unbindByOld);
        user("/api/v2/user/unbindmobilebyidcard", a::unbindByIdCard);
        user("/api/v2/user/sendbindmobilecode", a::sendBindCode);
        user("/api/v2/user/bindmobile", a::bindMobile);
        user("/api/v2/user", a::userInfo);
        user("/api/v2/user/security", a::security);
        user("/api/v2/user/sumaUserInfo", a::sumaUserInfo);
        user("/api/v2/user/savingpot", a::savingPot);
        user("/api/v2/user/getBusiToken", a::busiToken);
        user("/api/v2/recommend", a::recommend);
        user("/api/v2/validata/getQRCode", g::qrCode);
        user("/api/v2/biz/fund", a::funds);
        user("/api/v2/biz/hf2sina", a::moneyChange);
        user("/api/v2/recharge/index", a::rechargeInfo);
        user("/api/v2/recharge/bindrecharge", a::rechargeStart);
        user("/api/v2/recharge/rechargeadvance", a::rechargeConfirm);
        user("/api/v2/recharge/recharge", a::rechargeLegacy);
        user("/api/v2/recharge/rechargeList", a::rechargeList);
        user("/api/v2/withdrawcash/index", a::withdrawInfo);
        user("/api/v2/withdrawcash/withdrawcash", a::withdraw);
        user("/api/v2/withdrawcash/bankinfo", a::branches);
        user("/api/v2/withdrawcash/withdrawList", a::withdrawList);
        user("/api/v2/huifu/withdrawcash/account", a::huifuAccount);
        user("/api/v2/huifu/withdraw", a::withdraw);
        user("/api/v2/huifu/userbalance", a::huifuBalance);
        user("/api/v2/huifu/bindcard", a::huifuBindCard);
        user("/api/v2/bindcard/carddetail", a::cardDetail);
        user("/api/v2/bindcard/bindPreCheck", a::bindPreCheck);
        user("/api/v2/bindcard/index", a::bindBanks);
        user("/api/v2/bindcard/uncheckbind", a::bindNoSms);
        user("/api/v2/bindcard/bind", a::bindSendSms);
        user("/api/v2/bindcard/bindadvance", a::bindConfirm);
        user("/api/v2/bindcard/delcard", a::deleteCard);
        user("/api/v2/user/boundcardv2", a::boundCard);
        user("/api/v2/msg/message", a::messages);
        user("/api/v2/msg/changemessagestatus", a::readMessage);
        user("/api/v2/msg/deletemessage", a::deleteMessages);
        user("/api/v2/coupon", a::coupons);
        user("/api/v2/coupon/cashlist", a::cashList);
        user("/api/v2/coupon/usecashcoupon", a::useCash);
        open("/api/v2/upgrade/check", a::checkUpdate);
        open("/ucoupon/isOnline.do", a::maintenance);
        open("/api/v2/advise/add", a::feedback);
        open("/api/v2/activity/newlist", v::activities);
        user("/api/v2/user/userShareEvent", v::shareEvent);
        open("/api/v2/main/appindex", v::home);
        open("/api/v2/project/list0", v::projectList);
        open("/api/v2/project/list", v::projectList);
        open("/api/v2/project/listForAll", v::projectList);
        open("/api/v2/project/newbie0", v::newbieProject);
        open("/api/v2/user/mainimages2", v::mainImages);
        open("/api/v2/activity/getPic4APP", v::floatingPic);
        open("/api/v2/project/infonew/*", v::projectDetail);
        open("/api/v2/project/creditAssignList", v::creditList);
        open("/api/v2/project/transferInfo", v::transferDetail);
        user("/api/v2/project/*", v::projectForInvest);
        user("/api/v2/invest/prebid", v::preBid);
        user("/api/v2/invest/bid", v::bid);
        user("/api/v2/invest/investments", v::investments);
        user("/api/v2/invest/contract", v::contract);
        user("/api/v2/repaymentplan", v::repaymentPlan);
        user("/api/v2/repaymentplan/monthrepayments", v::monthRepayments);
        user("/api/v2/invest/preTransferbid", v::preTransferBid);
        user("/api/v2/invest/transferBid", v::transferBid);
        user("/api/v2/invest/getTransferInfo", v::transferApplyInfo);
        user("/api/v2/user/sendTransferSms", v::sendTransferCode);
        user("/api/v2/invest/confirmTrans", v::confirmTransfer);
        open("/api/v2/setAuthority", g::authority);
        open("/api/v2/autobid/rule", v::autoRule);
        user("/api/v2/autobid/open", v::autoOpen);
        user("/api/v2/autobid/index", v::autoLimits);
        user("/api/v2/autobid/savefirst", v::autoSaveLimits);
        user("/api/v2/autobid/queryall", v::autoOverview);
        user("/api/v2/autobid/getqueue", v::autoQueue);
        user("/api/v2/autobid/close", v::autoClose);
        user("/api/v2/autobid/setdetail", v::autoSetDetail);
        open("/api/v2/bank/*", g::bankPage);
        open("/h5/*", g::h5);
        open("/agreement/*", g::agreement);
        open("/activity/*", g::activityPage);
        open("/app/interest", g::interestPage);
        open("/user/register", g::registerPage);
        open("/special/*", g::pdf);
        open("/invest/contract/*", g::pdf);
        open("/img/*", g::image);
        open("/download/*", g::apk);
        open("/", g::site);
    }

    private void open(String path, Handler h) {
        routes.put(path, new Route(false, h));
    }

    private void user(String path, Handler h) {
        routes.put(path, new Route(true, h));
    }

    // ---------------------------------------------------------------- life cycle

    public synchronized void start() throws Exception {
        if (http != null) {
            return;
        }
        Path keyStore = Paths.get(System.getProperty("stub.keystore", "target/stub/server.p12"));
        if (!Files.exists(keyStore)) {
            Process setup = new ProcessBuilder("sh", "scripts/stub-setup.sh").inheritIO().start();
            if (setup.waitFor() != 0 || !Files.exists(keyStore)) {
                throw new IllegalStateException("no key store at " + keyStore.toAbsolutePath() + "; run scripts/stub-setup.sh");
            }
        }
        workers = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        // The address that the hosts file gives the app's host names (127.0.0.1 unless set otherwise).
        InetAddress address = InetAddress.getLoopbackAddress();
        try {
            address = InetAddress.getByName("api.lending.example");
        } catch (UnknownHostException noHostsFile) {
        }
        http = HttpServer.create(new InetSocketAddress(address, 80), 50);
        http.createContext("/", this::exchange);
        http.setExecutor(workers);
        https = HttpsServer.create(new InetSocketAddress(address, 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(tls(keyStore)));
        https.createContext("/", this::exchange);
        https.setExecutor(workers);
        http.start();
        https.start();
        System.out.println("[stub server] listening on " + address.getHostAddress() + ", ports 80 and 443");
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            https.stop(0);
            workers.shutdownNow();
            http = null;
            https = null;
            System.out.println("[stub server] stopped");
        }
    }

    private static SSLContext tls(Path keyStore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = Files.newInputStream(keyStore)) {
            ks.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, STORE_PASSWORD.toCharArray());
        SSLContext ctx;
        try {
            ctx = SSLContext.getInstance("TLS", org.conscrypt.Conscrypt.newProvider());
        } catch (LinkageError | RuntimeException noConscrypt) {
            ctx = SSLContext.getInstance("TLS", "SunJSSE");
        }
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    public static void main(String[] args) throws Exception {
        LendingServer server = new LendingServer();
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- what the tests read

    /** The last SMS code sent to the mobile (any purpose), or null. */
    public synchronized String lastSmsCode(String mobile) {
        return store.lastSms.get(mobile);
    }

    /** The text of the captcha image last served for the session key, or null. */
    public synchronized String captchaFor(String sessionKey) {
        return store.captchas.get(sessionKey == null ? "null" : sessionKey);
    }

    /** The temporary access key last issued for the user name, or null. */
    public synchronized String accessKeyFor(String userName) {
        return store.accessKeys.get(userName);
    }

    /** The available balance of the user with this user name or mobile, e.g. "20000.00"; null if unknown. */
    public synchronized String balanceOf(String login) {
        Store.User u = store.userByLogin(login);
        return u == null ? null : Store.money(u.balance);
    }

    /** The depository (custody) account number of the user, "" when none is opened; null if unknown. */
    public synchronized String custodyAccountOf(String login) {
        Store.User u = store.userByLogin(login);
        return u == null ? null : u.sumaAccountId;
    }

    /** The number of the user's bound bank card, "" when none is bound; null if unknown. */
    public synchronized String cardOf(String login) {
        Store.User u = store.userByLogin(login);
        return u == null ? null : u.bind ? u.cardNo : "";
    }

    /** The user's trade (pay) password, null when none is set or the user is unknown. */
    public synchronized String payPasswordOf(String login) {
        Store.User u = store.userByLogin(login);
        return u == null || !u.payPassSet ? null : u.payPass;
    }

    /** Opens (true) or closes (false) the bank's large-withdrawal desk whatever the time, as on a special day; null: by the clock again. */
    public synchronized void setBankOpen(Boolean open) {
        store.bankOpen = open;
    }

    /** Puts a maintenance window in place (epoch milliseconds), as the operators would. */
    public synchronized void setMaintenance(long start, long end, String content) {
        store.maintenanceStart = start;
        store.maintenanceEnd = end;
        store.maintenanceContent = content;
    }

    /** Publishes a new app version; updateType is "soft" or "hard". */
    public synchronized void publishVersion(int versionCode, String versionName, String updateType, String desc) {
        store.latestVersion = versionCode;
        store.latestName = versionName;
        store.updateType = updateType;
        store.updateDesc = desc;
    }

    /** The invite (recommend) code of the user with this user name or mobile; null if unknown. */
    public synchronized String inviteCodeOf(String login) {
        Store.User u = store.userByLogin(login);
        return u == null ? null : u.recommendCode;
    }

    /** The user name of the one who invited this user, or null. */
    public synchronized String inviterOf(String login) {
        Store.User u = store.userByLogin(login);
        Store.User inviter = u == null || u.inviterId == null ? null : store.users.get(u.inviterId);
        return inviter == null ? null : inviter.userName;
    }

    /** Ends every login session of the user, as the server does when a session expires. */
    public synchronized void expireSessions(String login) {
        Store.User u = store.userByLogin(login);
        store.tokens.values().removeIf(id -> u != null && id.equals(u.id));
    }

    /** Publishes a project, as the operators would: a copy of an existing one's data under a new id and name, open for bids in the given hours. */
    public synchronized void publishProject(String basedOn, String id, String name, String projectNewType, int opensInHours) {
        com.google.gson.JsonObject o = store.projects.get(basedOn).detail.deepCopy();
        o.addProperty("projectID", id);
        o.addProperty("projectName", name);
        o.addProperty("projectNewType", projectNewType);
        o.addProperty("opensInHours", opensInHours);
        o.remove("raised");
        store.addProject(o, Store.now());
    }

    /** The amount of the project still open for bids, e.g. "45000.00". */
    public synchronized String remainingOf(String projectId) {
        return Store.money(store.projects.get(projectId).remaining);
    }

    /** The ids of the activities that the user with this user name or mobile has shared, in order. */
    public synchronized java.util.List<String> sharesOf(String login) {
        return new java.util.ArrayList<>(store.userByLogin(login).shares);
    }

    /** Puts the project on the home page, as the operators would; null goes back to the default choice. */
    public synchronized void featureProject(String projectId) {
        store.featured = projectId;
    }

    /** The depository locks the user's trade password (as after repeated wrong entries on its pages) until it is reset. */
    public synchronized void lockPayPassword(String login) {
        store.userByLogin(login).payLocked = true;
    }

    /** The user's investments, oldest first, each as "projectID amount status" plus " bought" (a bought claim) and " coupon VALUE". */
    public synchronized java.util.List<String> investmentsOf(String login) {
        Store.User u = store.userByLogin(login);
        java.util.List<String> list = new java.util.ArrayList<>();
        for (Store.Investment i : store.investments.values()) {
            if (i.userId.equals(u.id)) {
                list.add(i.projectId + " " + Store.money(i.amount) + " " + i.status + (i.fromTransfer ? " bought" : "")
                        + (i.couponCode.isEmpty() ? "" : " coupon " + Store.money(i.couponValue)));
            }
        }
        return list;
    }

    /** How many requests the path (e.g. "/api/v2/main/appindex") has had. */
    public synchronized int requestsTo(String path) {
        return served.getOrDefault(path, 0);
    }

    /** The feedback texts that the user with this user name or mobile has sent, in order. */
    public synchronized java.util.List<String> feedbackOf(String login) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (String[] f : store.feedback) {
            if (f[0].equals(store.userByLogin(login).id)) {
                texts.add(f[1]);
            }
        }
        return texts;
    }

    /** The messages of the user with this user name or mobile, newest first: id -> whether it has been read. */
    public synchronized Map<String, Boolean> messagesOf(String login) {
        Map<String, Boolean> states = new LinkedHashMap<>();
        for (Store.Message m : store.userByLogin(login).messages) {
            states.put(m.id, m.read);
        }
        return states;
    }

    /** A friend registers elsewhere with the recommend code of the inviter (user name or mobile), as from another phone. */
    public synchronized void registerFriend(String mobile, String loginPass, String inviter) {
        if (store.userByLogin(mobile) != null) {
            throw new IllegalStateException(mobile + " is registered already");
        }
        store.register(mobile, loginPass, store.userByLogin(inviter));
    }

    /** Gives the user more red packets like the seed's first one, as the operators would; returns how many usable ones the user now holds. */
    public synchronized int grantRedPackets(String login, int count) {
        Store.User u = store.userByLogin(login);
        for (int i = 0; i < count; i++) {
            store.grant(u, store.seed.getAsJsonArray("coupons").get(0).getAsJsonObject());
        }
        int usable = 0;
        for (Store.Coupon c : u.coupons) {
            usable += !c.cash && !c.used && c.expireAt > Store.now() ? 1 : 0;
        }
        return usable;
    }

    // ---------------------------------------------------------------- dispatch

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        Req req = new Req(path, ex.getRequestURI().getRawQuery());
        Object reply;
        synchronized (this) {
            store.tick();
            served.merge(path, 1, Integer::sum);
            reply = answer(req);
        }
        byte[] body;
        String type;
        if (reply instanceof Raw) {
            body = ((Raw) reply).body;
            type = ((Raw) reply).type;
        } else {
            body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            type = "application/json;charset=UTF-8";
        }
        System.out.println("[stub server] " + ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + path
                + " -> " + (reply instanceof Map ? ((Map<?, ?>) reply).get("respCode") + "/" + ((Map<?, ?>) reply).get("respNo") : type));
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(200, -1);
        } else {
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    private Object answer(Req req) {
        Route route = routes.get(req.path);
        if (route == null) {
            String best = null;
            for (String key : routes.keySet()) {
                if (key.endsWith("/*") && req.path.startsWith(key.substring(0, key.length() - 1))
                        && (best == null || key.length() > best.length())) {
                    best = key;
                }
            }
            route = best == null ? null : routes.get(best);
        }
        if (route == null) {
            return new Fail("NG", "1004", "接口不存在: " + req.path).envelope();
        }
        try {
            checkSignature(req);
            req.user = store.userByToken(req.s("authToken"));
            if (route.login && req.user == null) {
                return new Fail("NG", "1039", "登录已失效，请重新登录").envelope();
            }
            return route.handler.handle(req);
        } catch (Fail f) {
            return f.envelope();
        } catch (Exception e) {
            e.printStackTrace();
            return new Fail("NG", "1500", "服务器内部错误: " + e).envelope();
        }
    }

    /** checkToken, when sent, is the MD5 of "stampToken=<stamp>" (+ "&authToken=<token>" when one is sent). */
    private static void checkSignature(Req req) throws Exception {
        String check = req.s("checkToken");
        String stamp = req.s("stampToken");
        if (check == null || stamp == null) {
            return;
        }
        String token = req.s("authToken");
        String source = "stampToken=" + stamp + (token == null || token.isEmpty() ? "" : "&authToken=" + token);
        byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        if (!hex.toString().equalsIgnoreCase(check)) {
            throw new Fail("NG", "1002", "请求签名校验失败");
        }
    }
}
