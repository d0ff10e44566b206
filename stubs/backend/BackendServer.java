// Stand-in for the app's own backend server, which can't be had: a small HTTP server on 127.0.0.1
// (port from system property server.port, default 8080, 0 = a free port) serving the paths of
// velnonor.com.utils.URLAPI and the paths written in the code. Goods, brands, markets, 逛街 and the
// config come from data.json beside this file; users, SMS/voice codes (written to the log), money,
// favourites, orders and feedback are kept in memory while it runs.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer implements HttpHandler {
    /**所有图片都用这张 8x8 的占位图*/
    static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAD0lEQVR42mO4iwMwDC0JAMOIpcG7biBmAAAAAElFTkSuQmCC");
    static final Pattern SID = Pattern.compile("PHPSESSID=([^;\\s]+)");
    /**要先登录的接口*/
    static final Pattern NEED_LOGIN = Pattern.compile("/(User/GetUserInfo|UserInfo/(ModifyName|ModifyAlipay|ModifyMobile|sendModifyAlipay|sendModifyMobile)|Account/.+|Feedback/.+|Collect/.+)");
    static final int PAGE = 6;

    final HttpServer http;
    final ExecutorService pool = Executors.newCachedThreadPool();
    final String base;
    final JSONObject data;
    final List<JSONObject> goods = new ArrayList<>();
    final List<User> users = new ArrayList<>();
    final Map<String, User> sessions = new HashMap<>();
    /**手机号|用途 -> 验证码*/
    final Map<String, String> codes = new HashMap<>();
    final List<Map<String, String>> reports = new ArrayList<>();
    final int[] allowed = new int[2];
    final Random rnd = new Random();

    static class User {
        String id, mobile, pwd, name, alipay = "", token, avatar, regtime, last = "0", level = "1", growup = "0";
        double money, drawn;
        int jifen, unread;
        final Set<String> binds = new HashSet<>();
        /**商品id -> 收藏时间*/
        final Map<String, String> collects = new LinkedHashMap<>();
        final List<JSONObject> income = new ArrayList<>(), draws = new ArrayList<>(), orders = new ArrayList<>(), feedback = new ArrayList<>();
    }

    public static void main(String[] args) throws Exception {
        System.out.println("[backend] listening on " + start(Integer.getInteger("server.port", 8080)).base);
    }

    public static BackendServer start(int port) throws Exception {
        return new BackendServer(port);
    }

    BackendServer(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + port();
        try (InputStream i = BackendServer.class.getResourceAsStream("data.json")) {
            data = new JSONObject(new String(i.readAllBytes(), StandardCharsets.UTF_8).replace("{b}", base));
        }
        String def = data.getJSONObject("goodsDef").toString();
        for (JSONObject g : list("goods")) {
            JSONObject o = merge(new JSONObject(def.replace("{id}", g.getString("id"))), g);
            goods.add(o.put("taobao_title", o.getString("title")).put("max_superMoney", o.getString("super_money")));
        }
        for (JSONObject j : list("users")) {
            User u = newUser(j.getString("mobile"), j.getString("password"));
            u.name = j.getString("username");
            u.alipay = j.getString("alipay");
            u.money = j.getDouble("money");
            u.jifen = j.getInt("jifen");
            u.level = j.getString("level");
            u.growup = j.getString("growup");
            u.income.addAll(list(j.getJSONArray("income")));
        }
        http.createContext("/", this);
        http.setExecutor(pool);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdown();
    }

    /**最近发给该手机号、该用途的验证码（日志里也有）*/
    public synchronized String code(String mobile, String purpose) {
        return codes.get(mobile + "|" + purpose);
    }

    @Override
    public void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        System.out.println("[backend] " + x.getRequestMethod() + " " + path);
        Object r;
        try {
            Map<String, String> q = params(x.getRequestURI().getRawQuery());
            String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) {
                JSONObject b = new JSONObject(body);
                for (Iterator<String> it = b.keys(); it.hasNext(); ) {
                    String k = it.next();
                    q.put(k, b.optString(k));
                }
            } else
                q.putAll(params(body));
            synchronized (this) {
                r = route(x, path, q);
            }
        } catch (Exception e) {
            r = err("1", "请求出错：" + e);
        }
        byte[] out = r instanceof byte[] ? (byte[]) r : r.toString().getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", r instanceof byte[] ? "image/png"
                : r instanceof String ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        x.getResponseHeaders().set("Cache-Control", "no-store");
        x.sendResponseHeaders(200, out.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(out);
        }
    }

    Object route(HttpExchange x, String path, Map<String, String> q) throws Exception {
        User u = who(x);
        String p = q.getOrDefault("p", q.getOrDefault("page", "1")), id = q.getOrDefault("id", ""), m = q.getOrDefault("mobile", "");
        if (path.startsWith("/img/"))
            return PNG;
        // 返利订单：网页带来 access_token，列出该用户跟单记下的订单
        if (path.equals("/H5/orders")) {
            for (User t : users)
                if (t.token.equals(q.get("access_token")))
                    u = t;
            StringBuilder b = new StringBuilder(u == null ? "<p>请先登录</p>" : u.orders.isEmpty() ? "<p>暂无返利订单</p>" : "");
            for (JSONObject o : u == null ? List.<JSONObject>of() : u.orders)
                b.append("<p>订单号 ").append(esc(o.optString("order_id"))).append("　").append(o.optString("addtime")).append("　跟踪中</p>");
            return html("返利订单", b.toString());
        }
        if (path.startsWith("/H5/")) {
            String t = data.getJSONObject("pages").optString(path.substring(4), "页面");
            return html(t, "<p>" + t + "</p>");
        }
        if (u == null && NEED_LOGIN.matcher(path).matches())
            return err("1", "请先登录");
        switch (path) {
            // 配置、更新
            case "/Index/config": return ok("成功").put("rows", data.getJSONObject("config"));
            case "/Index/update": return merge(ok("成功"), data.getJSONObject("update"));
            // 商品列表
            case "/Goods/home": return page(sort(home(id), q.get("order")), p, "0");
            case "/Goods/quan": return page(filter(goods, g -> g.optString("goods_type").matches("[56]") && cate(g, id)), p);
            case "/Goods/jiukuaijiu": return page(filter(goods, g -> Double.parseDouble(pay(g)) <= 9.9 && cate(g, q.get("cate_id"))), p, "999");
            case "/Goods/cheaper": return page(filter(goods, g -> fan(g) && cate(g, q.get("cate_id"))), p);
            case "/Goods/theme": {
                List<JSONObject> l = filter(goods, g -> g.optString("theme_id").equals(q.get("theme_id")));
                return page(l, p).put("rows2", new JSONArray(filter(goods, g -> !l.contains(g))));
            }
            case "/Goods/query": {
                boolean special = "1".equals(q.get("sType"));
                List<JSONObject> l = filter(goods, g -> match(g, q.getOrDefault("k", "")) && special != g.optString("goods_type").equals("0"));
                return special && l.isEmpty() ? page(l, p, "11") : page(l, p);
            }
            case "/Goods/detail": case "/Goods/info": {
                JSONObject g = find(goods, id);
                return g == null ? err("10", "商品不存在")
                        : ok("成功").put("rows", merge(new JSONObject(), g).put("collected", u != null && u.collects.containsKey(id) ? "1" : "0"));
            }
            case "/Goods/tuijian": {
                List<JSONObject> l = filter(goods, g -> g.optString("cate_id").equals(q.get("cate_id")) && !g.optString("id").equals(q.get("goods_id")));
                return l.isEmpty() ? err("10", "暂无推荐") : ok("成功").put("rows", new JSONArray(l));
            }
            case "/Goods/checkStatus": {
                JSONArray ids = new JSONArray(q.getOrDefault("id", "[]")), gone = new JSONArray();
                for (int i = 0; i < ids.length(); i++) {
                    JSONObject g = find(goods, ids.getString(i));
                    if (g == null || g.optString("status").equals("2"))
                        gone.put(ids.getString(i));
                }
                return gone.length() == 0 ? err("10", "商品均有效") : ok("成功").put("rows", gone);
            }
            case "/Goods/updateInvalid": reports.add(q); return ok("感谢您的反馈");
            case "/Market/getList": return page(filter(list("markets"), s -> s.optString("title").contains(q.getOrDefault("name", ""))), p, "10");
            case "/Market/detail": return one(list("markets"), id);
            case "/Brand/info": return one(list("brands"), id);
            case "/Brand/goods": return page(filter(goods, g -> g.optString("brand").equals(id)), p, "10");
            case "/Brand/like": {
                List<JSONObject> l = filter(list("brands"), b -> !b.optString("id").equals(id));
                return l.isEmpty() ? err("999", "暂无推荐") : ok("成功").put("rows", new JSONArray(l));
            }
            case "/Guang/getCates": return ok("成功").put("rows", data.getJSONArray("guang"));
            case "/Guang/getGuangg": {
                JSONObject c = find(list("guang"), id);
                return ok("成功").put("baokuan", page(filter(goods, g -> cate(g, id)), p, "0").get("rows"))
                        .put("keywords", c == null ? new JSONArray() : c.getJSONArray("keywords"));
            }
            // 收藏、跟单、统计
            case "/Collect/confirm": {
                if (find(goods, id) == null)
                    return err("10", "商品不存在");
                if (u.collects.remove(id) != null)
                    return ok("已取消收藏");
                u.collects.put(id, now());
                return ok("收藏成功");
            }
            case "/Collect/getList": {
                List<JSONObject> l = new ArrayList<>();
                for (Map.Entry<String, String> e : u.collects.entrySet()) {
                    JSONObject g = find(goods, e.getKey());
                    l.add(0, merge(new JSONObject(), g).put("zm_pay_price", pay(g)).put("addtimeStr", e.getValue()));
                }
                return page(l, p, l.isEmpty() ? "11" : "10");
            }
            case "/Order/trade": {
                User t = u != null ? u : find(id);
                if (t == null)
                    return err("1", "用户不存在");
                t.orders.add(0, new JSONObject(q).put("addtime", now()));
                return ok("订单已记录");
            }
            case "/Share/pinTuanConfirm": return ok("成功");
            case "/Taobao/sumAllowedNums": {
                allowed["1".equals(q.get("is_allowed")) ? 1 : 0]++;
                return ok("成功").put("allowed", "" + allowed[1]).put("refused", "" + allowed[0]);
            }
            // 注册、登录、第三方绑定、找回密码
            case "/User/SendRegisterMess":
                return !mobile(m) ? err("1", "请输入正确的手机号") : byName(m) != null ? err("25", "该手机号已注册") : send(m, "register", q);
            case "/User/CheckValicode": return m.length() > 0 && q.getOrDefault("valicode", "").equals(code(m, "register")) ? ok("验证成功") : wrongCode();
            case "/User/RegisterNew": {
                String pw = q.getOrDefault("password", "");
                if (byName(m) != null)
                    return err("25", "该手机号已注册");
                if (pw.length() < 6)
                    return err("1", "密码至少6位");
                return check(m, "register", q) ? me(x, newUser(m, pw)) : wrongCode();
            }
            case "/User/Login": {
                User t = byName(q.get("user"));
                return t == null || !t.pwd.equals(q.get("password")) ? err("1", "用户名或密码错误") : me(x, t);
            }
            case "/User/SendLoginMess": return byName(m) == null ? err("20", "该手机号未注册") : send(m, "login", q);
            case "/User/LoginByValicode": {
                User t = byName(m);
                return t == null ? err("20", "该手机号未注册") : check(m, "login", q) ? me(x, t) : wrongCode();
            }
            case "/User/GetUserInfo": return me(x, u);
            case "/User/CheckBindLogin": {
                for (User t : users)
                    if (t.binds.contains(q.get("loginType") + ":" + q.get("openid")))
                        return me(x, t);
                return err("26", "该账号尚未绑定手机号");
            }
            case "/User/CheckMobile": return !mobile(m) ? err("1", "请输入正确的手机号") : byName(m) != null ? err("25", "该手机号已注册") : err("20", "该手机号未注册");
            case "/User/SendBindMess": return mobile(m) ? send(m, "bind", q) : err("1", "请输入正确的手机号");
            case "/User/BindLogin": {
                if (!check(m, "bind", q))
                    return wrongCode();
                User t = byName(m);
                if (t == null)
                    t = newUser(m, hex());
                if (q.getOrDefault("avatar_url", "").startsWith("http"))
                    t.avatar = q.get("avatar_url");
                t.binds.add(q.get("loginType") + ":" + q.get("openid"));
                return me(x, t);
            }
            case "/User/ForgotSendValicode": {
                User t = byName(q.get("contact"));
                return t == null ? err("20", "该账号不存在") : send(t.mobile, "forgot", q).put("uid", t.id);
            }
            case "/User/ForgotValidate": {
                User t = find(q.get("uid"));
                return t != null && check(t.mobile, "forgot", q) ? ok("验证成功").put("access_token", t.token) : wrongCode();
            }
            case "/User/ForgotChangePw": {
                User t = find(q.get("uid"));
                String pw = q.getOrDefault("password", "");
                if (t == null || !t.token.equals(q.get("access_token")))
                    return err("1", "验证已失效，请重新获取验证码");
                if (!pw.equals(q.get("password_repeat")))
                    return err("1", "两次输入的密码不一致");
                if (pw.length() < 6)
                    return err("1", "密码至少6位");
                t.pwd = pw;
                return ok("密码修改成功");
            }
            // 账户资料
            case "/UserInfo/ModifyName": {
                String n = q.getOrDefault("username", "");
                User t = byName(n);
                if (n.length() < 3 || n.length() > 12)
                    return err("1", "用户名为3到12个字符");
                if (t != null && t != u)
                    return err("1", "该用户名已被使用");
                u.name = n;
                return ok("修改成功");
            }
            case "/UserInfo/sendModifyPw": return byName(m) == null ? err("20", "该手机号未注册") : send(m, "modify_pw", q);
            case "/UserInfo/ModifyPw": {
                User t = byName(m);
                String pw = q.getOrDefault("password", "");
                if (t == null)
                    return err("20", "该手机号未注册");
                if (pw.length() < 6)
                    return err("1", "密码至少6位");
                if (!check(m, "modify_pw", q))
                    return wrongCode();
                t.pwd = pw;
                return ok("密码修改成功");
            }
            case "/UserInfo/sendModifyAlipay": return send(u.mobile, "modify_alipay", q);
            case "/UserInfo/ModifyAlipay": {
                String a = q.getOrDefault("alipay", "");
                if (a.isEmpty())
                    return err("1", "请输入支付宝账号");
                if (!check(u.mobile, "modify_alipay", q))
                    return wrongCode();
                u.alipay = a;
                return ok("支付宝绑定成功");
            }
            case "/UserInfo/sendModifyMobile":
                return !mobile(m) ? err("1", "请输入正确的手机号") : byName(m) != null ? err("25", "该手机号已注册") : send(m, "modify_mobile", q);
            case "/UserInfo/ModifyMobile": {
                if (byName(m) != null)
                    return err("25", "该手机号已注册");
                if (!check(m, "modify_mobile", q))
                    return wrongCode();
                u.mobile = m;
                return ok("手机号绑定成功");
            }
            // 提现、收支
            case "/Account/SendDrawJifbMes": case "/Account/SendDrawMoneyMes": return send(u.mobile, "draw", q);
            case "/Account/DrawJifb": {
                double a = Double.parseDouble(q.getOrDefault("money", "0"));
                if (u.alipay.isEmpty())
                    return err("1", "请先绑定支付宝");
                if (a <= 0 || a > 500)
                    return err("1", "单次提现金额须大于0且不超过500元");
                if (a > u.money + 0.001)
                    return err("1", "余额不足");
                if (!check(u.mobile, "draw", q))
                    return wrongCode();
                u.money = Math.round((u.money - a) * 100) / 100.0;
                u.drawn += a;
                u.last = money(a);
                String t = q.getOrDefault("type", "1");
                // type 1 提的是集分宝，记录里写集分宝数
                u.draws.add(0, new JSONObject().put("money", t.equals("1") ? "" + Math.round(a * 100) : money(a)).put("addtime", now()).put("status", "0").put("type", t));
                u.income.add(0, new JSONObject().put("money", "-" + money(a)).put("jifenbao", "-" + Math.round(a * 100))
                        .put("addtime", now()).put("jifen", "0").put("event", "提现到支付宝"));
                return ok("提现申请已提交");
            }
            case "/Account/IncomeJournal": return page(u.income, p, "0");
            case "/Account/TixianRecord": return page(u.draws, p, "0");
            // 意见反馈：收到即回一条受理回复
            case "/Feedback/send": {
                String c = q.getOrDefault("message", "").trim();
                if (c.isEmpty())
                    return err("1", "请输入反馈内容");
                u.feedback.add(0, new JSONObject().put("title", "意见反馈").put("content", c).put("addtime", now())
                        .put("reback", new JSONArray().put(new JSONObject().put("content", "您的第" + (u.feedback.size() + 1) + "条反馈已受理，我们会尽快处理。"))));
                u.unread++;
                return ok("反馈成功");
            }
            case "/Feedback/getList": u.unread = 0; return ok("成功").put("rows", new JSONArray(u.feedback));
            // 网页
            case "/item": {
                JSONObject g = find(goods, id);
                return g == null ? html("商品不存在", "") : html(g.getString("title"), "<img src=\"" + g.getString("pict_url") + "\" width=\"200\"><p>￥" + g.getString("taobao_price")
                        + (q.containsKey("pay_order_id") ? "</p><p>下单成功，订单号" + esc(q.get("pay_order_id"))
                        : "</p><a id=\"buy\" href=\"/item?id=" + id + "&pay_order_id=" + (100000 + rnd.nextInt(900000)) + "\">立即购买</a>"));
            }
            case "/quan": {
                JSONObject g = find(goods, id);
                return g == null ? html("优惠券", "") : html(g.getString("title"), g.optString("status").equals("2")
                        ? "<div class=\"coupons-container-no\">优惠券已领完</div>"
                        : "<p>" + g.getString("super_money") + "元优惠券</p><a href=\"" + g.getString("click_url2") + "\">领券购买</a>");
            }
            case "/Taobao/Query": {
                String uid = q.getOrDefault("uid", q.getOrDefault("unid", "0")), k = q.getOrDefault("k", q.getOrDefault("q", ""));
                StringBuilder b = new StringBuilder("<script>function go(s){window.WebViewJavascriptBridge.send(s)}</script>");
                for (JSONObject g : filter(goods, g -> match(g, k))) {
                    String s = fan(g) ? "1" : "0";
                    String[] f = {"click_url2", "title", "fanli_yjbl", null, "taobao_price", "price", "fanli_money", "shop_type", "shareTitle",
                            "shareText", "pict_url", "goods_id", "num_iid", null, "pid", "goods_type", "volume"};
                    StringJoiner r = new StringJoiner("@");
                    for (int i = 0; i < f.length; i++)
                        r.add(i == 3 ? s : i == 13 ? (s.equals("1") ? "3" : "0") : g.getString(f[i]));
                    b.append("<p><a href=\"javascript:go('").append(uid.isEmpty() || uid.equals("0") ? "0" : r.add("1"))
                            .append("')\">").append(g.getString("title")).append(" ￥").append(g.getString("taobao_price")).append("</a></p>");
                }
                return html("搜索：" + esc(k), b.toString());
            }
            case "/Index/shareInfo": {
                JSONObject o = find(q.getOrDefault("type", "").matches("[35]") ? goods : list("brands"), id);
                return o == null ? html("分享", "<p>内容不存在</p>") : html(o.optString("title", o.optString("brandname")),
                        "<img src=\"" + o.optString("pict_url", o.optString("logo")) + "\" width=\"200\"><p><a href=\"" + o.optString("click_url2", o.optString("link")) + "\">去看看</a></p>");
            }
            case "/Index/app": return html("邀请好友", "<p>邀请码：" + esc(q.getOrDefault("ue", "")) + "</p>");
            default: return err("1", "接口不存在：" + path);
        }
    }

    /**用户信息（登录、注册、绑定的回复也是它），同时设置 PHPSESSID*/
    JSONObject me(HttpExchange x, User u) throws JSONException {
        String sid = sid(x);
        if (sessions.get(sid) != u)
            sessions.put(sid = hex(), u);
        x.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + sid + "; path=/");
        String m = money(u.money);
        JSONObject o = new JSONObject().put("id", u.id).put("uid", u.id).put("ue", u.id).put("email", "").put("level", u.level)
                .put("alipay", u.alipay).put("mobile", u.mobile).put("ddusername", u.name).put("username", u.name).put("username_change", "1")
                .put("jifen", "" + u.jifen).put("jifenbao", money(u.money * 100)).put("money", m).put("moeny", m).put("money_sum", m)
                .put("yitixian", money(u.drawn)).put("lasttixian", u.last);
        boolean pending = false;
        for (JSONObject d : u.draws)
            pending |= d.optString("status").equals("0");
        JSONObject i = merge(new JSONObject(), o).put("user_info", o.toString()).put("redPacket_1", "0").put("redPacket_2", "0")
                .put("zsye_status", "0").put("wdhb_status", "0").put("unread_msg_count", "" + u.unread).put("unread_msg_reback", "" + u.unread)
                .put("feedbackStatus", u.unread > 0 ? "1" : "0").put("order_status", u.orders.isEmpty() ? "暂无订单" : u.orders.size() + "笔订单跟踪中")
                .put("txstatus", pending ? "1" : "0").put("tbtxstatus", "0").put("regtime", u.regtime).put("avatar_url", u.avatar).put("growup", u.growup);
        return ok("成功").put("access_token", u.token).put("user_info", i);
    }

    /**先认 app 发来的 access_token（登录后 app 即换上新 token，退出登录时旧 cookie 还留着），再认会话 cookie*/
    User who(HttpExchange x) {
        for (User u : users)
            if (("zhemai_token:" + u.token).equals(x.getRequestHeaders().getFirst("Authorization")))
                return u;
        return sessions.get(sid(x));
    }

    /**请求的会话 cookie PHPSESSID，没有时为 null*/
    static String sid(HttpExchange x) {
        Matcher c = SID.matcher(String.valueOf(x.getRequestHeaders().getFirst("Cookie")));
        return c.find() ? c.group(1) : null;
    }

    User newUser(String mobile, String pwd) {
        User u = new User();
        u.id = "" + (users.size() + 1);
        u.mobile = mobile;
        u.pwd = pwd;
        u.name = "用户" + u.id;
        u.token = hex();
        u.avatar = base + "/img/avatar" + u.id + ".png";
        u.regtime = now();
        users.add(u);
        System.out.println("[backend] new user " + u.id + " " + mobile);
        return u;
    }

    /**按手机号或用户名找用户*/
    User byName(String s) {
        for (User u : users)
            if (u.mobile.equals(s) || u.name.equals(s))
                return u;
        return null;
    }

    User find(String id) {
        for (User u : users)
            if (u.id.equals(id))
                return u;
        return null;
    }

    /**发短信或语音验证码：写到日志里*/
    JSONObject send(String mobile, String purpose, Map<String, String> q) {
        String c = String.format("%06d", rnd.nextInt(1000000));
        codes.put(mobile + "|" + purpose, c);
        System.out.println("[backend] " + ("1".equals(q.get("voice")) ? "voice" : "SMS") + " code for " + mobile + " (" + purpose + "): " + c);
        return ok("验证码已发送");
    }

    /**核对验证码，对了就用掉*/
    boolean check(String mobile, String purpose, Map<String, String> q) {
        return codes.remove(mobile + "|" + purpose, q.get("valicode"));
    }

    List<JSONObject> home(String id) throws JSONException {
        if (!id.isEmpty() && !id.equals("0"))
            return filter(goods, g -> cate(g, id));
        List<JSONObject> l = new ArrayList<>(goods);
        JSONObject b = list("brands").get(0);
        l.add(2, new JSONObject().put("show_type", "5").put("brand", merge(new JSONObject(), b).put("brand_id", b.getString("id")))
                .put("rows", new JSONArray(filter(goods, g -> g.optString("brand").equals(b.optString("id"))))));
        l.add(5, merge(new JSONObject(), data.getJSONObject("gonglue")).put("rows", new JSONArray(filter(goods, BackendServer::fan))));
        return l;
    }

    /**排序：1 最新，2 价格从高到低，3 价格从低到高，4 销量，5 折扣*/
    static List<JSONObject> sort(List<JSONObject> l, String order) {
        if ("2".equals(order))
            l.sort(Comparator.comparingDouble(g -> -num(g, "taobao_price")));
        else if ("3".equals(order))
            l.sort(Comparator.comparingDouble(g -> num(g, "taobao_price")));
        else if ("4".equals(order))
            l.sort(Comparator.comparingDouble(g -> -num(g, "volume")));
        else if ("5".equals(order))
            l.sort(Comparator.comparingDouble(g -> num(g, "taobao_price") / num(g, "price")));
        return l;
    }

    /**第一页没有数据就是空列表（error 0），后面的页没有数据才是 10*/
    static JSONObject page(List<JSONObject> l, String p) throws JSONException {
        return page(l, p, p.equals("1") ? "0" : "10");
    }

    /**分页；这一页没有数据时 error 为 end*/
    static JSONObject page(List<JSONObject> l, String p, String end) throws JSONException {
        int n = Math.max(1, Integer.parseInt(p));
        JSONArray rows = new JSONArray();
        for (int i = (n - 1) * PAGE; i < l.size() && i < n * PAGE; i++)
            rows.put(l.get(i));
        JSONObject r = ok("成功").put("rows", rows).put("allNums", "" + l.size());
        return rows.length() > 0 ? r : r.put("error", end).put("info", "没有更多了");
    }

    static List<JSONObject> filter(List<JSONObject> l, Predicate<JSONObject> f) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject o : l)
            if (f.test(o))
                r.add(o);
        return r;
    }

    static JSONObject find(List<JSONObject> l, String id) {
        for (JSONObject o : l)
            if (o.optString("id").equals(id))
                return o;
        return null;
    }

    static JSONObject one(List<JSONObject> l, String id) throws JSONException {
        JSONObject o = find(l, id);
        return o == null ? err("10", "不存在") : ok("成功").put("rows", o);
    }

    List<JSONObject> list(String name) throws JSONException {
        return list(data.getJSONArray(name));
    }

    static List<JSONObject> list(JSONArray a) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++)
            l.add(a.getJSONObject(i));
        return l;
    }

    static JSONObject merge(JSONObject to, JSONObject from) throws JSONException {
        for (Iterator<String> it = from.keys(); it.hasNext(); ) {
            String k = it.next();
            to.put(k, from.get(k));
        }
        return to;
    }

    static boolean cate(JSONObject g, String id) {
        return id == null || id.isEmpty() || id.equals("0") || id.equals(g.optString("cate_id"));
    }

    /**关键字按空格分词，每个词都要出现在标题或店铺名里*/
    static boolean match(JSONObject g, String k) {
        String t = (g.optString("title") + " " + g.optString("shop_name")).toLowerCase();
        for (String w : k.trim().toLowerCase().split("\\s+"))
            if (!t.contains(w))
                return false;
        return true;
    }

    /**超级返商品：有 super_money 且不是券商品（券商品 goods_type 5、6 的 super_money 是券额）*/
    static boolean fan(JSONObject g) {
        return num(g, "super_money") > 0 && !g.optString("goods_type").matches("[56]");
    }

    /**到手价：券商品是券后价 taobao_price - super_money*/
    static String pay(JSONObject g) {
        BigDecimal p = new BigDecimal(g.optString("taobao_price", "0"));
        return (g.optString("goods_type").matches("[56]") ? p.subtract(new BigDecimal(g.optString("super_money", "0"))) : p).toPlainString();
    }

    static double num(JSONObject g, String k) {
        return Double.parseDouble(g.optString(k, "0"));
    }

    static boolean mobile(String m) {
        return m.matches("1\\d{10}");
    }

    static Map<String, String> params(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null)
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0)
                    m.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
            }
        return m;
    }

    static String dec(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static JSONObject ok(String info) {
        return err("0", info);
    }

    static JSONObject err(String error, String info) {
        return new JSONObject(new HashMap<>(Map.of("error", error, "info", info)));
    }

    static JSONObject wrongCode() {
        return err("1", "验证码错误");
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    static String money(double d) {
        return String.format(Locale.ROOT, "%.2f", d);
    }

    String hex() {
        return Long.toHexString(rnd.nextLong() & Long.MAX_VALUE) + Long.toHexString(rnd.nextLong() & Long.MAX_VALUE);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
