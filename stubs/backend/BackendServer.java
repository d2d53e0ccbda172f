package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import backend.Model.Apply;
import backend.Model.Discuss;
import backend.Model.Gift;
import backend.Model.Log;
import backend.Model.Member;
import backend.Model.Notice;
import backend.Model.Order;
import backend.Model.Task;
import backend.Model.Union;
import backend.Model.User;
import backend.Model.Version;

/**
 * 后台替身：App 后台的一个小型可用替代品，不是真正的后台，只供本机运行和测试。
 * 只按请求的方法和路径作答（不看主机，去掉 /v1 前缀），HTTP 状态总是 200，
 * 信封为 {name, code, status, message}；数据保存在内存里，启动时从资源 /backend/seed.json 读入种子数据。
 * 带了未知 token 的请求答 status 401；需要用户而没带 token 的请求答 code 1。
 */
public class BackendServer {

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, String> tokens = new HashMap<>();//token → 用户 id
    public final Map<String, String> smsCodes = new HashMap<>();//"手机号/类型" → 验证码，类型为 signup|getpasswd
    public final Map<String, Union> unions = new LinkedHashMap<>();
    public final Map<String, Member> members = new LinkedHashMap<>();
    public final Map<String, Apply> applies = new LinkedHashMap<>();
    public final Map<String, Discuss> discusses = new LinkedHashMap<>();
    public final List<Log> logs = new ArrayList<>();
    public final Map<String, Gift> gifts = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final Map<String, Integer> coupons = new LinkedHashMap<>();//优惠码 → 优惠金额（分）
    public final Map<String, Task> tasks = new LinkedHashMap<>();
    public final List<Notice> notices = new ArrayList<>();
    public Version version = new Version();

    //每日签到获得的贡献值
    public static final int SIGN_SCORE = 10;

    private static final long DAY = 24L * 3600 * 1000;

    private HttpServer server;
    private int seq = 1000;
    private final Random random = new Random();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer();
        s.seed();
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.server.createContext("/", s.handler());
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("后台替身已启动: http://127.0.0.1:" + s.port());
    }

    // ---------------------------------------------------------------- 种子数据与测试用的方法

    //添加一个用户（密码为明文）
    public synchronized User addUser(String mobile, String password, long cash, long coin) {
        User u = new User();
        u.id = nextId();
        u.username = mobile;
        u.mobile = mobile;
        u.passwordMd5 = md5(password);
        u.nickname = "玩家" + mobile.substring(Math.max(0, mobile.length() - 4));
        u.gpSalt = Integer.toHexString(random.nextInt());
        u.cash = cash;
        u.coin = coin;
        users.put(u.id, u);
        return u;
    }

    //添加一个门派，chairman 成为掌门
    public synchronized Union addUnion(String name, User chairman) {
        Union g = new Union();
        g.id = nextId();
        g.name = name;
        g.bossId = chairman.id;
        unions.put(g.id, g);
        addMember(g, chairman, 1);
        return g;
    }

    //把用户加入门派，level 1 掌门，2 长老，0 弟子
    public synchronized Member addMember(Union g, User u, int level) {
        Member m = new Member();
        m.id = nextId();
        m.guildId = g.id;
        m.userId = u.id;
        m.userNick = u.nickname;
        m.level = level;
        members.put(m.id, m);
        return m;
    }

    public synchronized User userByMobile(String mobile) {
        for (User u : users.values()) if (u.username.equals(mobile)) return u;
        return null;
    }

    private void seed() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json");
        JsonObject o = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        in.close();

        JsonObject a = o.getAsJsonObject("account");
        User u = addUser(a.get("mobile").getAsString(), a.get("password").getAsString(), a.get("cash").getAsLong(), a.get("coin").getAsLong());
        u.nickname = a.get("nickname").getAsString();
        u.viplevel = a.get("viplevel").getAsInt();

        JsonObject v = o.getAsJsonObject("version");
        version.current = v.get("current").getAsString();
        version.forceUpdate = v.get("force-update").getAsString();
        version.url = v.get("url").getAsString();
        version.filesize = v.get("filesize").getAsString();

        for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("coupons").entrySet())
            coupons.put(e.getKey(), e.getValue().getAsInt());

        for (JsonElement e : o.getAsJsonArray("gifts")) {
            JsonObject j = e.getAsJsonObject();
            Gift g = new Gift();
            g.id = nextId();
            g.name = j.get("name").getAsString();
            g.description = j.get("description").getAsString();
            g.logo = j.get("logo").getAsString();
            for (JsonElement d : j.getAsJsonArray("detail_logo")) g.detailLogo.add(d.getAsString());
            g.type = j.get("type").getAsInt();
            g.price = j.get("price").getAsInt();
            g.stock = j.get("stock").getAsInt();
            g.coin = j.get("coin").getAsInt();
            gifts.put(g.id, g);
        }

        //任务的日期是相对今天的天数
        long today = today();
        for (JsonElement e : o.getAsJsonArray("tasks")) {
            JsonObject j = e.getAsJsonObject();
            Task t = new Task();
            t.id = nextId();
            t.name = j.get("name").getAsString();
            t.description = j.get("description").getAsString();
            t.logo = j.get("logo").getAsString();
            t.startTime = today + j.get("start_offset").getAsInt() * DAY;
            t.endTime = today + (j.get("end_offset").getAsInt() + 1) * DAY - 1000;
            t.reward = j.get("reward").getAsInt();
            tasks.put(t.id, t);
        }

        for (JsonElement e : o.getAsJsonArray("notices")) {
            JsonObject j = e.getAsJsonObject();
            Notice n = new Notice();
            n.idx = nextId();
            n.type = j.get("type").getAsString();
            n.title = j.get("title").getAsString();
            n.url = j.get("url").getAsString();
            notices.add(n);
        }
    }

    // ---------------------------------------------------------------- 请求分派

    private HttpHandler handler() {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                Map<String, Object> resp;
                try {
                    Req r = new Req(ex);
                    synchronized (BackendServer.this) {
                        resp = route(r);
                    }
                } catch (Unauthorized e) {
                    resp = envelope(1, 401, "登录已失效，请重新登录");
                } catch (Fail e) {
                    resp = fail(e.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    resp = fail("服务器错误");
                }
                byte[] out = gson.toJson(resp).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                ex.sendResponseHeaders(200, out.length);
                OutputStream os = ex.getResponseBody();
                os.write(out);
                os.close();
            }
        };
    }

    private Map<String, Object> route(Req r) {
        switch (r.key) {
            case "POST authorize": return authorize(r);
            case "DELETE authorize/*": return logout(r);
            case "POST user": return register(r);
            case "GET user/*": return userInfo(r);
            case "PUT user/*": return userModify(r);
            case "POST user-password/reset": return resetPassword(r);
            case "POST sms": return sms(r);
            case "POST user-gesture-password": return gestureAdd(r);
            case "PUT user-gesture-password/*": return gestureModify(r);
            case "DELETE user-gesture-password/*": return gestureDelete(r);
            case "PUT user-gesture-password/pay-protect": return payProtect(r);
            case "GET user-cash": return userLogs(r, "user-cash", r.query("cash_type"));
            case "GET user-coin": return userLogs(r, "user-coin", r.query("coin_type"));
            case "GET user-package": return userLogs(r, "user-package", "");
            case "GET message": return messages();
            case "GET ver": return ver();
            case "POST alioss-token": return ossToken(r);

            case "GET package": return giftList(r);
            case "GET package/*": return giftDetail(r);
            case "POST package": return giftCreate(r);
            case "PUT package/*": return giftModify(r);
            case "DELETE package/*": return giftDelete(r);
            case "GET package-user": return giftBuyers(r);
            case "POST order": return order(r);
            case "GET order": return queryOrder(r);
            case "POST coupon": return coupon(r);

            case "POST guild": return guildCreate(r);
            case "GET guild": return guildSearch(r);
            case "GET guild/*": return guildDetail(r);
            case "PUT guild/*": return guildModify(r);
            case "GET user-guild": return myGuilds(r);
            case "POST user-guild": return join(r);
            case "GET user-guild/*": return myMembership(r);
            case "PUT user-guild/*": return membershipModify(r);
            case "DELETE user-guild/*": return quit(r);
            case "POST guild-sign": return signIn(r);
            case "GET guild-apply-user": return applyList(r);
            case "GET guild-apply-user/*": return applyDetail(r);
            case "PUT guild-apply-user/*": return approve(r);
            case "GET guild-user": return memberList(r);
            case "DELETE guild-user/*": return kick(r);
            case "POST guild-user/zhanglao": return elder(r);
            case "POST guild-user/zhangmen": return demise(r);
            case "GET guild-message": return discussList(r);
            case "POST guild-message": return discussSend(r);
            case "DELETE guild-message/*": return discussDelete(r);
            case "GET guild-score": return guildLogs(r, "guild-score", "", false);
            case "POST guild-score/donate": return donate(r);
            case "POST guild-score/take": return take(r);
            case "GET guild-contribution": return guildLogs(r, "guild-contribution", r.query("contribution_type"), true);
            case "GET guild-news": return news(r);

            case "GET task": return taskList(r);
            case "GET task/*": return taskDetail(r);
            case "POST task": return taskAccept(r);
            case "POST guild-task": return taskCreate(r);
            case "PUT task/*": return taskStop(r);
            case "DELETE task/*": return taskDelete(r);
            case "GET task-reward": return taskRewards(r);
            default: return fail("接口不存在: " + r.key);
        }
    }

    // ---------------------------------------------------------------- 用户

    // POST authorize  表单 mobile, password(md5) → userId, token（失败时两者为空串）
    private Map<String, Object> authorize(Req r) {
        User u = userByMobile(r.form("mobile"));
        if (u == null || !u.passwordMd5.equalsIgnoreCase(r.form("password"))) {
            Map<String, Object> m = fail("手机号或密码错误");
            m.put("userId", "");
            m.put("token", "");
            return m;
        }
        Map<String, Object> m = ok();
        m.put("userId", u.id);
        m.put("token", newToken(u));
        return m;
    }

    // DELETE authorize/{userId}  表单 userId, token：作废 token
    private Map<String, Object> logout(Req r) {
        tokens.remove(r.header("token"));
        tokens.remove(r.form("token"));
        return ok();
    }

    // POST user  表单 mobile, password(明文), smsCode → userId, token
    private Map<String, Object> register(Req r) {
        String mobile = r.form("mobile");
        check(userByMobile(mobile) == null, "该手机号已注册");
        checkSms(mobile, "signup", r.form("smsCode"));
        User u = addUser(mobile, r.form("password"), 0, 0);
        Map<String, Object> m = ok();
        m.put("userId", u.id);
        m.put("token", newToken(u));
        return m;
    }

    // GET user/{id} → user
    private Map<String, Object> userInfo(Req r) {
        me(r);
        User u = users.get(r.id);
        check(u != null, "用户不存在");
        Map<String, Object> m = ok();
        m.put("user", userRow(u));
        return m;
    }

    // PUT user/{id}  表单 nickname, avatar, mobile, email, idcard, realname, province, address, intro, police → user
    private Map<String, Object> userModify(Req r) {
        User u = me(r);
        if (r.has("nickname")) u.nickname = r.form("nickname");
        if (r.has("avatar")) u.avatar = r.form("avatar");
        if (r.has("mobile")) u.mobile = r.form("mobile");
        if (r.has("email")) u.email = r.form("email");
        if (r.has("idcard")) u.idcard = r.form("idcard");
        if (r.has("realname")) u.realname = r.form("realname");
        if (r.has("province")) u.province = r.form("province");
        if (r.has("address")) u.address = r.form("address");
        if (r.has("intro")) u.intro = r.form("intro");
        if (r.has("police")) u.police = "1".equals(r.form("police")) ? 1 : 0;
        Map<String, Object> m = ok();
        m.put("user", userRow(u));
        return m;
    }

    // POST user-password/reset  表单 mobile, newpasswd, renewpasswd(明文), smsCode
    private Map<String, Object> resetPassword(Req r) {
        User u = userByMobile(r.form("mobile"));
        check(u != null, "该手机号未注册");
        check(r.form("newpasswd").equals(r.form("renewpasswd")), "两次输入的密码不一致");
        checkSms(u.username, "getpasswd", r.form("smsCode"));
        u.passwordMd5 = md5(r.form("newpasswd"));
        return ok();
    }

    // POST sms  表单 mobile, type(signup|getpasswd) → sendGap, expire；验证码打印在控制台并存入 smsCodes
    private Map<String, Object> sms(Req r) {
        String mobile = r.form("mobile");
        String type = r.form("type");
        if (type.equals("signup")) check(userByMobile(mobile) == null, "该手机号已注册");
        else check(userByMobile(mobile) != null, "该手机号未注册");
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        smsCodes.put(mobile + "/" + type, code);
        System.out.println("[backend] 短信验证码 " + mobile + " " + type + ": " + code);
        Map<String, Object> m = ok();
        m.put("sendGap", 60);
        m.put("expire", 300);
        return m;
    }

    // POST user-gesture-password  表单 password(手势原文)
    private Map<String, Object> gestureAdd(Req r) {
        User u = me(r);
        u.gp = md5(r.form("password") + u.gpSalt);
        u.gpStatus = 1;
        return ok();
    }

    // PUT user-gesture-password/{userId}  表单 old_password, new_password
    private Map<String, Object> gestureModify(Req r) {
        User u = me(r);
        checkGesture(u, r.form("old_password"), "原手势密码错误");
        u.gp = md5(r.form("new_password") + u.gpSalt);
        return ok();
    }

    // DELETE user-gesture-password/{userId}  表单 password
    private Map<String, Object> gestureDelete(Req r) {
        User u = me(r);
        checkGesture(u, r.form("password"), "手势密码错误");
        u.gp = "";
        u.gpStatus = 0;
        return ok();
    }

    // PUT user-gesture-password/pay-protect  表单 pay_protect(1|0), password(手势原文)
    private Map<String, Object> payProtect(Req r) {
        User u = me(r);
        checkGesture(u, r.form("password"), "手势密码错误");
        u.payProtect = "1".equals(r.form("pay_protect")) ? 1 : 0;
        return ok();
    }

    // GET user-cash / user-coin / user-package  ?per-page=&page=&cash_type|coin_type → data[{id, log_desc, created_at}], totalCount
    private Map<String, Object> userLogs(Req r, String kind, String type) {
        User u = me(r);
        List<Object> rows = new ArrayList<>();
        for (Log l : newest()) {
            if (l.kind.equals(kind) && l.userId.equals(u.id) && (type.isEmpty() || l.type.equals(type))) rows.add(logRow(l));
        }
        return page(r, rows);
    }

    // GET message → ErrCode, DisplayMsg, message{key: {idx, title, url}}（不分类型）
    private Map<String, Object> messages() {
        Map<String, Object> msg = new LinkedHashMap<>();
        for (Notice n : notices) msg.put("m" + n.idx, map("idx", n.idx, "title", n.title, "url", n.url));
        Map<String, Object> m = ok();
        m.put("ErrCode", 0);
        m.put("DisplayMsg", "");
        m.put("message", msg);
        return m;
    }

    // GET ver → ErrCode, ver{current, force-update, url, filesize}
    private Map<String, Object> ver() {
        Map<String, Object> m = ok();
        m.put("ErrCode", 0);
        m.put("ver", map("current", version.current, "force-update", version.forceUpdate, "url", version.url, "filesize", version.filesize));
        return m;
    }

    // POST alioss-token → Credentials{AccessKeyId, AccessKeySecret, SecurityToken, Expiration(秒，一小时后)}
    private Map<String, Object> ossToken(Req r) {
        me(r);
        Map<String, Object> m = ok();
        // The key id and secret are fixed strings and only the security token is random, so the
        // client gets a well-formed credentials object. Unlike the temporary credentials that
        // Alibaba Cloud STS issues, these cannot sign any request that OSS will accept, so uploads
        // made with them are refused by the service.
        m.put("Credentials", map("AccessKeyId", "stand-in-key", "AccessKeySecret", "stand-in-secret",
                "SecurityToken", UUID.randomUUID().toString(), "Expiration", System.currentTimeMillis() / 1000 + 3600));
        return m;
    }

    // ---------------------------------------------------------------- 礼包与订单

    // GET package?type=&per-page=&page=[&guild_id=] → data[礼包], totalCount；礼包多一个 on_sale(1|0)
    private Map<String, Object> giftList(Req r) {
        String type = r.query("type");
        String guild = r.query("guild_id");
        List<Object> rows = new ArrayList<>();
        for (Gift g : gifts.values()) {
            if (String.valueOf(g.type).equals(type) && (guild.isEmpty() || String.valueOf(g.guildId).equals(guild))) rows.add(giftRow(g));
        }
        return page(r, rows);
    }

    // GET package/{id} → info
    private Map<String, Object> giftDetail(Req r) {
        Map<String, Object> m = ok();
        m.put("info", giftRow(gift(r.id)));
        return m;
    }

    // POST package  表单 guild_id, name, description, score(贡献值价格), logo, stock（可省，默认 100）→ info（门派礼包，type 3）；掌门
    private Map<String, Object> giftCreate(Req r) {
        User u = me(r);
        master(r.form("guild_id"), u);
        Gift g = new Gift();
        g.id = nextId();
        g.type = 3;
        g.guildId = num(r.form("guild_id"));
        g.stock = 100;
        editGift(g, r);
        gifts.put(g.id, g);
        Map<String, Object> m = ok();
        m.put("info", giftRow(g));
        return m;
    }

    // PUT package/{id}  表单（任选）name, description, score, logo, stock, on_sale(1|0)；掌门
    private Map<String, Object> giftModify(Req r) {
        User u = me(r);
        Gift g = gift(r.id);
        master(String.valueOf(g.guildId), u);
        editGift(g, r);
        return ok();
    }

    // DELETE package/{id}；掌门
    private Map<String, Object> giftDelete(Req r) {
        User u = me(r);
        Gift g = gift(r.id);
        master(String.valueOf(g.guildId), u);
        gifts.remove(g.id);
        return ok();
    }

    // GET package-user?package_id=&per-page=&page= → data[{id(购买记录), user_id, nickname, avatar, created_at}]（每次购买一行）, totalCount
    private Map<String, Object> giftBuyers(Req r) {
        me(r);
        List<Object> rows = new ArrayList<>();
        for (Log l : newest()) {
            if (!l.kind.equals("user-package") || !l.itemId.equals(r.query("package_id"))) continue;
            User b = users.get(l.userId);
            rows.add(map("id", l.id, "user_id", b.id, "nickname", b.nickname, "avatar", b.avatar, "created_at", time(l.createdAt)));
        }
        return page(r, rows);
    }

    // POST order  表单 item_type, item_id, amount, coupon_code, pay_type：wechat|alipay 生成待付订单，其他用余额、积分或贡献值购买
    private Map<String, Object> order(Req r) {
        User u = me(r);
        String payType = r.form("pay_type");
        if (payType.equals("wechat") || payType.equals("alipay")) return createOrder(r, u, payType);
        return buyGift(r, u, payType);
    }

    // 微信/支付宝订单 → order_info{order_id, item_id}, order（微信为对象，支付宝为字符串）；订单一直未付
    private Map<String, Object> createOrder(Req r, User u, String payType) {
        int amount = num(r.form("amount"));
        int price;
        if (r.form("item_type").equals("package")) {
            Gift g = gift(r.form("item_id"));
            checkSaleable(g, amount);
            price = g.price * amount;
        } else {
            price = amount * 100;
        }
        price = Math.max(0, price - couponCents(r.form("coupon_code")));
        Order o = new Order();
        o.id = nextId();
        o.userId = u.id;
        o.itemType = r.form("item_type");
        o.itemId = r.form("item_id");
        o.amount = amount;
        o.couponCode = r.form("coupon_code");
        o.payType = payType;
        o.price = price;
        orders.put(o.id, o);
        Map<String, Object> m = ok();
        m.put("order_info", map("order_id", o.id, "item_id", o.itemId));
        if (payType.equals("wechat")) {
            // These fields follow the layout of WeChat Pay's app payment parameters, but the
            // values are not real. appid, partnerid and sign are fixed text, and prepayid is only
            // "prepay" plus the local order id rather than an id from WeChat's order API. Passing
            // them to the WeChat SDK therefore cannot complete a payment.
            m.put("order", map("appid", "stand-in", "partnerid", "stand-in", "prepayid", "prepay" + o.id, "package", "Sign=WXPay",
                    "noncestr", UUID.randomUUID().toString().replace("-", ""), "timestamp", "" + System.currentTimeMillis() / 1000, "sign", "stand-in"));
        } else {
            // The Alipay app SDK expects an order string that its gateway has signed, with app_id
            // and biz_content among its fields. This string carries only the local order id, the
            // price computed above and a fixed sign, so the Alipay client cannot pay it.
            m.put("order", "out_trade_no=" + o.id + "&total_fee=" + price + "&sign=stand-in");
        }
        return m;
    }

    // 购买礼包：coins 扣积分，guild_score 扣礼包所属门派的贡献值，yuanbao 扣元宝（可用优惠码）
    private Map<String, Object> buyGift(Req r, User u, String payType) {
        Gift g = gift(r.form("item_id"));
        int amount = num(r.form("amount"));
        checkSaleable(g, amount);
        String guild = g.guildId == 0 ? "" : String.valueOf(g.guildId);
        if (payType.equals("coins")) {
            long cost = (long) g.coin * amount;
            check(u.coin >= cost, "积分不足");
            u.coin -= cost;
            log("user-coin", "consume", u.id, "", g.id, "购买礼包「" + g.name + "」，消耗" + cost + "积分");
        } else if (payType.equals("guild_score")) {
            Member mb = member(guild, u.id);
            check(mb != null, "你不是该门派成员");
            long cost = (long) g.score * amount;
            check(mb.score >= cost, "贡献值不足");
            mb.score -= cost;
            log("guild-contribution", "consume", u.id, guild, g.id, "购买礼包「" + g.name + "」，消耗" + cost + "贡献值");
        } else if (payType.equals("yuanbao")) {
            long cost = Math.max(0, g.price / 100 * amount - couponCents(r.form("coupon_code")) / 100);
            check(u.cash >= cost, "元宝不足");
            u.cash -= cost;
            log("user-cash", "consume", u.id, "", g.id, "购买礼包「" + g.name + "」，消耗" + cost + "元宝");
        } else {
            throw new Fail("不支持的支付方式");
        }
        g.stock -= amount;
        log("user-package", "", u.id, guild, g.id, "购买了礼包「" + g.name + "」×" + amount);
        return ok();
    }

    // GET order?order_id= → order{id, status}
    private Map<String, Object> queryOrder(Req r) {
        Order o = orders.get(r.query("order_id"));
        check(o != null, "订单不存在");
        Map<String, Object> m = ok();
        m.put("order", map("id", o.id, "status", o.status));
        return m;
    }

    // POST coupon  表单 coupon_code → coupon{price(分)}
    private Map<String, Object> coupon(Req r) {
        Integer c = coupons.get(r.form("coupon_code"));
        check(c != null, "优惠码无效");
        Map<String, Object> m = ok();
        m.put("coupon", map("price", c));
        return m;
    }

    // ---------------------------------------------------------------- 门派

    // POST guild  表单 name, passwd：创建者成为掌门
    private Map<String, Object> guildCreate(Req r) {
        User u = me(r);
        String name = r.form("name");
        check(!name.isEmpty(), "请输入门派名称");
        for (Union g : unions.values()) check(!g.name.equals(name), "门派名称已存在");
        Union g = addUnion(name, u);
        g.passwd = r.form("passwd");
        news(g.id, u.nickname + "创建了门派「" + name + "」");
        return ok();
    }

    // GET guild?name=&per-page=&page= → data[门派], totalCount（名称包含即可）
    private Map<String, Object> guildSearch(Req r) {
        User u = who(r);
        List<Object> rows = new ArrayList<>();
        for (Union g : unions.values()) if (g.name.contains(r.query("name"))) rows.add(unionRow(g, u));
        return page(r, rows);
    }

    // GET guild/{id}?sign=1[&apply=1] → info
    private Map<String, Object> guildDetail(Req r) {
        User u = who(r);
        Map<String, Object> m = ok();
        m.put("info", unionRow(union(r.id), u));
        return m;
    }

    // PUT guild/{id}  表单 logo | description | announce；掌门
    private Map<String, Object> guildModify(Req r) {
        User u = me(r);
        Union g = union(r.id);
        master(g.id, u);
        if (r.has("logo")) g.logo = r.form("logo");
        if (r.has("description")) g.description = r.form("description");
        if (r.has("announce")) g.announce = r.form("announce");
        news(g.id, "掌门" + u.nickname + "修改了门派资料");
        return ok();
    }

    // GET user-guild → data[我加入的门派], totalCount
    private Map<String, Object> myGuilds(Req r) {
        User u = me(r);
        List<Object> rows = new ArrayList<>();
        for (Union g : unions.values()) if (member(g.id, u.id) != null) rows.add(unionRow(g, u));
        Map<String, Object> m = ok();
        m.put("data", rows);
        m.put("totalCount", rows.size());
        return m;
    }

    // POST user-guild  表单 guild_id, reason：提交入派申请
    private Map<String, Object> join(Req r) {
        User u = me(r);
        Union g = union(r.form("guild_id"));
        check(member(g.id, u.id) == null, "你已是该门派成员");
        check(pendingApply(g.id, u.id) == null, "你已提交过申请，请等待审核");
        check(memberCount(g.id) < g.maxUser, "门派人数已满");
        Apply a = new Apply();
        a.id = nextId();
        a.guildId = g.id;
        a.userId = u.id;
        a.reason = r.form("reason");
        applies.put(a.id, a);
        return ok();
    }

    // GET user-guild/{guildId} → info{id, user_id, guild_id, user_nick, is_primary, level, level_name, score}
    private Map<String, Object> myMembership(Req r) {
        User u = me(r);
        Member mb = member(r.id, u.id);
        check(mb != null, "你不是该门派成员");
        Map<String, Object> m = ok();
        m.put("info", memberRow(mb));
        return m;
    }

    // PUT user-guild/{guildId}  表单 is_primary(1|0) 或 user_nick；常用门派只有一个
    private Map<String, Object> membershipModify(Req r) {
        User u = me(r);
        Member mb = member(r.id, u.id);
        check(mb != null, "你不是该门派成员");
        if (r.has("is_primary")) {
            if ("1".equals(r.form("is_primary"))) {
                for (Member o : members.values()) if (o.userId.equals(u.id)) o.isPrimary = 0;
            }
            mb.isPrimary = "1".equals(r.form("is_primary")) ? 1 : 0;
        }
        if (r.has("user_nick")) mb.userNick = r.form("user_nick");
        return ok();
    }

    // DELETE user-guild/{guildId}：退出门派
    private Map<String, Object> quit(Req r) {
        User u = me(r);
        Member mb = member(r.id, u.id);
        check(mb != null, "你不是该门派成员");
        check(mb.level != 1, "掌门不能退出门派，请先转让掌门");
        members.remove(mb.id);
        news(mb.guildId, mb.userNick + "退出了门派");
        return ok();
    }

    // POST guild-sign  表单 guild_id：每天一次，加贡献值
    private Map<String, Object> signIn(Req r) {
        User u = me(r);
        Member mb = member(r.form("guild_id"), u.id);
        check(mb != null, "你不是该门派成员");
        String today = day(System.currentTimeMillis());
        check(!today.equals(mb.lastSignDay), "今天已经签到过了");
        mb.lastSignDay = today;
        mb.score += SIGN_SCORE;
        log("guild-contribution", "get", u.id, mb.guildId, "", "每日签到，获得" + SIGN_SCORE + "贡献值");
        news(mb.guildId, mb.userNick + "完成了今日签到");
        return ok();
    }

    // GET guild-apply-user?guild_id=&per-page=&page= → data[{id, guild_id, user_id, reason, status, nickname, avatar}], totalCount（待审核）
    private Map<String, Object> applyList(Req r) {
        me(r);
        List<Object> rows = new ArrayList<>();
        for (Apply a : applies.values()) {
            if (!a.guildId.equals(r.query("guild_id")) || a.status != 0) continue;
            User au = users.get(a.userId);
            rows.add(map("id", a.id, "guild_id", a.guildId, "user_id", a.userId, "reason", a.reason, "status", a.status,
                    "nickname", au.nickname, "avatar", au.avatar));
        }
        return page(r, rows);
    }

    // GET guild-apply-user/{id} → info{coin, nickname, reg_time, avatar, province, reason, viplevel(int)}
    private Map<String, Object> applyDetail(Req r) {
        me(r);
        Apply a = applies.get(r.id);
        check(a != null, "申请不存在");
        User au = users.get(a.userId);
        Map<String, Object> m = ok();
        m.put("info", map("coin", au.coin, "nickname", au.nickname, "reg_time", time(au.regTime), "avatar", au.avatar,
                "province", au.province, "reason", a.reason, "viplevel", au.viplevel));
        return m;
    }

    // PUT guild-apply-user/{id}  表单 status(1 通过 | -1 拒绝)；掌门
    private Map<String, Object> approve(Req r) {
        User u = me(r);
        Apply a = applies.get(r.id);
        check(a != null, "申请不存在");
        master(a.guildId, u);
        check(a.status == 0, "该申请已处理");
        if ("1".equals(r.form("status"))) {
            Union g = union(a.guildId);
            check(memberCount(g.id) < g.maxUser, "门派人数已满");
            Member mb = addMember(g, users.get(a.userId), 0);
            a.status = 1;
            news(g.id, mb.userNick + "加入了门派");
        } else {
            a.status = -1;
        }
        return ok();
    }

    // GET guild-user?guild_id=&per-page=&page=[&is_primary=1] → data[成员], totalCount
    private Map<String, Object> memberList(Req r) {
        me(r);
        List<Object> rows = new ArrayList<>();
        for (Member mb : members.values()) {
            if (mb.guildId.equals(r.query("guild_id")) && (!"1".equals(r.query("is_primary")) || mb.isPrimary == 1)) rows.add(memberRow(mb));
        }
        return page(r, rows);
    }

    // DELETE guild-user/{memberId}：移出门派；掌门
    private Map<String, Object> kick(Req r) {
        User u = me(r);
        Member t = memberById(r.id);
        master(t.guildId, u);
        check(t.level != 1, "不能移除掌门");
        members.remove(t.id);
        news(t.guildId, t.userNick + "被移出了门派");
        return ok();
    }

    // POST guild-user/zhanglao  表单 id(成员)：长老与弟子互换；掌门
    private Map<String, Object> elder(Req r) {
        User u = me(r);
        Member t = memberById(r.form("id"));
        master(t.guildId, u);
        check(t.level != 1, "不能更改掌门的身份");
        t.level = t.level == 2 ? 0 : 2;
        news(t.guildId, t.userNick + (t.level == 2 ? "成为了长老" : "不再是长老"));
        return ok();
    }

    // POST guild-user/zhangmen  表单 id(成员)：转让掌门；掌门
    private Map<String, Object> demise(Req r) {
        User u = me(r);
        Member t = memberById(r.form("id"));
        Member mine = master(t.guildId, u);
        check(t != mine, "你已是掌门");
        t.level = 1;
        mine.level = 0;
        union(t.guildId).bossId = t.userId;
        news(t.guildId, mine.userNick + "将掌门之位传给了" + t.userNick);
        return ok();
    }

    // GET guild-message?guild_id=&per-page=&page= → data[{id, user_id, guild_id, user_nick, content, created_at}]（新的在前）, totalCount
    private Map<String, Object> discussList(Req r) {
        me(r);
        List<Discuss> all = new ArrayList<>(discusses.values());
        Collections.reverse(all);
        List<Object> rows = new ArrayList<>();
        for (Discuss d : all) {
            if (d.guildId.equals(r.query("guild_id"))) rows.add(map("id", d.id, "user_id", d.userId, "guild_id", d.guildId,
                    "user_nick", d.userNick, "content", d.content, "created_at", time(d.createdAt)));
        }
        return page(r, rows);
    }

    // POST guild-message  表单 guild_id, content
    private Map<String, Object> discussSend(Req r) {
        User u = me(r);
        Member mb = member(r.form("guild_id"), u.id);
        check(mb != null, "你不是该门派成员");
        Discuss d = new Discuss();
        d.id = nextId();
        d.guildId = mb.guildId;
        d.userId = u.id;
        d.userNick = mb.userNick;
        d.content = r.form("content");
        discusses.put(d.id, d);
        return ok();
    }

    // DELETE guild-message/{id}：作者、掌门或长老可删
    private Map<String, Object> discussDelete(Req r) {
        User u = me(r);
        Discuss d = discusses.get(r.id);
        check(d != null, "留言不存在");
        Member mb = member(d.guildId, u.id);
        check(d.userId.equals(u.id) || (mb != null && mb.level != 0), "无权删除该留言");
        discusses.remove(d.id);
        return ok();
    }

    // POST guild-score/donate  表单 guild_id, score：从元宝捐入门派基金，得其十分之一（向下取整）的贡献值
    private Map<String, Object> donate(Req r) {
        User u = me(r);
        Member mb = member(r.form("guild_id"), u.id);
        check(mb != null, "你不是该门派成员");
        int n = num(r.form("score"));
        check(n > 0, "请输入正确的数量");
        check(u.cash >= n, "元宝不足");
        u.cash -= n;
        union(mb.guildId).score += n;
        mb.score += n / 10;
        log("user-cash", "consume", u.id, mb.guildId, "", "捐献门派基金" + n + "元宝");
        log("guild-score", "", u.id, mb.guildId, "", mb.userNick + "捐献了" + n + "元宝");
        log("guild-contribution", "get", u.id, mb.guildId, "", "捐献门派基金，获得" + n / 10 + "贡献值");
        news(mb.guildId, mb.userNick + "向门派基金捐献了" + n + "元宝");
        return ok();
    }

    // POST guild-score/take  表单 guild_id, score：从门派基金取到元宝；掌门
    private Map<String, Object> take(Req r) {
        User u = me(r);
        Member mb = master(r.form("guild_id"), u);
        Union g = union(mb.guildId);
        int n = num(r.form("score"));
        check(n > 0, "请输入正确的数量");
        check(g.score >= n, "门派基金不足");
        g.score -= n;
        u.cash += n;
        log("user-cash", "charge", u.id, g.id, "", "从门派基金提取" + n + "元宝");
        log("guild-score", "", u.id, g.id, "", "掌门" + mb.userNick + "提取了" + n + "元宝");
        news(g.id, "掌门" + mb.userNick + "从门派基金提取了" + n + "元宝");
        return ok();
    }

    // GET guild-score?guild_id= 门派的基金记录；guild-contribution?guild_id=&contribution_type= 当前用户在门派的贡献值记录
    private Map<String, Object> guildLogs(Req r, String kind, String type, boolean mine) {
        User u = me(r);
        List<Object> rows = new ArrayList<>();
        for (Log l : newest()) {
            if (l.kind.equals(kind) && l.guildId.equals(r.query("guild_id")) && (type.isEmpty() || l.type.equals(type))
                    && (!mine || l.userId.equals(u.id))) rows.add(logRow(l));
        }
        return page(r, rows);
    }

    // GET guild-news?per-page=&page= → 我所在各门派的动态
    private Map<String, Object> news(Req r) {
        User u = me(r);
        List<Object> rows = new ArrayList<>();
        for (Log l : newest()) if (l.kind.equals("guild-news") && member(l.guildId, u.id) != null) rows.add(logRow(l));
        return page(r, rows);
    }

    // ---------------------------------------------------------------- 任务

    // GET task?start_day=yyyy-MM-dd&end_day=yyyy-MM-dd[&guild_id=] → data[任务]（不带 guild_id 时为公共任务）
    private Map<String, Object> taskList(Req r) {
        User u = who(r);
        long from;
        long to;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            from = f.parse(r.query("start_day")).getTime();
            to = f.parse(r.query("end_day")).getTime() + DAY;
        } catch (Exception e) {
            throw new Fail("日期格式不正确");
        }
        List<Object> rows = new ArrayList<>();
        for (Task t : tasks.values()) {
            if (t.guildId.equals(r.query("guild_id")) && t.startTime < to && t.endTime >= from) rows.add(taskRow(t, u));
        }
        Map<String, Object> m = ok();
        m.put("data", rows);
        m.put("totalCount", rows.size());
        return m;
    }

    // GET task/{id} → info{id, guild_id, name, description, logo, start_time, end_time, reward, status(0 可领, 1 已领, 2 已停止), time_now}
    private Map<String, Object> taskDetail(Req r) {
        User u = who(r);
        Map<String, Object> m = ok();
        m.put("info", taskRow(task(r.id), u));
        return m;
    }

    // POST task  表单 id：领取任务，门派任务奖贡献值，公共任务奖积分
    private Map<String, Object> taskAccept(Req r) {
        User u = me(r);
        Task t = task(r.form("id"));
        long now = System.currentTimeMillis();
        check(!t.stopped, "任务已停止");
        check(now >= t.startTime, "任务尚未开始");
        check(now <= t.endTime, "任务已结束");
        check(!t.acceptedBy.contains(u.id), "你已领取过该任务");
        if (t.guildId.isEmpty()) {
            t.acceptedBy.add(u.id);
            u.coin += t.reward;
            log("user-coin", "get", u.id, "", t.id, "完成任务「" + t.name + "」，获得" + t.reward + "积分");
            log("task-reward", "", u.id, "", t.id, u.nickname + "领取了任务，获得" + t.reward + "积分");
        } else {
            Member mb = member(t.guildId, u.id);
            check(mb != null, "你不是该门派成员");
            t.acceptedBy.add(u.id);
            mb.score += t.reward;
            log("guild-contribution", "get", u.id, t.guildId, t.id, "完成任务「" + t.name + "」，获得" + t.reward + "贡献值");
            log("task-reward", "", u.id, t.guildId, t.id, mb.userNick + "领取了任务，获得" + t.reward + "贡献值");
            news(t.guildId, mb.userNick + "领取了任务「" + t.name + "」");
        }
        return ok();
    }

    // POST guild-task  表单 guild_id, name, description, reward(贡献值), logo → info（门派任务，从今天起 30 天）；掌门
    private Map<String, Object> taskCreate(Req r) {
        User u = me(r);
        Member mb = master(r.form("guild_id"), u);
        Task t = new Task();
        t.id = nextId();
        t.guildId = mb.guildId;
        t.name = r.form("name");
        t.description = r.form("description");
        t.logo = r.form("logo");
        t.reward = num(r.form("reward"));
        t.startTime = today();
        t.endTime = t.startTime + 30 * DAY - 1000;
        tasks.put(t.id, t);
        news(t.guildId, "掌门" + mb.userNick + "发布了任务「" + t.name + "」");
        Map<String, Object> m = ok();
        m.put("info", taskRow(t, u));
        return m;
    }

    // PUT task/{id}  表单 status(1 停止 | 0 开始)；掌门
    private Map<String, Object> taskStop(Req r) {
        User u = me(r);
        Task t = task(r.id);
        master(t.guildId, u);
        t.stopped = "1".equals(r.form("status"));
        return ok();
    }

    // DELETE task/{id}；掌门
    private Map<String, Object> taskDelete(Req r) {
        User u = me(r);
        Task t = task(r.id);
        master(t.guildId, u);
        tasks.remove(t.id);
        return ok();
    }

    // GET task-reward?task_id=&per-page=&page= → data[{id, log_desc, created_at}]（每个领取者一行）, totalCount
    private Map<String, Object> taskRewards(Req r) {
        me(r);
        List<Object> rows = new ArrayList<>();
        for (Log l : newest()) if (l.kind.equals("task-reward") && l.itemId.equals(r.query("task_id"))) rows.add(logRow(l));
        return page(r, rows);
    }

    // ---------------------------------------------------------------- 行数据

    private Map<String, Object> userRow(User u) {
        return map("id", u.id, "username", u.username, "coin", u.coin, "cash", u.cash, "nickname", u.nickname,
                "avatar", u.avatar, "viplevel", "VIP_" + u.viplevel, "gp", u.gp, "gp_salt", u.gpSalt, "gp_status", u.gpStatus,
                "pay_protect", u.payProtect, "province", u.province, "mobile", u.mobile, "email", u.email, "idcard", u.idcard,
                "realname", u.realname, "address", u.address, "intro", u.intro, "police", u.police);
    }

    private Map<String, Object> unionRow(Union g, User u) {
        User boss = users.get(g.bossId);
        Member mb = u == null ? null : member(g.id, u.id);
        return map("id", g.id, "name", g.name, "max_user", g.maxUser, "user_count", memberCount(g.id), "score", g.score,
                "boss_id", boss.id, "boss_name", boss.nickname, "boss_avatar", boss.avatar, "logo", g.logo,
                "announce", g.announce, "description", g.description, "is_join", mb != null,
                "is_apply", u != null && pendingApply(g.id, u.id) != null,
                "is_sign", mb != null && mb.lastSignDay.equals(day(System.currentTimeMillis())),
                "is_primary", mb == null ? "0" : "" + mb.isPrimary);
    }

    private Map<String, Object> memberRow(Member mb) {
        String[] names = {"弟子", "掌门", "长老"};
        return map("id", mb.id, "user_id", mb.userId, "guild_id", mb.guildId, "user_nick", mb.userNick,
                "is_primary", mb.isPrimary, "avatar", users.get(mb.userId).avatar, "level", mb.level,
                "level_name", names[mb.level], "score", mb.score);
    }

    private Map<String, Object> giftRow(Gift g) {
        return map("id", g.id, "name", g.name, "description", g.description, "type", g.type, "guild_id", g.guildId,
                "logo", g.logo, "price", g.price, "stock", g.stock, "coin", g.coin, "score", g.score,
                "detail_logo", g.detailLogo, "on_sale", g.onSale ? 1 : 0);
    }

    private Map<String, Object> taskRow(Task t, User u) {
        int status = t.stopped ? 2 : (u != null && t.acceptedBy.contains(u.id) ? 1 : 0);
        return map("id", t.id, "guild_id", t.guildId, "name", t.name, "description", t.description, "logo", t.logo,
                "start_time", time(t.startTime), "end_time", time(t.endTime), "reward", t.reward, "status", status,
                "time_now", time(System.currentTimeMillis()));
    }

    private Map<String, Object> logRow(Log l) {
        return map("id", l.id, "log_desc", l.text, "created_at", time(l.createdAt));
    }

    // ---------------------------------------------------------------- 工具

    private Map<String, Object> envelope(int code, int status, String message) {
        return map("name", "", "code", code, "status", status, "message", message);
    }

    private Map<String, Object> ok() {
        return envelope(0, 200, "");
    }

    private Map<String, Object> fail(String message) {
        return envelope(1, 200, message);
    }

    //分页：page 从 1 开始
    private Map<String, Object> page(Req r, List<Object> rows) {
        int per = r.query("per-page").isEmpty() ? 20 : num(r.query("per-page"));
        int page = r.query("page").isEmpty() ? 1 : Math.max(1, num(r.query("page")));
        int from = Math.min(rows.size(), (page - 1) * per);
        Map<String, Object> m = ok();
        m.put("data", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + per))));
        m.put("totalCount", rows.size());
        return m;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    //当前用户：没带 token 为 null，带了未知 token 答 401
    private User who(Req r) {
        String t = r.header("token");
        if (t.isEmpty()) return null;
        String id = tokens.get(t);
        if (id == null || !users.containsKey(id)) throw new Unauthorized();
        return users.get(id);
    }

    //需要登录的接口
    private User me(Req r) {
        User u = who(r);
        check(u != null, "请先登录");
        return u;
    }

    private String newToken(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.id);
        return t;
    }

    private void checkSms(String mobile, String type, String code) {
        check(code.equals(smsCodes.get(mobile + "/" + type)), "验证码错误");
        smsCodes.remove(mobile + "/" + type);
    }

    private void checkGesture(User u, String raw, String message) {
        check(!u.gp.isEmpty() && u.gp.equals(md5(raw + u.gpSalt)), message);
    }

    private void checkSaleable(Gift g, int amount) {
        check(g.onSale, "礼包已下架");
        check(g.stock >= amount, "礼包库存不足");
    }

    private int couponCents(String code) {
        if (code.isEmpty()) return 0;
        Integer c = coupons.get(code);
        check(c != null, "优惠码无效");
        return c;
    }

    private void editGift(Gift g, Req r) {
        if (r.has("name")) g.name = r.form("name");
        if (r.has("description")) g.description = r.form("description");
        if (r.has("score")) g.score = num(r.form("score"));
        if (r.has("logo")) g.logo = r.form("logo");
        if (r.has("stock")) g.stock = num(r.form("stock"));
        if (r.has("on_sale")) g.onSale = "1".equals(r.form("on_sale"));
    }

    private Gift gift(String id) {
        Gift g = gifts.get(id);
        check(g != null, "礼包不存在");
        return g;
    }

    private Union union(String id) {
        Union g = unions.get(id);
        check(g != null, "门派不存在");
        return g;
    }

    private Task task(String id) {
        Task t = tasks.get(id);
        check(t != null, "任务不存在");
        return t;
    }

    private Member member(String guildId, String userId) {
        for (Member m : members.values()) if (m.guildId.equals(guildId) && m.userId.equals(userId)) return m;
        return null;
    }

    private Member memberById(String id) {
        Member m = members.get(id);
        check(m != null, "成员不存在");
        return m;
    }

    //门派管理只限掌门
    private Member master(String guildId, User u) {
        Member m = member(guildId, u.id);
        check(m != null && m.level == 1, "只有掌门可以操作");
        return m;
    }

    private int memberCount(String guildId) {
        int n = 0;
        for (Member m : members.values()) if (m.guildId.equals(guildId)) n++;
        return n;
    }

    private Apply pendingApply(String guildId, String userId) {
        for (Apply a : applies.values()) if (a.guildId.equals(guildId) && a.userId.equals(userId) && a.status == 0) return a;
        return null;
    }

    private Log log(String kind, String type, String userId, String guildId, String itemId, String text) {
        Log l = new Log();
        l.id = nextId();
        l.kind = kind;
        l.type = type;
        l.userId = userId;
        l.guildId = guildId;
        l.itemId = itemId;
        l.text = text;
        logs.add(l);
        return l;
    }

    private void news(String guildId, String text) {
        log("guild-news", "", "", guildId, "", text);
    }

    private List<Log> newest() {
        List<Log> l = new ArrayList<>(logs);
        Collections.reverse(l);
        return l;
    }

    private String nextId() {
        return String.valueOf(++seq);
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw new Fail("参数错误");
        }
    }

    private static void check(boolean ok, String message) {
        if (!ok) throw new Fail(message);
    }

    //今天零点
    private static long today() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(t));
    }

    private static String day(long t) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(t));
    }

    //小写十六进制的 md5
    public static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // ---------------------------------------------------------------- 请求

    //业务错误：code 1 加 message
    private static class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    //带了未知 token：status 401
    private static class Unauthorized extends RuntimeException {
    }

    //一次请求：key 为 "方法 资源[/字面段|/*]"，id 为路径里的参数
    private static class Req {
        final String key;
        final String id;
        final Map<String, String> query;
        final Map<String, String> form;
        final HttpExchange ex;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            List<String> seg = new ArrayList<>();
            for (String s : ex.getRequestURI().getRawPath().split("/")) if (!s.isEmpty()) seg.add(decode(s));
            if (!seg.isEmpty() && seg.get(0).equals("v1")) seg.remove(0);
            String k = ex.getRequestMethod() + " " + (seg.isEmpty() ? "" : seg.get(0));
            String second = seg.size() > 1 ? seg.get(1) : null;
            if (second != null && (second.equals("reset") || second.equals("pay-protect") || second.equals("zhanglao")
                    || second.equals("zhangmen") || second.equals("donate") || second.equals("take"))) {
                k += "/" + second;
                second = null;
            } else if (second != null) {
                k += "/*";
            }
            key = k;
            id = second;
            query = parse(ex.getRequestURI().getRawQuery());
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            form = parse(body.toString("UTF-8"));
        }

        String query(String k) {
            String v = query.get(k);
            return v == null ? "" : v;
        }

        String form(String k) {
            String v = form.get(k);
            return v == null ? "" : v;
        }

        boolean has(String k) {
            return form.containsKey(k);
        }

        String header(String k) {
            String v = ex.getRequestHeaders().getFirst(k);
            return v == null ? "" : v;
        }

        private static Map<String, String> parse(String s) {
            Map<String, String> m = new HashMap<>();
            if (s == null || s.isEmpty()) return m;
            for (String p : s.split("&")) {
                int i = p.indexOf('=');
                if (i < 0) m.put(decode(p), "");
                else m.put(decode(p.substring(0, i)), decode(p.substring(i + 1)));
            }
            return m;
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }
    }
}
