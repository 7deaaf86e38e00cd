/*
 * Stand-in for the user side of the app's backend: registration, WeChat and phone sign-in, logout,
 * user info (balance, VIP expiry), recharge records, VIP and coin products, recharge orders (never
 * paid by the stand-in itself) and their status, favourites, customer-service config, unread replies,
 * feedback and error reports, book requests and exposure counts (paths listed in StubServer). Seed
 * users come from store.json; everything the app sends is kept in memory.
 */
package stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;
import static stub.StubServer.Fail;
import static stub.StubServer.GSON;
import static stub.StubServer.MOBILE;
import static stub.StubServer.Req;
import static stub.StubServer.data;
import static stub.StubServer.obj;
import static stub.StubServer.time;

/**
 * Users, orders, verification codes, exposure counts, feedback and book requests live only in
 * in-memory maps and lists, seeded at load from store.json's "users" and "nextUserId". Apart from
 * sms.log, nothing is written back, so all of it is lost when the process ends. The routes
 * registered in load read and change this shared state. An order moves from ORDERS into a user's
 * records only through pay, which none of the request paths here call; it is reached from the
 * payOrder hook.
 */
final class UserApi {

    static final class Record {
        String orderId, productId, cycleDays = "", createTime;
        int productType, rechargeType, amount, giftAmount;
    }

    static final class User {
        String userId, device = "", phone = "", openid = "", nickname = "", headImgUrl = "", createTime = "";
        int gender, balance;
        long vipExpire;
        List<Record> records = new ArrayList<>();
        List<String> messages = new ArrayList<>();
        List<String> favorites = new ArrayList<>();
        transient int read;
    }

    /** An unpaid order: user, product, recharge type. */
    static final class Order {
        String userId;
        JsonObject product;
        int rechargeType;
    }

    static final Map<String, User> USERS = new ConcurrentHashMap<>();
    static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();
    static final Map<String, String> CODES = new ConcurrentHashMap<>();
    static final Map<String, Integer> EXPOSURES = new ConcurrentHashMap<>();
    static final List<Map<String, Object>> FEEDBACK = new ArrayList<>();
    static final List<Map<String, Object>> ASKS = new ArrayList<>();
    static final AtomicInteger NEXT_ID = new AtomicInteger();
    static final AtomicInteger NEXT_ORDER = new AtomicInteger(1);
    static final Random RANDOM = new Random();

    static void load() {
        NEXT_ID.set(data.get("nextUserId").getAsInt());
        for (JsonElement e : data.getAsJsonArray("users")) {
            User u = GSON.fromJson(e, User.class);
            USERS.put(u.userId, u);
        }
        Map<String, Function<Req, Object>> r = StubServer.ROUTES;
        r.put("/user/register", UserApi::register);
        r.put("/user/user_info", q -> userJson(user(q)));
        r.put("/api/logout", q -> userJson(newUser(user(q).device, user(q).gender)));
        r.put("/api/weixinlogin", UserApi::wxLogin);
        r.put("/api/sendVerificationCode", UserApi::sendCode);
        r.put("/api/phoneLogin", UserApi::phoneLogin);
        r.put("/api/userInfo", q -> obj("status", "ok", "userId", user(q).userId, "balance", user(q).balance,
                "vipExpireTime", vipTime(user(q))));
        r.put("/api/recharge_list", UserApi::records);
        r.put("/recharge/vip_product", q -> data.get("vipProducts"));
        r.put("/recharge/recharge_product", q -> data.get("rechargeProducts"));
        r.put("/recharge/pay_channel", q -> data.get("payChannels"));
        r.put("/recharge/recharge_order", UserApi::order);
        r.put("/recharge/query_order", UserApi::queryOrder);
        r.put("/api/favorite", q -> obj("status", "ok", "bangdanName", "我的收藏", "books",
                user(q).favorites.stream().map(BookApi::book).map(BookApi::item).collect(Collectors.toList())));
        r.put("/h5/api/favorite", UserApi::favorite);
        r.put("/api/kf_config", q -> data.get("kf"));
        r.put("/h5/api/feedback/userUnreadNum", q -> {
            User u = USERS.get(uid(q));
            return obj("status", "ok", "data", "" + (u == null ? 0 : u.messages.size() - u.read));
        });
        r.put("/h5/api/baocuo", UserApi::feedback);
        r.put("/api/insertAskBooks", UserApi::askBook);
        r.put("/api/exposureStatistics", q -> obj("status", "ok",
                "data", EXPOSURES.merge(q.get("type") + "/" + q.get("bookId", "bookid"), 1, Integer::sum)));
    }

    static String uid(Req r) {
        return r.get("v03", "userId", "userid", "user_id");
    }

    static User user(Req r) {
        User u = USERS.get(uid(r));
        if (u == null) {
            throw new Fail(404, "用户不存在");
        }
        return u;
    }

    static boolean isVip(String userId) {
        User u = USERS.get(userId);
        return u != null && u.vipExpire > System.currentTimeMillis();
    }

    static String vipTime(User u) {
        return u.vipExpire > 0 ? time(u.vipExpire) : "";
    }

    static User newUser(String device, int gender) {
        User u = new User();
        u.userId = "" + NEXT_ID.getAndIncrement();
        u.device = device;
        u.gender = gender;
        u.nickname = "书友" + u.userId;
        u.createTime = time(System.currentTimeMillis());
        USERS.put(u.userId, u);
        return u;
    }

    /** The user named by v03, else a new one for the device (gender from fid: CM 1, CW 2). */
    static Object register(Req r) {
        User u = USERS.get(uid(r));
        String fid = r.get("fid", "F");
        return userJson(u != null ? u : newUser(r.get("v04", "uuid"), "CW".equals(fid) ? 2 : "CM".equals(fid) ? 1 : 0));
    }

    /** The shape QReaderUserProtocol.parserUserInfo reads. */
    static Map<String, Object> userJson(User u) {
        boolean vip = isVip(u.userId);
        return obj("baseInfo", obj("userId", u.userId, "status", 1, "user_name", u.nickname, "user_pwd", "",
                        "header_url", u.headImgUrl, "gender", u.gender, "age", 18, "bindPhone", u.phone, "email", "",
                        "qq", "", "wchat", u.openid, "createTime", u.createTime),
                "isOpenVip", vip ? 1 : 0, "isOld", 0, "vipExpireTime", vipTime(u),
                "vip_remaindate", vip ? (int) ((u.vipExpire - System.currentTimeMillis()) / 86400000L) + 1 : 0,
                "canReceiveVipGift", 0, "vipGiftAmount", 0, "lastVipGiftReceiveTime", "", "balance", u.balance,
                "goldcoin2", 0);
    }

    /** WeChat sign-in: the account is the one bound to the openid (from the device, else the code). */
    static Object wxLogin(Req r) {
        String code = r.get("code");
        if (code.isEmpty()) {
            return obj("status", "error", "msg", "微信授权失败");
        }
        // A real WeChat sign-in trades the code with WeChat's OAuth service for an openid, but no
        // call is made here. The openid is "o" plus the first 27 hex digits of the MD5 of the
        // device id (v04), or of the code when v04 is empty. So the same device always signs in to
        // the same account, whatever code it sends.
        String openid = "o" + md5(r.get("v04").isEmpty() ? code : r.get("v04")).substring(0, 27);
        User u = USERS.values().stream().filter(x -> openid.equals(x.openid)).findFirst().orElse(null);
        if (u == null) {
            User cur = USERS.get(uid(r));
            u = cur != null && cur.openid.isEmpty() ? cur : newUser(r.get("v04"), 0);
            u.openid = openid;
            u.nickname = "微信用户" + u.userId.substring(u.userId.length() - 4);
            u.headImgUrl = "https://images.reader.example/head/" + u.userId + ".png";
        }
        return obj("status", "ok", "msg", "登录成功", "userId", u.userId, "user_name", u.nickname,
                "header_url", u.headImgUrl, "gender", u.gender, "bindPhone", u.phone, "openid", u.openid,
                "openidType", "weixin", "nickname", u.nickname, "headImgUrl", u.headImgUrl,
                "isOpenVip", isVip(u.userId) ? 1 : 0, "vipExpireTime", vipTime(u), "balance", u.balance,
                "createTime", u.createTime);
    }

    static Object sendCode(Req r) {
        String phone = r.get("phone", "mobile");
        if (!phone.matches(MOBILE)) {
            return obj("status", "error", "msg", "请输入正确的手机号");
        }
        // No SMS is sent. The six-digit code (zero-padded, so 42 gives "000042") is only kept in
        // CODES and appended to sms.log, where tests read it through smsCode.
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        CODES.put(phone, code);
        try {
            Files.writeString(new File(StubServer.dir, "sms.log").toPath(), phone + " " + code + "\n", UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return obj("status", "ok", "msg", "验证码已发送");
    }

    static Object phoneLogin(Req r) {
        String phone = r.get("phone", "mobile"), code = r.get("code");
        if (code.isEmpty() || !code.equals(CODES.get(phone))) {
            return obj("status", "error", "msg", "验证码错误");
        }
        CODES.remove(phone);
        User u = USERS.values().stream().filter(x -> phone.equals(x.phone)).findFirst().orElse(null);
        if (u == null) {
            User cur = USERS.get(uid(r));
            u = cur != null && cur.phone.isEmpty() ? cur : newUser(r.get("v04"), 0);
            u.phone = phone;
        }
        Map<String, Object> m = obj("status", "ok", "msg", "登录成功", "userInfo", obj("userId", u.userId,
                "nickname", phone, "headImgUrl", u.headImgUrl, "gender", u.gender, "bindPhone", phone));
        m.putAll(userJson(u));
        return m;
    }

    static Object records(Req r) {
        User u = user(r);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = u.records.size() - 1; i >= 0; i--) {
            Record c = u.records.get(i);
            int type = c.rechargeType;
            list.add(obj("userId", u.userId, "openId", u.openid, "orderId", c.orderId, "tradeId", "T" + c.orderId,
                    "productId", c.productId, "bookId", "", "chapterId", "", "r", "", "bd", "", "bdi", "",
                    "productType", c.productType, "payChannelId", type == 1 ? 1 : type == 6 ? 0 : 2,
                    "platId", type == 1 ? 1 : type == 6 ? 0 : 2, "rechargeType", type,
                    "rechargeTypeStr", type == 1 ? "支付宝" : type == 6 ? "赠送" : "微信", "subType", 0,
                    "amount", c.amount, "giftAmount", c.giftAmount, "status", 1, "isRenew", 0, "seqType", 0,
                    "payUrl", "", "marketId", "", "statusDesc", "支付成功", "abTest", "", "createTime", c.createTime,
                    "strCreateTime", c.createTime, "remoteIp", "", "source", 0, "appid", "", "cycleDays", c.cycleDays));
        }
        return obj("status", "ok", "data", list);
    }

    static JsonObject product(String id) {
        for (String list : new String[]{"vipProducts", "rechargeProducts"}) {
            for (JsonElement e : data.getAsJsonArray(list)) {
                if (e.getAsJsonObject().get("productId").getAsString().equals(id)) {
                    return e.getAsJsonObject();
                }
            }
        }
        throw new Fail(404, "商品不存在");
    }

    static Object order(Req r) {
        Order o = new Order();
        o.userId = user(r).userId;
        o.product = product(r.get("productId"));
        o.rechargeType = r.num(1, "rechargeType");
        // The order is only recorded as unpaid, and no payment provider is contacted. Its status
        // stays 0 in queryOrder until pay removes it from ORDERS and adds a record to the user.
        String id = "O" + System.currentTimeMillis() + NEXT_ORDER.getAndIncrement();
        ORDERS.put(id, o);
        return obj("status", "ok", "orderId", id, "productId", o.product.get("productId").getAsString(),
                "amount", o.product.get("amount").getAsInt());
    }

    /** HReaderRechargeUtils.queryOrder: p = DESede(params), answer res = DESede({status}): 0 unpaid, 1 paid. */
    static Object queryOrder(Req r) {
        try {
            Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede")
                    .generateSecret(new DESedeKeySpec(Base64.getDecoder().decode(StubServer.DES_KEY))));
            r.parse(new String(c.doFinal(Base64.getDecoder().decode(r.get("p"))), UTF_8));
        } catch (Exception e) {
            return obj("status", 1, "msg", "参数错误");
        }
        String id = r.get("order_id");
        boolean paid = USERS.values().stream().anyMatch(u -> u.records.stream().anyMatch(c -> c.orderId.equals(id)));
        if (!paid && !ORDERS.containsKey(id)) {
            return obj("status", 1, "msg", "订单不存在");
        }
        return obj("status", 0, "res", StubServer.des(GSON.toJson(obj("orderId", id, "status", paid ? 1 : 0))));
    }

    /** Adds the book to the user's favourites, or removes it if there: data is_favorite, "2" yes / "1" no. */
    static synchronized Object favorite(Req r) {
        User u = user(r);
        String id = BookApi.book(r).id;
        boolean had = u.favorites.remove(id);
        if (!had) {
            u.favorites.add(0, id);
        }
        return obj("status", "ok", "data", had ? "1" : "2");
    }

    static synchronized boolean pay(String orderId) {
        Order o = ORDERS.remove(orderId);
        if (o == null) {
            return false;
        }
        User u = USERS.get(o.userId);
        Record c = new Record();
        c.orderId = orderId;
        c.productId = o.product.get("productId").getAsString();
        c.rechargeType = o.rechargeType;
        c.amount = o.product.get("amount").getAsInt();
        c.createTime = time(System.currentTimeMillis());
        if (o.product.has("cycleDays")) {
            c.productType = 4;
            c.cycleDays = o.product.get("cycleDays").getAsString();
            extendVip(u, o.product.get("cycleDays").getAsInt());
        } else {
            c.productType = 3;
            c.giftAmount = o.product.get("giftAmount").getAsInt();
            u.balance += o.product.get("coins").getAsInt() + c.giftAmount;
        }
        u.records.add(c);
        return true;
    }

    static synchronized void grantVip(String userId, int days) {
        User u = USERS.get(userId);
        if (u == null) {
            throw new IllegalArgumentException("no user " + userId);
        }
        Record c = new Record();
        c.orderId = "G" + System.currentTimeMillis() + NEXT_ORDER.getAndIncrement();
        c.productId = "vipgift";
        c.productType = 4;
        c.rechargeType = 6;
        c.cycleDays = "" + days;
        c.createTime = time(System.currentTimeMillis());
        extendVip(u, days);
        u.records.add(c);
    }

    static void extendVip(User u, int days) {
        u.vipExpire = Math.max(u.vipExpire, System.currentTimeMillis()) + days * 86400000L;
    }

    static Object feedback(Req r) {
        String kind = r.get("cuowu"), mobile = r.get("mobile");
        if (kind.isEmpty()) {
            return obj("status", "error", "msg", "请选择问题类型");
        }
        if (!mobile.isEmpty() && !mobile.matches(MOBILE)) {
            return obj("status", "error", "msg", "请输入正确的手机号");
        }
        synchronized (FEEDBACK) {
            FEEDBACK.add(obj("userId", uid(r), "bookId", r.get("bookid"), "chapterId", r.get("cno"), "type", kind,
                    "mobile", mobile, "text", r.get("jianyi"), "time", time(System.currentTimeMillis())));
        }
        User u = USERS.get(uid(r));
        if (u != null) {
            u.messages.add(data.get("feedbackReply").getAsString() + "（" + kind + "）");
        }
        return obj("status", "ok", "msg", "提交成功");
    }

    static Object askBook(Req r) {
        String name = r.get("bookName");
        if (name.isEmpty()) {
            return obj("status", "error", "msg", "请输入书名");
        }
        synchronized (ASKS) {
            ASKS.add(obj("userId", uid(r), "bookName", name, "author", r.get("author"), "hero", r.get("hero"),
                    "phone", r.get("phone"), "time", time(System.currentTimeMillis())));
        }
        boolean have = BookApi.BOOKS.values().stream().anyMatch(b -> b.canread == 1 && b.name.equals(name));
        return obj("status", "ok", "msg", have ? "书城已有《" + name + "》" : "提交成功");
    }

    /** The body of pages/feedbackList.html: the user's replies, which are then read. */
    static String messagesHtml(Req r) {
        User u = USERS.get(uid(r));
        if (u == null || u.messages.isEmpty()) {
            return "<p>暂无消息</p>";
        }
        StringBuilder s = new StringBuilder("<ul>");
        for (String m : u.messages) {
            s.append("<li>").append(m).append("</li>");
        }
        u.read = u.messages.size();
        return s.append("</ul>").toString();
    }

    static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
