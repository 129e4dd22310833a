/*
 * Makes blocking HTTP GET and POST calls with HttpURLConnection. Form parameters are URL-encoded
 * as UTF-8 and JSON bodies are sent as raw bytes. Each call goes through request, which catches
 * every exception, counts any status other than 200 as failure, and always disconnects. Calls
 * block until done, so callers must run them off the main thread.
 */
package com.ly.sdk.utils;

import com.ly.sdk.log.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Plain HTTP calls to the SDK and log servers. Each returns the body, or null on a failure or a
 * status other than 200.
 */
public class LYHttpUtils {

    /**
     * Applied separately to connecting and to reading, so a call can take up to about 40 seconds
     * before failing.
     */
    private static final int TIMEOUT = 20 * 1000;

    public static String httpGet(String url, Map<String, String> params) {
        String query = encodeParams(params);
        if (query.length() > 0) {
            url = url + (url.contains("?") ? "&" : "?") + query;
        }
        byte[] body = request(url, "GET", null, null);
        return toText(body);
    }

    /**
     * Sends the encoded parameters as the form body; an empty or null map still posts an empty
     * body.
     */
    public static String httpPost(String url, Map<String, String> params) {
        byte[] body = request(url, "POST", "application/x-www-form-urlencoded;charset=utf-8",
                toBytes(encodeParams(params)));
        return toText(body);
    }

    /**
     * The response is returned as raw bytes, not decoded, for bodies the caller must decrypt or
     * parse itself.
     */
    public static byte[] httpPostByte(String url, byte[] body) {
        return request(url, "POST", "application/json", body);
    }

    /**
     * Pairs follow the map's iteration order. A null value gives "key=", and if encoding throws,
     * the pairs built so far are returned.
     */
    private static String encodeParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append("&");
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=");
                if (entry.getValue() != null) {
                    sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    private static byte[] toBytes(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (Exception e) {
            return new byte[0];
        }
    }

    private static String toText(byte[] body) {
        if (body == null) {
            return null;
        }
        try {
            return new String(body, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A null or blank URL returns null without opening a connection.
     */
    private static byte[] request(String url, String method, String contentType, byte[] body) {
        if (url == null || url.trim().length() == 0) {
            return null;
        }
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod(method);
            c.setConnectTimeout(TIMEOUT);
            c.setReadTimeout(TIMEOUT);
            c.setDoInput(true);
            // Only calls with a body write output or set Content-Type; a GET passes null and sends
            // neither.
            if (body != null) {
                c.setDoOutput(true);
                if (contentType != null) {
                    c.setRequestProperty("Content-Type", contentType);
                }
                OutputStream out = c.getOutputStream();
                out.write(body);
                out.flush();
                out.close();
            }
            int code = c.getResponseCode();
            // Any other status, such as 201 or 204, is also treated as failure and returns null.
            if (code != HttpURLConnection.HTTP_OK) {
                Log.d("LYSDK", method + " " + url + " answered " + code);
                return null;
            }
            InputStream in = c.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Reads in 4 KB chunks until end of stream, so the whole response is kept in memory.
            while ((len = in.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            in.close();
            return bos.toByteArray();
        } catch (Exception e) {
            Log.e("LYSDK", method + " " + url + " failed", e);
            return null;
        } finally {
            // Runs on success, on a non-200 status and on every caught failure alike.
            if (c != null) {
                c.disconnect();
            }
        }
    }
}
