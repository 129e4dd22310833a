package com.ly.sdk.utils;

import java.nio.charset.Charset;

public class EncryptUtils {

    /**
     * Lowercase hex md5 of the UTF-8 bytes of s.
     */
    public static String md5(String s) {
        // Throws NullPointerException for a null s.
        return GUtils.hexDigest(s.getBytes(Charset.forName("UTF-8")), "MD5");
    }
}
