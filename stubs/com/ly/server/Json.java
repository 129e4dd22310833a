// Part of the local replacement of the SDK's servers (not the real ones): JSON through fastjson.
package com.ly.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

final class Json {
    private Json() {
    }

    /** Parses a JSON object, or returns null when the text is not one. */
    static Map<String, Object> object(String text) {
        try {
            Object v = JSON.parse(text);
            return v instanceof JSONObject ? (JSONObject) v : null;
        } catch (RuntimeException e) { // bad text
            return null;
        }
    }

    /** An ordered object from key, value pairs. */
    static Map<String, Object> obj(Object... kv) {
        JSONObject m = new JSONObject(true);
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    static String str(Object v) {
        return JSON.toJSONString(v);
    }
}
