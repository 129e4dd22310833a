// Local replacement of the SDK's own server (login verification, anti-addiction settings, real-name
// records, online time, vivo order delivery), which can't be had here; not the real server.
// Settings come from the classpath resource /sdk-server.properties; state is kept in memory.
package com.ly.server;

import com.sun.net.httpserver.HttpExchange;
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
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class SdkServer {
    static final Object LOCK = new Object();
    private static final String[] INT_PARAMS = {"realNamePageFlag", "playSecondsLimitFlag", "chargeLimitFlag",
            "touristLimitResetFlag", "touristPlaySeconds", "juvenilesPlaySeconds", "reportOnlineSeconds",
            "preShowRealNameTipSeconds"};
    private static final String[] TIPS = {"touristLoginTip", "touristPreAddictActiveTip", "touristAddictLimitActiveTip",
            "touristPreAddictPassiveTip", "touristAddictLimitPassiveTip", "juvenilesSecondsAddictLimitTip",
            "juvenilesClockAddictLimitTip"};
    /** The tip that explains each anti-addiction type 1..4. */
    private static final String[] TYPE_TIP = {null, "touristAddictLimitActiveTip", "juvenilesSecondsAddictLimitTip",
            "juvenilesClockAddictLimitTip", "touristPreAddictActiveTip"};
    private static final DateTimeFormatter BIRTHDAY = DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT);
    private static final int TOURIST_RESET_DAYS = 15; // touristLimitResetFlag 0: the total restarts every 15 days
    static final ThreadFactory DAEMON = r -> {
        Thread t = new Thread(r, "ly-server");
        t.setDaemon(true);
        return t;
    };

    private static final Properties settings = new Properties();
    private static final Map<String, Integer> idByOpenid = new HashMap<>();
    private static final Map<Integer, String> tokenById = new HashMap<>();
    private static final Map<Integer, Map<String, Object>> records = new HashMap<>();
    private static final Map<Integer, long[]> online = new HashMap<>(); // {dayEpoch, day s, totalStartEpoch, total s}
    private static final LinkedHashSet<String> deliveries = new LinkedHashSet<>();
    private static final Map<String, List<Map<String, String>>> requests = new HashMap<>();
    private static int nextUserId = 10001;
    private static SdkServer running;

    static {
        loadSettings();
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(DAEMON);

    private SdkServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts the server on 127.0.0.1:port (stopping the one this class already runs). */
    public static synchronized SdkServer start(int port) throws IOException {
        if (running != null) running.stop();
        return running = new SdkServer(port);
    }

    public void stop() {
        synchronized (SdkServer.class) {
            if (running == this) running = null;
        }
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() { return http.getAddress().getPort(); }

    // ---------------------------------------------------------------- accessors for tests

    /** Clears users, records, online time, deliveries, requests and LogServer's points; reloads the settings. */
    public static void reset() {
        synchronized (LOCK) {
            idByOpenid.clear();
            tokenById.clear();
            records.clear();
            online.clear();
            deliveries.clear();
            requests.clear();
            nextUserId = 10001;
            loadSettings();
            LogServer.clearPoints();
        }
    }

    public static String setting(String key) { synchronized (LOCK) { return settings.getProperty(key); } }

    /** Overrides one setting until reset(). */
    public static void setSetting(String key, String value) { synchronized (LOCK) { settings.setProperty(key, value); } }

    /** The user id given to this channel account (openid), or -1 when it never logged in. */
    public static int userIdOf(String openid) {
        synchronized (LOCK) { return idByOpenid.getOrDefault(openid, -1); }
    }

    /** The token of the user's last login, or null. */
    public static String tokenOf(int userId) { synchronized (LOCK) { return tokenById.get(userId); } }

    /** Total online seconds of the user (restarting every 15 days). */
    public static long onlineSeconds(int userId) { return addOnline(userId, 0)[1]; }

    /** Order numbers delivered through /pay/vivo/updateOrder, in order, each once. */
    public static List<String> deliveries() { synchronized (LOCK) { return new ArrayList<>(deliveries); } }

    /** The parameters of every request received at that path (refused ones too), oldest first. */
    public static List<Map<String, String>> requests(String path) {
        synchronized (LOCK) { return new ArrayList<>(requests.getOrDefault(path, new ArrayList<>())); }
    }

    /**
     * The anti-addiction type for the user now: 1 tourist over the limit, 2 minor over the day's limit,
     * 3 minor past today's clock limit, 4 tourist tip due, else 0 (also when playSecondsLimitFlag is 0).
     */
    public static int antiAddictType(int userId) {
        long[] t = addOnline(userId, 0);
        synchronized (LOCK) {
            if (intSetting("playSecondsLimitFlag") == 0) return 0;
            int type = records.containsKey(userId) ? (Integer) records.get(userId).get("realNameType") : 0;
            if (type == 0) { // tourist: by day or by total, as touristLimitResetFlag says
                long used = intSetting("touristLimitResetFlag") == 1 ? t[0] : t[1];
                if (used >= intSetting("touristPlaySeconds")) return 1;
                int pre = intSetting("preShowRealNameTipSeconds");
                return pre > 0 && used >= pre ? 4 : 0;
            }
            if (type == 5) return 0; // adult
            if (t[0] >= intSetting("juvenilesPlaySeconds")) return 2;
            return System.currentTimeMillis() > clockLimit() ? 3 : 0;
        }
    }

    /** Today's minor clock limit in epoch milliseconds (setting juvenilesLimitClock, HH:mm, local time). */
    public static long clockLimit() {
        LocalTime at = LocalTime.parse(setting("juvenilesLimitClock"));
        return LocalDate.now().atTime(at).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** Adds seconds to the user's day and total online time; returns {day, total}. LogServer's store. */
    static long[] addOnline(int userId, long seconds) {
        long today = LocalDate.now().toEpochDay();
        synchronized (LOCK) {
            long[] t = online.computeIfAbsent(userId, k -> new long[]{today, 0, today, 0});
            if (t[0] != today) t = new long[]{today, 0, t[2], t[3]};
            if (today - t[2] >= TOURIST_RESET_DAYS) t = new long[]{t[0], t[1], today, 0};
            t[1] += seconds;
            t[3] += seconds;
            online.put(userId, t);
            return new long[]{t[1], t[3]};
        }
    }

    // ---------------------------------------------------------------- requests

    /** A refusal, answered as {"state":0,"msg":..}. */
    private static class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Refused(String msg) { super(msg, null, false, false); }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = params(ex);
            synchronized (LOCK) { requests.computeIfAbsent(path, k -> new ArrayList<>()).add(p); }
            switch (path) {
                case "/user/getToken": json(ex, getToken(p)); break;
                case "/sdk/init": json(ex, sdkInit(p)); break;
                case "/sdk/getAntiAddictTipsText": json(ex, tipsText(p)); break;
                case "/realName/realNameInfo": json(ex, realNameInfo(p)); break;
                case "/realName/realNameReport": json(ex, realNameReport(p)); break;
                case "/realName/timeReport": json(ex, timeReport(p)); break;
                case "/realName/submit": json(ex, submit(p)); break;
                case "/realName/page": send(ex, 200, "text/html", realNamePage(p.get("userId"))); break;
                case "/pay/vivo/updateOrder": send(ex, 200, "text/plain", updateOrder(p) ? "success" : "fail"); break;
                case "/protocol/privacy.html": send(ex, 200, "text/html", page("隐私政策", PRIVACY)); break;
                case "/protocol/user.html": send(ex, 200, "text/html", page("用户协议", USER)); break;
                case "/protocol/antiAddict.html": send(ex, 200, "text/html", page("防沉迷提示", ANTI_ADDICT)); break;
                default: send(ex, 404, "text/plain", "not found");
            }
        } catch (Refused e) {
            json(ex, Json.obj("state", 0, "msg", e.getMessage()));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    /** Verifies the vivo login (token = md5(CHANLE_APPID + openid)); one user id per openid, a new token each time. */
    private static Map<String, Object> getToken(Map<String, String> p) {
        check(p, "channelId", "extension");
        Map<String, Object> ext = Json.object(p.get("extension"));
        String openid = ext == null ? "" : String.valueOf(ext.getOrDefault("openid", ""));
        Object token = ext == null ? null : ext.get("token");
        if (openid.isEmpty() || !md5(setting("CHANLE_APPID") + openid).equals(token)) throw new Refused("login verify failed");
        int id;
        String ours = UUID.randomUUID().toString().replace("-", "");
        synchronized (LOCK) {
            id = idByOpenid.containsKey(openid) ? idByOpenid.get(openid) : nextUserId++;
            idByOpenid.put(openid, id);
            tokenById.put(id, ours);
        }
        Map<String, Object> data = Json.obj("userId", id, "sdkUserId", openid, "token", ours, "antiAddictType", antiAddictType(id));
        if (realNameJson(id) != null) data.put("realNameInfo", realNameJson(id));
        return ok(data);
    }

    private static Map<String, Object> sdkInit(Map<String, String> p) {
        check(p, "channelId");
        Map<String, Object> param = new LinkedHashMap<>();
        for (String k : INT_PARAMS) param.put(k, intSetting(k));
        param.put("juvenilesLimitLoginTime", clockLimit());
        param.put("realNamePageUrl", setting("realNamePageUrl"));
        param.put("antiAddtictTipsPageUrl", setting("antiAddtictTipsPageUrl"));
        return ok(Json.obj("antiAddictParam", param));
    }

    private static Map<String, Object> tipsText(Map<String, String> p) {
        check(p, "channelId");
        Map<String, Object> tips = new LinkedHashMap<>();
        for (String k : TIPS) tips.put(k, setting(k));
        return ok(Json.obj("antiAddictTipsTextParam", tips));
    }

    private static Map<String, Object> realNameInfo(Map<String, String> p) {
        check(p, "userId", "channelId");
        int id = user(p);
        Map<String, Object> data = new LinkedHashMap<>();
        if (realNameJson(id) != null) data.put("realNameInfo", realNameJson(id));
        data.put("antiAddictInfo", antiAddictInfo(id));
        return ok(data);
    }

    /** Stores what the channel reported; the age from channelAge, else the birthday, else the given age type. */
    private static Map<String, Object> realNameReport(Map<String, String> p) {
        check(p, "userId", "channelId", "channelAgeType");
        int id = user(p);
        LocalDate born = birth(p.get("birthday"));
        int age = (int) longOr(p.get("channelAge"), -1);
        if (age < 0 && born != null) age = ageOn(born);
        int type = age >= 0 ? ageType(age) : (int) Math.max(0, Math.min(5, longOr(p.get("channelAgeType"), 0)));
        Map<String, Object> r = Json.obj("realNameType", type, "age", age, "source", "channel",
                "channelRealNameId", p.get("channelRealNameId"), "deviceId", p.get("deviceId"));
        if (born != null) r.put("birthday", p.get("birthday"));
        synchronized (LOCK) { records.put(id, r); }
        return ok(Json.obj("realNameInfo", realNameJson(id), "antiAddictInfo", antiAddictInfo(id)));
    }

    private static Map<String, Object> timeReport(Map<String, String> p) {
        check(p, "userId", "curDayDuration", "totalDuration");
        int id = user(p);
        long day = longOr(p.get("curDayDuration"), -1), total = longOr(p.get("totalDuration"), -1);
        if (day < 0 || total < 0) throw new Refused("bad duration");
        return ok(Json.obj("userId", id, "curDayDuration", day, "totalDuration", total));
    }

    /** The real-name page's form: records the person, birthday from ID digits 7-14 and the age from it. */
    private static Map<String, Object> submit(Map<String, String> p) {
        int id = user(p);
        String name = p.getOrDefault("name", "").trim(), idNumber = p.getOrDefault("idNumber", "").trim().toUpperCase();
        if (name.isEmpty()) throw new Refused("name required");
        LocalDate born = idNumber.matches("\\d{17}[0-9X]") ? birth(idNumber.substring(6, 14)) : null;
        if (born == null) throw new Refused("bad id number");
        int age = ageOn(born);
        Map<String, Object> r = Json.obj("realNameType", ageType(age), "age", age, "birthday", idNumber.substring(6, 14),
                "source", "page", "name", name, "idNumber", idNumber);
        synchronized (LOCK) { records.put(id, r); }
        return ok(Json.obj("realNameInfo", realNameJson(id)));
    }

    /** signature = md5("cpOrderNumber=..&orderAmount=..&orderNumber=..&payTime=.." + CHANLE_APPKEY). */
    private static boolean updateOrder(Map<String, String> p) {
        for (String k : new String[]{"cpOrderNumber", "orderAmount", "orderNumber", "payTime", "signature"}) {
            if (p.getOrDefault(k, "").isEmpty()) return false;
        }
        String signed = "cpOrderNumber=" + p.get("cpOrderNumber") + "&orderAmount=" + p.get("orderAmount")
                + "&orderNumber=" + p.get("orderNumber") + "&payTime=" + p.get("payTime") + setting("CHANLE_APPKEY");
        if (!md5(signed).equals(p.get("signature"))) return false;
        synchronized (LOCK) { deliveries.add(p.get("orderNumber")); } // a repeated delivery is answered, kept once
        return true;
    }

    private static String realNamePage(String userId) {
        return REAL_NAME_PAGE.replace("{userId}", userId != null && userId.matches("\\d+") ? userId : "");
    }

    private static String page(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + text + "</p></body></html>";
    }

    private static final String PRIVACY = "本地替代服务器的隐私政策页：游戏仅为登录、支付和防沉迷收集必要的设备与账号信息。";
    private static final String USER = "本地替代服务器的用户协议页：使用本游戏即表示同意遵守游戏规则与防沉迷规定。";
    private static final String ANTI_ADDICT = "根据防沉迷规定，未实名用户和未成年人的游戏时长受到限制。";

    /** A plain form; the app's JsAndroid bridge gives the user id through setup(env) and hears "1" when done. */
    private static final String REAL_NAME_PAGE = """
            <!DOCTYPE html><html><head><meta charset="utf-8">
            <meta name="viewport" content="width=device-width,initial-scale=1"><title>实名认证</title></head>
            <body><h3>实名认证</h3>
            <form id="f" method="post" action="submit" onsubmit="return send()">
            <input type="hidden" name="userId" id="userId" value="{userId}">
            <p>姓名 <input name="name" id="name"></p>
            <p>身份证号 <input name="idNumber" id="idNumber" maxlength="18"></p>
            <p id="msg"></p><button type="submit">提交</button></form>
            <script>
            function setup(env) { if (env && env.userId !== undefined) document.getElementById('userId').value = env.userId; }
            function send() {
              var f = document.getElementById('f');
              var body = ['userId', 'name', 'idNumber'].map(function (k) {
                return k + '=' + encodeURIComponent(f.elements[k].value); }).join('&');
              var x = new XMLHttpRequest();
              x.open('POST', 'submit');
              x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
              x.onload = function () {
                var r = JSON.parse(x.responseText);
                document.getElementById('msg').textContent = r.state == 1 ? '认证成功' : r.msg;
                if (r.state == 1 && window.JsAndroid) JsAndroid.callRealNameBack("1");
              };
              x.send(body);
              return false;
            }
            if (window.JsAndroid) JsAndroid.callRealNameEnvironment();
            </script></body></html>
            """;

    // ---------------------------------------------------------------- helpers

    /** Refuses a missing parameter, a wrong sign or another channel. */
    private static void check(Map<String, String> p, String... required) {
        for (String k : required) {
            if (p.getOrDefault(k, "").isEmpty()) throw new Refused("missing " + k);
        }
        if (!sign(p, setting("LY_APPKEY")).equals(p.get("sign"))) throw new Refused("sign error");
        if (p.containsKey("channelId") && !p.get("channelId").equals(setting("LY_CHANNEL"))) throw new Refused("unknown channel");
    }

    /** As the callers sign: params except sign, keys sorted, "k=v" without separator, then the app key; md5. */
    public static String sign(Map<String, String> params, String appKey) {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!e.getKey().equals("sign")) b.append(e.getKey()).append('=').append(e.getValue());
        }
        return md5(b.append(appKey).toString());
    }

    /** Lowercase hex md5 of the UTF-8 bytes. */
    public static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x & 0xff));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user id of the request, which must be one this server gave out. */
    private static int user(Map<String, String> p) {
        long id = longOr(p.get("userId"), -1);
        synchronized (LOCK) {
            if (id < 0 || id > Integer.MAX_VALUE || !tokenById.containsKey((int) id)) throw new Refused("unknown user");
        }
        return (int) id;
    }

    private static Map<String, Object> realNameJson(int id) {
        synchronized (LOCK) {
            Map<String, Object> r = records.get(id);
            if (r == null) return null;
            Map<String, Object> j = Json.obj("realNameType", r.get("realNameType"), "age", r.get("age"));
            if (r.get("birthday") != null) j.put("birthday", r.get("birthday"));
            return j;
        }
    }

    private static Map<String, Object> antiAddictInfo(int id) {
        int t = antiAddictType(id);
        return Json.obj("antiAddictType", t, "antiAddictDesc", t == 0 ? "" : setting(TYPE_TIP[t]));
    }

    /** Age types as LRealNameInfo(boolean, int) gives them. */
    static int ageType(int age) {
        return age < 0 ? 0 : age < 8 ? 1 : age < 16 ? 2 : age < 18 ? 3 : 5;
    }

    /** yyyyMMdd → the date, or null when absent, not a date, or in the future. */
    private static LocalDate birth(String yyyyMMdd) {
        try {
            LocalDate d = LocalDate.parse(yyyyMMdd, BIRTHDAY);
            return d.isAfter(LocalDate.now()) ? null : d;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int ageOn(LocalDate born) { return Period.between(born, LocalDate.now()).getYears(); }

    private static long longOr(String s, long fallback) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static int intSetting(String key) { return (int) longOr(setting(key), 0); }

    private static Map<String, Object> ok(Object data) { return Json.obj("state", 1, "data", data); }

    private static void loadSettings() {
        synchronized (LOCK) {
            settings.clear();
            try (InputStream in = SdkServer.class.getResourceAsStream("/sdk-server.properties")) {
                if (in == null) throw new IllegalStateException("/sdk-server.properties is not on the classpath");
                settings.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Query string and url-encoded form body, decoded as UTF-8. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String body = "POST".equals(ex.getRequestMethod()) && (type == null || type.contains("form-urlencoded"))
                ? new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8) : "";
        for (String part : new String[]{ex.getRequestURI().getRawQuery(), body}) {
            for (String pair : part == null ? new String[0] : part.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static void sendBytes(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void json(HttpExchange ex, Map<String, Object> body) throws IOException {
        send(ex, 200, "application/json", Json.str(body));
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        sendBytes(ex, code, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }
}
