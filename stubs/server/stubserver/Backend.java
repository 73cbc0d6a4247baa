/*
 * Stand-in backend (test scope) for the app's servers, which can't be had. This class holds the state
 * in memory (users, verification codes, tokens, real-name records, products, orders, asset tokens,
 * resale listings, favourites, uploads), seeded from the classpath resource /stubserver/seed.json,
 * and answers the calls of the network contract (api.md §3). Server is its HTTPS glue.
 * The public static methods are the small API the tests use to start it, reset it, read what a
 * person would read (an SMS code) and do what a person or an outside service does on the server
 * (payment, real-name audit).
 */
package stubserver;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Backend {
    /** 寄售 listing ids start here, so they never meet product ids */
    static final int LISTING_BASE = 100001;
    static final String CDN = "https://cdn.example";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final List<String> REAL_NAME_KEYS = Arrays.asList("real_name", "id_card", "id_card_front_image",
            "id_card_back_image", "province", "city", "district", "address", "bank_code", "bank_card_no", "bank_card_mobile");

    static final class Product {
        int id, left_units, issue_count, max_resale_price, service_fee_percentage;
        String product_name, issuer, sale_price, start_time, end_time, video, logo_url, product_intro, product_detail;
        String contract_address, cert_sn, hash, create_time;
        boolean autoplay;
        transient int minted;
    }

    static final class Area {
        String code, name;
        List<Area> children;
    }

    static final class Seed {
        List<String> banners;
        List<Product> products;
        List<Area> areas;
        List<Map<String, String>> banks;
    }

    static final class User {
        String mobile, password, nickname = "", avatar_url = "";
        Map<String, String> realName;
    }

    static final class Order {
        int id, product_id, quantity;
        Integer listing_id;
        String kind, owner, order_no, product_name, product_logo_url, price, order_amount, status, trans_status, create_time;
    }

    static final class Token {
        int order_asset_id, product_id;
        String owner, token_id, cert_sn;
        boolean on_resale;
    }

    static final class Listing {
        int id, order_asset_id, product_id;
        String seller, price, status;
    }

    static final class Upload {
        final String type;
        final byte[] bytes;

        Upload(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private static Seed seed;
    private static final Map<Integer, Product> products = new LinkedHashMap<>();
    private static final Map<String, User> users = new HashMap<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, String> introducers = new HashMap<>();
    private static final Map<String, List<String>> favourites = new HashMap<>();
    private static final List<Order> orders = new ArrayList<>();
    private static final Map<Integer, Token> assets = new LinkedHashMap<>();
    private static final Map<Integer, Listing> listings = new LinkedHashMap<>();
    private static final Map<String, Upload> files = new HashMap<>();
    private static final Map<String, Boolean> outages = new HashMap<>();
    private static final Map<String, Long> delays = new HashMap<>();
    private static int nextOrder, nextAsset, nextListing, nextFile;

    private Backend() {
    }

    // ---------------------------------------------------------------- API for tests

    /** desc 启动（每个 JVM 只绑定一次 127.0.0.1:443），首次启动时载入种子数据 */
    public static void start() {
        try {
            Server.start();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in backend did not start: " + e, e);
        }
    }

    /** desc 从种子数据重建全部状态 */
    public static synchronized void reset() {
        seed = new Gson().fromJson(new InputStreamReader(Backend.class.getResourceAsStream("/stubserver/seed.json"),
                StandardCharsets.UTF_8), Seed.class);
        products.clear();
        for (Product p : seed.products) {
            String h = sha256("product:" + p.id + ":" + p.product_name);
            p.contract_address = "0x" + h.substring(0, 40);
            p.hash = "0x" + h;
            p.cert_sn = "SN" + h.substring(40, 56).toUpperCase();
            p.create_time = p.start_time;
            products.put(p.id, p);
        }
        users.clear();
        codes.clear();
        tokens.clear();
        introducers.clear();
        favourites.clear();
        orders.clear();
        assets.clear();
        listings.clear();
        files.clear();
        outages.clear();
        delays.clear();
        nextOrder = 1;
        nextAsset = 1;
        nextListing = LISTING_BASE;
        nextFile = 1;
    }

    /** desc 故障：此后该路径的请求得到 HTTP 500 错误页，drop 为 true 时不作答、直接断开（如同断网）；null 恢复 */
    public static synchronized void outage(String path, Boolean drop) {
        if (drop == null) {
            outages.remove(path);
        } else {
            outages.put(path, drop);
        }
    }

    /** desc 该路径的故障：null 为正常，true 断开，false 错误页 */
    static synchronized Boolean outageOf(String path) {
        return outages.get(path);
    }

    /** desc 慢回复：此后该路径的请求要等 millis 毫秒才作答，直到 reset */
    public static synchronized void delay(String path, long millis) {
        delays.put(path, millis);
    }

    static synchronized long delayOf(String path) {
        return delays.getOrDefault(path, 0L);
    }

    /** desc 下架商品：此后按 id 查不到它（收藏里仍留着它的 id） */
    public static synchronized void withdraw(int productId) {
        products.remove(productId);
    }

    /** desc 最近发给该手机号的验证码（如同读短信），没有则 null */
    public static synchronized String codeFor(String mobile) {
        return codes.get(mobile);
    }

    public static synchronized boolean hasUser(String mobile) {
        return users.containsKey(mobile);
    }

    /** desc 用户资料 mobile/password/nickname/avatar_url，没有则 null */
    public static synchronized Map<String, String> user(String mobile) {
        User u = users.get(mobile);
        if (u == null) {
            return null;
        }
        Map<String, String> m = new LinkedHashMap<>();
        m.put("mobile", u.mobile);
        m.put("password", u.password);
        m.put("nickname", u.nickname);
        m.put("avatar_url", u.avatar_url);
        return m;
    }

    /** desc 注册后上报的邀请人（未上报为 null，上报为空则 ""） */
    public static synchronized String introducerOf(String phone) {
        return introducers.get(phone);
    }

    public static synchronized boolean tokenValid(String token) {
        return tokens.containsKey(token);
    }

    /** desc 直接建用户并登录，返回 access token */
    public static synchronized String createUser(String mobile, String password) {
        User u = new User();
        u.mobile = mobile;
        u.password = password;
        users.put(mobile, u);
        return newToken(mobile);
    }

    /** desc 直接写入一条审核通过的实名记录（银行卡手机号 = 本人手机号） */
    public static synchronized void certify(String mobile) {
        Map<String, String> rn = new LinkedHashMap<>();
        Area prov = seed.areas.get(0), city = prov.children.get(0);
        String[] values = {"张三", "110101199001011234", CDN + "/images/front.png", CDN + "/images/back.png",
                prov.code, city.code, city.children.get(0).code, "测试路 1 号", seed.banks.get(0).get("code"),
                "6222020200112233445", mobile};
        for (int i = 0; i < values.length; i++) {
            rn.put(REAL_NAME_KEYS.get(i), values[i]);
        }
        rn.put("bank_name", seed.banks.get(0).get("name"));
        rn.put("audit_status", "pass");
        users.get(mobile).realName = rn;
    }

    /** desc 人工审核：pass / reject / waiting */
    public static synchronized void setAudit(String mobile, String status) {
        users.get(mobile).realName.put("audit_status", status);
    }

    public static synchronized String realNameStatus(String mobile) {
        User u = users.get(mobile);
        return u == null || u.realName == null ? null : u.realName.get("audit_status");
    }

    /** desc 实名记录的副本（提交的字段 + bank_name + audit_status），没有则 null */
    public static synchronized Map<String, String> realName(String mobile) {
        User u = users.get(mobile);
        return u == null || u.realName == null ? null : new LinkedHashMap<>(u.realName);
    }

    public static synchronized List<String> favourites(String phone) {
        return new ArrayList<>(favs(phone));
    }

    /** desc 直接发放藏品，返回 order_asset_id */
    public static synchronized List<Integer> grant(String mobile, int productId, int count) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ids.add(mint(mobile, products.get(productId)).order_asset_id);
        }
        return ids;
    }

    /** desc 直接寄售一个藏品，返回寄售 id */
    public static synchronized int consign(String mobile, int orderAssetId, String price) {
        return list(assets.get(orderAssetId), new BigDecimal(price)).id;
    }

    /** desc 支付平台回调：订单置为已支付，发放或转移藏品 */
    public static synchronized void markPaid(int orderId) {
        Order o = order(orderId);
        if (o == null || !"not_pay".equals(o.status)) {
            throw new IllegalStateException("order " + orderId + " is not unpaid");
        }
        o.status = "paid";
        if (o.listing_id == null) {
            for (int i = 0; i < o.quantity; i++) {
                mint(o.owner, products.get(o.product_id));
            }
            return;
        }
        Listing l = listings.get(o.listing_id);
        l.status = "sold";
        Token t = assets.get(l.order_asset_id);
        t.owner = o.owner;
        t.on_resale = false;
        t.cert_sn = certSn();
        BigDecimal fee = new BigDecimal(l.price).multiply(BigDecimal.valueOf(products.get(l.product_id).service_fee_percentage))
                .divide(BigDecimal.valueOf(100));
        Order sold = newOrder("sold", l.seller, products.get(l.product_id), 1, l.price);
        sold.listing_id = l.id;
        sold.order_amount = money(new BigDecimal(l.price).subtract(fee));
        sold.status = "paid";
        sold.trans_status = "success";
    }

    /** desc 超时未支付：not_pay → auto_cancel */
    public static synchronized void expire(int orderId) {
        Order o = order(orderId);
        if (o == null || !"not_pay".equals(o.status)) {
            throw new IllegalStateException("order " + orderId + " is not unpaid");
        }
        o.status = "auto_cancel";
        release(o);
    }

    /** desc 用户的购买订单（新的在前），含 kind(primary/resale)、product_id、listing_id */
    public static synchronized List<Map<String, Object>> orders(String mobile) {
        return orderRows(mobile, false, null, true);
    }

    /** desc 用户已售出的寄售记录（新的在前） */
    public static synchronized List<Map<String, Object>> soldOrders(String mobile) {
        return orderRows(mobile, true, null, true);
    }

    /** desc 在售的寄售：id, seller, order_asset_id, product_id, price */
    public static synchronized List<Map<String, Object>> listingsOnSale() {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Listing l : listings.values()) {
            if ("on_sale".equals(l.status)) {
                rows.add(m("id", l.id, "seller", l.seller, "order_asset_id", l.order_asset_id, "product_id", l.product_id,
                        "price", l.price));
            }
        }
        return rows;
    }

    /** desc 用户持有的藏品：order_asset_id, product_id, token_id, on_resale, cert_sn */
    public static synchronized List<Map<String, Object>> tokensOf(String mobile) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Token t : assets.values()) {
            if (t.owner.equals(mobile)) {
                rows.add(m("order_asset_id", t.order_asset_id, "product_id", t.product_id, "token_id", t.token_id,
                        "on_resale", t.on_resale, "cert_sn", t.cert_sn));
            }
        }
        return rows;
    }

    public static synchronized int leftUnits(int productId) {
        return products.get(productId).left_units;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stand-in backend listening on https://127.0.0.1:443");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- EasyHttp calls ("code"/"msg"/"data")

    /** desc 处理 /api/... 与 /user/logout；路径未知时返回 null */
    static synchronized Map<String, Object> api(String path, Map<String, String> p, String authorization) {
        String mobile = p.get("mobile"), password = p.get("password");
        User u = users.get(mobile);
        switch (path) {
            case "/api/verify_code":
                if (empty(mobile)) {
                    return err("请输入手机号");
                }
                codes.put(mobile, String.format("%06d", RANDOM.nextInt(1000000)));
                return m("code", "ok", "msg", "sent", "data", null);
            case "/api/register":
                if (empty(mobile) || empty(password)) {
                    return err("请输入手机号和密码");
                }
                if (u != null) {
                    return err("该手机号已注册");
                }
                if (!takeCode(mobile, p.get("verify_code"))) {
                    return err("验证码错误");
                }
                tokens.remove(createUser(mobile, password));
                return ok(null);
            case "/api/login":
                if (u == null || !u.password.equals(password)) {
                    return err("手机号或密码错误");
                }
                return ok(m("access_token", newToken(mobile)));
            case "/api/forget_password":
                if (u == null) {
                    return err("该手机号未注册");
                }
                if (empty(password)) {
                    return err("请输入新密码");
                }
                if (!takeCode(mobile, p.get("verify_code"))) {
                    return err("验证码错误");
                }
                u.password = password;
                return ok(null);
            default:
        }
        String token = authorization == null || !authorization.startsWith("Bearer ") ? "" : authorization.substring(7).trim();
        String me = tokens.get(token);
        if (me == null) {
            return path.startsWith("/api/") || path.equals("/user/logout") ? err("Unauthenticated.") : null;
        }
        return authed(path, p, users.get(me), token);
    }

    private static Map<String, Object> authed(String path, Map<String, String> p, User me, String token) {
        Product x = product(p.get("id"));
        Listing listing = listings.get(num(p.get("id"), 0));
        Token t = assets.get(num(p.get("order_asset_id"), path.startsWith("/api/trans_evidence/")
                ? num(path.substring(path.lastIndexOf('/') + 1), 0) : 0));
        if (t != null && !t.owner.equals(me.mobile)) {
            t = null;
        }
        Map<String, String> rn = me.realName;
        switch (path) {
            case "/user/logout":
                tokens.remove(token);
                return ok(null);
            case "/api/user/profile":
                return ok(m("nickname", me.nickname, "avatar_url", me.avatar_url,
                        "real_name", rn == null ? null : m("audit_status", rn.get("audit_status"))));
            case "/api/user/update":
                if (!p.containsKey("nickname") && !p.containsKey("avatar_url")) {
                    return err("没有要修改的资料");
                }
                me.nickname = p.containsKey("nickname") ? p.get("nickname") : me.nickname;
                me.avatar_url = p.containsKey("avatar_url") ? p.get("avatar_url") : me.avatar_url;
                return ok(null);
            case "/api/user/real_name":
                return realNameSubmit(p, me);
            case "/api/products": {
                List<Object> rows = new ArrayList<>();
                for (Product y : page(new ArrayList<>(products.values()), p)) {
                    rows.add(m("id", y.id, "product_name", y.product_name, "logo_url", y.logo_url, "left_units", y.left_units,
                            "sale_price", y.sale_price, "issuer", y.issuer, "start_time", y.start_time, "end_time", y.end_time));
                }
                return ok(m("list", rows));
            }
            case "/api/product":
                if (x == null) {
                    return err("商品未找到");
                }
                return ok(m("id", x.id, "product_name", x.product_name, "product_intro", x.product_intro,
                        "product_detail", x.product_detail, "logo_url", x.logo_url,
                        "sale_price", listing == null ? x.sale_price : listing.price,
                        "left_units", listing == null ? x.left_units : "on_sale".equals(listing.status) ? 1 : 0));
            case "/api/product/evidence":
                if (x == null) {
                    return err("商品未找到");
                }
                return ok(m("cert_sn", x.cert_sn, "hash", x.hash, "create_time", x.create_time, "logo_url", x.logo_url,
                        "issue_count", x.issue_count));
            case "/api/order":
                return placeOrder(p, me);
            case "/api/order/payment": {
                Order o = order(num(p.get("id"), 0));
                if (o == null || !o.owner.equals(me.mobile) || "sold".equals(o.kind)) {
                    return err("订单不存在");
                }
                if (!"not_pay".equals(o.status)) {
                    return err("该订单无需支付");
                }
                String redirect = p.get("redirect_url");
                return ok(m("pay_link", "https://api.shop.example/pay/" + o.id
                        + (empty(redirect) ? "" : "?redirect=" + Server.encode(redirect))));
            }
            case "/api/orders": {
                List<Map<String, Object>> all = orderRows(me.mobile, false, p.get("status"), false);
                return ok(m("count", all.size(), "list", page(all, p)));
            }
            case "/api/resale_orders": {
                List<Map<String, Object>> all = orderRows(me.mobile, true, null, false);
                return ok(m("count", all.size(), "list", page(all, p)));
            }
            case "/api/order/cancel": {
                Order o = order(num(p.get("id"), 0));
                if (o == null || !o.owner.equals(me.mobile) || !"not_pay".equals(o.status) || "sold".equals(o.kind)) {
                    return err("该订单无法取消");
                }
                o.status = "cancel";
                release(o);
                return ok(null);
            }
            case "/api/resale/cancel":
                if (listing == null || !listing.seller.equals(me.mobile)) {
                    return err("寄售记录不存在");
                }
                if (!"on_sale".equals(listing.status)) {
                    return err("该藏品正在交易或已售出，无法取消");
                }
                listing.status = "cancelled";
                assets.get(listing.order_asset_id).on_resale = false;
                return ok(null);
            case "/api/resale_products": {
                String keyword = p.get("keyword");
                List<Object> rows = new ArrayList<>();
                for (Product y : products.values()) {
                    List<Listing> on = onSale(y);
                    if (!on.isEmpty() && (empty(keyword) || y.product_name.contains(keyword))) {
                        rows.add(m("contract_address", y.contract_address, "name", y.product_name, "logo_url", y.logo_url,
                                "resale_count", on.size(), "min_price", on.get(0).price));
                    }
                }
                return ok(m("list", page(rows, p)));
            }
            case "/api/resale_product": {
                Product y = byContract(p.get("contract_address"));
                if (y == null) {
                    return err("商品未找到");
                }
                List<Object> rows = new ArrayList<>();
                for (Listing l : onSale(y)) {
                    rows.add(m("resale_product_id", l.id, "price", l.price));
                }
                return ok(m("product", m("name", y.product_name, "logo_url", y.logo_url), "list", page(rows, p)));
            }
            case "/api/user/resales": {
                List<Object> rows = new ArrayList<>();
                for (Listing l : listings.values()) {
                    if (l.seller.equals(me.mobile) && ("on_sale".equals(l.status) || "locked".equals(l.status))) {
                        Product y = products.get(l.product_id);
                        rows.add(0, m("id", l.id, "product_name", y.product_name, "product_logo_url", y.logo_url,
                                "sale_price", l.price));
                    }
                }
                return ok(m("list", page(rows, p)));
            }
            case "/api/user/assets": {
                Map<Integer, Integer> count = new LinkedHashMap<>();
                for (Token a : assets.values()) {
                    if (a.owner.equals(me.mobile)) {
                        count.put(a.product_id, count.containsKey(a.product_id) ? count.get(a.product_id) + 1 : 1);
                    }
                }
                List<Object> rows = new ArrayList<>();
                for (Map.Entry<Integer, Integer> e : count.entrySet()) {
                    Product y = products.get(e.getKey());
                    rows.add(m("product_id", y.id, "contract_address", y.contract_address, "name", y.product_name,
                            "logo_url", y.logo_url, "price", y.sale_price, "token_count", e.getValue()));
                }
                return ok(m("list", page(rows, p)));
            }
            case "/api/user/asset_tokens": {
                Product y = byContract(p.get("contract_address"));
                List<Object> rows = new ArrayList<>();
                for (Token a : assets.values()) {
                    if (y != null && a.owner.equals(me.mobile) && a.product_id == y.id) {
                        rows.add(m("order_asset_id", a.order_asset_id, "token_id", a.token_id, "on_resale", a.on_resale));
                    }
                }
                return ok(m("list", page(rows, p)));
            }
            case "/api/resale/prepare":
            case "/api/resale/send": {
                String refused = rn == null ? "用户未实名" : !"pass".equals(rn.get("audit_status")) ? "用户实名审核未通过"
                        : t == null ? "藏品不存在" : t.on_resale ? "该藏品已在寄售中" : null;
                if (refused != null) {
                    return err(refused);
                }
                Product y = products.get(t.product_id);
                if (path.endsWith("prepare")) {
                    return ok(m("max_resale_price", y.max_resale_price, "service_fee_percentage", y.service_fee_percentage,
                            "bank_name", rn.get("bank_name"), "bank_card_no", rn.get("bank_card_no"),
                            "bank_card_mobile", rn.get("bank_card_mobile")));
                }
                BigDecimal price = decimal(p.get("resale_price"));
                if (price == null || price.signum() <= 0) {
                    return err("请输入正确的寄售价格");
                }
                if (y.max_resale_price > 0 && price.compareTo(BigDecimal.valueOf(y.max_resale_price)) > 0) {
                    return err("寄售价格不能高于" + y.max_resale_price + "元");
                }
                if (!takeCode(rn.get("bank_card_mobile"), p.get("verify_code"))) {
                    return err("验证码错误");
                }
                list(t, price);
                return ok(null);
            }
            case "/api/areas": {
                List<Area> level = seed.areas;
                String code = !empty(p.get("province_code")) ? p.get("province_code") : p.get("city_code");
                if (!empty(code)) {
                    Area a = findArea(seed.areas, code);
                    level = a == null || a.children == null ? Collections.<Area>emptyList() : a.children;
                }
                List<Object> rows = new ArrayList<>();
                for (Area a : level) {
                    rows.add(m("code", a.code, "name", a.name));
                }
                return ok(rows);
            }
            case "/api/banks":
                return ok(seed.banks);
            default:
                if (path.startsWith("/api/trans_evidence")) {
                    if (t == null || (!empty(p.get("token_id")) && !p.get("token_id").equals(t.token_id))) {
                        return err("藏品不存在");
                    }
                    return ok(m("cert_sn", t.cert_sn));
                }
                return null;
        }
    }

    private static Map<String, Object> placeOrder(Map<String, String> p, User me) {
        if (me.realName == null) {
            return err("用户未实名");
        }
        if (!"pass".equals(me.realName.get("audit_status"))) {
            return err("用户实名审核未通过");
        }
        for (Order o : orders) {
            if (o.owner.equals(me.mobile) && !"sold".equals(o.kind) && "not_pay".equals(o.status)) {
                return err("您有未支付的订单，请完成支付或取消后再下单");
            }
        }
        Product x = product(p.get("product_id"));
        if (x == null) {
            return err("商品未找到");
        }
        Listing l = listings.get(num(p.get("product_id"), 0));
        Order o;
        if (l != null) {
            if (!"on_sale".equals(l.status)) {
                return err("该藏品已被抢购");
            }
            if (l.seller.equals(me.mobile)) {
                return err("不能购买自己寄售的藏品");
            }
            l.status = "locked";
            o = newOrder("resale", me.mobile, x, 1, l.price);
            o.listing_id = l.id;
        } else {
            int quantity = Math.max(1, num(p.get("quantity"), 1));
            String now = now();
            if (x.start_time.compareTo(now) > 0) {
                return err("商品尚未开售");
            }
            if (!empty(x.end_time) && x.end_time.compareTo(now) < 0) {
                return err("商品已停止销售");
            }
            if (x.left_units < quantity) {
                return err("商品已售罄");
            }
            x.left_units -= quantity;
            o = newOrder("primary", me.mobile, x, quantity, x.sale_price);
        }
        o.status = "not_pay";
        return ok(m("order_id", o.id));
    }

    private static Map<String, Object> realNameSubmit(Map<String, String> p, User me) {
        if (me.realName != null && !"reject".equals(me.realName.get("audit_status"))) {
            return err("waiting".equals(me.realName.get("audit_status")) ? "实名信息审核中，请勿重复提交" : "已完成实名认证");
        }
        for (String k : Arrays.asList("real_name", "id_card", "bank_code", "bank_card_no", "bank_card_mobile")) {
            if (empty(p.get(k))) {
                return err("请完整填写实名信息");
            }
        }
        String bankName = null;
        for (Map<String, String> b : seed.banks) {
            bankName = b.get("code").equals(p.get("bank_code")) ? b.get("name") : bankName;
        }
        if (bankName == null) {
            return err("请选择开户银行");
        }
        if (!takeCode(p.get("bank_card_mobile"), p.get("verify_code"))) {
            return err("验证码错误");
        }
        Map<String, String> rn = new LinkedHashMap<>();
        for (String k : REAL_NAME_KEYS) {
            rn.put(k, p.get(k));
        }
        rn.put("bank_name", bankName);
        rn.put("audit_status", "waiting");
        me.realName = rn;
        return m("code", "ok", "msg", "", "data", null);
    }

    // ---------------------------------------------------------------- fixed-URL calls ("result"/"message"/"data")

    /** desc 处理 /appapi/... 的 JSON 接口；路径未知时返回 null */
    static synchronized Map<String, Object> appapi(String path, Map<String, String> p) {
        String phone = p.get("phone"), pid = p.get("pid");
        switch (path) {
            case "/appapi/Sys/slider":
                return res(true, "", seed.banners);
            case "/appapi/User/register":
                introducers.put(phone, p.get("introducer") == null ? "" : p.get("introducer"));
                return res(true, "", null);
            case "/appapi/Products/getVideo": {
                Product x = product(p.get("id"));
                if (x == null) {
                    return res(false, "商品未找到", null);
                }
                return res(true, "", empty(x.video) ? null : m("video", x.video, "autoplay", x.autoplay));
            }
            case "/appapi/User/getQrcode":
            case "/appapi/Favorite/list":
            case "/appapi/Favorite/check":
            case "/appapi/Favorite/add":
            case "/appapi/Favorite/del":
                break;
            default:
                return null;
        }
        if (empty(phone) || !users.containsKey(phone)) {
            return res(false, "Unauthenticated.", null);
        }
        List<String> f = favs(phone);
        if (path.endsWith("getQrcode")) {
            return res(true, "", m("url", CDN + "/qrcode/" + phone + ".png"));
        } else if (path.endsWith("list")) {
            return res(true, "", m("data", new ArrayList<>(f)));
        } else if (product(pid) == null) {
            return res(false, "商品未找到", null);
        } else if (path.endsWith("check")) {
            return res(true, "", m("if_favorite", f.contains(pid)));
        } else if (path.endsWith("add") && !f.contains(pid)) {
            f.add(pid);
        } else if (path.endsWith("del")) {
            f.remove(pid);
        }
        return res(true, "", null);
    }

    // ---------------------------------------------------------------- files and pages for the glue

    /** desc 保存上传文件，返回可访问的 URL */
    static synchronized String store(String fileName, String type, byte[] bytes) {
        String key = (nextFile++) + "_" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(key, new Upload(type, bytes));
        return CDN + "/files/" + key;
    }

    static synchronized Upload file(String key) {
        return files.get(key);
    }

    /** desc 支付平台替身页面：只显示订单，不能在这里完成支付 */
    static synchronized String payPage(int orderId) {
        Order o = order(orderId);
        if (o == null) {
            return null;
        }
        return "<html><body><h3>收银台</h3><p>订单号：" + o.order_no + "</p><p>商品：" + o.product_name + "</p><p>金额："
                + o.order_amount + "</p><p>状态：" + ("not_pay".equals(o.status) ? "未支付" : o.status)
                + "</p><p>支付通道不可用（测试替身）</p></body></html>";
    }

    // ---------------------------------------------------------------- helpers

    private static Order newOrder(String kind, String owner, Product x, int quantity, String price) {
        Order o = new Order();
        o.id = nextOrder++;
        o.kind = kind;
        o.owner = owner;
        o.product_id = x.id;
        o.product_name = x.product_name;
        o.product_logo_url = x.logo_url;
        o.quantity = quantity;
        o.price = price;
        o.order_amount = money(new BigDecimal(price).multiply(BigDecimal.valueOf(quantity)));
        o.create_time = now();
        o.order_no = "NO" + o.create_time.replaceAll("\\D", "") + String.format("%04d", o.id);
        orders.add(o);
        return o;
    }

    private static void release(Order o) {
        if (o.listing_id != null) {
            listings.get(o.listing_id).status = "on_sale";
        } else {
            products.get(o.product_id).left_units += o.quantity;
        }
    }

    private static Token mint(String owner, Product x) {
        Token t = new Token();
        t.order_asset_id = nextAsset++;
        t.owner = owner;
        t.product_id = x.id;
        t.token_id = String.valueOf(++x.minted);
        t.cert_sn = certSn();
        assets.put(t.order_asset_id, t);
        return t;
    }

    private static Listing list(Token t, BigDecimal price) {
        Listing l = new Listing();
        l.id = nextListing++;
        l.seller = t.owner;
        l.order_asset_id = t.order_asset_id;
        l.product_id = t.product_id;
        l.price = money(price);
        l.status = "on_sale";
        t.on_resale = true;
        listings.put(l.id, l);
        return l;
    }

    private static List<Map<String, Object>> orderRows(String mobile, boolean sold, String status, boolean internal) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Order o : orders) {
            if (o.owner.equals(mobile) && sold == "sold".equals(o.kind) && (empty(status) || status.equals(o.status))) {
                Map<String, Object> r = m("id", o.id, "order_no", o.order_no, "status", o.status, "product_name", o.product_name,
                        "product_logo_url", o.product_logo_url, "create_time", o.create_time, "quantity", o.quantity,
                        "price", o.price, "order_amount", o.order_amount, "trans_status", o.trans_status);
                if (internal) {
                    r.putAll(m("kind", o.kind, "product_id", o.product_id, "listing_id", o.listing_id));
                }
                rows.add(0, r);
            }
        }
        return rows;
    }

    private static List<Listing> onSale(Product x) {
        List<Listing> on = new ArrayList<>();
        for (Listing l : listings.values()) {
            if (l.product_id == x.id && "on_sale".equals(l.status)) {
                on.add(l);
            }
        }
        Collections.sort(on, (a, b) -> new BigDecimal(a.price).compareTo(new BigDecimal(b.price)));
        return on;
    }

    /** desc 商品 id 或寄售 id → 商品 */
    private static Product product(String id) {
        int n = num(id, 0);
        Listing l = listings.get(n);
        return products.get(l != null ? l.product_id : n);
    }

    private static Product byContract(String address) {
        for (Product x : products.values()) {
            if (x.contract_address.equals(address)) {
                return x;
            }
        }
        return null;
    }

    private static Order order(int id) {
        for (Order o : orders) {
            if (o.id == id) {
                return o;
            }
        }
        return null;
    }

    private static Area findArea(List<Area> level, String code) {
        for (Area a : level == null ? Collections.<Area>emptyList() : level) {
            Area found = a.code.equals(code) ? a : findArea(a.children, code);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static List<String> favs(String phone) {
        if (!favourites.containsKey(phone)) {
            favourites.put(phone, new ArrayList<String>());
        }
        return favourites.get(phone);
    }

    private static boolean takeCode(String mobile, String code) {
        if (empty(mobile) || empty(code) || !code.equals(codes.get(mobile))) {
            return false;
        }
        codes.remove(mobile);
        return true;
    }

    private static String newToken(String mobile) {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        String token = hex(b);
        tokens.put(token, mobile);
        return token;
    }

    private static String certSn() {
        byte[] b = new byte[8];
        RANDOM.nextBytes(b);
        return "SN" + hex(b).toUpperCase();
    }

    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int limit = Math.max(1, num(p.get("limit"), 10)), from = (Math.max(1, num(p.get("page"), 1)) - 1) * limit;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> ok(Object data) {
        return m("code", "ok", "msg", "", "data", data);
    }

    private static Map<String, Object> err(String msg) {
        return m("code", "error", "msg", msg, "data", null);
    }

    private static Map<String, Object> res(boolean success, String message, Object data) {
        return m("result", success ? "SUCCESS" : "FAIL", "message", message, "data", data);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static int num(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static BigDecimal decimal(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String sha256(String s) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
