package com.ly.sdk.utils;

import com.ly.sdk.point.utils.PointAes;

import java.nio.charset.Charset;

/**
 * Encryption of the log-server bodies, the same AES as the points (PointAes).
 */
public class SE {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static byte[] DO_ENCRYPT(String s) {
        // Encrypts the UTF-8 bytes of s; a null s throws NullPointerException.
        return PointAes.Encrypt(s.getBytes(UTF8));
    }

    /**
     * Null when given null or when the bytes do not decrypt.
     */
    public static String DO_DECRYPT(byte[] b) {
        if (b == null) {
            return null;
        }
        byte[] plain = PointAes.Decrypt(b);
        // Read back as UTF-8 to match DO_ENCRYPT.
        return plain == null ? null : new String(plain, UTF8);
    }
}
