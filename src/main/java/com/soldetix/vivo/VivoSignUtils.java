package com.soldetix.vivo;

import com.ly.sdk.utils.GUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * vivo's payment signature: the non-empty parameters, keys sorted, joined as key=value with '&',
 * then '&' and the lowercase md5 of the app key; the result is the lowercase md5 of all of that.
 */
public class VivoSignUtils {

    /**
     * Example: {b=2, a=1, c=""} signs md5("a=1&b=2&" + md5(appKey)). c is left out, and a null
     * appKey counts as empty.
     */
    public static String getVivoSign(Map<String, String> params, String appKey) {
        List<String> keys = new ArrayList<String>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null && entry.getValue().length() > 0) {
                keys.add(entry.getKey());
            }
        }
        // Plain String order, so uppercase keys sort before lowercase ones.
        Collections.sort(keys);

        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(key).append('=').append(params.get(key));
        }
        sb.append('&').append(md5(appKey == null ? "" : appKey));
        return md5(sb.toString());
    }

    private static String md5(String s) {
        return GUtils.hexDigest(s.getBytes(StandardCharsets.UTF_8), "MD5");
    }
}
