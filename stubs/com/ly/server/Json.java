// Part of the local replacement of the SDK's servers (not the real ones): a tiny JSON reader/writer, so the
// servers need no Android classes. Objects become LinkedHashMap, arrays ArrayList, numbers Long or Double.
package com.ly.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {
    private final String s;
    private int i;

    private Json(String s) {
        this.s = s;
    }

    /** Parses a JSON object, or returns null when the text is not one. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> object(String text) {
        try {
            Json p = new Json(text);
            Object v = p.value();
            p.ws();
            return v instanceof Map && p.i == text.length() ? (Map<String, Object>) v : null;
        } catch (RuntimeException e) { // bad text, or null
            return null;
        }
    }

    /** An ordered object from key, value pairs. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    static String str(Object v) {
        if (v == null || v instanceof Number || v instanceof Boolean) return String.valueOf(v);
        StringBuilder b = new StringBuilder();
        if (v instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                b.append(b.length() == 0 ? "{" : ",").append(str(String.valueOf(e.getKey()))).append(':').append(str(e.getValue()));
            }
            return b.length() == 0 ? "{}" : b.append('}').toString();
        }
        if (v instanceof List) {
            for (Object o : (List<?>) v) b.append(b.length() == 0 ? "[" : ",").append(str(o));
            return b.length() == 0 ? "[]" : b.append(']').toString();
        }
        b.append('"');
        for (char c : v.toString().toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    private IllegalArgumentException err() {
        return new IllegalArgumentException("bad JSON at " + i);
    }

    private void ws() {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
    }

    private boolean eat(char c) {
        ws();
        boolean hit = i < s.length() && s.charAt(i) == c;
        if (hit) i++;
        return hit;
    }

    private Object value() {
        ws();
        if (eat('{')) {
            Map<String, Object> m = new LinkedHashMap<>();
            if (eat('}')) return m;
            do {
                ws();
                if (i >= s.length() || s.charAt(i) != '"') throw err();
                String k = string();
                if (!eat(':')) throw err();
                m.put(k, value());
            } while (eat(','));
            if (!eat('}')) throw err();
            return m;
        }
        if (eat('[')) {
            List<Object> l = new ArrayList<>();
            if (eat(']')) return l;
            do l.add(value()); while (eat(','));
            if (!eat(']')) throw err();
            return l;
        }
        if (i < s.length() && s.charAt(i) == '"') return string();
        for (String w : new String[]{"true", "false", "null"}) {
            if (s.startsWith(w, i)) {
                i += w.length();
                return w.equals("null") ? null : Boolean.valueOf(w);
            }
        }
        int st = i;
        while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
        String n = s.substring(st, i); // NumberFormatException (also for "") counts as bad text
        return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
    }

    private String string() {
        StringBuilder b = new StringBuilder();
        for (i++; i < s.length(); ) {
            char c = s.charAt(i++);
            if (c == '"') return b.toString();
            if (c != '\\') {
                b.append(c);
            } else if (i < s.length()) {
                char e = s.charAt(i++);
                int at = "btnfr".indexOf(e);
                if (at >= 0) b.append("\b\t\n\f\r".charAt(at));
                else if (e != 'u') b.append(e);
                else {
                    b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                    i += 4;
                }
            }
        }
        throw err();
    }
}
