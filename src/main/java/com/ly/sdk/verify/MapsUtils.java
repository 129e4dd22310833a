package com.ly.sdk.verify;

import com.ly.sdk.utils.EncryptUtils;

import java.util.Map;
import java.util.TreeMap;

public class MapsUtils {

    /**
     * Lowercase md5 of "k1=v1k2=v2..." (keys in alphabetical order, no separators) followed by
     * the app key.
     */
    public static String sign(Map<String, String> params, String appKey) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts keys by String.compareTo, which is case-sensitive ("B" before "a"). A null
        // value is signed as the text "null".
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        sb.append(appKey);
        return EncryptUtils.md5(sb.toString()).toLowerCase();
    }
}
