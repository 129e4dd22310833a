// Local replacement of the SDK's log server (com.ly.sdk.point.Config.HOST), which can't be had here;
// not the real server. Bodies in both directions are the raw bytes of PointAes over UTF-8 JSON.
package com.ly.server;

import com.ly.sdk.point.utils.PointAes;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogServer {
    private static final List<String> points = new ArrayList<>();
    private static LogServer running;

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(SdkServer.DAEMON);

    private LogServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/track/sdk/client/behavior", this::behavior);
        http.createContext("/track/sdk/client/online", this::online); // the client adds "?v=..&z=..&p=.."
        http.setExecutor(pool);
        http.start();
    }

    /** Starts the server on 127.0.0.1:port (stopping the one this class already runs). */
    public static synchronized LogServer start(int port) throws IOException {
        if (running != null) running.stop();
        return running = new LogServer(port);
    }

    public void stop() {
        synchronized (LogServer.class) {
            if (running == this) running = null;
        }
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() { return http.getAddress().getPort(); }

    /** The decrypted JSON of every point body received, oldest first. */
    public static List<String> points() { synchronized (SdkServer.LOCK) { return new ArrayList<>(points); } }

    public static void clearPoints() { synchronized (SdkServer.LOCK) { points.clear(); } }

    private void behavior(HttpExchange ex) throws IOException {
        try {
            String point = decrypt(ex);
            if (Json.object(point) == null) {
                SdkServer.sendBytes(ex, 400, "text/plain", "bad body".getBytes(StandardCharsets.UTF_8));
                return;
            }
            synchronized (SdkServer.LOCK) {
                points.add(point);
            }
            answer(ex, Json.obj("code", 200, "msg", "ok"));
        } finally {
            ex.close();
        }
    }

    /** Body: {"userId":"..","intervalTs":seconds,...}; adds the interval to the user's day and total (seconds). */
    private void online(HttpExchange ex) throws IOException {
        try {
            Map<String, Object> report = Json.object(decrypt(ex));
            long userId = number(report, "userId"), interval = number(report, "intervalTs");
            if (userId < 0 || userId > Integer.MAX_VALUE || interval < 0) {
                SdkServer.sendBytes(ex, 400, "text/plain", "bad body".getBytes(StandardCharsets.UTF_8));
                return;
            }
            long[] t = SdkServer.addOnline((int) userId, interval);
            answer(ex, Json.obj("code", 200, "data", Json.obj("curDayDuration", t[0], "totalDuration", t[1],
                    "currentTime", System.currentTimeMillis())));
        } finally {
            ex.close();
        }
    }

    /** A non-negative whole number, given as a JSON number or a numeric string; -1 otherwise. */
    private static long number(Map<String, Object> m, String key) {
        Object v = m == null ? null : m.get(key);
        try {
            return v instanceof Number ? ((Number) v).longValue() : v instanceof String ? Long.parseLong((String) v) : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String decrypt(HttpExchange ex) throws IOException {
        byte[] plain = PointAes.Decrypt(SdkServer.readAll(ex.getRequestBody()));
        return plain == null ? null : new String(plain, StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange ex, Map<String, Object> body) throws IOException {
        SdkServer.sendBytes(ex, 200, "application/octet-stream",
                PointAes.Encrypt(Json.str(body).getBytes(StandardCharsets.UTF_8)));
    }
}
