/*
 * Stand-in for the lending backend: what it serves besides JSON - the bank pages, H5 and agreement
 * pages that the app shows in WebViews (plain html calling the app's AndroidToast.show bridge),
 * captcha and invite images (generated PNGs, drawn with a small built-in pixel font), banner
 * images, PDF agreements and the update download.
 */
package stub.server;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import stub.server.LendingServer.Fail;
import stub.server.LendingServer.J;
import stub.server.LendingServer.Raw;
import stub.server.LendingServer.Req;
import stub.server.Store.Investment;
import stub.server.Store.Project;
import stub.server.Store.Rec;
import stub.server.Store.User;

import static stub.server.Store.money;

final class Pages {

    private final Store s;

    Pages(Store s) {
        this.s = s;
    }

    // ---------------------------------------------------------------- html

    static String esc(String t) {
        return t == null ? "" : t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    /** A page that reports to the app as soon as it is loaded (and offers the same as a button). */
    static String report(String title, String body, String action) {
        return html(title, body + button("完成", action)).replace("<body>",
                "<body onload=\"if(window.AndroidToast){window.AndroidToast.show('" + action + "')}\">");
    }

    static String button(String label, String action) {
        return "<p><button onclick=\"window.AndroidToast.show('" + action + "')\">" + esc(label) + "</button></p>";
    }

    static Raw page(String html) {
        return new Raw("text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static String payPasswordPage(String op, String title) {
        return html(title, "<form method=\"get\" action=\"" + LendingServer.API + "/api/v2/bank/paypwd\">"
                + "<input type=\"hidden\" name=\"op\" value=\"" + op + "\">"
                + "<p>交易密码：<input type=\"password\" name=\"payPass\"></p><p><input type=\"submit\" value=\"确定\"></p></form>");
    }

    static String withdrawPage(User u, Rec w) {
        return html("提现", "<p>提现金额：" + money(w.amount) + "元</p><p>手续费：" + money(w.fee) + "元</p><p>实际到账："
                + money(w.amount.subtract(w.fee)) + "元</p><p>到账银行卡：" + esc(u.bankName) + " 尾号"
                + (u.cardNo.length() >= 4 ? u.cardNo.substring(u.cardNo.length() - 4) : "") + "</p><p>状态：" + esc(w.status) + "</p>"
                + button("完成", "okjiaoyi"));
    }

    private User userOf(Req r) {
        User u = s.userByToken(r.s("authToken"));
        if (u == null && r.s("userId") != null) {
            u = s.users.get(r.s("userId"));
        }
        return u;
    }

    private static String last(Req r) {
        return r.path.substring(r.path.lastIndexOf('/') + 1);
    }

    // ---------------------------------------------------------------- bank pages

    Object setPayPasswordPage(Req r) {
        User u = userOf(r);
        if (u == null) {
            return page(html("设置交易密码", "<p>用户不存在</p>"));
        }
        return page(payPasswordPage(s.op("paypwd", u.id, ""), "设置交易密码"));
    }

    /** With a login token: JSON whose data is the authorisation page; without (a WebView on ?userId=): the page. */
    Object authority(Req r) {
        if (r.s("authToken") != null) {
            User u = s.userByToken(r.s("authToken"));
            if (u == null) {
                throw new Fail("NG", "1039", "登录已失效，请重新登录");
            }
            if (r.s("userId") != null && !r.s("userId").equals(u.id)) {
                throw new Fail("用户信息不符");
            }
            u.authority = true;
            s.message(u, "您已完成自动投标授权。");
            return J.ok("授权成功").with("data", html("自动投标授权", "<p>用户：" + Store.mask(u.mobile, 3, 4) + "</p><p>授权状态：已授权</p>"
                    + button("完成", "okauto")));
        }
        User u = userOf(r);
        if (u == null) {
            return page(html("自动投标授权", "<p>用户不存在</p>"));
        }
        return page(html("自动投标授权", "<p>用户：" + Store.mask(u.mobile, 3, 4) + "</p><p><a href=\"" + LendingServer.API
                + "/api/v2/bank/authority?op=" + s.op("authority", u.id, "") + "\">确认授权</a></p>"));
    }

    Object bankPage(Req r) {
        String kind = last(r);
        if ("withdraw".equals(kind)) {
            User u = s.users.get(String.valueOf(r.s("userId")));
            for (Rec w : u == null ? new ArrayList<Rec>() : u.withdrawals) {
                if (w.id.equals(r.s("id"))) {
                    return page(withdrawPage(u, w));
                }
            }
            return page(html("提现", "<p>提现记录不存在</p>" + button("返回", "errjiaoyi")));
        }
        String[] op = s.ops.get(String.valueOf(r.s("op")));
        if (op == null || !op[0].equals(kind)) {
            return page(html("银行页面", "<p>页面已失效</p>" + button("返回", "errjiaoyi")));
        }
        User u = s.users.get(op[1]);
        switch (kind) {
            case "paypwd": {
                String pass = r.s("payPass");
                if (pass == null || pass.length() < 6 || pass.length() > 20) {
                    return page(payPasswordPage(r.s("op"), "交易密码须为6-20位"));
                }
                s.ops.remove(r.s("op"));
                u.payPass = pass;
                u.payPassSet = true;
                return page(report("交易密码", "<p>交易密码设置成功</p>", "okjiaoyi"));
            }
            case "authority":
                s.ops.remove(r.s("op"));
                u.authority = true;
                s.message(u, "您已完成自动投标授权。");
                return page(report("自动投标授权", "<p>授权成功</p>", "okauto"));
            case "openhf":
                s.ops.remove(r.s("op"));
                return page(report("开通账户", "<p>户名：" + esc(u.realName) + "</p><p>存管账户：" + esc(u.sumaAccountId) + "</p>", "okjiaoyi"));
            default:
                s.ops.remove(r.s("op"));
                return page(report("资金迁移", "<p>可用余额：" + money(u.balance) + "元</p>", "okjiaoyi"));
        }
    }

    // ---------------------------------------------------------------- H5 pages

    Object h5(Req r) {
        String name = last(r);
        User u = userOf(r);
        switch (name) {
            case "stateerroracount":
                return page(html("账户开户失败", "<p>开户信息校验未通过，请核对后重试。</p>" + button("返回", "erracount")));
            case "successzz":
            case "failzz": {
                Project p = s.projects.get(String.valueOf(r.s("projectID")));
                String pn = p == null ? "" : "《" + esc(p.name) + "》";
                String text = "successzz".equals(name) ? "转让申请已提交" : "转让申请未成功";
                return page(html(text, "<p>" + pn + text + "</p>" + button("查看转让列表", "viewList") + button("查看出借记录", "investRecord")));
            }
            case "riskrating":
                return page(riskForm(r));
            case "riskresult": {
                if (u == null) {
                    return page(html("风险评估", "<p>请先登录</p>"));
                }
                int score = 0;
                for (int q = 1; q <= 3; q++) {
                    score += Math.max(0, Math.min(3, r.i("q" + q, 1)));
                }
                u.surveyLevel = score <= 4 ? "保守型" : score <= 7 ? "稳健型" : "进取型";
                u.surveyAt = Store.now();
                return page(report("风险评估", "<p>您的风险承受能力：" + u.surveyLevel + "</p>", "riskreappraise"));
            }
            case "riskreappraise":
                return page(html("风险评估", "<p>您的风险承受能力：" + esc(u == null || u.surveyLevel.isEmpty() ? "未评估" : u.surveyLevel)
                        + "</p>" + button("重新评估", "riskrating") + button("完成", "riskreappraise")));
            case "project": {
                Project p = s.projects.get(String.valueOf(r.s("projectID")));
                if (p == null) {
                    return page(html("项目介绍", "<p>项目不存在</p>"));
                }
                return page(html(p.name, "<p>" + esc(p.description) + "</p><p>借款用途：" + esc(p.purpose) + "</p><p>还款方式："
                        + Store.calcDesc(p.calc) + "</p><p>剩余可投：" + money(p.remaining) + "元</p>"));
            }
            default: {
                JsonObject pg = s.seed.getAsJsonObject("pages").getAsJsonObject(name);
                if (pg == null) {
                    return page(html("页面不存在", "<p>" + esc(r.path) + "</p>"));
                }
                return page(html(pg.get("title").getAsString(), "<p>" + esc(pg.get("text").getAsString()) + "</p>"));
            }
        }
    }

    private String riskForm(Req r) {
        String token = r.s("authToken");
        if (s.userByToken(token) == null) {
            return html("风险评估", "<p>请先登录</p>");
        }
        StringBuilder b = new StringBuilder("<form method=\"get\" action=\"" + LendingServer.H5 + "/h5/riskresult\">"
                + "<input type=\"hidden\" name=\"authToken\" value=\"" + esc(token) + "\">");
        String[] questions = {"出借经验", "可承受的损失", "出借期限偏好"};
        for (int q = 1; q <= questions.length; q++) {
            b.append("<p>").append(questions[q - 1]).append("：");
            for (int a = 1; a <= 3; a++) {
                b.append("<label><input type=\"radio\" name=\"q").append(q).append("\" value=\"").append(a).append("\"")
                        .append(a == 1 ? " checked" : "").append(">").append("ABC".charAt(a - 1)).append("</label> ");
            }
            b.append("</p>");
        }
        return html("风险评估", b.append("<p><input type=\"submit\" value=\"提交\"></p></form>").toString());
    }

    Object agreement(Req r) {
        String name = last(r);
        if ("gonggao".equals(name)) {
            return page(html("平台公告", "<p>" + esc(s.seed.get("notice").getAsString()) + "</p>"));
        }
        JsonObject titles = s.seed.getAsJsonObject("agreements");
        String title = titles.has(name) ? titles.get(name).getAsString() : name;
        return page(html(title, "<p>（" + esc(title) + "文本占位）</p>"));
    }

    Object interestPage(Req r) {
        return page(html("等额本息", "<p>每月还款额 = 本金 × 月利率 × (1+月利率)^期数 ÷ ((1+月利率)^期数 - 1)</p>" + button("返回", "erracount")));
    }

    Object activityPage(Req r) {
        String id = last(r);
        JsonObject a = null;
        for (JsonObject each : Store.list(s.seed, "activities")) {
            if (each.get("showID").getAsString().equals(id)) {
                a = each;
            }
        }
        if (a == null) {
            return page(html("活动", "<p>活动不存在</p>" + button("返回", "records")));
        }
        User u = s.userByToken(r.s("authToken"));
        StringBuilder b = new StringBuilder("<p>" + esc(a.get("showDesc").getAsString()) + "</p>");
        if (u == null) {
            b.append(button("登录参加", "userLogin"));
        } else {
            int shares = 0;
            for (String sh : u.shares) {
                shares += sh.equals(id) ? 1 : 0;
            }
            b.append("<p>您已分享").append(shares).append("次</p>").append(button("分享", "share"))
                    .append(button("去出借", "campaignTeam"));
        }
        return page(html(a.get("showTitle").getAsString(), b.append(button("返回", "records")).toString()));
    }

    Object registerPage(Req r) {
        String code = r.s("recommendCode");
        User inviter = null;
        for (User u : s.users.values()) {
            if (u.recommendCode.equalsIgnoreCase(String.valueOf(code))) {
                inviter = u;
            }
        }
        return page(html("注册", inviter == null ? "<p>邀请码无效</p>" : "<p>邀请人：" + Store.mask(inviter.mobile, 3, 4)
                + "</p><p>邀请码：" + esc(inviter.recommendCode) + "</p>"));
    }

    Object site(Req r) {
        StringBuilder b = new StringBuilder();
        for (Project p : s.projects.values()) {
            b.append("<p><a href=\"").append(LendingServer.H5).append("/h5/project?projectID=").append(p.id).append("\">")
                    .append(esc(p.name)).append("</a></p>");
        }
        return page(html("网站", b.toString()));
    }

    // ---------------------------------------------------------------- files

    Object pdf(Req r) {
        List<String> lines = new ArrayList<>();
        String[] parts = r.path.split("/");
        if (r.path.startsWith("/special/") && parts.length >= 4) {
            User u = s.users.get(parts[3]);
            lines.add("Agreement: " + parts[2]);
            lines.add("User ID: " + parts[3] + (u == null ? " (unknown)" : ", user name: " + u.userName));
        } else {
            String id = last(r).replace(".pdf", "");
            Investment i = s.investments.get(id);
            lines.add("Contract of investment " + id);
            if (i != null) {
                lines.add("Project " + i.projectId + ", amount " + money(i.amount) + ", user ID " + i.userId);
            } else {
                lines.add("No investment with this number.");
            }
        }
        lines.add("Stand-in document; no legal text.");
        return new Raw("application/pdf", pdf(lines));
    }

    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 60 780 Td");
        for (String l : lines) {
            text.append(" (").append(l.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)"))
                    .append(") Tj 0 -22 Td");
        }
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = b.length();
            b.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = b.length();
        b.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) {
            b.append(String.format("%010d 00000 n \n", o));
        }
        b.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * The update download here is one line of ASCII text, not an APK (zip) archive, even though it
     * is served with the Android package media type.
     */
    Object apk(Req r) {
        return new Raw("application/vnd.android.package-archive",
                ("stand-in update package " + last(r) + " (version " + s.latestName + ")\n").getBytes(StandardCharsets.US_ASCII));
    }

    // ---------------------------------------------------------------- images

    /** A 3x5 pixel font for digits, capital letters and a few signs. */
    private static final Map<Character, String> FONT = new HashMap<>();

    static {
        String glyphs = "0####.##.##.####1.#.##..#..#.###2###..#####..###3###..#.##..####4#.##.####..#..#5####..###..####"
                + "6####..####.####7###..#..#.#..#.8####.#####.####9####.####..####A.#.#.#####.##.#B##.#.###.#.###."
                + "C.###..#..#...##D##.#.##.##.###.E####..##.#..###F####..##.#..#..G.###..#.##.#.##H#.##.#####.##.#"
                + "I###.#..#..#.###J..#..#..##.#.#.K#.##.###.#.##.#L#..#..#..#..###M#.########.##.#N##.#.##.##.##.#"
                + "O.#.#.##.##.#.#.P##.#.###.#..#..Q.#.#.##.###..##R##.#.###.#.##.#S.###...#...###.T###.#..#..#..#."
                + "U#.##.##.##.####V#.##.##.##.#.#.W#.##.########.#X#.##.#.#.#.##.#Y#.##.#.#..#..#.Z###..#.#.#..###"
                + "-......###....................#.";
        for (int i = 0; i + 16 <= glyphs.length(); i += 16) {
            FONT.put(glyphs.charAt(i), glyphs.substring(i + 1, i + 16));
        }
    }

    private static void fill(BufferedImage img, int x, int y, int w, int h, int rgb) {
        for (int i = Math.max(0, x); i < Math.min(img.getWidth(), x + w); i++) {
            for (int j = Math.max(0, y); j < Math.min(img.getHeight(), y + h); j++) {
                img.setRGB(i, j, rgb);
            }
        }
    }

    private static void text(BufferedImage img, String t, int x, int y, int scale, int rgb, Random jitter) {
        for (char ch : t.toUpperCase().toCharArray()) {
            String g = FONT.get(ch);
            int dy = jitter == null ? 0 : jitter.nextInt(scale * 2) - scale;
            if (g != null) {
                for (int k = 0; k < 15; k++) {
                    if (g.charAt(k) == '#') {
                        fill(img, x + (k % 3) * scale, y + dy + (k / 3) * scale, scale, scale, rgb);
                    }
                }
            }
            x += 4 * scale;
        }
    }

    private static Raw png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Raw("image/png", out.toByteArray());
    }

    Object captcha(Req r) throws IOException {
        String code = s.newCaptcha(AccountApi.sessionKey(r));
        Random rnd = new Random(s.random.nextLong());
        BufferedImage img = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 44; y++) {
                img.setRGB(x, y, 0xE0E0E0 + rnd.nextInt(0x1F) * 0x010101);
            }
        }
        for (int i = 0; i < code.length(); i++) {
            text(img, code.substring(i, i + 1), 10 + i * 27, 10, 5, 0x202060 + rnd.nextInt(0x60) * 0x010000, rnd);
        }
        for (int i = 0; i < 80; i++) {
            img.setRGB(rnd.nextInt(120), rnd.nextInt(44), rnd.nextInt(0x808080));
        }
        return png(img);
    }

    /** The invite picture: the user's recommend code (and the share address's code) as a generated image, not a QR symbol. */
    Object qrCode(Req r) throws IOException {
        BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        fill(img, 0, 0, 240, 240, 0xFFFFFF);
        fill(img, 8, 8, 224, 224, 0x000000);
        fill(img, 16, 16, 208, 208, 0xFFFFFF);
        String code = r.user.recommendCode;
        int scale = Math.max(2, 176 / (4 * Math.max(1, code.length())));
        text(img, code, 120 - code.length() * 2 * scale, 120 - 5 * scale / 2, scale, 0x000000, null);
        return png(img);
    }

    Object image(Req r) throws IOException {
        String name = last(r).replaceAll("\\.(png|jpg)$", "");
        boolean banner = name.startsWith("banner"), icon = name.startsWith("icon");
        int w = banner ? 750 : icon ? 96 : 400, h = banner ? 300 : icon ? 96 : 300;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int color = (name.hashCode() & 0x7F7F7F) | 0x404040;
        fill(img, 0, 0, w, h, color);
        String label = icon ? name.substring(Math.min(name.length(), 5)) : name;
        int scale = Math.max(1, Math.min(h / 8, (w - 16) / (4 * Math.max(1, label.length()))));
        text(img, label, (w - label.length() * 4 * scale) / 2, (h - 5 * scale) / 2, scale, 0xFFFFFF, null);
        return png(img);
    }
}
