/*
 * Stand-in for the app's back-end API (not the app's code): a small HTTP server on this machine's
 * loopback that answers the requests the app makes (the paths of app.core.AppConfig, the statistic
 * URL and the crash robot) with the JSON its beans read. Its data live in memory, seeded from
 * data.json beside this file; log-in codes, tokens, order edits and reports are kept per instance.
 *
 * Run alone: mvn -B -q test-compile exec:java -Dexec.mainClass=backend.BackendServer
 *            -Dexec.classpathScope=test -Dexec.args="PORT [DATA_FILE]"
 * In tests:  BackendServer s = BackendServer.start(0); s.baseUrl(); s.recorded("statistic"); s.stop();
 */
package backend;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Each request goes through handle, which holds the instance lock (shared with the public methods)
 * while Req decodes the query and any form body, keeping the raw pairs for the sign, and serve
 * answers. Images, the robot path, crash reports and web QR codes are answered first. Any other
 * path needs a sign header equal to sign() over its signed path part, the raw pairs and the time
 * header. It then needs the method its path expects, then a known Bearer token unless the path is
 * open or a soft path. Matching cases and path prefixes then read or edit db in memory. Replies
 * carry status 200, with the outcome in iRet: 1, 0, or -1 for a token refusal.
 */
public class BackendServer {
    static final String APP = "/api/app/v1/", SCH = "/api/schedule/";
    static final String PHONE_CODE = APP + "phone/code", AUTH = SCH + "v1/auth", WX_LOGIN = APP + "wechat/login",
            WX_BIND = APP + "wechat/bind", QR = APP + "qr/login/", SHARE = APP + "merchant/share",
            BANNER = "/api/market/v1/banner/start", SEARCH = "/api/market/v1/search", SOFT = "/api/market/v1/soft/",
            STATISTIC = "/api/app-market/v1/live/statistic", TRACK = "/api/crm/v1/track",
            ORDER_V2 = SCH + "v2/orders/", ORDER_V3 = SCH + "v3/orders/", SERVICE_ORDER = SCH + "v1/service-orders/",
            HOTELS = SCH + "v1/hotels/", ROBOT = "/robot/send", BUGLY = "/v2/crash-reporting/", WEB_QR = "/web/qr/code";
    /** Answered without a log-in token. */
    static final Set<String> OPEN = Set.of(PHONE_CODE, AUTH, WX_LOGIN, WX_BIND, BANNER, STATISTIC);
    static final Set<String> POSTS = Set.of(PHONE_CODE, AUTH, WX_LOGIN, WX_BIND, BANNER, STATISTIC, TRACK, SHARE);
    static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final JsonObject db;
    final HttpServer http;
    final Random random = new Random();
    final Map<String, String> codes = new HashMap<>();       // phone -> last log-in code sent
    final Map<String, JsonObject> tokens = new HashMap<>();  // log-in token -> user
    final Map<String, String> qr = new HashMap<>();          // QR token -> 1 scanned, 2 confirmed, 0 cancelled
    final Set<String> webCodes = new HashSet<>();            // codes issued to web log-in pages, not yet scanned
    final List<Map<String, String>> records = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer server = args.length > 1
                ? new BackendServer(port, Files.newBufferedReader(Paths.get(args[1]), UTF_8)) : start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> System.out.println("[server] records: " + server.recordsJson())));
        System.out.println("[server] listening on " + server.baseUrl() + " (point the app at it with -Dpeltebex.test.host=" + server.baseUrl() + ")");
    }

    /** Starts on port (0: a free one) with the data file on the class path. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port, new InputStreamReader(BackendServer.class.getResourceAsStream("data.json"), UTF_8));
    }

    public BackendServer(int port, Reader data) throws IOException {
        try (Reader r = data) {
            db = JsonParser.parseReader(r).getAsJsonObject();
        }
        for (JsonElement u : db.getAsJsonArray("users")) {
            tokens.put(str(u, "token"), u.getAsJsonObject());
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** What the app reported, by kind: statistic, track, share, crash, qr. */
    public synchronized List<Map<String, String>> recorded(String kind) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> m : records) if (kind.equals(m.get("kind"))) out.add(new LinkedHashMap<>(m));
        return out;
    }

    public synchronized String recordsJson() {
        return gson.toJson(records);
    }

    /** The last log-in code sent to phone, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** Publishes a version of app (its number in the version URL): what that URL answers from now on. */
    public synchronized void publishVersion(String app, String version, int forced, String url) {
        JsonObject v = db.getAsJsonObject("versions").getAsJsonObject(app);
        v.addProperty("version", version);
        v.addProperty("is_forced", forced);
        v.addProperty("url", url);
    }

    /** A code for a web log-in page to show, printed as log-in codes are, for a scan to hand over once. */
    public synchronized String issueQrCode() {
        String code = "web-" + UUID.randomUUID();
        webCodes.add(code);
        System.out.println("[server] web log-in code: " + code);
        return code;
    }

    public synchronized String qrStatus(String token) {
        return qr.get(token);
    }

    // ------------------------------------------------------------------ transport

    /** One request: decoded parameters and, for the sign, the name/value pairs as they were on the wire. */
    static class Req {
        String method, path, body;
        List<String[]> wire = new ArrayList<>();
        Map<String, String> p = new HashMap<>();
        Headers headers;
        JsonObject user;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            headers = ex.getRequestHeaders();
            body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            pairs(ex.getRequestURI().getRawQuery());
            String type = headers.getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) pairs(body);
        }

        void pairs(String raw) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
                wire.add(new String[]{k, v});
                p.put(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8));
            }
        }

        String get(String k) {
            return p.getOrDefault(k, "");
        }

        /** X-Http-Request-Halo-* (HttpRequest) or Http-Request-Halo-* (ApiClient). */
        String halo(String name) {
            String v = headers.getFirst("X-Http-Request-Halo-" + name);
            return v != null ? v : headers.getFirst("Http-Request-Halo-" + name);
        }
    }

    synchronized void handle(HttpExchange ex) throws IOException {
        Object reply;
        try {
            reply = serve(new Req(ex));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = fail("服务器错误：" + e);
        }
        byte[] out = reply instanceof byte[] ? (byte[]) reply : gson.toJson(reply).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "image/png" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /**
     * The sign both request layers put in their sign header: the values of the path parts they
     * sign (key of addUrlPart(key, value)), of the form fields as encoded on the wire and of
     * "time" (the time header), ordered by key; for a key given twice, its last value. Joined,
     * URL-encoded like app.http2.UrlEncoder (its safe set is URLEncoder's plus '%', minus '*'),
     * MD5 in lower-case hex, then the native encodeSign, which the stand-in passes through.
     */
    static String sign(List<String[]> pairs) {
        String[] keys = pairs.stream().map(x -> x[0]).sorted().toArray(String[]::new);
        StringBuilder joined = new StringBuilder();
        for (String k : keys) {
            String v = null;
            for (String[] x : pairs) if (x[0].equals(k)) v = x[1];
            joined.append(v);
        }
        String s = URLEncoder.encode(joined.toString(), UTF_8).replace("*", "%2A").replace("%25", "%");
        if (s.isEmpty()) return "";
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    Object serve(Req r) throws IOException {
        String path = r.path;
        if (path.startsWith("/static/")) return png();
        if (path.equals(ROBOT)) {
            record("crash", Map.of("body", r.body));
            return Map.of("errcode", 0, "errmsg", "ok");
        }
        if (path.startsWith(BUGLY)) return recorded("crash");
        if (path.equals(WEB_QR)) return ok(map("code", issueQrCode()));

        String[] seg = path.split("/");
        List<String[]> signed = new ArrayList<>();
        if (path.endsWith("/record")) signed.add(new String[]{"order_id", seg[seg.length - 2]});
        if (path.startsWith(QR)) signed.add(path.endsWith("/unity") ? new String[]{"code", seg[seg.length - 2]} : new String[]{"token", seg[seg.length - 1]});
        signed.addAll(r.wire);
        signed.add(new String[]{"time", r.halo("Time")});
        if (!sign(signed).equals(r.halo("Sign"))) return fail("签名错误");

        boolean put = path.startsWith(ORDER_V2) || path.endsWith("/record");
        String method = POSTS.contains(path) ? "POST" : put ? "PUT" : path.startsWith(QR) ? r.method : "GET";
        if (!method.equals(r.method)) return fail("请求方式错误");
        String auth = r.headers.getFirst("Authorization");
        r.user = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7)) : null;
        if (r.user == null && !OPEN.contains(path) && !path.startsWith(SOFT)) return envelope("-1", "登录过期，请重新登录", null);

        switch (path) {
            case PHONE_CODE: return sendCode(r);
            case AUTH: return checkCode(r) ? ok(login(user("phone", r.get("phone")))) : fail("验证码错误");
            case WX_LOGIN: return wechatLogin(r);
            case WX_BIND: return wechatBind(r);
            case BANNER: return ok(banners(r));
            case SEARCH: return ok(search());
            case STATISTIC: case TRACK: case SHARE:
                record(path.equals(STATISTIC) ? "statistic" : path.equals(TRACK) ? "track" : "share", r.p);
                return envelope("1", "提交成功", null);
            case SCH + "v1/orders/year": case SCH + "v1/hotel-orders/year": return ok(year(r));
            case SCH + "v3/orders/month": return ok(month(r));
            case SCH + "v1/travel-orders/month": return ok(monthV1(r));
            case SCH + "v3/orders/day": case SCH + "v1/orders/day": return ok(day(r, false));
            case SCH + "v1/destination/suppliers":
                return "1".equals(str(r.user, "is_admin")) ? ok(day(r, true)) : fail("无权限查看财务");
            case SCH + "v1/orders/risk": return ok(risks(r.get("chance_id")));
            case SCH + "v1/order-records": return ok(people(r, false));
            case SCH + "v1/second-jobs": return ok(people(r, true));
            case SCH + "v1/order-types": return ok(orderTypes());
            case SCH + "v2/cities": return ok(list(tree(true)));
            case SCH + "v1/brands": return ok(brands(r.get("type")));
            case SCH + "v1/hotel-areas": case SCH + "v2/hotel-areas": return ok(list(tree(false)));
            case SCH + "v1/destination/services": return ok(list(brands("")));
            case SCH + "v1/suppliers/statistics": return ok(supplierStats(r));
            case SCH + "v1/points/log": return ok(pointLog(r));
            case SCH + "v1/points/condition": return ok(pointCondition(r));
            case SCH + "v1/points/rank": return ok(pointRank(r));
        }
        if (path.startsWith(SOFT) && path.endsWith("/version")) {
            JsonElement v = db.getAsJsonObject("versions").get(seg[seg.length - 2]);
            return v == null ? fail("没有这个应用") : ok(v);
        }
        if (path.startsWith(HOTELS) && path.endsWith("/halls")) return halls(seg[seg.length - 2]);
        if (path.startsWith(ORDER_V2)) return updateOrder(seg[seg.length - 2], seg[seg.length - 1], r);
        if ((path.startsWith(ORDER_V3) || path.startsWith(SERVICE_ORDER)) && path.endsWith("/record")) return updateRecord(seg[seg.length - 2], r);
        if (path.startsWith(QR)) return path.endsWith("/unity") ? scanQr(seg[seg.length - 2]) : answerQr(seg[seg.length - 1], r);
        return fail("没有这个接口：" + path);
    }

    Map<String, Object> envelope(String ret, String info, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("iRet", ret);
        m.put("info", info);
        m.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        if (data != null) m.put("data", data);
        return m;
    }

    Object ok(Object data) {
        return envelope("1", "请求成功", data);
    }

    Object fail(String info) {
        return envelope("0", info, null);
    }

    void record(String kind, Map<String, String> params) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("kind", kind);
        m.putAll(params);
        records.add(m);
        System.out.println("[server] " + kind + " " + gson.toJson(params));
    }

    /** The splash banner image: one solid colour. */
    byte[] png() throws IOException {
        BufferedImage image = new BufferedImage(75, 133, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 75; x++) for (int y = 0; y < 133; y++) image.setRGB(x, y, 0xF2B8C6);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ data helpers

    static String str(JsonElement o, String k) {
        JsonElement v = o == null ? null : o.getAsJsonObject().get(k);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    static String or(String v, String dflt) {
        return v.isEmpty() ? dflt : v;
    }

    JsonArray table(String name) {
        return db.getAsJsonArray(name);
    }

    JsonObject find(String table, String key, String value) {
        for (JsonElement e : table(table)) if (str(e, key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    JsonObject user(String key, String value) {
        return value.isEmpty() ? null : find("users", key, value);
    }

    JsonObject hall(JsonObject hotel, String id) {
        if (hotel != null) for (JsonElement h : hotel.getAsJsonArray("halls")) if (str(h, "id").equals(id)) return h.getAsJsonObject();
        return null;
    }

    JsonObject type(String type) {
        return find("order_types", "type", type);
    }

    Map<String, Object> list(Object list) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("total", ((List<?>) list).size());
        m.put("list", list);
        return m;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String week(String date) {
        return WEEK[LocalDate.parse(date).getDayOfWeek().getValue() - 1];
    }

    // ------------------------------------------------------------------ log-in

    Object sendCode(Req r) {
        String phone = r.get("phone");
        if (user("phone", phone) == null) return fail("该手机号未开通账号");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[server] log-in code for " + phone + ": " + code);
        return ok(map("code", "1"));
    }

    boolean checkCode(Req r) {
        String phone = r.get("phone");
        if (r.get("code").isEmpty() || !r.get("code").equals(codes.get(phone)) || user("phone", phone) == null) return false;
        codes.remove(phone);
        return true;
    }

    /** UserLoginData for user, with a new token. */
    Map<String, Object> login(JsonObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        JsonObject u = user.deepCopy();
        u.remove("token");
        u.remove("unionid");
        return map("status", "1", "token", token, "up_token", "", "user", u, "shop", new ArrayList<>(),
                "push_tags", str(user, "role"), "push_alias", str(user, "uuid"));
    }

    /** The WeChat identity behind a log-in code: the data file's, or one made from the code. */
    JsonObject wechat(String code) {
        JsonObject w = find("wechat", "code", code);
        if (w == null) {
            w = new JsonObject();
            w.addProperty("openid", "open-" + code);
            w.addProperty("unionid", "union-" + code);
            w.addProperty("nickname", "微信用户");
            w.addProperty("avatar", "");
        }
        w = w.deepCopy();
        w.remove("code");
        return w;
    }

    Object wechatLogin(Req r) {
        if (r.get("code").isEmpty()) return fail("缺少code");
        JsonObject w = wechat(r.get("code"));
        JsonObject user = user("unionid", str(w, "unionid"));
        return user == null ? envelope("1", "微信未绑定账号", map("wechat_info", w))
                : ok(map("user_info", login(user), "wechat_info", w));
    }

    Object wechatBind(Req r) {
        if (r.get("unionid").isEmpty()) return fail("缺少微信信息");
        if (!checkCode(r)) return fail("验证码错误");
        JsonObject user = user("phone", r.get("phone"));
        user.addProperty("unionid", r.get("unionid"));
        return ok(map("user_info", login(user), "wechat_info",
                map("openid", r.get("openid"), "unionid", r.get("unionid"), "nickname", r.get("nickname"), "avatar", r.get("avatar"))));
    }

    /** The scanned code of a web log-in page becomes a token waiting for this user's answer; any other text is refused. */
    Object scanQr(String code) {
        if (!webCodes.remove(code)) return fail("无效的登录二维码");
        String token = "qr-" + UUID.randomUUID();
        qr.put(token, "1");
        return ok(map("lg_token", token, "status", "1"));
    }

    /** status 1: scanned, 2: confirm the web log-in, 0: cancel it. */
    Object answerQr(String token, Req r) {
        String status = r.get("status");
        if (!"1".equals(qr.get(token)) || !Set.of("0", "1", "2").contains(status)) return envelope("1", "二维码已失效", map("status", "0"));
        qr.put(token, status);
        if (!"1".equals(status)) record("qr", Map.of("token", token, "status", status, "user", str(r.user, "uuid")));
        return envelope("1", "2".equals(status) ? "登录成功" : "0".equals(status) ? "已取消登录" : "请确认登录", map("status", status));
    }

    // ------------------------------------------------------------------ filters, banners, search

    List<Object> banners(Req r) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : table("banners")) {
            if (!str(e, "module").equals(r.get("module"))) continue;
            JsonObject b = e.getAsJsonObject().deepCopy();
            b.addProperty("src", str(b, "src").replace("{host}", baseUrl()));
            out.add(b);
        }
        return out;
    }

    List<JsonObject> hotels(JsonElement city) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement h : table("hotels")) if (str(h, "city_id").equals(str(city, "id"))) out.add(h.getAsJsonObject());
        return out;
    }

    /**
     * City > venue tree (city filter: each level's type names the parameter it sends), or area >
     * hotel > hall tree (venue filter); venue "0" stands for the whole city.
     */
    List<Object> tree(boolean city) {
        List<Object> out = new ArrayList<>();
        for (JsonElement c : table("cities")) {
            List<Object> hotels = new ArrayList<>();
            hotels.add(city ? map("id", "0", "name", "全部场地", "type", "hotel_id") : map("id", "0", "name", "全部酒店", "hall", List.of()));
            for (JsonObject h : hotels(c)) {
                hotels.add(city ? map("id", str(h, "id"), "name", str(h, "name"), "type", "hotel_id") : map("id", str(h, "id"), "name", str(h, "name"), "hall", h.get("halls")));
            }
            out.add(city ? map("id", str(c, "id"), "name", str(c, "name"), "type", "city_id", "list", hotels) : map("id", str(c, "id"), "name", str(c, "name"), "hotel", hotels));
        }
        return out;
    }

    List<Object> brands(String type) {
        List<Object> out = new ArrayList<>();
        for (JsonElement b : table("brands")) {
            if (type.isEmpty() || type.equals(str(b, "type"))) out.add(map("id", str(b, "id"), "title", str(b, "title"), "type", "brand_id"));
        }
        return out;
    }

    List<Object> orderTypes() {
        List<Object> out = new ArrayList<>();
        for (JsonElement t : table("order_types")) out.add(map("title", str(t, "title"), "type", str(t, "type")));
        return out;
    }

    Object search() {
        List<Object> cities = new ArrayList<>();
        for (JsonElement c : table("cities")) {
            List<Object> hotels = new ArrayList<>();
            for (JsonObject h : hotels(c)) {
                int n = 0;
                for (JsonElement o : table("orders")) if (str(o, "hotel_id").equals(str(h, "id"))) n++;
                hotels.add(map("id", str(h, "id"), "name", str(h, "name"), "cover", "", "type", "hotel", "order_num", String.valueOf(n)));
            }
            cities.add(map("id", str(c, "id"), "name", str(c, "name"), "list", hotels));
        }
        return map("list", cities);
    }

    Object halls(String hotelId) {
        JsonObject hotel = find("hotels", "id", hotelId);
        if (hotel == null) return fail("酒店不存在");
        List<Object> out = new ArrayList<>();
        for (JsonElement h : hotel.getAsJsonArray("halls")) out.add(map("id", str(h, "id"), "name", str(h, "name"), "type", str(h, "id")));
        return ok(map("list", out));
    }

    // ------------------------------------------------------------------ orders

    /** The orders the filter parameters select, by date and start time. */
    List<JsonObject> orders(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (is(r, "city_id", o, "city_id") && is(r, "city", o, "city_id") && is(r, "hotel_id", o, "hotel_id")
                    && is(r, "hall_id", o, "hall_id") && is(r, "brand_id", o, "brand_id") && is(r, "service_id", o, "brand_id")
                    && is(r, "type", o, "type") && (r.get("area_alias").isEmpty() || r.get("area_alias").equals(cityName(o)))) {
                out.add(o);
            }
        }
        out.sort(Comparator.comparing((JsonObject o) -> str(o, "date")).thenComparing(o -> str(o, "start_time")));
        return out;
    }

    static boolean is(Req r, String param, JsonObject o, String field) {
        String v = r.get(param);
        return v.isEmpty() || "0".equals(v) || v.equals(str(o, field));
    }

    String cityName(JsonObject o) {
        return str(find("cities", "id", str(o, "city_id")), "name");
    }

    String hotelName(JsonObject o) {
        return str(find("hotels", "id", str(o, "hotel_id")), "name");
    }

    String hallName(JsonObject o) {
        return str(hall(find("hotels", "id", str(o, "hotel_id")), str(o, "hall_id")), "name");
    }

    /** Orders grouped by date, in date order. */
    static TreeMap<String, List<JsonObject>> byDate(List<JsonObject> orders) {
        TreeMap<String, List<JsonObject>> days = new TreeMap<>();
        for (JsonObject o : orders) days.computeIfAbsent(str(o, "date"), d -> new ArrayList<>()).add(o);
        return days;
    }

    /** "2026-5" or year and month parameters as "2026-05". */
    static String yearMonth(String year, String month) {
        return year + "-" + (month.length() == 1 ? "0" : "") + month;
    }

    /** OrderMonthDayItem: one order in the month calendar. */
    Map<String, Object> monthOrder(JsonObject o) {
        JsonObject brand = find("brands", "id", str(o, "brand_id"));
        int id = Integer.parseInt(str(o, "id"));
        return map("id", id, "travel_order_id", id, "chance_id", str(o, "chance_id"), "date", str(o, "date"),
                "type", str(o, "type"), "order_type", str(o, "type"), "city", cityName(o), "city_title", cityName(o),
                "hotel_name", hotelName(o), "place_name", hallName(o), "desc", hotelName(o) + " 丨" + hallName(o),
                "start_time", str(o, "start_time"), "planner", str(o, "planner"), "append_desc_1", str(o, "customer_name"),
                "append_desc_2", or(str(o, "service_name"), "套系待定"), "color", str(type(str(o, "type")), "color"),
                "order_status", or(str(o, "order_status"), "1"), "pay_status", paid(o) > 0 ? "1" : "0",
                "is_freeze", or(str(o, "is_freeze"), "0"), "is_risk", or(str(o, "is_risk"), "0"),
                "is_customer_proof", or(str(o, "is_customer_proof"), "0"),
                "is_show_risk_remark", risks(str(o, "chance_id")).get("list").isEmpty() ? "0" : "1",
                "weather", str(o, "weather"), "brand", brand == null ? null
                        : map("id", str(brand, "id"), "name", str(brand, "title"), "color", str(brand, "color"), "type", str(brand, "type")));
    }

    /** OrderMonthItem: one day of the month calendar. */
    Map<String, Object> monthDay(String date, List<JsonObject> orders, String color) {
        List<Object> list = new ArrayList<>();
        for (JsonObject o : orders) list.add(monthOrder(o));
        return map("date", date, "type", str(orders.get(0), "type"), "color", color, "week", week(date),
                "desc", "共" + orders.size() + "单", "city_title", cityName(orders.get(0)), "list", list);
    }

    /** OrderMonthDataV2: the month's days grouped by order type, each group in its type's colour. */
    Object month(Req r) {
        String ym = yearMonth(r.get("year"), r.get("month"));
        List<Object> groups = new ArrayList<>();
        int total = 0;
        for (JsonElement t : table("order_types")) {
            List<JsonObject> of = new ArrayList<>();
            for (JsonObject o : orders(r)) if (str(o, "date").startsWith(ym + "-") && str(o, "type").equals(str(t, "type"))) of.add(o);
            if (of.isEmpty()) continue;
            total += of.size();
            List<Object> days = new ArrayList<>();
            byDate(of).forEach((date, os) -> days.add(monthDay(date, os, str(t, "color"))));
            groups.add(map("color", str(t, "color"), "date", ym, "list", days));
        }
        return map("total", String.valueOf(total), "desc", Integer.parseInt(r.get("month")) + "月共" + total + "单", "list", groups);
    }

    /** OrderMonthData: the month's days in one list (the older month screens). */
    Object monthV1(Req r) {
        String ym = yearMonth(r.get("year"), r.get("month"));
        List<JsonObject> of = new ArrayList<>();
        for (JsonObject o : orders(r)) if (str(o, "date").startsWith(ym + "-")) of.add(o);
        List<Object> days = new ArrayList<>();
        byDate(of).forEach((date, os) -> days.add(monthDay(date, os, str(type(str(os.get(0), "type")), "color"))));
        return map("total", String.valueOf(of.size()), "desc", Integer.parseInt(r.get("month")) + "月共" + of.size() + "单", "list", days);
    }

    /** TimePageYearViewData: per month the days with orders, in the colour of the day's first order type. */
    Object year(Req r) {
        String year = r.get("year");
        TreeMap<Integer, List<Object>> months = new TreeMap<>();
        int total = 0;
        for (Map.Entry<String, List<JsonObject>> d : byDate(orders(r)).entrySet()) {
            if (!d.getKey().startsWith(year + "-")) continue;
            total += d.getValue().size();
            months.computeIfAbsent(Integer.parseInt(d.getKey().substring(5, 7)), m -> new ArrayList<>())
                    .add(map("date", d.getKey(), "color", str(type(str(d.getValue().get(0), "type")), "color")));
        }
        List<Object> list = new ArrayList<>();
        months.forEach((m, days) -> list.add(map("month", String.valueOf(m), "list", days)));
        return map("year", year, "desc", year + "年共" + total + "单", "list", list);
    }

    /**
     * ScheduleData: up to five days with orders from date on (action back) or before it (action
     * front); finance: the items carry the amounts instead of the editable rows.
     */
    Object day(Req r, boolean finance) {
        String[] ymd = r.get("date").split("[-/]");  // the app may send "2026-5-01"
        String date = ymd.length == 3 ? String.format("%s-%02d-%02d", ymd[0], Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2])) : r.get("date");
        boolean front = "front".equals(r.get("action"));
        List<Map.Entry<String, List<JsonObject>>> days = new ArrayList<>();
        List<JsonObject> orders = orders(r);
        for (Map.Entry<String, List<JsonObject>> d : byDate(orders).entrySet()) {
            if (front ? d.getKey().compareTo(date) < 0 : d.getKey().compareTo(date) >= 0) days.add(d);
        }
        days = front ? days.subList(Math.max(0, days.size() - 5), days.size()) : days.subList(0, Math.min(5, days.size()));
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> d : days) {
            List<Object> items = new ArrayList<>();
            for (JsonObject o : d.getValue()) items.add(scheduleItem(o, finance));
            list.add(map("date", d.getKey(), "week", week(d.getKey()), "list", items));
        }
        return map("total", orders.size(), "list", list);
    }

    static int paid(JsonObject o) {
        return o.has("paid") ? o.get("paid").getAsInt() : 0;
    }

    /** ScheduleItem: an order of the day list with its rows (ItemBean). */
    Map<String, Object> scheduleItem(JsonObject o, boolean finance) {
        List<Object> rows = new ArrayList<>();
        int amount = o.has("amount") ? o.get("amount").getAsInt() : 0, paid = paid(o);
        if (finance) {
            rows.add(map("title", "合同金额", "value", "¥" + amount));
            rows.add(map("title", "已收款", "value", "¥" + paid));
            rows.add(map("title", "待收款", "value", "¥" + (amount - paid)));
        } else {
            String time = str(o, "start_time").isEmpty() ? "-" : str(o, "start_time") + " - " + str(o, "end_time");
            rows.add(map("title", "客户", "value", str(o, "customer_name"), "type", "customer"));
            rows.add(map("title", "酒店", "value", hotelName(o) + " " + hallName(o), "type", "hotel", "is_edit", "1"));
            rows.add(map("title", "仪式时间", "value", time, "type", "time", "is_edit", "1"));
            rows.add(map("title", "交付时间", "value", or(str(o, "delivery_time"), "-"), "type", "delivery_time", "is_edit", "1"));
            JsonObject roles = o.has("roles") ? o.getAsJsonObject("roles") : new JsonObject();
            for (JsonElement role : type(str(o, "type")).getAsJsonArray("roles")) {
                List<Object> select = new ArrayList<>();
                List<String> names = new ArrayList<>();
                if (roles.has(role.getAsString())) {
                    for (JsonElement id : roles.getAsJsonArray(role.getAsString())) {
                        String name = str(find("people", "record_id", id.getAsString()), "record_name");
                        select.add(map("record_id", id.getAsString(), "record_name", name));
                        names.add(name);
                    }
                }
                rows.add(map("title", db.getAsJsonObject("roles").get(role.getAsString()).getAsString(), "type", role.getAsString(),
                        "value", names.isEmpty() ? "-" : String.join("、", names), "select", select, "max_num", 2, "is_edit", "1",
                        "tags", names.isEmpty() ? List.of(map("value", "待邀约", "font_color", "#D27932", "background_color", "#FDF6EC")) : null));
            }
        }
        return map("id", str(o, "id"), "chance_id", str(o, "chance_id"), "date", str(o, "date"),
                "step", amount > 0 && paid >= amount ? "全款" : paid > 0 ? "定金" : "未付款",
                "hotel_name", hotelName(o), "hall_name", hallName(o), "start_time", str(o, "start_time"),
                "end_time", str(o, "end_time"), "order_type", str(o, "type"), "is_customer_proof", "0", "is_system_assign", "0",
                "service_name", str(o, "service_name"), "customer_name", str(o, "customer_name"),
                "create_name", str(o, "create_name"), "person_num", str(o, "person_num"), "list", rows);
    }

    /** PUT scheduleOrderV2Url/{id}/delivery-time | time | hotel. */
    Object updateOrder(String id, String what, Req r) {
        JsonObject o = find("orders", "id", id);
        if (o == null) return fail("订单不存在");
        switch (what) {
            case "delivery-time":
                if (r.get("delivery_time").isEmpty()) return fail("请选择交付时间");
                o.addProperty("delivery_time", r.get("delivery_time"));
                break;
            case "time":
                if (r.get("start_time").isEmpty() || r.get("end_time").isEmpty()) return fail("请选择仪式时间");
                o.addProperty("start_time", r.get("start_time"));
                o.addProperty("end_time", r.get("end_time"));
                break;
            case "hotel":
                JsonObject hotel = find("hotels", "id", r.get("hotel_id"));
                if (hotel == null || hall(hotel, r.get("hall_id")) == null) return fail("请选择酒店和场地");
                o.addProperty("hotel_id", r.get("hotel_id"));
                o.addProperty("hall_id", r.get("hall_id"));
                o.addProperty("city_id", str(hotel, "city_id"));
                break;
            default:
                return fail("没有这个接口：" + r.path);
        }
        return envelope("1", "修改成功", null);
    }

    /** PUT {order}/record: the people (select, a JSON list of record_id) serving as role type. */
    Object updateRecord(String id, Req r) {
        JsonObject o = find("orders", "id", id);
        if (o == null) return fail("订单不存在");
        if (!type(str(o, "type")).getAsJsonArray("roles").contains(new JsonPrimitive(r.get("type")))) return fail("订单没有这个角色");
        JsonArray ids = new JsonArray();
        for (JsonElement e : JsonParser.parseString(or(r.get("select"), "[]")).getAsJsonArray()) {
            if (find("people", "record_id", str(e, "record_id")) == null) return fail("人员不存在");
            ids.add(str(e, "record_id"));
        }
        if (!o.has("roles")) o.add("roles", new JsonObject());
        o.getAsJsonObject("roles").add(r.get("type"), ids);
        return envelope("1", "保存成功", null);
    }

    /** PersonChooseData: people who can serve role type (second jobs: those of them who take second jobs). */
    Object people(Req r, boolean secondJob) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : table("people")) {
            JsonObject p = e.getAsJsonObject();
            boolean second = "1".equals(str(p, "is_second_job"));
            if (second != secondJob || !p.getAsJsonArray("roles").contains(new JsonPrimitive(r.get("type")))) continue;
            if (secondJob && !r.get("is_self").isEmpty() && !r.get("is_self").equals(str(p, "is_self"))) continue;
            JsonObject item = p.deepCopy();
            item.remove("roles");
            item.addProperty("avatar", "");
            out.add(item);
        }
        return map("list", out);
    }

    Map<String, List<Object>> risks(String chanceId) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : table("risks")) {
            if (!str(e, "chance_id").equals(chanceId)) continue;
            Map<String, Object> user = map("uuid", str(e, "user_uuid"), "name", str(e, "name"), "alias_name", str(e, "name"), "avatar", "");
            out.add(map("id", str(e, "id"), "source", str(e, "source"), "risk_remark", str(e, "risk_remark"),
                    "user_uuid", str(e, "user_uuid"), "user", user, "created_at", str(e, "created_at")));
        }
        return Map.of("list", out);
    }

    /**
     * SupplierData for the month ("2026-5") or year: content counts the services done by
     * external people per role; content1 the days on which every order had one.
     */
    Object supplierStats(Req r) {
        String[] ym = r.get("month").split("-");
        String period = ym.length == 2 ? yearMonth(ym[0], ym[1]) : r.get("year");
        Map<String, Integer> perRole = new LinkedHashMap<>();
        int days = 0;
        for (Map.Entry<String, List<JsonObject>> d : byDate(orders(r)).entrySet()) {
            if (!d.getKey().startsWith(period + "-")) continue;
            boolean all = true;
            for (JsonObject o : d.getValue()) {
                boolean any = false;
                if (o.has("roles")) {
                    for (Map.Entry<String, JsonElement> role : o.getAsJsonObject("roles").entrySet()) {
                        for (JsonElement id : role.getValue().getAsJsonArray()) {
                            if (!"0".equals(str(find("people", "record_id", id.getAsString()), "is_self"))) continue;
                            perRole.merge(db.getAsJsonObject("roles").get(role.getKey()).getAsString(), 1, Integer::sum);
                            any = true;
                        }
                    }
                }
                all &= any;
            }
            if (all) days++;
        }
        StringBuilder content = new StringBuilder();
        perRole.forEach((role, n) -> content.append(content.length() == 0 ? "" : "，").append(role).append(" ").append(n).append("人次"));
        return map("content", content.length() == 0 ? "暂无外部四大服务" : "外部四大服务：" + content, "content1", days + "天");
    }

    // ------------------------------------------------------------------ points

    List<JsonObject> points(String uuid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table("points")) if (uuid == null || str(e, "uuid").equals(uuid)) out.add(e.getAsJsonObject());
        out.sort(Comparator.comparing((JsonObject p) -> str(p, "created_at")).reversed());
        return out;
    }

    static int sum(List<JsonObject> points) {
        int n = 0;
        for (JsonObject p : points) n += p.get("point").getAsInt();
        return n;
    }

    /** MineCoinData: the user's point log, newest first, paged (from 1), grouped by month. */
    Object pointLog(Req r) {
        List<JsonObject> all = points(or(r.get("uuid"), str(r.user, "uuid"))), of = new ArrayList<>();
        for (JsonObject p : all) if (str(p, "created_at").startsWith(r.get("month"))) of.add(p);
        int per = Integer.parseInt(or(r.get("per_page"), "20")), from = (Math.max(Integer.parseInt(or(r.get("page"), "1")), 1) - 1) * per; // "0" and "1": the first page
        Map<String, List<JsonObject>> months = new LinkedHashMap<>();
        for (JsonObject p : of.subList(Math.min(from, of.size()), Math.min(from + per, of.size()))) {
            String c = str(p, "created_at");
            months.computeIfAbsent(c.substring(0, 4) + "年" + c.substring(5, 7) + "月", m -> new ArrayList<>()).add(p);
        }
        List<Object> list = new ArrayList<>();
        months.forEach((title, ps) -> {
            int in = 0, out = 0;
            List<Object> items = new ArrayList<>();
            for (JsonObject p : ps) {
                int n = p.get("point").getAsInt();
                if (n > 0) in += n; else out -= n;
                items.add(map("id", str(p, "id"), "month", title, "point", String.valueOf(n), "content", str(p, "content"), "created_at", str(p, "created_at")));
            }
            list.add(map("title", title, "income", "+" + in, "expend", "-" + out, "list", items));
        });
        return map("total", of.size(), "my_point", String.valueOf(sum(all)), "list", list);
    }

    /** FilterTitleItem list: the months of the user's log (an admin, who looks at everybody's: of all logs). */
    Object pointCondition(Req r) {
        List<Object> options = new ArrayList<>();
        options.add(map("label", "全部", "value", ""));
        for (JsonObject p : points("1".equals(str(r.user, "is_admin")) ? null : str(r.user, "uuid"))) {
            String month = str(p, "created_at").substring(0, 7);
            Object option = map("label", month.replace("-", "年") + "月", "value", month);
            if (!options.contains(option)) options.add(option);
        }
        return List.of(map("title", "月份", "field", "month", "list", options));
    }

    /** MineRankData: everybody's points, highest first, with their role (position); score is the user's own. */
    Object pointRank(Req r) {
        Map<String, Integer> total = new HashMap<>();
        for (JsonObject p : points(null)) total.merge(str(p, "uuid"), p.get("point").getAsInt(), Integer::sum);
        List<String> uuids = new ArrayList<>(total.keySet());
        uuids.sort(Comparator.comparing(total::get).reversed());
        List<Object> list = new ArrayList<>();
        for (String uuid : uuids) {
            JsonObject u = user("uuid", uuid);
            JsonObject p = u != null ? u : find("people", "record_id", uuid);
            String role = u != null ? str(u, "role") : p.getAsJsonArray("roles").get(0).getAsString();
            list.add(map("position", db.getAsJsonObject("roles").get(role).getAsString(), "name", str(p, u != null ? "name" : "record_name"), "point", String.valueOf(total.get(uuid)), "avatar", "", "uuid", uuid));
        }
        return map("score", String.valueOf(total.getOrDefault(str(r.user, "uuid"), 0)), "list", list);
    }
}
