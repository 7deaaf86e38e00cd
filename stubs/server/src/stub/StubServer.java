/*
 * Stand-in for the app's own backend: one HTTPS server on <stub.ip>:443 answering every host the app
 * calls (bookstore, user, recharge and feedback APIs, config and asset hosts, cover and image hosts,
 * H5 pages). Requests for api.ximalaya.com go to XimalayaCatalogue. The path decides the answer
 * whatever the host; params come from the query and from a form body.
 * Answers are computed from stub.data (store.json, books/<bookId>/<n>.txt) and from what the app has
 * sent since start, kept in memory. An unknown id or path answers HTTP 404 {"status":"error","msg"}.
 *
 * Books (BookApi):
 *   /api/book                bookId|book_id     -> flat book detail (QRBookStoreProtocol.parserJson2GetBookInfo)
 *   /api/chapter             bookId             -> {"chapterinfo":[{id,words,price,is_vip,title}]}, plain JSON
 *                                                  (the client stores it XOR 0x99 as chapterInfo.json)
 *   /api/download, /api/fDownload  bookId, chapterId, user v03|userId
 *        -> {status:0, msg, res, bookId, chapterId, isVip}: a free chapter, or any chapter for a VIP user;
 *           res = DESede/ECB/PKCS5 Base64 (key DES_KEY) of {downloadUrl, chapterName, prechapterId,
 *           nextchapterId, lastchapterId}. A paid chapter for anyone else: status 1 + msg; off-shelf: 2.
 *   /api/chapterContent      bookId, chapterId, token (from downloadUrl) -> chapter text, UTF-8,
 *                             title line then paragraphs split by \n (saved as <bookId>_<chapId>.yd)
 *   /api/book/status         bookIds (comma list) -> {status,data:[{bookId,canread}]}
 *   /api/chapter_chk         bookIds, chapterIds (last chapter id the client has, same order)
 *                             -> {status,data:[{mBookId,mHasUpdate,canread}]}
 *   /api/phb                 frequencyId (19 male, 20 female) | F -> {status,data:[{title,linkId,bookInfos}]}
 *   /h5/api/<bdid>/listn     page (from 1)     -> {bangdanName, bangdanid, books}
 *   /h5/api/categories                          -> {status,data:[{id,categoryName,count}]}
 *   /h5/api/fenleiList       categoryName, count (default categoryPageSize), offset (page index from 1)
 *                             -> {status,data:{categoryName,bookInfos}}
 *   /h5/api/searchInput      query             -> {status,msg,data:[words]}
 *   /api/searchkeys          fid               -> {status,msg,data:[hot words]} (words that found books first)
 *   /h5/api/search           query             -> {status,msg,data:{code,data:[books]}}
 *   /h5/api/readmore         fid; /h5/api/recommon_daily  F -> {status,msg,data:{bangdanid,bangdanName,books}}
 *   /h5/api/cuigeng          bookid, cno, userid -> {status,msg,data:count}
 *   /api/appPopup            fid, v03          -> {status,data:{picUrl,bookInfo}}: the channel's most read book,
 *                             or by the user one of "popups" {picUrl[,adTitle,adDescribe,adSize,adCategory,adVersion]}
 * Tag filter (TagApi):
 *   /api/tags                categoryName      -> {status,manTag|woManTag:[{tag}]}: its channel's categories and keywords
 *   /api/tagBooks            tags ("A,B,"), status, price, words, count, offset -> as fenleiList, books holding every tag
 * Users (UserApi): user = v03 (common param) or userId/userid.
 *   /user/register           v03, v04 (device), fid -> {baseInfo:{userId,...}, isOpenVip, vipExpireTime, balance, ...}
 *   /user/user_info          user -> same shape;  /api/logout  user -> a new anonymous user, same shape
 *   /api/weixinlogin         code, v03, v04    -> {status,msg,userId,user_name,header_url,nickname,headImgUrl,gender,openid,...}
 *   /api/sendVerificationCode phone            -> {status,msg}; the code goes to <stub.dir>/sms.log
 *   /api/phoneLogin          phone, code, v03  -> {status,msg,userInfo:{userId,nickname,headImgUrl,gender},baseInfo,...}
 *   /api/userInfo            user -> {status,balance,vipExpireTime}
 *   /api/recharge_list       userId -> {status,data:[records]}
 *   /recharge/vip_product, /recharge/recharge_product -> [products]; /recharge/pay_channel -> [channels]
 *   /recharge/recharge_order productId, rechargeType, user -> {status,orderId,productId,amount}; stays unpaid
 *   /recharge/query_order    p = DESede(order_id, ...) -> {status:0,res:DESede({orderId,status 0 unpaid|1 paid})}
 *   /api/favorite            user -> {status,bangdanName,books}; /h5/api/favorite bookId, user -> toggles, {status,data}
 *   /api/kf_config -> {qs,zf,o};  /h5/api/feedback/userUnreadNum  user -> {status,data:"n"}
 *   /h5/api/baocuo           bookid, cno, cuowu, mobile, jianyi, userid -> {status,msg}
 *   /api/insertAskBooks      bookName, author, hero, phone -> {status,msg}
 *   /api/exposureStatistics  type, bookId -> {status,data:count}
 * Config and files: /ad_description.json, /ad_config/<appId>/<version>.json, /yqvs.json from store.json;
 *   any *.apk path -> a zip holding the offered Version (the update package its downUrl names);
 *   any *.jpg|*.png path -> a one-colour PNG; /bookstore/*, /pages/* (names in store.json "pages") -> HTML.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {

    /** Every host the app calls (grep of src/main/java) plus the audio catalogue. */
    static final String[] HOSTS = {"api.bookapp.example", "api.reader-app.example", "api.reader.example",
            "api.ximalaya.com", "assets.example", "book-img.example", "bookstore.example", "config.example",
            "config.reader-app.example", "covers.example", "feedback.example", "images.example",
            "images.reader.example", "img-accel.reader-app.example", "img-cdn.example", "img.reader-app.example",
            "pay.shop.example", "reader-api.example", "reader.example", "store.example", "store.reader.example",
            "wx.tenpay.com"};
    /** The project's DESede key, the same value as HReaderDESedeCodec.DESKEY. */
    static final String DES_KEY = "Uz7iuXHJBhoBFAkYX3JwHu++bfem0nlJ";
    static final String PASS = "changeit";
    /** QReaderConstant.REGEX_MOBILE: the listed prefixes, 11 digits. */
    static final String MOBILE = "^((13[0-9])|(14[5|7])|(15([0-3]|[5-9]))|(17[013678])|(18[0,5-9]))\\d{8}$";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Map<String, Function<Req, Object>> ROUTES = new HashMap<>();
    static final Pattern LISTN = Pattern.compile("/h5/api/([^/]+)/listn");
    static final Pattern AD = Pattern.compile("/ad_config/([^/]+)/(.+)\\.json");
    static HttpsServer server;
    static JsonObject data;
    static File dir, dataDir;

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            String ip = System.getProperty("stub.ip", "127.0.0.1");
            dir = new File(System.getProperty("stub.dir", "target/stub"));
            dataDir = new File(System.getProperty("stub.data", "stubs/server/data"));
            dir.mkdirs();
            data = JsonParser.parseString(read(new File(dataDir, "store.json"))).getAsJsonObject();
            BookApi.load();
            TagApi.load();
            UserApi.load();
            makeKeys(ip);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(KeyStore.getInstance(new File(dir, "server.jks"), PASS.toCharArray()), PASS.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            // Builds the JDK's TLS tables now: Robolectric later puts its own security provider first,
            // and the JDK's tables can't be built through it.
            ssl.createSSLEngine();
            HttpsServer s = HttpsServer.create(new InetSocketAddress(ip, 443), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.createContext("/", StubServer::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            // Started from a daemon thread, so the dispatcher thread it makes is a daemon too.
            Thread t = new Thread(s::start);
            t.setDaemon(true);
            t.start();
            t.join();
            server = s;
            System.getProperties().put("stub.hooks", HOOKS);
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stub server on " + System.getProperty("stub.ip", "127.0.0.1") + ":443, files in " + dir);
        Thread.currentThread().join();
    }

    /** Paths refused by the "refuse" test hook. */
    static final Set<String> REFUSED = ConcurrentHashMap.newKeySet();

    /**
     * The test hooks below, for tests that run inside Robolectric's sandbox: it loads its own copy of
     * this class, so they reach the running server through this JDK-typed function, kept in the
     * system properties as "stub.hooks": {"payOrder", id} / {"grantVip", userId, days} / {"smsCode", phone} /
     * {"refuse", path, "true"|"false"} (the path answers 503 while refused) /
 * {"newVersion", buildVersion} (/yqvs.json offers that BuildVersion; answers the one it had).
     */
    static final Function<String[], String> HOOKS = a -> {
        switch (a[0]) {
            case "payOrder":
                return String.valueOf(payOrder(a[1]));
            case "grantVip":
                grantVip(a[1], Integer.parseInt(a[2]));
                return "ok";
            case "smsCode":
                return smsCode(a[1]);
            case "refuse":
                return String.valueOf("true".equals(a[2]) ? REFUSED.add(a[1]) : REFUSED.remove(a[1]));
            case "newVersion":
                JsonObject v = data.getAsJsonObject("version").getAsJsonObject("Version");
                String old = v.get("BuildVersion").getAsString();
                v.addProperty("BuildVersion", Integer.parseInt(a[1]));
                return old;
            default:
                throw new IllegalArgumentException(a[0]);
        }
    };

    /** Test hook: pays an order made by /recharge/recharge_order (the stand-in never pays by itself). */
    public static boolean payOrder(String orderId) {
        return UserApi.pay(orderId);
    }

    /** Test hook: records a VIP grant of the given days for a user. */
    public static void grantVip(String userId, int days) {
        UserApi.grantVip(userId, days);
    }

    /** The last verification code "sent" to a phone (also written to <stub.dir>/sms.log). */
    public static String smsCode(String phone) {
        return UserApi.CODES.get(phone);
    }

    /** keytool makes the key (one SAN per host) and the trust store when missing or when the hosts changed. */
    static void makeKeys(String ip) throws Exception {
        StringBuilder hosts = new StringBuilder();
        StringBuilder san = new StringBuilder("SAN=");
        for (String h : HOSTS) {
            hosts.append(ip).append(' ').append(h).append('\n');
            san.append(san.length() > 4 ? "," : "").append("dns:").append(h);
        }
        hosts.append("127.0.0.1 localhost\n");
        File hostsFile = new File(dir, "hosts"), ks = new File(dir, "server.jks"), ts = new File(dir, "truststore.jks");
        if (ks.exists() && ts.exists() && hostsFile.exists() && read(hostsFile).equals(hosts.toString())) {
            return;
        }
        ks.delete();
        ts.delete();
        File cer = new File(dir, "server.cer");
        keytool("-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=reader stand-in", "-ext", san.toString(), "-keystore", ks.getPath(),
                "-storepass", PASS, "-keypass", PASS);
        keytool("-exportcert", "-alias", "stub", "-keystore", ks.getPath(), "-storepass", PASS, "-file", cer.getPath());
        keytool("-importcert", "-noprompt", "-alias", "stub", "-file", cer.getPath(), "-keystore", ts.getPath(),
                "-storepass", PASS);
        Files.writeString(hostsFile.toPath(), hosts);
    }

    static void keytool(String... args) throws Exception {
        List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/keytool"));
        cmd.addAll(List.of(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), UTF_8);
        if (p.waitFor() != 0) {
            throw new IOException("keytool " + args[0] + " failed: " + out);
        }
    }

    static void handle(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
        if (host.equals("api.ximalaya.com") && !REFUSED.contains(ex.getRequestURI().getPath())) {
            XimalayaCatalogue.handle(ex);
            return;
        }
        try {
            Req r = new Req(ex);
            log(ex.getRequestMethod() + " " + host + r.path + " " + r.p);
            if (REFUSED.contains(r.path)) {
                throw new Fail(503, "服务暂不可用");
            }
            Object out = route(r);
            if (out instanceof Raw) {
                send(ex, 200, ((Raw) out).type, ((Raw) out).body);
            } else {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(UTF_8));
            }
        } catch (Fail f) {
            send(ex, f.code, "application/json; charset=utf-8", GSON.toJson(obj("status", "error", "msg", f.getMessage())).getBytes(UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    static Object route(Req r) throws IOException {
        String p = r.path;
        Function<Req, Object> f = ROUTES.get(p);
        if (f != null) {
            return f.apply(r);
        }
        Matcher m = LISTN.matcher(p);
        if (m.matches()) {
            return BookApi.boardList(m.group(1), r);
        }
        if (p.matches("(?i).*\\.(jpg|jpeg|png|gif|webp)")) {
            int[] colours = {0x8E6C4A, 0x4A6C8E, 0x5E8E4A, 0x8E4A5E, 0x6C4A8E, 0x4A8E86};
            return new Raw("image/png", png(120, 160, colours[Math.floorMod(p.hashCode(), colours.length)]));
        }
        if (p.equals("/ad_description.json")) {
            return data.get("description");
        }
        if (p.equals("/yqvs.json")) {
            return data.get("version");
        }
        if (p.endsWith(".apk")) {
            ByteArrayOutputStream apk = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(apk)) {
                zip.putNextEntry(new ZipEntry("version.json"));
                zip.write(GSON.toJson(data.getAsJsonObject("version").get("Version")).getBytes(UTF_8));
            }
            return new Raw("application/vnd.android.package-archive", apk.toByteArray());
        }
        m = AD.matcher(p);
        if (m.matches()) {
            JsonObject ad = data.getAsJsonObject("adConfig");
            if (!ad.getAsJsonArray("versions").contains(new JsonPrimitive(m.group(2)))) {
                throw new Fail(404, "no ad config for version " + m.group(2));
            }
            return obj("ad", ad.get("ad"));
        }
        String page = p.replaceAll("^.*/|\\.html$", "");
        JsonElement title = data.getAsJsonObject("pages").get(page);
        if (title != null && (p.startsWith("/bookstore/") || p.startsWith("/pages/"))) {
            String body = page.equals("feedbackList") ? UserApi.messagesHtml(r) : "";
            return new Raw("text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                    + title.getAsString() + "</title></head><body><h1>" + title.getAsString() + "</h1>" + body
                    + "</body></html>").getBytes(UTF_8));
        }
        throw new Fail(404, "no such path: " + p);
    }

    /** One request: path and params from the query and the form body. */
    static final class Req {
        final String path;
        final Map<String, String> p = new LinkedHashMap<>();

        Req(HttpExchange ex) throws IOException {
            path = ex.getRequestURI().getPath();
            parse(ex.getRequestURI().getRawQuery());
            parse(new String(ex.getRequestBody().readAllBytes(), UTF_8));
        }

        void parse(String q) {
            if (q == null || q.isEmpty()) {
                return;
            }
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                String k = dec(i < 0 ? kv : kv.substring(0, i));
                if (!k.isEmpty()) {
                    p.put(k, i < 0 ? "" : dec(kv.substring(i + 1)).trim());
                }
            }
        }

        /** The first non-empty value among the keys, else "". */
        String get(String... keys) {
            for (String k : keys) {
                String v = p.get(k);
                if (v != null && !v.isEmpty()) {
                    return v;
                }
            }
            return "";
        }

        int num(int def, String... keys) {
            try {
                return Integer.parseInt(get(keys));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    static final class Raw {
        final String type;
        final byte[] body;

        Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    /** An error answer: HTTP code with {"status":"error","msg"}. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static String dec(String s) {
        try {
            return URLDecoder.decode(s, UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static String read(File f) throws IOException {
        return Files.readString(f.toPath(), UTF_8);
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static synchronized void log(String line) {
        try {
            Files.writeString(new File(dir, "requests.log").toPath(), time(System.currentTimeMillis()) + " " + line + "\n",
                    UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException ignored) {
        }
    }

    /** DESede/ECB/PKCS5Padding with the Base64 key, Base64 out: what HReaderDESedeCodec.decrypt reads. */
    static String des(String plain) {
        try {
            Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede")
                    .generateSecret(new DESedeKeySpec(Base64.getDecoder().decode(DES_KEY))));
            return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A w x h PNG of one colour. */
    static byte[] png(int w, int h, int rgb) throws IOException {
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int i = 0; i < raw.length; i++) {
            int x = i % (1 + w * 3);
            raw[i] = x == 0 ? 0 : (byte) (rgb >> (8 * (2 - (x - 1) % 3)));
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] d) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(UTF_8));
        crc.update(d);
        out.writeBytes(ByteBuffer.allocate(4).putInt(d.length).array());
        out.writeBytes(type.getBytes(UTF_8));
        out.writeBytes(d);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream o = ex.getResponseBody()) {
                o.write(body);
            }
        }
    }
}
