/*
 * Stand-in for the lending backend: the investing routes (home page, projects, bids, investment
 * records, repayment plans, claim transfers, activities, auto-bid). Each one reads and changes the
 * Store.
 */
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.server.LendingServer.Fail;
import stub.server.LendingServer.J;
import stub.server.LendingServer.Req;
import stub.server.Store.AutoRule;
import stub.server.Store.Coupon;
import stub.server.Store.Credit;
import stub.server.Store.Investment;
import stub.server.Store.Plan;
import stub.server.Store.Project;
import stub.server.Store.User;

import static stub.server.AccountApi.page;
import static stub.server.Store.mask;
import static stub.server.Store.money;

final class InvestApi {

    private static final List<String> STATUS_ORDER = Arrays.asList("inProcess", "ready", "finish", "repayment", "clear");

    private final Store s;

    InvestApi(Store s) {
        this.s = s;
    }

    // ---------------------------------------------------------------- rows

    static String img(String name) {
        return LendingServer.H5 + "/img/" + name + ".png";
    }

    static String activityUrl(String id) {
        return LendingServer.H5 + "/activity/" + id;
    }

    private String display(Project p) {
        return Store.percent(p.rate) + (p.extraRate.signum() > 0 ? "+" + Store.percent(p.extraRate) : "");
    }

    private String term(Project p) {
        return "OneInterestOnePrincipal".equals(p.calc) ? p.days + "天" : p.months + "个月";
    }

    private List<Investment> of(User u, Project p) {
        List<Investment> list = new ArrayList<>();
        for (Investment i : s.investments.values()) {
            if (u != null && i.userId.equals(u.id) && i.projectId.equals(p.id)) {
                list.add(i);
            }
        }
        return list;
    }

    J projectRow(Project p, User u) {
        List<Investment> mine = of(u, p);
        BigDecimal remain = BigDecimal.ZERO, received = BigDecimal.ZERO;
        long investAt = 0;
        for (Investment i : mine) {
            remain = remain.add(s.interest(i, false));
            received = received.add(s.interest(i, true));
            investAt = Math.max(investAt, i.investAt);
        }
        return new J().with("projectID", p.id).with("projectCategory", Store.categoryLabel(p.category))
                .with("projectNewType", p.newType).with("projectName", p.name).with("status", p.status)
                .with("amount", money(p.amount)).with("minBidAmount", money(p.minBid)).with("investmentBalance", money(p.remaining))
                .with("financingMaturityDay", String.valueOf(p.days)).with("financingMaturity", p.months + ".00")
                .with("interestRate", Store.totalRate(p).toPlainString()).with("displayInterestRate", display(p))
                .with("allowInvestAt", String.valueOf(p.allowInvestAt)).with("dateTimeNow", String.valueOf(Store.now()))
                .with("userProject", !mine.isEmpty()).with("corporeType", p.corporeType).with("newCorporeType", p.newCorporeType)
                .with("repaymentCalcType", p.calc).with("repaymentCalcTypeName", p.calc)
                .with("repaymentCalcTypeDesc", Store.calcDesc(p.calc)).with("financingDesc", term(p))
                .with("investAt", investAt == 0 ? "" : String.valueOf(investAt)).with("interestRemain", money(remain))
                .with("interestRecieved", money(received));
    }

    private J projectDetailRow(Project p) {
        return new J().with("projectID", p.id).with("projectName", p.name).with("projectCategory", p.category).with("status", p.status)
                .with("repaymentGuarantee", p.guarantee).with("houseGuaranteeInfo", Store.str(p.detail, "houseGuaranteeInfo", ""))
                .with("displayInterestRate", display(p)).with("amount", money(p.amount)).with("investmentBalance", money(p.remaining))
                .with("financingMaturity", p.months + ".00").with("financingMaturityDay", String.valueOf(p.days))
                .with("interestRate", Store.totalRate(p).toPlainString()).with("allowInvestAt", String.valueOf(p.allowInvestAt))
                .with("dateTimeNow", String.valueOf(Store.now())).with("purpose", p.purpose).with("minBidAmount", money(p.minBid))
                .with("repaymentCalcType", p.calc).with("hasCashLoan", p.hasCashLoan)
                .with("projectIntroductLink", LendingServer.H5 + "/h5/project?projectID=" + p.id).with("equalRate", s.equalRate(p))
                .with("corporeType", p.corporeType).with("newCorporeType", p.newCorporeType).with("repaymentCalcTypeName", p.calc)
                .with("repaymentCalcTypeDesc", Store.calcDesc(p.calc)).with("financingDesc", term(p))
                .with("projectDescription", p.description);
    }

    private static J planRow(Plan pl, boolean paid) {
        String label = "Interest".equals(pl.key) ? "利息" : "Principal".equals(pl.key) ? "本金" : "本息";
        return new J().with("planType", label).with("status", paid ? "已还" : "待还").with("amount", money(pl.principal.add(pl.interest)))
                .with("planPayAt", String.valueOf(pl.payAt)).with("planTypeDes", "第" + pl.period + "期").with("planTypeKey", pl.key)
                .with("repaymentPlanID", pl.id).with("principalAmount", money(pl.principal)).with("interestAmount", money(pl.interest));
    }

    private List<J> bids(Project p) {
        List<J> rows = new ArrayList<>();
        for (Investment i : s.investments.values()) {
            if (i.projectId.equals(p.id) && !i.fromTransfer) {
                rows.add(0, new J().with("amount", money(i.amount)).with("subscribeFinishAt", String.valueOf(i.investAt))
                        .with("markUserName", mask(s.users.get(i.userId).mobile, 3, 4)));
            }
        }
        return rows;
    }

    private J loanUser(Project p) {
        JsonObject o = p.detail.getAsJsonObject("loanUser");
        J j = new J();
        for (String key : o.keySet()) {
            if (!"images".equals(key)) {
                j.put(key, o.get(key).getAsString());
            }
        }
        List<J> images = new ArrayList<>();
        int n = 0;
        for (JsonElement e : o.getAsJsonArray("images")) {
            String url = img(e.getAsString());
            images.add(new J().with("imageName", url).with("urlPrefix", LendingServer.H5 + "/img/").with("imageID", p.id + "-" + (++n))
                    .with("thumbnailName", url).with("dataUrl", url).with("projectID", p.id));
        }
        return j.with("projectID", p.id).with("images", images);
    }

    private void details(J j, Project p) {
        j.with("projectLoanUser", loanUser(p));
        for (String key : new String[]{"cashLoanBorrower", "enterprise", "houseMortgageInfo", "projectCarMortgageInfo"}) {
            if (p.detail.has(key)) {
                j.put(key, p.detail.get(key));
            }
        }
    }

    private Project project(String id) {
        Project p = id == null ? null : s.projects.get(id.trim());
        if (p == null) {
            throw new Fail("项目不存在");
        }
        return p;
    }

    private Investment own(Req r) {
        Investment i = s.investments.get(r.need("缺少出借编号", "investmentID").trim());
        if (i == null || !i.userId.equals(r.user.id)) {
            throw new Fail("出借记录不存在");
        }
        return i;
    }

    // ---------------------------------------------------------------- home, activities, projects

    private J banner(JsonObject b) {
        String link = b.get("link").getAsString();
        return new J().with("bannerID", b.get("bannerID").getAsString()).with("phoneIcon", img(b.get("image").getAsString()))
                .with("phoneLink", link.startsWith("/") ? LendingServer.H5 + link : activityUrl(link))
                .with("description", b.get("description").getAsString()).with("isOpen", true)
                .with("needLogin", b.get("needLogin").getAsBoolean());
    }

    private List<J> banners() {
        List<J> list = new ArrayList<>();
        for (JsonObject b : Store.list(s.seed, "banner")) {
            list.add(banner(b));
        }
        return list;
    }

    private List<J> links(String key) {
        List<J> list = new ArrayList<>();
        for (JsonObject l : Store.list(s.seed, key)) {
            list.add(new J().with("title", l.get("title").getAsString()).with("link", LendingServer.H5 + "/h5/" + l.get("page").getAsString())
                    .with("icon", img(l.get("icon").getAsString())).with("needLogin", l.get("needLogin").getAsBoolean()));
        }
        return list;
    }

    private JsonObject activity(String id) {
        for (JsonObject a : Store.list(s.seed, "activities")) {
            if (a.get("showID").getAsString().equals(id)) {
                return a;
            }
        }
        return null;
    }

    long[] activityTime(JsonObject a) {
        return new long[]{s.startedAt + a.get("startsInDays").getAsLong() * Store.DAY, s.startedAt + a.get("endsInDays").getAsLong() * Store.DAY};
    }

    private J floating() {
        JsonObject f = s.seed.getAsJsonObject("floating");
        JsonObject a = activity(f.get("showID").getAsString());
        long[] t = activityTime(a);
        long now = Store.now();
        return new J().with("needLogin", f.get("needLogin").getAsBoolean()).with("isShow", t[0] <= now && now < t[1])
                .with("manageMKShow", new J().with("showID", a.get("showID").getAsString()).with("showTitle", a.get("showTitle").getAsString())
                        .with("showMobilePictrue", img(a.get("image").getAsString()))
                        .with("showMobileActionForwardUrl", activityUrl(a.get("showID").getAsString())));
    }

    private List<Project> sorted() {
        List<Project> list = new ArrayList<>(s.projects.values());
        list.sort(Comparator.comparingInt(p -> STATUS_ORDER.indexOf(p.status)));
        return list;
    }

    private Project featured() {
        Project chosen = s.featured == null ? null : s.projects.get(s.featured);
        if (chosen != null) {
            return chosen;
        }
        Project first = null;
        for (Project p : sorted()) {
            if ("newbie".equals(p.newCorporeType) && "inProcess".equals(p.status)) {
                return p;
            }
            first = first == null ? p : first;
        }
        return first;
    }

    Object home(Req r) {
        return J.ok().with("banner", banners()).with("mkShow", floating()).with("projectNew", projectRow(featured(), r.user))
                .with("link", links("links")).with("more", links("more"));
    }

    Object mainImages(Req r) {
        return J.ok().with("images", banners());
    }

    Object floatingPic(Req r) {
        J j = J.ok();
        j.putAll(floating());
        return j;
    }

    Object activities(Req r) {
        List<J> rows = new ArrayList<>();
        long now = Store.now();
        int order = 0;
        for (JsonObject a : Store.list(s.seed, "activities")) {
            long[] t = activityTime(a);
            String id = a.get("showID").getAsString();
            rows.add(new J().with("showID", id).with("showTitle", a.get("showTitle").getAsString())
                    .with("showDesc", a.get("showDesc").getAsString()).with("showPictrue", img(a.get("image").getAsString()))
                    .with("showActionForwardUrl", activityUrl(id)).with("showMobilePictrue", img(a.get("image").getAsString()))
                    .with("showMobileActionForwardUrl", activityUrl(id)).with("beginTime", AccountApi.time(t[0]))
                    .with("beginTimeMilSec", String.valueOf(t[0])).with("endTime", AccountApi.time(t[1]))
                    .with("endTimeMilSec", String.valueOf(t[1])).with("showType", a.get("showType").getAsString())
                    .with("showOrder", String.valueOf(++order)).with("isVisible", "1").with("createAt", AccountApi.time(s.startedAt))
                    .with("createAtMilSec", String.valueOf(s.startedAt)).with("updateAt", AccountApi.time(s.startedAt))
                    .with("updateAtMilSec", String.valueOf(s.startedAt))
                    .with("showstatus", now < t[0] ? "未开始" : now < t[1] ? "进行中" : "已结束"));
        }
        return J.ok().with("manageMKShowList", rows);
    }

    Object shareEvent(Req r) {
        String id = r.need("缺少活动编号", "actId").trim();
        JsonObject a = activity(id);
        if (a == null) {
            for (JsonObject b : Store.list(s.seed, "banner")) {
                if (b.get("bannerID").getAsString().equals(id)) {
                    a = activity(b.get("link").getAsString());
                }
            }
        }
        if (a == null) {
            throw new Fail("活动不存在");
        }
        User u = r.user;
        String showID = a.get("showID").getAsString();
        boolean first = !u.shares.contains(showID);
        u.shares.add(showID);
        if (first && a.has("shareReward")) {
            Coupon c = s.grant(u, a.getAsJsonObject("shareReward"));
            s.message(u, "分享活动获得" + c.name + "。");
        }
        return J.ok("分享成功").with("shareCount", u.shares.size());
    }

    Object projectList(Req r) {
        String type = r.s("projectNewType");
        String status = r.s("status");
        List<Project> list = new ArrayList<>();
        for (Project p : sorted()) {
            boolean direct = "DirectInvestment".equals(p.newType);
            if (("2".equals(type) && !direct) || ("1".equals(type) && direct)) {
                continue;
            }
            if (status != null && !status.isEmpty() && !status.equals(p.status)) {
                continue;
            }
            list.add(p);
        }
        List<J> rows = new ArrayList<>();
        BigDecimal reward = BigDecimal.ZERO;
        for (Project p : page(list, r, 10)) {
            rows.add(projectRow(p, r.user));
            reward = reward.max(p.extraRate);
        }
        return J.ok().with("projects", rows).with("rewardrate", Store.percent(reward));
    }

    Object newbieProject(Req r) {
        for (Project p : sorted()) {
            if ("newbie".equals(p.newCorporeType)) {
                return J.ok().with("project", projectRow(p, r.user));
            }
        }
        throw new Fail("暂无新手项目");
    }

    Object projectDetail(Req r) {
        Project p = project(r.path.substring(r.path.lastIndexOf('/') + 1));
        long start = p.fullAt > 0 ? p.fullAt : Math.max(p.allowInvestAt, Store.now());
        List<J> plans = new ArrayList<>();
        for (Plan pl : s.plans(p, p.amount, Store.totalRate(p), start)) {
            plans.add(planRow(pl, pl.payAt + Store.SETTLE_DELAY <= Store.now()));
        }
        J j = J.ok().with("project", projectDetailRow(p)).with("investmentList", bids(p)).with("projectRepaymentPlanList", plans)
                .with("rewardrate", Store.percent(p.extraRate));
        details(j, p);
        return j;
    }

    Object projectForInvest(Req r) {
        Project p = project(r.path.substring(r.path.lastIndexOf('/') + 1));
        return J.ok().with("projectID", p.id).with("projectName", p.name).with("projectCategory", p.category).with("status", p.status)
                .with("amount", money(p.amount)).with("investmentBalance", money(p.remaining))
                .with("financingMaturity", p.months + ".00").with("interestRate", Store.totalRate(p).toPlainString())
                .with("rewardrate", Store.percent(p.extraRate)).with("repaymentCalcType", p.calc)
                .with("minBidAmount", money(p.minBid)).with("displayInterestRate", display(p))
                .with("allowInvestAt", String.valueOf(p.allowInvestAt)).with("dateTimeNow", String.valueOf(Store.now()))
                .with("projectCategoryName", Store.categoryLabel(p.category)).with("userAvaliableBalance", money(r.user.balance));
    }

    // ---------------------------------------------------------------- bidding

    private J couponChoice(User u, Project p, BigDecimal amount) {
        List<J> rows = new ArrayList<>();
        Coupon best = null;
        for (Coupon c : s.usableCoupons(u, amount)) {
            rows.add(AccountApi.couponRow(c));
            if (best == null || s.couponWorth(c, p, amount).compareTo(s.couponWorth(best, p, amount)) > 0) {
                best = c;
            }
        }
        J j = J.ok().with("couponList", rows);
        if (best != null) {
            j.with("bestCoupon", AccountApi.couponRow(best));
        }
        return j;
    }

    /** The bank page takes the trade password; a password typed in the app must match the one set. */
    private void payPassword(Req r) {
        User u = r.user;
        String text = r.s("payPass");
        String plain = text == null ? null : s.decrypt(text, u.userName, u.mobile);
        if (plain == null || u.payLocked || (!plain.isEmpty() && u.payPass != null && !plain.equals(u.payPass))) {
            throw new Fail("NG", "1079", "支付密码错误");
        }
        if (!u.payPassSet) {
            throw new Fail("请先设置交易密码");
        }
    }

    private Coupon chosen(Req r) {
        String code = r.s("couponCode");
        if (code == null || code.trim().isEmpty()) {
            return null;
        }
        Coupon c = s.coupon(r.user, code.trim());
        if (c == null) {
            throw new Fail("优惠券不存在");
        }
        return c;
    }

    Object preBid(Req r) {
        Project p = project(r.need("缺少项目编号", "projectID"));
        BigDecimal amount = r.amount("amount");
        if (!"inProcess".equals(p.status)) {
            throw new Fail("该项目当前不可出借");
        }
        if (amount.compareTo(p.remaining) > 0 || (amount.compareTo(p.minBid) < 0 && amount.compareTo(p.remaining) != 0)) {
            throw new Fail("出借金额须在" + money(p.minBid) + "元到" + money(p.remaining) + "元之间");
        }
        return couponChoice(r.user, p, amount);
    }

    Object bid(Req r) {
        User u = r.user;
        Project p = project(r.need("缺少项目编号", "projectID"));
        BigDecimal amount = r.amount("amount");
        if (!u.openSumaPay) {
            throw new Fail("请先开通存管账户");
        }
        payPassword(r);
        Investment inv = s.invest(u, p, amount, chosen(r), false);
        String body = "<p>项目：" + Pages.esc(p.name) + "</p><p>出借金额：" + money(inv.amount) + "元</p>"
                + (inv.couponCode.isEmpty() ? "" : "<p>优惠券抵扣/加息：" + money(inv.couponValue) + "元</p>")
                + "<p>可用余额：" + money(u.balance) + "元</p><p>出借编号：" + inv.id + "</p>" + Pages.button("完成", "oktouzi");
        return J.ok("出借成功").with("data", Pages.html("投标申请", body)).with("investmentID", inv.id);
    }

    Object investments(Req r) {
        String status = r.s("status");
        User u = r.user;
        if ("Transfer".equalsIgnoreCase(status)) {
            List<Credit> mine = new ArrayList<>();
            for (Credit c : s.credits.values()) {
                if (c.sellerId.equals(u.id)) {
                    mine.add(0, c);
                }
            }
            List<J> rows = new ArrayList<>();
            for (Credit c : page(mine, r, 10)) {
                Investment i = s.investments.get(c.investmentId);
                Project p = s.projects.get(i.projectId);
                rows.add(new J().with("investmentID", i.id).with("projectName", p.name).with("projectCategory", p.category)
                        .with("applyTime", String.valueOf(c.applyTime)).with("creditAmount", money(c.amount))
                        .with("serviceCharge", money(c.charge)).with("usedCoupon", c.couponValue)
                        .with("surplusFinancingMaturity", String.valueOf(c.periods)).with("useCoupon", c.couponValue.isEmpty() ? "0" : "1")
                        .with("creditAssignStatus", c.status));
            }
            return J.ok().with("projects", rows);
        }
        List<Investment> list = new ArrayList<>();
        for (Investment i : s.investments.values()) {
            if (!i.userId.equals(u.id)) {
                continue;
            }
            boolean holding = "holding".equals(i.status) && s.activeCredit(i) == null;
            if (("InSubscribe".equalsIgnoreCase(status) && holding)
                    || ("Repayment".equalsIgnoreCase(status) && holding && "repayment".equals(s.projects.get(i.projectId).status))
                    || ("Finished".equalsIgnoreCase(status) && !"holding".equals(i.status))
                    || status == null || status.isEmpty()) {
                list.add(0, i);
            }
        }
        List<J> rows = new ArrayList<>();
        for (Investment i : page(list, r, 10)) {
            Project p = s.projects.get(i.projectId);
            rows.add(new J().with("investmentID", i.id).with("projectName", p.name).with("projectCategory", Store.categoryLabel(p.category))
                    .with("investAt", String.valueOf(i.investAt)).with("amount", money(i.amount))
                    .with("interestRecieved", money(s.interest(i, true))).with("interestRemain", money(s.interest(i, false)))
                    .with("creditAssgin", s.transferable(i)).with("creditAssginProject", i.fromTransfer).with("status", i.status));
        }
        return J.ok().with("projects", rows);
    }

    Object contract(Req r) {
        return J.ok().with("redirectUrl", "https://www.lender.example/invest/contract/" + own(r).id + ".pdf");
    }

    Object repaymentPlan(Req r) {
        List<J> rows = new ArrayList<>();
        for (Plan pl : own(r).plans) {
            rows.add(planRow(pl, pl.paid));
        }
        return J.ok().with("repaymentPlans", rows);
    }

    Object monthRepayments(Req r) {
        Matcher m = Pattern.compile("(\\d{4})\\D*(\\d{1,2})").matcher(r.need("请选择月份", "month"));
        if (!m.find()) {
            throw new Fail("月份格式不正确");
        }
        int year = Integer.parseInt(m.group(1)), month = Integer.parseInt(m.group(2));
        List<J> rows = new ArrayList<>();
        for (Investment i : s.investments.values()) {
            if (!i.userId.equals(r.user.id)) {
                continue;
            }
            Project p = s.projects.get(i.projectId);
            for (Plan pl : i.plans) {
                java.time.LocalDate d = java.time.Instant.ofEpochMilli(pl.payAt).atZone(Store.ZONE).toLocalDate();
                if (d.getYear() == year && d.getMonthValue() == month) {
                    rows.add(planRow(pl, pl.paid).with("projectName", p.name).with("projectID", p.id).with("investmentID", i.id));
                }
            }
        }
        rows.sort(Comparator.comparingLong(j -> Long.parseLong((String) j.get("planPayAt"))));
        return J.ok().with("repaymentPlans", rows);
    }

    // ---------------------------------------------------------------- claim transfers

    private J transferRow(Credit c) {
        Investment i = s.investments.get(c.investmentId);
        Project p = s.projects.get(i.projectId);
        return new J().with("projectCategory", p.category).with("investmentID", i.id).with("projectName", p.name)
                .with("creditId", c.id).with("creditAssignStatus", c.status).with("repaymentCalcType", p.calc)
                .with("creditAmount", money(c.amount)).with("surplusFinancingMaturity", String.valueOf(c.periods))
                .with("displayInterestRate", display(p));
    }

    private Credit credit(String id) {
        Credit c = id == null ? null : s.credits.get(id.trim());
        if (c == null || !"transfering".equals(c.status)) {
            throw new Fail("该债权已转让或已失效");
        }
        return c;
    }

    Object creditList(Req r) {
        List<Credit> list = new ArrayList<>();
        for (Credit c : s.credits.values()) {
            if ("transfering".equals(c.status)) {
                list.add(0, c);
            }
        }
        List<J> rows = new ArrayList<>();
        for (Credit c : page(list, r, 10)) {
            rows.add(transferRow(c));
        }
        return J.ok().with("investmentExts", rows);
    }

    Object transferDetail(Req r) {
        String id = r.need("缺少出借编号", "investmentID").trim();
        Credit c = null;
        for (Credit each : s.credits.values()) {
            if (each.investmentId.equals(id) && (c == null || "transfering".equals(each.status))) {
                c = each;
            }
        }
        if (c == null) {
            throw new Fail("债权不存在");
        }
        Investment i = s.investments.get(c.investmentId);
        Project p = s.projects.get(i.projectId);
        List<Plan> plans = i.plans;
        for (Investment bought : s.investments.values()) {
            if ("sold".equals(c.status) && bought.fromTransfer && bought.projectId.equals(p.id) && bought.userId.equals(c.buyerId)) {
                plans = bought.plans;
            }
        }
        long next = 0;
        List<J> planRows = new ArrayList<>();
        for (Plan pl : plans) {
            if (!pl.paid) {
                next = next == 0 ? pl.payAt : Math.min(next, pl.payAt);
                planRows.add(planRow(pl, false));
            }
        }
        long left = c.applyTime + c.validDays * Store.DAY - Store.now();
        J ext = new J().with("financingMaturity", p.months + ".00").with("nextplanpayat", String.valueOf(next))
                .with("surplusIncome", money(c.interest)).with("surplusFinancingMaturity", String.valueOf(c.periods))
                .with("displayInterestRate", display(p)).with("repaymentCalcTypeDesc", Store.calcDesc(p.calc))
                .with("repaymentCalcType", p.calc).with("investmentID", i.id).with("projectID", p.id).with("projectCategory", p.category)
                .with("projectName", p.name).with("allowInvestAt", String.valueOf(p.allowInvestAt)).with("creditId", c.id)
                .with("validTime", String.valueOf(Math.max(0, (left + Store.DAY - 1) / Store.DAY))).with("amount", money(c.principal))
                .with("purpose", p.purpose).with("markUserName", mask(s.users.get(c.sellerId).mobile, 3, 4))
                .with("creditAssignStatus", c.status).with("creditAmount", money(c.amount));
        J j = J.ok().with("InvestmentExt", ext).with("investmentList", bids(p)).with("projectRepaymentPlanList", planRows)
                .with("projectIntroductLink", LendingServer.H5 + "/h5/project?projectID=" + p.id);
        details(j, p);
        return j;
    }

    Object preTransferBid(Req r) {
        Credit c = credit(r.need("缺少债权编号", "creditID", "creditId"));
        if (c.sellerId.equals(r.user.id)) {
            throw new Fail("不能购买自己转让的债权");
        }
        return couponChoice(r.user, s.projects.get(s.investments.get(c.investmentId).projectId), c.amount);
    }

    Object transferBid(Req r) {
        Credit c = credit(r.need("缺少债权编号", "creditID", "creditId"));
        if (r.amount("amount").compareTo(c.amount) != 0) {
            throw new Fail("购买金额须为转让价格" + money(c.amount) + "元");
        }
        if (!r.user.openSumaPay) {
            throw new Fail("请先开通存管账户");
        }
        payPassword(r);
        Investment inv = s.buy(r.user, c, chosen(r));
        Project p = s.projects.get(inv.projectId);
        String body = "<p>项目：" + Pages.esc(p.name) + "</p><p>购买债权：" + money(inv.amount) + "元</p><p>可用余额："
                + money(r.user.balance) + "元</p>" + Pages.button("完成", "oktouzi");
        return J.ok("购买成功").with("data", Pages.html("投标申请", body)).with("investmentID", inv.id);
    }

    Object transferApplyInfo(Req r) {
        Investment i = own(r);
        if (!s.transferable(i)) {
            throw new Fail("该笔出借当前不可转让");
        }
        Project p = s.projects.get(i.projectId);
        BigDecimal principal = s.unpaidPrincipal(i);
        BigDecimal charge = Store.round(principal.multiply(new BigDecimal(s.cfg("transferFeeRate"))));
        return J.ok().with("actualIncome", money(principal.subtract(charge))).with("userCoupon", money(i.couponValue))
                .with("serviceCharge", money(charge)).with("mobile", mask(r.user.mobile, 3, 4))
                .with("validDay", s.config.get("transferValidDays").getAsString()).with("allPrincipalAmount", money(principal))
                .with("allInterestAmount", money(s.interest(i, false))).with("allNum", String.valueOf(s.unpaidPeriods(i)))
                .with("investmentExt", new J().with("projectCategory", p.category).with("projectName", p.name).with("projectID", p.id));
    }

    Object sendTransferCode(Req r) {
        s.sendSms(r.user.mobile, "transfer");
        return J.ok("验证码已发送");
    }

    Object confirmTransfer(Req r) {
        Investment i = own(r);
        if (!s.transferable(i)) {
            throw new Fail("该笔出借当前不可转让");
        }
        if (!s.smsOk(r.user.mobile, "transfer", r.need("请输入短信验证码", "mobileCode"))) {
            throw new Fail("短信验证码错误");
        }
        Credit c = s.offer(i);
        return J.ok("转让申请已提交").with("creditId", c.id);
    }

    // ---------------------------------------------------------------- auto-bid

    private JsonObject auto() {
        return s.config.getAsJsonObject("autoBid");
    }

    private static String whole(Req r, String name) {
        String v = r.need("请输入金额", name).trim();
        if (!v.matches("\\d{1,9}(\\.0{1,2})?")) {
            throw new Fail("金额须为整数");
        }
        return new BigDecimal(v).setScale(0).toPlainString();
    }

    private String termName(String type) {
        for (JsonObject t : Store.list(auto(), "terms")) {
            if (t.get("type").getAsString().equals(type)) {
                return t.get("name").getAsString();
            }
        }
        throw new Fail("不支持的期限类型");
    }

    Object autoRule(Req r) {
        return J.ok().with("data", new J().with("descPercent", auto().get("descPercent").getAsString())
                .with("descTop", auto().get("descTop").getAsString()));
    }

    Object autoOpen(Req r) {
        if (!r.user.authority) {
            throw new Fail("请先完成自动投标授权");
        }
        r.user.openAutoBid = true;
        return J.ok("开通成功");
    }

    Object autoLimits(Req r) {
        return J.ok().with("data", new J().with("dayLimit", auto().get("dayLimit").getAsString())
                .with("singleMax", auto().get("singleMax").getAsString()).with("single", r.user.autoSingle)
                .with("singleMin", auto().get("singleMin").getAsString()).with("day", r.user.autoDay));
    }

    Object autoSaveLimits(Req r) {
        BigDecimal single = new BigDecimal(whole(r, "singleAmount")), day = new BigDecimal(whole(r, "dayAmount"));
        if (single.signum() > 0 && (single.compareTo(new BigDecimal(auto().get("singleMin").getAsString())) < 0
                || single.compareTo(new BigDecimal(auto().get("singleMax").getAsString())) > 0)) {
            throw new Fail("单笔限额须在" + auto().get("singleMin").getAsString() + "到" + auto().get("singleMax").getAsString() + "元之间");
        }
        if (day.compareTo(new BigDecimal(auto().get("dayLimit").getAsString())) > 0) {
            throw new Fail("单日限额不能超过" + auto().get("dayLimit").getAsString() + "元");
        }
        if (single.signum() > 0 && day.signum() > 0 && single.compareTo(day) > 0) {
            throw new Fail("单笔限额不能大于单日限额");
        }
        r.user.autoSingle = single.toPlainString();
        r.user.autoDay = day.toPlainString();
        return J.ok("设置成功");
    }

    Object autoOverview(Req r) {
        List<J> terms = new ArrayList<>();
        for (JsonObject t : Store.list(auto(), "terms")) {
            AutoRule rule = r.user.autoRules.get(t.get("type").getAsString());
            terms.add(new J().with("name", t.get("name").getAsString()).with("type", t.get("type").getAsString())
                    .with("open", rule != null && rule.enabled));
        }
        BigDecimal amount = BigDecimal.ZERO, interest = BigDecimal.ZERO;
        int count = 0;
        for (Investment i : s.investments.values()) {
            if (i.userId.equals(r.user.id) && i.auto) {
                count++;
                amount = amount.add(i.amount);
                for (Plan pl : i.plans) {
                    interest = interest.add(pl.interest);
                }
            }
        }
        return J.ok().with("data", new J().with("list", terms).with("totalAmount", money(amount))
                .with("totalCount", String.valueOf(count)).with("totalInterest", money(interest)));
    }

    Object autoQueue(Req r) {
        String type = r.need("缺少期限类型", "type").trim();
        String name = termName(type);
        AutoRule mine = r.user.autoRules.get(type);
        int size = 0, index = 0;
        for (User u : s.users.values()) {
            AutoRule rule = u.autoRules.get(type);
            if (rule != null && rule.enabled) {
                size++;
                if (mine != null && mine.enabled && rule.since <= mine.since) {
                    index++;
                }
            }
        }
        BigDecimal low = null, high = null;
        List<String> calcs = new ArrayList<>();
        for (Project p : s.projects.values()) {
            if (s.termType(p).equals(type)) {
                BigDecimal rate = Store.totalRate(p);
                low = low == null ? rate : low.min(rate);
                high = high == null ? rate : high.max(rate);
                if (!calcs.contains(Store.calcDesc(p.calc))) {
                    calcs.add(Store.calcDesc(p.calc));
                }
            }
        }
        // The app appends the "%" itself.
        String interest = (low == null ? "" : low.equals(high) ? Store.percent(low) : Store.percent(low) + "-" + Store.percent(high)).replace("%", "");
        J data = new J().with("type", type).with("name", name).with("open", mine != null && mine.enabled)
                .with("index", String.valueOf(index)).with("size", String.valueOf(size)).with("interest", interest)
                .with("repayment", String.join("/", calcs)).with("min", mine == null ? "" : mine.min)
                .with("max", mine == null ? "" : mine.max).with("residual", mine == null ? "" : mine.residual)
                .with("coupon", mine == null ? "0" : mine.coupon);
        return J.ok().with("data", data);
    }

    Object autoClose(Req r) {
        String type = r.need("缺少期限类型", "type").trim();
        AutoRule rule = r.user.autoRules.get(type);
        if (rule == null || !rule.enabled) {
            throw new Fail(termName(type) + "未开启自动投标");
        }
        rule.enabled = false;
        return J.ok("已关闭");
    }

    Object autoSetDetail(Req r) {
        User u = r.user;
        if (!u.openAutoBid) {
            throw new Fail("请先开通自动投标");
        }
        String type = r.need("缺少期限类型", "type").trim();
        termName(type);
        String min = whole(r, "minAmount"), max = whole(r, "maxAmount"), residual = whole(r, "residualAmount");
        if (new BigDecimal(min).compareTo(new BigDecimal(auto().get("singleMin").getAsString())) < 0) {
            throw new Fail("最小出借金额不能低于" + auto().get("singleMin").getAsString() + "元");
        }
        if (new BigDecimal(max).compareTo(new BigDecimal(min)) < 0) {
            throw new Fail("最大出借金额不能小于最小出借金额");
        }
        AutoRule rule = new AutoRule();
        rule.min = min;
        rule.max = max;
        rule.residual = residual;
        rule.coupon = "1".equals(r.s("coupon")) ? "1" : "0";
        rule.enabled = true;
        rule.since = Store.now();
        u.autoRules.put(type, rule);
        return J.ok("设置成功");
    }
}
